/*
 * Drives the activation screen through its code field and button against the server that
 * AppTestBase starts for each test, then checks the toast, the next screen and the stored code.
 * activate builds a fresh activity, types the code and clicks, and toastAfterRequest waits for the
 * toast that the server's answer produces. An accepted code must open CategoriesActivity and be
 * stored as "code", while refused codes must show the server's message and start nothing.
 */
package com.app.govip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

public class ActivationActivityTest extends AppTestBase {

    private ActivationActivity activate(String code) {
        ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        activation.CodeText.setText(code);
        activation.ActivateButton.performClick();
        return activation;
    }

    private static String toastAfterRequest() {
        // The request is answered off the main thread, so reading the toast at once could still
        // give null; waiting until any toast exists catches the answer's one.
        Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void fieldIsPrefilledFromTheLastTypedCode() {
        // "codeTemp" holds the last typed code and is read when the screen is created, separately
        // from "code", which storedCode reads.
        prefs().edit().putString("codeTemp", "3333-4444").commit();
        ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        assertEquals("3333-4444", activation.CodeText.getText().toString());
    }

    @Test
    public void acceptedCodeIsStoredWelcomedAndOpensCategories() {
        ActivationActivity activation = activate(CODE);
        assertEquals("Welcome to GoVip Enjoy the world", toastAfterRequest());
        Intent next = shadowOf(activation).getNextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CODE, storedCode());
    }

    @Test
    public void refusedCodesShowTheServersMessage() {
        String[][] refused = {
                {"9999-0000", "Unknown activation code."},
                {"5555-0000", "This subscription expired on 2020-01-31."},
                {"7777-8888", "This code is in use on another device."},
                {"", "Unknown activation code."}};
        for (String[] codeAndMessage : refused) {
            // Without this reset, the previous code's toast would already satisfy
            // toastAfterRequest's wait, and the assertion would read a stale message.
            ShadowToast.reset();
            ActivationActivity activation = activate(codeAndMessage[0]);
            assertEquals(codeAndMessage[1], toastAfterRequest());
            assertEquals(null, shadowOf(activation).getNextStartedActivity());
        }
    }

    @Test
    public void noAnswerAsksToTryAgain() {
        // With the server stopped before the click, the request gets no answer, which is the case
        // where the screen shows its own retry text rather than a server message.
        stopServer();
        activate(CODE);
        assertEquals("Please try again.", toastAfterRequest());
    }
}
