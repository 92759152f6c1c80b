/*
 * Shows one category's subcategories in a vertical list and the selected subcategory's items in a
 * grid, loading both from the server through the Constants request helpers. onCreate wires the
 * favourites button, the info button and the search box, opens the local Room media database, then
 * calls GetSubCategories. Its response builds the list, selects the first entry and calls
 * GetLives, whose response builds the grid with each item's favourite flag read from the database.
 * Typing three or more characters swaps the grid's data for server search results, and clearing
 * the box reloads the subcategories. Clicking an item opens a video screen, and onResume clears
 * favourite marks the database no longer holds.
 */
package com.app.govip;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.android.volley.VolleyError;
import com.app.govip.adapters.MovieAdapter;
import com.app.govip.adapters.SubCategoriesAdapter;
import com.app.govip.database.Media;
import com.app.govip.database.MediaDao;
import com.app.govip.database.MediaDatabase;
import com.app.govip.models.Live;
import com.app.govip.models.SubCategory;
import com.app.govip.utils.Constants;

import interfaces.RequestCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both adapters' click listeners, so subcategory rows call onItemClick and grid items
 * call onLiveClick here.
 */
public class ItemActivity extends FragmentActivity implements SubCategoriesAdapter.ItemClickListener, MovieAdapter.ItemClickListener {

    EditText Search;
    ConstraintLayout FavLayout,InfoLayout;
    ImageView FavouriteImage,InfoImage;
    MovieAdapter MoviesAdapter;
    TextView Name,favName,InfoName;
    /**
     * Both come from the launching intent. _id is the category id used in the subcategory, search
     * and ExtractSubCategories calls; Type is a path segment in the GetLives URL, is copied onto
     * every Live, and decides which video screen onLiveClick opens.
     */
    String _id, Type;
    ArrayList<SubCategory> subCategory;
    /**
     * Both hold the list from the last GetLives response; SearchServer changes only the adapter's
     * data, so these keep the unfiltered subcategory items.
     */
    ArrayList<Live> Lives,OfflineLives;
    Constants constants;
    /**
     * BeforeClickedOnFavPosition stays -1 until the favourites button is clicked, then holds the
     * grid's focused index at that moment.
     */
    int ScreenWidth = 0, ScreenHeight = 0,BeforeClickedOnFavPosition = -1;

    public MediaDatabase mediaDatabase;
    public MediaDao mediaDao;
    /**
     * Set by onItemClick just before it clears the search box, so the watcher skips exactly that
     * one change and resets the flag.
     */
    public boolean isInternalChangeText = false;

