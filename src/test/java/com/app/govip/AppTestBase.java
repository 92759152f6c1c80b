/*
 * What the tests share: the server stand-in started in-process for each test, the splash sound
 * that Robolectric's MediaPlayer must know, the stored code, and reading what a player was handed.
 */
package com.app.govip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String CODE = "1111-2222";

    StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.startServer();
        Host.knowSplashSound();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    /** The app's preferences, where Constants keeps "code" and "codeTemp". */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.app.govip", Context.MODE_PRIVATE);
    }

    static void storeCode(String code) {
        prefs().edit().putString("code", code).commit();
    }

    static String storedCode() {
        return prefs().getString("code", null);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent intent(Class<?> type, String id, String Type) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("_id", id).putExtra("Type", Type);
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static View row(RecyclerView list, int position) {
        Host.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the player is handed a session's stream, and gives the item the server streams for it. */
    String played(ExoPlayer player, String previous) {
        Host.idleUntil(() -> player.getCurrentMediaItem() != null && !item(player.getCurrentMediaItem()).equals(previous));
        return item(player.getCurrentMediaItem());
    }

    String item(MediaItem mediaItem) {
        Uri uri = mediaItem.localConfiguration.uri;
        String item = server.itemOf(uri.getQueryParameter("session"));
        return uri.getPath().equals("/Sessions") && item != null ? item : "not a session stream: " + uri;
    }
}
