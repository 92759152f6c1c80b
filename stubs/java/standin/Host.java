/*
 * The host's part of running the app under Robolectric, shared by Launch and the tests: the server
 * stand-in on the port that the app's base_url setting names, the splash sound that Robolectric's
 * MediaPlayer must be told of, running the main looper until a condition holds, and starting the
 * screen that an activity asked for, as Android would.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.app.govip.R;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public final class Host {
    private Host() {}

    public static StandInServer startServer() throws IOException {
        return StandInServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
    }

    /** MediaPlayer.create gives null for a source Robolectric was not told of. */
    public static void knowSplashSound() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.app.govip/" + R.raw.launchedzz),
                new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    /** Runs the main looper (answers from the server arrive there) until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting on the main looper");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to ask for another screen, and gives the Intent it sent. */
    public static Intent nextIntent(Activity from) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the activity to start another screen, then starts that screen. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) throws ClassNotFoundException {
        Intent next = nextIntent(from);
        Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