    /**
     * Empty until the first subcategory list arrives; GetLives returns without a request while it
     * is empty.
     */
    String SelectedSubCategory = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_activity);
        Search = findViewById(R.id.search);
        FavLayout = findViewById(R.id.favLayout);
        FavLayout.setVisibility(View.VISIBLE);
        FavouriteImage = findViewById(R.id.favourite);
        InfoLayout = findViewById(R.id.infoLayout);
        InfoLayout.setVisibility(View.VISIBLE);
        InfoImage = findViewById(R.id.info);
        InfoName = findViewById(R.id.infoName);
        Name = findViewById(R.id.Name);
        favName = findViewById(R.id.favName);

        _id = getIntent().getStringExtra("_id");
        Type = getIntent().getStringExtra("Type");

        // The DAO is called directly on the UI thread: RefreshFavourites runs from onResume, and
        // ExtractLives looks up every item inside a response callback. allowMainThreadQueries lets
        // Room accept those calls.
        mediaDatabase = Room.databaseBuilder(getApplicationContext(),
                MediaDatabase.class, "media").addMigrations(MediaDatabase.MIGRATION_1_2).allowMainThreadQueries().build();
        mediaDao = mediaDatabase.mediasDao();



        // On gaining focus the button gets the gradient background, white text, a white icon tint
        // and grows to 1.07 scale over 200 ms. On losing focus it goes back to the corner
        // background, black text and no tint, and returns to 1.0. The X and Y animators run
        // together through one AnimatorSet.
        FavLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Context.getDrawable(int) exists only from API 21, so older devices go through
                // the deprecated Resources.getDrawable.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    FavLayout.setBackground(getDrawable(R.drawable.gradiantselector));
                } else {
                    FavLayout.setBackground(this.getResources().getDrawable(R.drawable.gradiantselector));
                }

                favName.setTextColor(Color.WHITE);

                ImageViewCompat.setImageTintList(FavouriteImage, ColorStateList.valueOf(ContextCompat.getColor(ItemActivity.this,
                        R.color.white)));

                FavLayout.setSelected(true);
                ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(FavLayout, "scaleX", 1.07f);
                ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(FavLayout, "scaleY", 1.07f);
                scaleDownX.setDuration(200);
                scaleDownY.setDuration(200);

                AnimatorSet scaleDown = new AnimatorSet();
                scaleDown.play(scaleDownX).with(scaleDownY);

                scaleDown.start();

            } else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    FavLayout.setBackground(getDrawable(R.drawable.corner_bg));
                } else {
                    FavLayout.setBackground(this.getResources().getDrawable(R.drawable.corner_bg));
                }

                favName.setTextColor(Color.BLACK);

                ImageViewCompat.setImageTintList(FavouriteImage, null);

                FavLayout.setSelected(false);
                ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(FavLayout, "scaleX", 1.0f);
                ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(FavLayout, "scaleY", 1.0f);
                scaleDownX.setDuration(200);
                scaleDownY.setDuration(200);

                AnimatorSet scaleDown = new AnimatorSet();
                scaleDown.play(scaleDownX).with(scaleDownY);

                scaleDown.start();

            }
        });

        FavLayout.setOnClickListener(v->{
            Intent i=new Intent(ItemActivity.this, FavActivity.class);
            // Records the grid's focused item before leaving, read from the current adapter; with no
            // grid yet there is none.
            BeforeClickedOnFavPosition = MoviesAdapter == null ? -1 : MoviesAdapter.focusedItem;
            i.putExtra("Type",Type);
            startActivity(i);
        });


        // Same highlight pattern as the favourites button, except that on focus loss the icon is
        // tinted info_color instead of having its tint cleared.
        InfoLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    InfoLayout.setBackground(getDrawable(R.drawable.gradiantselector));
                } else {
                    InfoLayout.setBackground(this.getResources().getDrawable(R.drawable.gradiantselector));
                }

                InfoName.setTextColor(Color.WHITE);

                ImageViewCompat.setImageTintList(InfoImage, ColorStateList.valueOf(ContextCompat.getColor(ItemActivity.this,
                        R.color.white)));

                InfoLayout.setSelected(true);
                ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(InfoLayout, "scaleX", 1.07f);
                ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(InfoLayout, "scaleY", 1.07f);
                scaleDownX.setDuration(200);
                scaleDownY.setDuration(200);

                AnimatorSet scaleDown = new AnimatorSet();
                scaleDown.play(scaleDownX).with(scaleDownY);

                scaleDown.start();

            } else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    InfoLayout.setBackground(getDrawable(R.drawable.corner_bg));
                } else {
                    InfoLayout.setBackground(this.getResources().getDrawable(R.drawable.corner_bg));
                }

                InfoName.setTextColor(Color.BLACK);

                ImageViewCompat.setImageTintList(InfoImage, ColorStateList.valueOf(ContextCompat.getColor(ItemActivity.this,
                        R.color.info_color)));

                InfoLayout.setSelected(false);
                ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(InfoLayout, "scaleX", 1.0f);
                ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(InfoLayout, "scaleY", 1.0f);
                scaleDownX.setDuration(200);
                scaleDownY.setDuration(200);

                AnimatorSet scaleDown = new AnimatorSet();
                scaleDown.play(scaleDownX).with(scaleDownY);

                scaleDown.start();

            }
        });

        InfoLayout.setOnClickListener(v->{
            popupMessage();
        });

        Search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Search.requestFocus();
            }
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Consumes the one change caused by onItemClick clearing the box. Otherwise the
                // empty text would call GetSubCategories, which would reset the selection to the
                // first subcategory.
                if (isInternalChangeText) {
                    isInternalChangeText = false;
                    return;
                }
                // Empty or whitespace-only text reloads the subcategory list, which reselects the
                // first entry and refetches its items.
                if (editable.toString().trim().length() <= 0) {
                    GetSubCategories();
                    return;
                }
                // One or two characters send nothing: "ab" is ignored, while "abc" calls
                // SearchServer.
                if (editable.toString().trim().length() <= 2) {
                    return;
                }
                SearchServer(editable.toString().trim(), _id);
                Search.requestFocus();
                Log.d("afterTextChanged", "afterTextChanged: "+ editable.toString());
            }
        });

        // Built after the watcher is attached but before GetSubCategories, which needs it to form
        // and send requests.
        constants = new Constants(ItemActivity.this);
        ScreenWidth = getScreenWidth();
        ScreenHeight = getScreenHeight();

        SetInformation();
        GetSubCategories();

    }

    /**
     * Sends a GET to BaseUrl/Categories/<CategoryId>/<Query>, passed through FormRequestSearch. It
     * replaces the current adapter's data with a new list of the results and keeps the adapter
     * itself; before the first grid exists, the results build it. Any error closes the activity.
     */
    public void SearchServer(String Query, String CategoryId) {

        String Url = constants.FormRequestSearch(constants.BaseUrl+ "/Categories/" + CategoryId + "/"+ Query) ;

        constants.RequestUrlGet(Url, new RequestCallBack() {
            @Override
            public void Response(JSONObject response) {
                ArrayList<Live> SearchedLives = ExtractLives(response);
                if (MoviesAdapter == null) {
                    InitLivesView(SearchedLives);
                    return;
                }
                MoviesAdapter.mData = new ArrayList<Live>();
                // Clears the focused index so it cannot point past the end of a shorter result
                // list.
                MoviesAdapter.focusedItem = -1;

                MoviesAdapter.mData.addAll(SearchedLives);
                MoviesAdapter.notifyDataSetChanged();

                Log.d("SearchServer", "Response: " + response);
            }

            @Override
            public void Error(VolleyError error) {
                finish();
            }
        });
    }

    public void popupMessage(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The three info texts are joined with a blank line between each.
        String message = Constants.InfoFavEnglish + "\n\n" + Constants.InfoFavArabic + "\n\n" + Constants.InfoFavIran;
        builder.setMessage(message);
        builder.setIcon(R.drawable.info);
        builder.setTitle("Info");
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Uses the system display metrics, so the size is the whole display in pixels rather than this
     * window.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Reads the "Data" array; if the key is missing, the empty array yields an empty list. Each
     * entry gets its _id, a name prefixed with its 1-based position, and this activity's category
     * id. For example, the third entry "Drama" becomes "3- Drama". A failing field leaves the
     * later fields unset, but the entry is still added.
     */
    public ArrayList<SubCategory> ExtractSubCategories(JSONObject Data) {

        JSONArray Array = new JSONArray();
        try {
            Array = Data.getJSONArray("Data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<SubCategory> SubCategories = new ArrayList<SubCategory>();
        for (int i = 0; i < Array.length(); i++) {
            JSONObject obj = new JSONObject();
            try {
                obj = Array.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SubCategory cat = new SubCategory();
            try {
                cat.setId(obj.getString("_id"));
                cat.setName((i + 1) + "- " + obj.getString("Name"));
                cat.setCategory(_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            SubCategories.add(cat);

        }
        return SubCategories;
    }

    /**
     * Parses "Data" the same way into Live items. Name starts as "", so a missing field leaves an
     * empty name rather than none. Type comes from the activity. An item is marked favourite when
     * the DAO finds a stored row with its id, which costs one lookup per item.
     */
    public ArrayList<Live> ExtractLives(JSONObject Data) {

        JSONArray Array = new JSONArray();
        try {
            Array = Data.getJSONArray("Data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<Live> LivesArray = new ArrayList<Live>();
        for (int i = 0; i < Array.length(); i++) {
            JSONObject obj = new JSONObject();
            try {
                obj = Array.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Live Item = new Live();
            String Name = "";
            try {
                Item.setId(obj.getString("_id"));
                Name = obj.getString("Name");
                Item.setImage(obj.getString("Picture"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Item.setName(Name);
            Item.setType(Type);

            boolean IsFav = mediaDao.findById(Item.getId()) != null;

            try {
                Item.setFav(IsFav);
            } catch (NullPointerException nex) {
                nex.printStackTrace();
            } finally {
                // The add sits in finally, so every array element produces an item even if setting
                // the flag throws.
                LivesArray.add(Item);
            }


        }
        return LivesArray;
    }

    /**
     * The URL uses the CategoryId argument, BaseUrl/<Type>/<CategoryId>, while only
     * SelectedSubCategory decides whether to send at all. A response rebuilds the whole grid
     * through InitLivesView; an error closes the activity.
     */
    public void GetLives(String CategoryId) {

        if(Objects.equals(SelectedSubCategory, "")) return;

        String Url = constants.FormRequestGet(constants.BaseUrl+ "/"+ Type +"/" + CategoryId, "", CategoryId, "", "", "");

        constants.RequestUrlGet(Url, new RequestCallBack() {
            @Override
            public void Response(JSONObject response) {
                ArrayList<Live> _lives = ExtractLives(response);
                OfflineLives = _lives;
                InitLivesView(_lives);
                Log.d("Categories", "Response: " + response);
            }

            @Override
            public void Error(VolleyError error) {
                finish();
            }
        });
    }

    public void GetSubCategories() {

        // Requests BaseUrl/SubCategories/<_id>; the category id is also passed as a separate
        // argument to FormRequestGet.
        String Url = constants.FormRequestGet(constants.BaseUrl + "/SubCategories/" + _id, _id, "", "", "", "");

        constants.RequestUrlGet(Url, new RequestCallBack() {
            @Override
            public void Response(JSONObject response) {
                InitSubCategoriesView(ExtractSubCategories(response));
                Log.d("Categories", "Response: " + response);
            }

            @Override
            public void Error(VolleyError error) {
                finish();
            }
        });
    }

    public void SetInformation() {
        Name.setText(Constants.AppName); //Set Application name

    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // A flags value of 0 hides the keyboard without extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Stores the list so onItemClick can map positions to ids. It selects the first entry, if there
     * is one, and starts loading its items before building the list view, then gives the list focus
     * and hides the keyboard. Each call creates a new adapter.
     */
    public void InitSubCategoriesView(ArrayList<SubCategory> SubCat) {
        subCategory = SubCat;
        if (!SubCat.isEmpty()) {
            SelectedSubCategory = SubCat.get(0).getId();
            GetLives(SelectedSubCategory);
        }

        //Set Categories list View
        RecyclerView recyclerView = findViewById(R.id.SubCategories);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { recyclerView.setElevation(5); }
        recyclerView.setLayoutManager(new LinearLayoutManager(this , RecyclerView.VERTICAL, false));
        SubCategoriesAdapter adapter = new SubCategoriesAdapter(this, SubCat,false,null);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView .requestFocus();
        recyclerView .setSelected(true);
        hideKeyboard(this);
    }

    /**
     * The grid defaults to 5 columns and switches to 4 when the first item's type is "Movies"; any
     * other type removes the padding. On an empty list get(0) throws and is caught, so the grid
     * keeps 5 columns and its padding. A new adapter replaces MoviesAdapter on every call.
     */
    public void InitLivesView(ArrayList<Live> Lvs) {
        Lives = Lvs;

        int spanCount = 5;

        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);

        RecyclerView recyclerView = findViewById(R.id.Items);
        try {
            if (Objects.equals(Lives.get(0).getType(), "Movies")) {
                layoutManager.setSpanCount(4);
            } else {
                recyclerView.setPadding(0, 0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { recyclerView.setElevation(10); }

        recyclerView.setLayoutManager(layoutManager);

        MoviesAdapter = new MovieAdapter(this,Lvs, mediaDatabase, mediaDao, null);
        MoviesAdapter.setClickListener(this);
        recyclerView .setAdapter(MoviesAdapter);
    }


    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the subCategory list stored by InitSubCategoriesView.
        SelectedSubCategory = subCategory.get(position).getId();
        GetLives(SelectedSubCategory);

        // Only when there is search text does it set the flag and clear the box, so the watcher
        // skips the reload that clearing would otherwise trigger.
        if (Search.length() >= 1) {
            isInternalChangeText = true;
            Search.setText("");
        }
    }

    /**
     * Builds a Movie with a fixed id of 1 from the clicked item. A Type containing "serie" in any
     * case, such as "Series", opens SeriesVideoActivity; anything else opens VideoActivity. The
     * item's id goes in the video URL field, and its image serves as both the card and background
     * image.
     */
    @Override
    public void onLiveClick(View view, int position, Live obj) {

        Movie movie = new Movie();
        movie.setId(1L);

        Intent intent;

        if (Type.toLowerCase().contains("serie")) {
            intent = new Intent(this, SeriesVideoActivity.class);
        } else {
            intent = new Intent(this, VideoActivity.class);
        }

        movie.setType(Type);
        movie.setTitle(obj.getName());
        movie.setDescription(obj.getName());
        movie.setVideoUrl(obj.getId());
        movie.setCardImageUrl(obj.getImage());
        movie.setBackgroundImageUrl(obj.getImage());
        intent.putExtra(Constants.Movie, movie);
        startActivity(intent);

    }

    /**
     * Returns while no grid exists yet. It collects every stored id, then unmarks items flagged as
     * favourite whose id is gone and refreshes only those rows. Items stored as favourites since
     * the grid loaded are not marked here.
     */
    public void RefreshFavourites() {
        if(MoviesAdapter == null) return;
        if(MoviesAdapter.mData == null) return;
        List<Media> MedList = mediaDao.getAll();

        ArrayList<String> FavouriteIds = new ArrayList<String>();
        for ( int i = 0; i < MedList.size(); i++) {
            FavouriteIds.add(MedList.get(i).id);
        }

        for (int i = 0 ; i < MoviesAdapter.mData.size(); i++) {
            Live m = MoviesAdapter.mData.get(i);
            if(m.isFav()) {
                if (!FavouriteIds.contains(m.getId())) {
                    m.setFav(false);
                    MoviesAdapter.notifyItemChanged(i);
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RefreshFavourites();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's player exists only in some cases, so it is stopped and released only when
        // present.
        if (MoviesAdapter != null && MoviesAdapter.player != null) {
            MoviesAdapter.player.stop();
            MoviesAdapter.player.release();
        }
        mediaDatabase.close();

    }
}
