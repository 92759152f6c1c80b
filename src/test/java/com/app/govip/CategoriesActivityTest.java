/*
 * Checks the home screen that opens once a code is stored: its header labels, the category grid
 * and where each tile leads, tile highlighting, the info dialog, sign-out, the connectivity icon
 * and the clock refresh. openHome stores CODE, builds the activity and waits until the grid's
 * adapter holds the server's four categories, so every test starts from a loaded grid.
 * clickCategory clicks a tile through row, which first waits for that position's view holder, and
 * returns the intent the click started.
 */
package com.app.govip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.govip.models.Category;
import com.app.govip.utils.Constants;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.Host;

public class CategoriesActivityTest extends AppTestBase {

    /**
     * Kept so the clock test can move the activity through pause, stop, restart and resume.
     */
    private ActivityController<CategoriesActivity> controller;
    private CategoriesActivity home;
    private RecyclerView grid;

    @Before
    public void openHome() {
        storeCode(CODE);
        controller = Robolectric.buildActivity(CategoriesActivity.class).setup();
        home = controller.get();
        grid = home.findViewById(R.id.Categories);
        // The categories arrive from a request after setup, so the adapter can be null or empty
        // for a while; four is the count the server returns.
        Host.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
    }

    private Intent clickCategory(int position) {
        row(grid, position).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeShowsSubscriptionDeviceAndCategoriesThatOpenTheirScreens() {
        assertEquals("Version: 1.0", home.version.getText().toString());
        // The MAC label is compared with what Constants computes for the same context, so the test
        // holds whatever address the environment reports.
        assertEquals("Mac Address: " + new Constants(home).getMacAddress(), home.serial.getText().toString());
        assertEquals("Expire Date: 2099-12-31", home.ExpireAt.getText().toString());
        assertEquals(View.VISIBLE, home.ExpireAt.getVisibility());
        assertTrue(home.DateAndTime.getText().toString().startsWith("Time: "));
        // The logo is loaded after the labels are set, so the test waits until the image view
        // actually has a drawable.
        Host.idleUntil(() -> home.Logo.getDrawable() != null);

        // Position 0 is the live category and opens LiveActivity with its id and type as extras;
        // position 1, of type Movies, opens ItemActivity instead.
        Intent live = clickCategory(0);
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("cat-live", live.getStringExtra("_id"));
        assertEquals("Lives", live.getStringExtra("Type"));
        Intent movies = clickCategory(1);
        assertEquals(ItemActivity.class.getName(), movies.getComponent().getClassName());
        assertEquals("Movies", movies.getStringExtra("Type"));
    }

    @Test
    public void aTileThatLosesFocusIsNoLongerHighlighted() {
        // Focusing tile 1 and then tile 2 checks both halves of the focus handling: the tile that
        // lost focus goes back to the normal colour and the new one takes the selected colour.
        row(grid, 1).requestFocus();
        row(grid, 2).requestFocus();
        assertEquals(home.getColor(R.color.normal), ((ColorDrawable) row(grid, 1).getBackground()).getColor());
        assertEquals(home.getColor(R.color.media_item_selected), ((ColorDrawable) row(grid, 2).getBackground()).getColor());
    }

    @Test
    public void singleCategoryOpensAtOnce() {
        Category only = new Category();
        only.setId("cat-series");
        only.setType("Series");
        ArrayList<Category> one = new ArrayList<>();
        one.add(only);
        // Given a list of exactly one category, InitCategoriesView starts that category's screen
        // by itself, without any click.
        home.InitCategoriesView(one);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ItemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cat-series", next.getStringExtra("_id"));
    }

    @Test
    public void infoDialogShowsExpiryVersionAndMac() {
        home.informationContainerLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Expire Date: 2099-12-31", ((TextView) dialog.findViewById(R.id.expire_text_view)).getText().toString());
        assertEquals("Version: 1.0", ((TextView) dialog.findViewById(R.id.version_text_view)).getText().toString());
        assertEquals(home.serial.getText().toString(), ((TextView) dialog.findViewById(R.id.serial_text_view)).getText().toString());
    }

    @Test
    public void signOutForgetsTheCodeAndOpensActivation() {
        home.SignOutLayout.performClick();
        assertNull(storedCode());
        assertEquals(ActivationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    private void connect(int type, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for being offline; otherwise a connected NetworkInfo of the
        // given type is reported.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED) : null);
        // The broadcast is what the activity's receiver reacts to; idleFor(0) runs the queued
        // delivery on the main looper before the icon is checked.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(0);
    }

    @Test
    public void connectivityIconFollowsTheConnection() {
        connect(ConnectivityManager.TYPE_WIFI, true);
        assertEquals(View.VISIBLE, home.wifiType.getVisibility());
        // getCreatedFromResId tells which drawable resource the icon was set from, so the wifi and
        // ethernet icons can be told apart.
        assertEquals(R.drawable.wifi_icon, shadowOf(home.wifiType.getDrawable()).getCreatedFromResId());
        connect(ConnectivityManager.TYPE_ETHERNET, true);
        assertEquals(R.drawable.ethernet, shadowOf(home.wifiType.getDrawable()).getCreatedFromResId());
        connect(ConnectivityManager.TYPE_WIFI, false);
        assertEquals(View.GONE, home.wifiType.getVisibility());
    }

    @Test
    public void clockIsRefreshedEveryTwentySeconds() {
        // Clearing the text before each 20-second step proves the label was rewritten by the
        // timer, not left over from creation.
        for (int refresh = 0; refresh < 2; refresh++) {
            home.DateAndTime.setText("");
            idleFor(20_000);
            assertTrue(home.DateAndTime.getText().toString().startsWith("Time: "));
        }
        // After pause and stop, 20 seconds pass without a rewrite, so the refresh stops with the
        // screen; restart and resume must schedule it again.
        controller.pause().stop();
        home.DateAndTime.setText("");
        idleFor(20_000);
        assertEquals("", home.DateAndTime.getText().toString());
        controller.restart().resume();
        idleFor(20_000);
        assertTrue(home.DateAndTime.getText().toString().startsWith("Time: "));
    }
}
