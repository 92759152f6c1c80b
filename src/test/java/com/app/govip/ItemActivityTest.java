/*
 * Tests the category screen for movies and series: the subcategory list, the item grid and the
 * player each item opens, favourites toggled by long press, search, the info dialog and a preview
 * played through the adapter's ExoPlayer when a tile keeps focus. open stores CODE, starts
 * ItemActivity with the category id and type as extras, and waits until MoviesAdapter exists,
 * which happens once the first subcategory's items have arrived. favouriteIcon reads which
 * drawable resource a row's favourite image was set from.
 */
package com.app.govip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.app.govip.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Host;

public class ItemActivityTest extends AppTestBase {

    private ItemActivity items;
    private RecyclerView grid;

    private void open(String category, String Type) {
        storeCode(CODE);
        items = start(ItemActivity.class, intent(ItemActivity.class, category, Type));
        grid = items.findViewById(R.id.Items);
        Host.idleUntil(() -> items.MoviesAdapter != null);
    }

    private int favouriteIcon(int position) {
        return shadowOf(((ImageView) row(grid, position).findViewById(R.id.favourite)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsSubcategoriesAndTheirItemsAndOpensThePlayer() {
        open("cat-movies", "Movies");
        // Subcategory names are shown with a position prefix, so the first entry reads "1-
        // Action".
        assertEquals("1- Action", items.subCategory.get(0).getName());
        assertEquals("2- Comedy", items.subCategory.get(1).getName());
        assertEquals("Desert Chase", items.MoviesAdapter.mData.get(0).getName());
        assertEquals(R.drawable.outline_fav, favouriteIcon(0));

        // Clicking the second subcategory reloads the grid; waiting on the first item's name shows
        // that the new list has arrived before a row is clicked.
        row(items.findViewById(R.id.SubCategories), 1).performClick();
        Host.idleUntil(() -> items.MoviesAdapter.mData.get(0).getName().equals("Happy Days"));
        row(grid, 0).performClick();
        Intent player = shadowOf(items).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
        Movie movie = (Movie) player.getSerializableExtra(Constants.Movie);
        // The grid item's video url is the item id that the player later asks a session for, and
        // the type is passed along with it.
        assertEquals("movie-3", movie.getVideoUrl());
        assertEquals("Movies", movie.getType());
    }

    @Test
    public void seriesOpenTheSeriesPlayer() {
        open("cat-series", "Series");
        row(grid, 1).performClick();
        Intent player = shadowOf(items).getNextStartedActivity();
        // A series item goes to SeriesVideoActivity rather than VideoActivity.
        assertEquals(SeriesVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("serie-2", ((Movie) player.getSerializableExtra(Constants.Movie)).getVideoUrl());
    }

    @Test
    public void longPressTogglesTheFavouriteThatTheGridMarks() {
        open("cat-movies", "Movies");
        // performLongClick returns true, so the long press is consumed by the favourite toggle.
        assertTrue(row(grid, 1).performLongClick());
        assertNotNull(items.mediaDao.findById("movie-2"));
        assertEquals(R.drawable.fav, favouriteIcon(1));

        // A second screen for the same category marks movie-2 as a favourite too, so the mark is
        // read back from the database on load.
        ItemActivity again = start(ItemActivity.class, intent(ItemActivity.class, "cat-movies", "Movies"));
        Host.idleUntil(() -> again.MoviesAdapter != null);
        assertTrue(again.MoviesAdapter.mData.get(1).isFav());

        // A second long press on the same row removes the favourite and restores the outline icon.
        row(grid, 1).performLongClick();
        assertNull(items.mediaDao.findById("movie-2"));
        assertEquals(R.drawable.outline_fav, favouriteIcon(1));
    }

    @Test
    public void searchNeedsThreeCharactersAndClearingReloads() throws Exception {
        open("cat-movies", "Movies");
        // Two characters must not start a search; the sleep lets real time pass for any request,
        // and idleFor(0) delivers any answer before the count is checked.
        items.Search.setText("da");
        Thread.sleep(300);
        idleFor(0);
        assertEquals(2, items.MoviesAdapter.mData.size());

        items.Search.setText("days");
        Host.idleUntil(() -> items.MoviesAdapter.mData.size() == 1);
        assertEquals("Happy Days", items.MoviesAdapter.mData.get(0).getName());

        // Clearing the field reloads the current subcategory's full list rather than leaving the
        // last results.
        items.Search.setText("");
        Host.idleUntil(() -> items.MoviesAdapter.mData.size() == 2);
        assertEquals("Desert Chase", items.MoviesAdapter.mData.get(0).getName());
    }

    @Test
    public void categoryWithoutSubcategoriesStaysOpenWithItsButtonsAndSearch() {
        storeCode(CODE);
        // "cat-new" has no subcategories; its buttons must still work and the screen must not
        // close itself.
        items = start(ItemActivity.class, intent(ItemActivity.class, "cat-new", "Movies"));
        items.FavLayout.performClick();
        assertEquals(FavActivity.class.getName(), shadowOf(items).getNextStartedActivity().getComponent().getClassName());
        Host.idleUntil(() -> items.subCategory != null);
        assertEquals(0, items.subCategory.size());

        // In such a category a search still creates the adapter, holding zero results.
        items.Search.setText("days");
        Host.idleUntil(() -> items.MoviesAdapter != null);
        assertEquals(0, items.MoviesAdapter.mData.size());
        assertFalse(items.isFinishing());
    }

    @Test
    public void infoDialogAndFavouritesButton() {
        open("cat-movies", "Movies");
        items.InfoLayout.performClick();
        // The info dialog joins the three info texts with blank lines between them.
        assertEquals(Constants.InfoFavEnglish + "\n\n" + Constants.InfoFavArabic + "\n\n" + Constants.InfoFavIran,
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        items.FavLayout.performClick();
        Intent favourites = shadowOf(items).getNextStartedActivity();
        assertEquals(FavActivity.class.getName(), favourites.getComponent().getClassName());
        assertEquals("Movies", favourites.getStringExtra("Type"));
    }

    @Test
    public void focusedMovieIsPreviewedAfterAMomentAndStoppedWhenFocusLeaves() throws Exception {
        open("cat-movies", "Movies");
        ExoPlayer player = items.MoviesAdapter.player;
        // After 1000 ms of focus, movie-2 is not yet the current item, and after another 500 ms it
        // is, so the preview starts between one and one and a half seconds after focus arrives.
        row(grid, 1).requestFocus();
        idleFor(1000);
        String before = player.getCurrentMediaItem() == null ? null : item(player.getCurrentMediaItem());
        assertNotEquals("movie-2", before);
        idleFor(500);
        assertEquals("movie-2", played(player, before));

        row(grid, 0).requestFocus();
        // Moving focus to another tile stops the preview and leaves the player idle.
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());

        // Focus leaves right after the preview asked for its session, before the answer is in.
        View first = row(grid, 0);
        row(grid, 1).requestFocus();
        // The focus change is posted for the same 1500 ms step that fires the preview's delay; the
        // sleep lets the session answer arrive, idleFor(0) delivers it, and the player must still
        // be idle.
        new Handler(Looper.getMainLooper()).postDelayed(first::requestFocus, 1500);
        idleFor(1500);
        Thread.sleep(500);
        idleFor(0);
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }
}
