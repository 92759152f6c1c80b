/*
 * Tests the splash screen, which after three seconds checks a stored code with the server and
 * opens activation or categories. launch builds the activity and runs 3000 ms of main-looper time,
 * and nextScreen reads the class that was started next. Without a stored code it goes straight to
 * activation; a refused code shows the server's message and opens activation; with no answer it
 * shows "Restarting." and keeps a retry posted without opening anything.
 */
package com.app.govip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

public class MainActivityTest extends AppTestBase {

    private MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(3000);
        return main;
    }

    private String nextScreen(MainActivity main) {
        return Host.nextIntent(main).getComponent().getClassName();
    }

    @Test
    public void splashGrowsTheHeadlineThenWithoutStoredCodeOpensActivation() {
        MainActivity main = launch();
        // By the end of the splash the headline has been scaled to 1.3 times its size.
        assertEquals(1.3f, main.HeadLine.getScaleX(), 0.001f);
        assertEquals(ActivationActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void splashClosedBeforeThreeSecondsOpensNothing() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Destroying the screen before the three seconds pass must cancel the pending step, so
        // nothing is started afterwards.
        controller.pause().stop().destroy();
        idleFor(3000);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void storedCodeThatTheServerAcceptsOpensCategories() {
        storeCode(CODE);
        assertEquals(CategoriesActivity.class.getName(), nextScreen(launch()));
    }

    @Test
    public void refusedCodeShowsServerMessageAndOpensActivation() {
        storeCode("5555-0000");
        MainActivity main = launch();
        assertEquals(ActivationActivity.class.getName(), nextScreen(main));
        // The refusal text comes from the server's answer and is shown as a toast before
        // activation opens.
        assertEquals("This subscription expired on 2020-01-31.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noAnswerSaysRestartingAndRetriesLater() {
        storeCode(CODE);
        stopServer();
        MainActivity main = launch();
        Host.idleUntil(() -> "Restarting.".equals(ShadowToast.getTextOfLatestToast()));
        // The retry is a runnable left posted on restartHandler rather than run at once.
        assertTrue(main.restartHandler.hasCallbacks(main.restartRunnable));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
