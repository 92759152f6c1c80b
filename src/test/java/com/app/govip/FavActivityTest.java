/*
 * Checks the favourites screen against rows in the "media" database, once filled through
 * ItemActivity and once from a database built in the first schema. The first test long-presses two
 * movies, adds a live row of another type, opens favourites through FavLayout, then checks that a
 * click starts VideoActivity and a long press deletes the row. The second creates a version 1
 * Media table without the SubCategory column and checks that the app keeps its row when it opens
 * the database.
 */
package com.app.govip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.widget.RecyclerView;

import com.app.govip.database.Media;
import com.app.govip.utils.Constants;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.Host;

public class FavActivityTest extends AppTestBase {

    @Test
    public void listsTheStoredFavouritesOfTheTypeThatPlayOnClickAndGoOnLongPress() throws Exception {
        storeCode(CODE);
        ItemActivity items = start(ItemActivity.class, intent(ItemActivity.class, "cat-movies", "Movies"));
        Host.idleUntil(() -> items.MoviesAdapter != null);
        RecyclerView grid = items.findViewById(R.id.Items);
        row(grid, 0).performLongClick();
        row(grid, 1).performLongClick();
        // This favourite is stored with type "Lives", so the Movies list must still hold only the
        // two long-pressed movies.
        items.mediaDao.insertOne(new Media("live-1", "World News", null, "Lives", "sub-news"));
        items.FavLayout.performClick();
        FavActivity favourites = Host.startNext(items);

        assertEquals(2, favourites.Lives.size());
        assertEquals("Desert Chase", favourites.Lives.get(0).getName());
        RecyclerView list = favourites.findViewById(R.id.Items);
        row(list, 1).performClick();
        Intent player = shadowOf(favourites).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
        // The Movie handed to the player carries the clicked favourite's id as its video url: row
        // 1 is "movie-2".
        assertEquals("movie-2", ((Movie) player.getSerializableExtra(Constants.Movie)).getVideoUrl());

        // Long-pressing row 0 deletes Desert Chase ("movie-1") from the shown list and from the
        // database, leaving Night Run alone.
        row(list, 0).performLongClick();
        assertEquals(1, favourites.Lives.size());
        assertEquals("Night Run", favourites.Lives.get(0).getName());
        assertNull(favourites.mediaDao.findById("movie-1"));
    }

    @Test
    public void favouritesStoredByTheFirstDatabaseVersionAreKept() {
        File path = RuntimeEnvironment.getApplication().getDatabasePath("media");
        path.getParentFile().mkdirs();
        SQLiteDatabase version1 = SQLiteDatabase.openOrCreateDatabase(path, null);
        // This table has no SubCategory column, and the version is set to 1, so opening the app's
        // database has to upgrade it rather than create it.
        version1.execSQL("CREATE TABLE Media (id TEXT NOT NULL, Name TEXT, Image TEXT, Type TEXT, PRIMARY KEY(id))");
        version1.execSQL("INSERT INTO Media (id, Name, Image, Type) VALUES (?, ?, ?, ?)", new Object[]{"serie-1", "The Harbour", "pic", "Series"});
        version1.setVersion(1);
        version1.close();

        FavActivity favourites = start(FavActivity.class, new Intent(RuntimeEnvironment.getApplication(), FavActivity.class).putExtra("Type", "Series"));
        assertEquals(1, favourites.Lives.size());
        assertEquals("The Harbour", favourites.Lives.get(0).getName());
        // The old table had no value for SubCategory, so after the upgrade the kept row reads it
        // as null.
        assertNull(favourites.mediaDao.findById("serie-1").SubCategory);
    }
}
