/*
 * Lists favourites stored in the local Room "media" database, keeping only entries whose Type
 * equals the intent's "Type" extra, ignoring case, and shows them in a vertical grid. Queries run
 * synchronously on the main thread. Clicking an item wraps it in a Movie and opens a video screen.
 * MovieAdapter receives the database, the DAO and this activity as its onRemoveFavorite callback,
 * and Removed keeps this list in step with deletions.
 */
package com.app.govip;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.app.govip.adapters.MovieAdapter;
import com.app.govip.adapters.SubCategoriesAdapter;
import com.app.govip.database.Media;
import com.app.govip.database.MediaDao;
import com.app.govip.database.MediaDatabase;
import com.app.govip.models.Live;
import com.app.govip.utils.Constants;

import interfaces.onRemoveFavorite;

import java.util.ArrayList;
import java.util.List;

public class FavActivity extends FragmentActivity implements SubCategoriesAdapter.ItemClickListener, MovieAdapter.ItemClickListener, onRemoveFavorite {

    String _id;
    EditText Search;
    /**
     * Filled in onCreate from whole-display metrics, not the window size.
     */
    int ScreenWidth = 0;
    int ScreenHeight = 0;
    ArrayList<Live> Lives;
    TextView Name;

    MovieAdapter MoviesAdapter;

    /**
     * Read from the launching intent. If the extra is absent it is null, and
     * equalsIgnoreCase(null) is false, so the list comes out empty.
     */
    String Type;

    Constants constants;

    public MediaDatabase mediaDatabase;

    public MediaDao mediaDao;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fav_activity);
        Type = getIntent().getStringExtra("Type");
        // The builder registers MIGRATION_1_2 and allows main-thread queries, which GetLives
        // relies on when calling getAll synchronously.
        mediaDatabase = Room.databaseBuilder(getApplicationContext(), MediaDatabase.class, "media").addMigrations(MediaDatabase.MIGRATION_1_2).allowMainThreadQueries().build();
        mediaDao = mediaDatabase.mediasDao();
        constants = new Constants(FavActivity.this);
        Name = findViewById(R.id.Name);
        ScreenWidth = getScreenWidth();
        ScreenHeight = getScreenHeight();
        SetInformation();
        GetLives();
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }


    public void SetInformation() {

    }

    /**
     * A RuntimeException on one row, such as a null Type field, is logged and only that row is
     * skipped. Every kept item is marked as a favourite and given an empty subcategory.
     */
    public ArrayList<Live> ExtractLives(List<Media> Data) {
        ArrayList<Live> Lives = new ArrayList<Live>();
        for (int i = 0; i < Data.size(); i++) {
            try {
                Media obj = Data.get(i);
                if (obj.Type.equalsIgnoreCase(Type)) {
                    Live live = new Live();
                    live.setFav(true);
                    // The stored id is what onLiveClick later passes as the video URL.
                    live.setId(obj.id);
                    live.setImage(obj.Image);
                    live.setName(obj.Name);
                    live.setSubCategory("");
                    Lives.add(live);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return Lives;
    }


    public void GetLives() {
        InitLivesView(ExtractLives(mediaDao.getAll()));
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void InitLivesView(ArrayList<Live> L) {
        Lives = L;
        // The column count comes from a resource integer, so it can differ per device
        // configuration.
        GridLayoutManager materialGridLayoutManager = new GridLayoutManager(this, getResources().getInteger(R.integer.span_count_fav));
        materialGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        RecyclerView Items = findViewById(R.id.Items);
        Items.setLayoutManager(materialGridLayoutManager);
        MoviesAdapter = new MovieAdapter(FavActivity.this, Lives,mediaDatabase,mediaDao, this);
        MoviesAdapter.setClickListener(FavActivity.this);
        Items.setAdapter(MoviesAdapter);
        Items.requestFocus();
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onLiveClick(View view, int position, Live live) {
        // The Movie id is always 1. The name fills both title and description, and the image fills
        // both card and background.
        Movie movie = new Movie();
        movie.setId(1);
        Intent intent;
        // A substring match, so "Series" and "serie" both open SeriesVideoActivity.
        if (Type.toLowerCase().contains("serie")) {
            intent = new Intent(FavActivity.this, SeriesVideoActivity.class);
        } else {
            intent = new Intent(FavActivity.this, VideoActivity.class);
        }
        movie.setType(Type);
        movie.setTitle(live.getName());
        movie.setDescription(live.getName());
        movie.setVideoUrl(live.getId());
        movie.setCardImageUrl(live.getImage());
        movie.setBackgroundImageUrl(live.getImage());
        intent.putExtra(Constants.Movie, movie);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaDatabase.close();
    }

    /**
     * Matches ids ignoring case and keeps the last match. For example, ids [a, B, b] with "b" give
     * index 2, so at most one entry is removed. The adapter is notified even when nothing matched.
     */
    @Override
    public void Removed(String id) {
        int index = -1;
        for (int i = 0; i < Lives.size(); i++) {
            if (Lives.get(i).getId().equalsIgnoreCase(id)) {
                index = i;
            }
        }
        if (index > -1) {
            Lives.remove(index);
        }
        MoviesAdapter.notifyDataSetChanged();
    }
}
