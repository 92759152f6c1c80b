/*
 * Tests the live screen, which opens fullscreen on the first channel of the first subcategory and
 * lists a "Favourite (n)" entry ahead of the subcategories. openLive stores CODE, builds the
 * activity for "cat-live" and waits until the player has a session stream, keeping its item in
 * playing so later steps can wait for a different one. press calls onKeyDown directly, and
 * leaveFullscreen uses ENTER to reach the windowed view with its lists. The controller is kept so
 * a test can pause and resume the screen.
 */
package com.app.govip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.Host;

public class LiveActivityTest extends AppTestBase {

    private ActivityController<LiveActivity> controller;
    private LiveActivity live;
    private RecyclerView subCategories;
    private RecyclerView channels;
    private String playing;

    @Before
    public void openLive() {
        storeCode(CODE);
        controller = Robolectric.buildActivity(LiveActivity.class, intent(LiveActivity.class, "cat-live", "Lives")).setup();
        live = controller.get();
        subCategories = live.findViewById(R.id.SubCategories);
        channels = live.findViewById(R.id.Items);
        // With null as the previous item, played accepts the first session stream; its item
        // becomes the baseline that later waits compare against.
        playing = played(live.player, null);
    }

    private void press(int keyCode) {
        live.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private void leaveFullscreen() {
        press(KeyEvent.KEYCODE_ENTER);
        assertFalse(live.isFullscreen);
    }

    private String favouriteEntry() {
        return live.subCategory.get(0).getName();
    }

    @Test
    public void opensWithFavouritesAndSubcategoriesAndPlaysTheFirstChannelFullscreen() {
        assertEquals("live-1", playing);
        assertEquals("Favourite (0)", favouriteEntry());
        assertEquals("1- News", live.subCategory.get(1).getName());
        assertEquals("2- Sport", live.subCategory.get(2).getName());
        assertEquals(3, live.Lives.size());
        assertTrue(live.isFullscreen);
        // The title shows the subcategory name with the channel's position and the list size:
        // channel 1 of 3.
        assertEquals("1- News (1 / 3)", live.Name.getText().toString());
        leaveFullscreen();
        assertEquals(View.VISIBLE, subCategories.getVisibility());
    }

    @Test
    public void categoryWithoutSubcategoriesListsOnlyTheFavourites() {
        // For a category without subcategories, the list holds only the favourites entry and the
        // screen stays open.
        LiveActivity empty = start(LiveActivity.class, intent(LiveActivity.class, "cat-new", "Lives"));
        Host.idleUntil(() -> empty.subCategory != null);
        assertEquals(1, empty.subCategory.size());
        assertFalse(empty.isFinishing());
    }

    @Test
    public void dpadSwitchesChannelOnceThePressesStop() {
        // Two UP presses from channel 1 of 3 move the title to 3 / 3 at once, but only one channel
        // is played, after 200 ms without presses: live-3, never live-2 on the way.
        press(KeyEvent.KEYCODE_DPAD_UP);
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("1- News (3 / 3)", live.Name.getText().toString());
        idleFor(200);
        playing = played(live.player, playing);
        assertEquals("live-3", playing);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        idleFor(200);
        assertEquals("live-2", played(live.player, playing));
    }

    @Test
    public void backWhileAChannelChangeIsPendingClosesQuietly() throws Exception {
        press(KeyEvent.KEYCODE_DPAD_UP);
        // Back is pressed while the channel change is still pending; the delay and any late
        // session answer then run, and the screen must still be finishing.
        live.onBackPressed();
        idleFor(200);
        Thread.sleep(500);
        idleFor(0);
        assertTrue(live.isFinishing());
    }

    private Uri stream() {
        return live.player.getCurrentMediaItem().localConfiguration.uri;
    }

    @Test
    public void aChannelWhoseSessionFailedOrThatPausedIsAskedForAgain() throws Exception {
        leaveFullscreen();
        Uri first = stream();
        // With the server stopped, the click on channel 2 gets no session; after the restart, the
        // same click must ask again and produce a new stream for live-2.
        stopServer();
        row(channels, 1).performClick();
        Thread.sleep(500);
        idleFor(0);
        server = Host.startServer();
        row(channels, 1).performClick();
        Host.idleUntil(() -> !stream().equals(first));
        assertEquals("live-2", item(live.player.getCurrentMediaItem()));

        Uri before = stream();
        // After pause and resume, clicking the same channel asks for a fresh session, so its
        // stream uri changes; clicking in the windowed view does not go fullscreen.
        controller.pause().resume();
        row(channels, 1).performClick();
        Host.idleUntil(() -> !stream().equals(before));
        assertEquals("live-2", item(live.player.getCurrentMediaItem()));
        assertFalse(live.isFullscreen);
    }

    @Test
    public void clickingAChannelOrASubcategoryPlaysOrListsIt() {
        leaveFullscreen();
        row(channels, 1).performClick();
        assertEquals("live-2", played(live.player, playing));
        assertEquals("Business News", live.channelName.getText().toString());

        // Row 0 is the favourites entry, so row 2 is Sport, whose list has two channels.
        row(subCategories, 2).performClick();
        Host.idleUntil(() -> live.Lives.get(0).getName().equals("Football Live"));
        assertEquals("2- Sport (1 / 2)", live.Name.getText().toString());
    }

    @Test
    public void searchNeedsThreeCharactersAndClearingReloads() throws Exception {
        // The search field is shown only after the search button is clicked.
        live.searchButton.performClick();
        assertEquals(View.VISIBLE, live.Search.getVisibility());
        live.Search.setText("fo");
        Thread.sleep(300);
        idleFor(0);
        // With two characters no search runs, so the title still shows the first subcategory.
        assertEquals("1- News (1 / 3)", live.Name.getText().toString());

        live.Search.setText("foot");
        Host.idleUntil(() -> live.Lives.size() == 1);
        assertEquals("Football Live", live.LivesAdapter.mData.get(0).getName());
        // Results are titled "Search" with the same position and count as a subcategory.
        assertEquals("Search (1 / 1)", live.Name.getText().toString());

        live.Search.setText("");
        Host.idleUntil(() -> live.Lives.size() == 3);
        assertEquals("World News", live.Lives.get(0).getName());
    }

    @Test
    public void favouritesAreToggledAndCountedAndListed() {
        leaveFullscreen();
        // favouriteButton toggles the channel that is playing (World News), and a long press
        // toggles the row's channel (City Report); the count in the entry follows each change.
        live.favouriteButton.performClick();
        assertEquals("Favourite (1)", favouriteEntry());
        assertTrue(row(channels, 2).performLongClick());
        assertEquals("Favourite (2)", favouriteEntry());
        assertTrue(live.Lives.get(2).isFav());

        // Opening the favourites entry lists the stored favourites; a long press there removes
        // World News from both the count and the shown list.
        row(subCategories, 0).performClick();
        assertEquals(2, live.Lives.size());
        assertEquals("World News", live.Lives.get(0).getName());
        assertEquals("City Report", live.Lives.get(1).getName());
        row(channels, 0).performLongClick();
        assertEquals("Favourite (1)", favouriteEntry());
        assertEquals(1, live.LivesAdapter.mData.size());
        assertEquals("City Report", live.LivesAdapter.mData.get(0).getName());
    }
}
