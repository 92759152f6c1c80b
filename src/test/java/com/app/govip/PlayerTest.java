/*
 * Tests the three player screens: movie, series with its episode list, and live with its channel
 * list. clickItem opens a category grid and clicks an item to get the intent ItemActivity builds,
 * so the movie and series players start from that intent, while openLive builds a Movie itself.
 * playing holds the item of the current session, so played can wait for the next different one
 * after each key or click. Keys go to onKeyDown directly: UP goes to the next entry and DOWN to
 * the previous one.
 */
package com.app.govip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.govip.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Host;

public class PlayerTest extends AppTestBase {

    private String playing;

    /** Opens the item at this position of a category's grid, as ItemActivity does. */
    private Intent clickItem(String category, String Type, int position) {
        storeCode(CODE);
        ItemActivity items = start(ItemActivity.class, intent(ItemActivity.class, category, Type));
        Host.idleUntil(() -> items.MoviesAdapter != null);
        row(items.findViewById(R.id.Items), position).performClick();
        return shadowOf(items).getNextStartedActivity();
    }

    private SeriesVideoActivity openSeries() {
        SeriesVideoActivity series = start(SeriesVideoActivity.class, clickItem("cat-series", "Series", 0));
        playing = played(series.player, null);
        return series;
    }

    /** A live channel's Movie, as LiveActivity builds it. */
    private LiveVideoActivity openLive(String channel) {
        storeCode(CODE);
        Movie movie = new Movie();
        movie.setId(1);
        movie.setType("Lives");
        movie.setSubCategory("sub-news");
        // The channel id is the video url, and the subcategory selects the channel list the player
        // shows.
        movie.setVideoUrl(channel);
        LiveVideoActivity live = start(LiveVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveVideoActivity.class).putExtra(Constants.Movie, movie));
        playing = played(live.player, null);
        return live;
    }

    private void press(VideoActivity player, int keyCode) {
        player.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void moviePlayerPlaysTheMoviesSessionAndReleasesThePlayerOnClose() {
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, clickItem("cat-movies", "Movies", 1)).setup();
        assertEquals("movie-2", played(controller.get().player, null));
        controller.pause().stop().destroy();
        // After destroy, the activity's player field is null, so the screen has released and
        // dropped its player.
        assertNull(controller.get().player);
    }

    @Test
    public void seriesPlayerListsTheEpisodesAndPlaysTheChosenOne() {
        SeriesVideoActivity series = openSeries();
        RecyclerView episodes = series.findViewById(R.id.Lives);
        assertEquals(View.VISIBLE, episodes.getVisibility());
        // The episode list is visible and holds three episodes, and the first one is playing.
        assertEquals(3, series.episodesAdapter.getItemCount());
        assertEquals("ep-1-1", playing);

        press(series, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("ep-1-2", playing = played(series.player, playing));
        press(series, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("ep-1-1", playing = played(series.player, playing));
        row(episodes, 2).performClick();
        assertEquals("ep-1-3", played(series.player, playing));

        // Clicking the episode that is already playing hides the list instead of restarting it;
        // ENTER shows the list again.
        row(episodes, 2).performClick();
        assertEquals(View.GONE, episodes.getVisibility());
        press(series, KeyEvent.KEYCODE_ENTER);
        assertEquals(View.VISIBLE, episodes.getVisibility());
    }

    @Test
    public void livePlayerListsTheChannelsAndPlaysTheChosenOne() {
        LiveVideoActivity live = openLive("live-2");
        assertEquals("live-2", playing);
        assertEquals(3, live.livesAdapter.getItemCount());
        // focusedItem is 1 because live-2 is the second of the three channels.
        assertEquals(1, live.livesAdapter.focusedItem);

        press(live, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("live-3", playing = played(live.player, playing));
        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("live-2", playing = played(live.player, playing));
        row(live.findViewById(R.id.Lives), 0).performClick();
        assertEquals("live-1", played(live.player, playing));
    }

    @Test
    public void nextWrapsToTheFirstAndPreviousStopsAtTheFirst() throws Exception {
        SeriesVideoActivity series = openSeries();
        // At the first episode DOWN stays at position 0; from the last episode, UP wraps round to
        // the first.
        press(series, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0, series.episodesAdapter.focusedItem);
        row(series.findViewById(R.id.Lives), 2).performClick();
        playing = played(series.player, playing);
        press(series, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("ep-1-1", played(series.player, playing));

        LiveVideoActivity live = openLive("live-3");
        // Live channels behave the same: UP from live-3 wraps to live-1, DOWN at the first stays
        // there, and after the sleep and idle live-1 is still the current item.
        press(live, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("live-1", playing = played(live.player, playing));
        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0, live.livesAdapter.focusedItem);
        Thread.sleep(300);
        idleFor(0);
        assertEquals("live-1", item(live.player.getCurrentMediaItem()));
    }
}
