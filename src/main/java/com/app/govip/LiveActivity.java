/*
 * Plays live channels in a TV-style screen. On start it fetches the subcategories of the category
 * id from the intent and puts a local "Favourite (n)" entry in front of them. It then loads the
 * lives of the first server subcategory and starts the first one fullscreen. Picking a live asks
 * the server for a session id, and StartStream turns that id into an ExoPlayer stream, so
 * GetSessionID always runs before playback. The Room DAO is shared with the adapters and queried
 * on the main thread for favourite flags and counts. In fullscreen, D-pad up and down step through
 * Lives with a 200 ms debounce.
 */
package com.app.govip;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.android.volley.VolleyError;
import com.app.govip.adapters.LivesAdapter;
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

public class LiveActivity extends FragmentActivity implements
        SubCategoriesAdapter.ItemClickListener ,LivesAdapter.ItemClickListener ,LivesAdapter.onItemLongClickListener
{
    /**
     * Index 0 is always the internal Favourite entry built by ExtractSubCategories, and server
     * entries start at index 1; InitSubCategoriesView, InitLivesView and the favourite-count
     * refreshes depend on this layout.
     */
    ArrayList<SubCategory> subCategory;
    SubCategoriesAdapter subCategoriesAdapter;
    /**
     * The list that fullscreen D-pad navigation indexes into. It is replaced by InitLivesView and
     * by search responses, and must stay the same length as the adapter's rows for the "(x / n)"
     * counters to match.
     */
    ArrayList<Live> Lives;
    /**
     * Holds the last list returned by GetLives.
     */
    ArrayList<Live> OfflineLives;
    LivesAdapter LivesAdapter;
    RecyclerView subCategoryRecyclerView;
    RecyclerView LivesRecyclerView;
    /**
     * Handler and runnable pair that hides LiveNameContainer 7 seconds after the most recent
     * ShowLiveNameTemporary call.
     */
    private Handler ShowLiveNameTemporaryHandler;
    private Runnable ShowLiveNameTemporaryRunnable;
    /**
     * Its name prefixes the "(x / n)" position label. It stays null until a subcategory is clicked
     * or the automatic first start sets it, and while it is null the label is left unchanged.
     */
    SubCategory selectedSubCategory = null;
    Constants constants;
    /**
     * Category id from the intent. It is used in the subcategory URL, as the search scope and as
     * the category stored on each server SubCategory.
     */
    String _id;
    /**
     * From the intent. It is a path segment of the lives URL, the type given to each parsed Live
     * and Movie, and a parameter of the session requests.
     */
    String Type;
    TextView Name;
    TextView channelName;
    TextView LiveName;
    ConstraintLayout LiveNameContainer;
    Button favouriteButton;
    public MediaDatabase mediaDatabase;
    public MediaDao mediaDao;
    EditText Search;
    Button searchButton;

    PlayerView videoView;
    ExoPlayer player;
    /**
     * onKeyDown handles D-pad keys only while this is true.
     */
    public boolean isFullscreen = false;
    /**
     * True only between the automatic fullscreen start in InitLivesView and the next
     * PlayerFullscreen call, so only that first exit moves focus into the lives list.
     */
    boolean firstTimeFullscreen = false;
    /**
     * True while the Favourite list is shown. In that state, unfavouriting through either the
     * button or a long click also removes the row.
     */
    public boolean isFavSelected = false;
    /**
     * Set just before a programmatic Search.setText so the text watcher ignores exactly one change
     * and does not reload the subcategories.
     */
    public boolean isInternalChangeText = false;
    int ScreenWidth = 0;
    int ScreenHeight = 0;
    /**
     * Video id of the live whose session was last requested. Selecting it again only enters
     * fullscreen instead of creating a new session.
     */
    String selectedId = null;
    /**
     * Handler and runnable pair that delays GetSessionID so that quick D-pad presses produce only
     * one session request.
     */
    private Handler NextLiveDebounceHandler;
    private Runnable NextLiveDebounceRunnable;
    /**
     * Finds the views, opens the database and the player, and wires the listeners.
     * GetSubCategories comes last because it needs constants and Name, and it starts the
     * asynchronous load chain.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.live_activity);
        videoView = findViewById(R.id.video_view);
        channelName = findViewById(R.id.channelName);
        LiveName = findViewById(R.id.LiveName);
        LiveNameContainer = findViewById(R.id.LiveNameContainer);
        // Main-thread queries are allowed because mediaDao is called directly from click handlers
        // and from ExtractLives in network callbacks.
        mediaDatabase = Room.databaseBuilder(getApplicationContext(), MediaDatabase.class, "media")
                .addMigrations(MediaDatabase.MIGRATION_1_2)
                .allowMainThreadQueries()
                .build();

        // One player for the whole activity. It is only stopped by StartStream and onPause, and
        // released in onBackPressed or, at the latest, in onDestroy.
        player = new ExoPlayer.Builder(this).build();
        videoView.setPlayer(player);
        videoView.setShowNextButton(false);
        videoView.setShowPreviousButton(false);
        videoView.setControllerVisibilityListener(new PlayerView.ControllerVisibilityListener() {
            @Override
            public void onVisibilityChanged(int visibility) {

            }
        });
        // The player's own controls are never shown; channel changes come through onKeyDown and
        // the list clicks.
        videoView.setUseController(false);
        mediaDao = mediaDatabase.mediasDao();
        // Get data from intent
        this._id = getIntent().getStringExtra("_id");
        this.Type = getIntent().getStringExtra("Type");

        Search = findViewById(R.id.search);
        searchButton = findViewById(R.id.searchButton);
        favouriteButton = findViewById(R.id.favouriteButton);

        // On focus, the button gets the gradient background and white text and scales to 105% over
        // 200 ms. On blur, it returns to the plain background, black text and normal size.
        searchButton.setOnFocusChangeListener((view, b) -> {
            if (b) {
                // The older Resources.getDrawable call is kept for devices below Lollipop, where
                // the context's getDrawable is unavailable.
                if (Build.VERSION.SDK_INT >= Build .VERSION_CODES.LOLLIPOP){
                    searchButton.setBackground(getDrawable(R.drawable.gradiantselector));
                }else {
                    searchButton.setBackground(getResources().getDrawable(R.drawable.gradiantselector));
                }
                searchButton.setTextColor(Color.WHITE );

                ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.05f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.05f);
                scaleX.setDuration(200);
                scaleY.setDuration(200);
                AnimatorSet scaleDown = new AnimatorSet();
                scaleDown.play(scaleX).with(scaleY);
                scaleDown.start();
            } else {
                searchButton.setBackgroundResource(R.drawable.corner_bg);
                searchButton.setTextColor(Color.BLACK );

                ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f);
                scaleX.setDuration(200);
                scaleY.setDuration(200);
                AnimatorSet scaleDown = new AnimatorSet();
                scaleDown.play(scaleX).with(scaleY);
                scaleDown.start();
            }

        });
        // Toggles the search box. Showing it also focuses it and asks for the soft keyboard, and
        // hiding it clears focus and hides the keyboard.
        searchButton.setOnClickListener((view)->{

            if(Search==null) return;
            if(Search.getVisibility() == View.VISIBLE ){
                Search.setVisibility(View.GONE);
                Search.setSelected(false);
                Search.clearFocus();
                hideKeyboard(LiveActivity.this );
            }else{
                Search.setVisibility(View.VISIBLE);
                Search.setSelected(true);
                Search.requestFocus();
                showKeyboard(LiveActivity.this,Search);
            }
        });
        // The trimmed text decides the action. Empty text reloads the subcategories, one or two
        // characters do nothing, and three or more search the server. For example, " ab " waits,
        // while "abc" calls SearchServer("abc", _id).
        Search.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {
                if(isInternalChangeText){
                    isInternalChangeText = false;
                     return;
                }
                if(s.toString().trim().length() > 0){

                        if(s.toString().trim().length() > 2){
                                SearchServer(s.toString().trim(),_id);
                                Search.requestFocus();
                                Log.d("afterTextChanged", "afterTextChanged: " + s.toString());

                        }
                }else{
                    // This reruns the whole load chain, so clearing the search rebuilds both lists
                    // and restarts the first live fullscreen.
                    GetSubCategories();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // not used
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Focus is requested on every keystroke so typing keeps the box focused.
                Search.requestFocus();
            }
        });

        // This must exist before GetSubCategories, because every request URL is built through it.
        constants = new Constants(LiveActivity.this);
        // Initialize name view
        Name = findViewById(R.id.Name);
        ScreenWidth = getScreenWidth();
        ScreenHeight = getScreenHeight();
        SetInformation();

        // Fetch and inflate data
        GetSubCategories();
        // Toggles the favourite state of the focused live through the adapter. While the Favourite
        // list is shown, the row is also removed from the adapter's data. Afterwards the count in
        // entry 0 is re-read from the database, so it reflects whatever favorite wrote.
        favouriteButton.setOnClickListener((view)-> {
            if (LivesAdapter != null){
                if (isFavSelected){
                    try{
                        // favorite runs before the removal, so it still acts on the row at
                        // focusedItem.
                        LivesAdapter.favorite(LivesAdapter.focusedItem);
                        Live lve = LivesAdapter.mData.get(LivesAdapter.focusedItem);
                        LivesAdapter.mData.remove(lve);
                        LivesAdapter.notifyItemRemoved(LivesAdapter.focusedItem);
                    }catch(IndexOutOfBoundsException e){
                        e.printStackTrace();
                    }
                }else {
                    LivesAdapter.favorite(LivesAdapter.focusedItem);
                }

            }
            subCategory.get(0).setName("Favourite ("+ mediaDao.CountByType("Lives") + ")");
            subCategoriesAdapter.notifyItemChanged(0);
        });

        // Same focus styling and scaling as the search button.
        favouriteButton.setOnFocusChangeListener((view, b) -> {
            if (b) {


                if (Build.VERSION.SDK_INT >= Build .VERSION_CODES.LOLLIPOP){
                    favouriteButton.setBackground(getDrawable(R.drawable.gradiantselector));
                }else {
                    favouriteButton.setBackground(getResources().getDrawable(R.drawable.gradiantselector));
                }
                favouriteButton.setTextColor(Color.WHITE );
                // Pointing left focus at the adapter's SelectedId lets D-pad left return from the
                // button to the selected live row.
                if (LivesAdapter != null && LivesAdapter.SelectedId >= 0){
                    favouriteButton.setNextFocusLeftId(LivesAdapter.SelectedId);
                }

                ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.05f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.05f);
                scaleX.setDuration(200);
                scaleY.setDuration(200);
                AnimatorSet scaleDown = new AnimatorSet();
                scaleDown.play(scaleX).with(scaleY);
                scaleDown.start();
            } else {
                favouriteButton.setBackgroundResource(R.drawable.corner_bg);
                favouriteButton.setTextColor(Color.BLACK );

                ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f);
                scaleX.setDuration(200);
                scaleY.setDuration(200);
                AnimatorSet scaleDown = new AnimatorSet();
                scaleDown.play(scaleX).with(scaleY);
                scaleDown.start();
            }

        });
    }
    /**
     * Searches the server for lives matching Query inside CategoryId. Lives and the adapter's
     * mData become separate new lists with the same items, and focusedItem is reset to -1 so no
     * row counts as focused. The adapter must already exist, so this only works after
     * InitLivesView has run. A failed request closes the activity.
     */
    public void SearchServer(String Query,String CategoryId) {
        String url = constants.FormRequestSearch(constants.BaseUrl + "/Categories/" + CategoryId + "/"+ Query);
        constants.RequestUrlGet(url, new RequestCallBack() {
            @Override
            public void Response(JSONObject Response) {
                // ExtractLives also rewrites Name to "Search (subcategories / lives)".
                ArrayList<Live> Lvs =  ExtractLives(Response);
                Lives = new ArrayList<>();
                LivesAdapter.mData =new ArrayList<>();
                LivesAdapter.focusedItem = -1;
                LivesAdapter.mData.addAll(Lvs);
                Lives.addAll(Lvs);
                 LivesAdapter.notifyDataSetChanged();
                Log.d("SearchServer", "Response: " + Response);
            }
            @Override
            public void Error(VolleyError Error) {
                finish();
            }
        });

    }
    /**
     * Both sizes come from the system display metrics, not from this activity's window.
     */
    public static int getScreenWidth(){
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    public static int getScreenHeight(){
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
    /**
     * Builds the subcategory list. Entry 0 is the internal Favourite entry, whose count comes from
     * the stored "Lives" rows, and each server item's name gets its 1-based position as a prefix,
     * so the second item "News" becomes "2- News". A JSON error keeps the entries parsed so far.
     */
    public ArrayList<SubCategory> ExtractSubCategories(JSONObject Data) {
        ArrayList<SubCategory> SbCat = new ArrayList<>();

        SubCategory FavCategory = new SubCategory();
        FavCategory.setName("Favourite ("+ mediaDao.CountByType("Lives") + ")");
        FavCategory.setInternal(true);

        SbCat.add(FavCategory);

        try {
            JSONArray Arr = Data.getJSONArray("Data");
            for (int i = 0; i < Arr.length(); i++) {
                JSONObject Obj = Arr.getJSONObject(i);
                SubCategory Item = new SubCategory();
                Item.setId(Obj.getString("_id"));
                Item.setName((i+1) + "- " + Obj.getString("Name"));
                Item.setCategory(_id);
                SbCat.add(Item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return SbCat;
    }
    /**
     * Turns the "Data" array into Live items and never throws on bad JSON. A missing field leaves
     * only that field unset, and the item is still added. Each item's favourite flag is true when
     * the DAO has a row with its id. Distinct SubCategory values are counted for the label: items
     * in A, A and B give "Search (2 / 3)".
     */
    public ArrayList<Live> ExtractLives(JSONObject Data){
        //Get Lives
        JSONArray Arr = new JSONArray();
        ArrayList<String> SubCatList = new ArrayList<>();
        try {
            Arr = Data.getJSONArray("Data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<Live> LivesArray = new ArrayList<>();
        for (int i = 0; i < Arr.length(); i++) {
            JSONObject Obj = new JSONObject();
            try {
                // If this fails, Obj stays empty, every later getString fails, and a Live with an
                // empty name and no id is added.
                Obj = Arr.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Live Item = new Live();
            String Name = "";
            try {
                Item.setId(Obj.getString("_id"));
                Name = Obj.getString("Name");
                String SubCat = Obj.getString("SubCategory");
                Item.setSubCategory(SubCat);
                // The contains check keeps SubCatList free of duplicates, so its size is the
                // number of distinct subcategories.
                if(!SubCatList.contains(SubCat)){
                    SubCatList.add(SubCat);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                Item.setImage(Obj.getString("Picture"));
            } catch (JSONException e) {
                e.printStackTrace();

            }
            Item.setName(Name);
            Item.setType(Type);
            boolean fav = mediaDao.findById(Item.getId()) != null;
            try{
                Item.setFav(fav);
            }catch (NullPointerException e){
                e.printStackTrace();
            }finally {
                LivesArray.add(Item);
            }


        }
        // Always written. GetLives overwrites it when given a subcategory, and the D-pad and click
        // handlers rewrite it later.
        Name.setText("Search ("+SubCatList.size()+" / "+LivesArray.size()+")");

        return LivesArray;
    }
    /**
     * Fetches the lives of one subcategory under the Type path. When Data is given, the label
     * becomes "<name> (1 / n)". InitLivesView then builds a new adapter, and when PlayFirst is
     * true it also starts the first live fullscreen. A failed request closes the activity.
     */
    public void GetLives(String SubCategoryID,boolean PlayFirst,SubCategory Data) {
        String url = constants.FormRequestGet(constants.BaseUrl + "/"+Type+"/" + SubCategoryID,"",SubCategoryID,"","","");

        constants.RequestUrlGet(url, new RequestCallBack() {
            @Override
            public void Response(JSONObject Response) {
                ArrayList<Live> Lvs =  ExtractLives(Response);
                if(Data != null) {
                    Name.setText(Data.getName()+" (1 / "+Lvs.size()+")");
                }
                OfflineLives = Lvs;
                InitLivesView(Lvs,PlayFirst);
                Log.d("Categories", "Response: " + Response);
            }
            @Override
            public void Error(VolleyError Error) {
                finish();
            }
        });
    }
    /**
     * Builds the Favourite list from every stored Media row, with each item marked as a favourite,
     * and shows it without starting playback.
     */
    public void GetFav() {
        List<Media> MedList =mediaDao.getAll();
        ArrayList<Live> LivesArray = new ArrayList<>();
        for(int i=0; i < MedList.size();i++) {
            Media m = MedList.get(i);
            Live Item = new Live();
            Item.setFav(true);
            Item.setImage(m.Image);
            Item.setId(m.id);
            Item.setName(m.Name);
            Item.setType(m.Type);
            Item.setSubCategory(m.SubCategory);
            LivesArray.add(Item);
        }
        InitLivesView(LivesArray,false);
    }
    /**
     * Entry point of the load chain: response, then ExtractSubCategories, then
     * InitSubCategoriesView, which calls GetLives. A failed request closes the activity.
     */
    public void GetSubCategories() {
        String url = constants.FormRequestGet(constants.BaseUrl + "/SubCategories/" + this._id,this._id,"","","","");
        constants.RequestUrlGet(url, new RequestCallBack() {
            @Override
            public void Response(JSONObject Response) {
                InitSubCategoriesView(ExtractSubCategories(Response));
                Log.d("Categories", "Response: " + Response);
            }
            @Override
            public void Error(VolleyError Error) {
                finish();
            }
        });
    }
    public void SetInformation() {
        Name.setText(Constants.AppName);
    }
    /**
     * Flag 0 hides the keyboard however it was opened.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    public static void showKeyboard(Activity activity, EditText editText){
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT makes this a request, not a forced show.
        inputMethodManager.showSoftInput(editText,InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Stores the list and requests the lives of index 1, the first server subcategory, if there is
     * one, with autoplay. The lives response is delivered on the main thread after this method
     * returns, so subCategoriesAdapter already exists when InitLivesView reads it. LivesAdapter is
     * null on the first load; InitLivesView links the new one afterwards.
     */
    public void InitSubCategoriesView(ArrayList<SubCategory> SbCat) {
        subCategory = SbCat;
        if (SbCat.size() > 1) GetLives(SbCat.get(1).getId(),true,null);
        subCategoryRecyclerView = findViewById(R.id.SubCategories);
        subCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        subCategoriesAdapter = new SubCategoriesAdapter(this, SbCat,true, LivesAdapter);
        subCategoriesAdapter.setClickListener(this);
        subCategoryRecyclerView.setAdapter(subCategoriesAdapter);
    }
    /**
     * Works only in fullscreen. Enter or centre leaves fullscreen, up moves to index focusedItem+1
     * and down to focusedItem-1. The label shows the new 1-based position: up from index 2 selects
     * index 3 and shows 4 (CurrentSel + 2), and down from index 2 selects index 1 and shows 2
     * (CurrentSel). Every key is still passed to super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(isFullscreen) {
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                PlayerFullscreen(false);
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                int CurrentSel = LivesAdapter.focusedItem;
                // The first test always holds, so with focusedItem at -1, as after a search, up
                // selects index 0.
                if (CurrentSel+1 >= 0 && CurrentSel + 1 <= Lives.size() - 1) {
                    Live Lve = Lives.get(CurrentSel+1);
                    LivesAdapter.setSelected(CurrentSel+1);
                    // Clearing the list's focus keeps the D-pad keys coming to this activity while
                    // the list is hidden.
                    LivesRecyclerView.clearFocus();
                    LivesRecyclerView.setSelected(false);
                    Movie movie = new Movie();
                    movie.setId(1L);
                    movie.setSubCategory(Lve.getSubCategory());
                    movie.setType(Type);
                    movie.setTitle(Lve.getName());
                    movie.setDescription(Lve.getName());
                    movie.setVideoUrl(Lve.getId() );
                    movie.setCardImageUrl(Lve.getImage());
                    movie.setBackgroundImageUrl(Lve.getImage());
                    if (selectedSubCategory != null) {
                        Name.setText(selectedSubCategory.getName() + " ("+(CurrentSel + 2)+" / " + Lives.size() + ")");
                    }
                    // The overlay title changes at once, while the stream request waits for the
                    // 200 ms debounce.
                    NextLiveDebounce(movie,200);
                    ShowLiveNameTemporary();
                }
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                int CurrentSel = LivesAdapter.focusedItem;
                // Down from index 0 fails this check and does nothing.
                if (CurrentSel-1 >= 0 && CurrentSel - 1 <= Lives.size() - 1) {
                    Live Lve = Lives.get(CurrentSel-1);
                    LivesAdapter.setSelected(CurrentSel-1);
                    LivesRecyclerView.clearFocus();
                    LivesRecyclerView.setSelected(false);
                    Movie movie = new Movie();
                    movie.setId(1L);
                    movie.setSubCategory(Lve.getSubCategory());
                    movie.setType(Type);
                    movie.setTitle(Lve.getName());
                    movie.setDescription(Lve.getName());
                    movie.setVideoUrl(Lve.getId() );
                    movie.setCardImageUrl(Lve.getImage());
                    movie.setBackgroundImageUrl(Lve.getImage());
                    if (selectedSubCategory != null) {
                        Name.setText(selectedSubCategory.getName() + " ("+(CurrentSel )+" / " + Lives.size() + ")");
                    }
                    NextLiveDebounce(movie,200);
                    ShowLiveNameTemporary();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Shows the live-name overlay and restarts a 7000 ms hide timer. Each call cancels the pending
     * hide, so the overlay disappears 7 seconds after the last call.
     */
    public void ShowLiveNameTemporary(){
        if(LiveNameContainer != null){
            LiveNameContainer.setVisibility(View.VISIBLE);
        }
        if(ShowLiveNameTemporaryHandler == null){
            ShowLiveNameTemporaryHandler = new Handler();
        }else{
            // This removes the previous runnable before it is replaced below.
            ShowLiveNameTemporaryHandler.removeCallbacks(ShowLiveNameTemporaryRunnable);
        }
        ShowLiveNameTemporaryRunnable =  () ->{
            if(LiveNameContainer != null){
                LiveNameContainer.setVisibility(View.GONE);
            }
        };
         ShowLiveNameTemporaryHandler.postDelayed(ShowLiveNameTemporaryRunnable, 7000);
    }
    /**
     * Only the last movie passed within `duration` ms reaches GetSessionID. For example, three up
     * presses 100 ms apart with duration 200 produce one request, 200 ms after the third press.
     */
    public void NextLiveDebounce(Movie mv,int duration){
        if(NextLiveDebounceHandler == null){
            NextLiveDebounceHandler = new Handler();
        }else{
            NextLiveDebounceHandler.removeCallbacks(NextLiveDebounceRunnable);
        }
        LiveName.setText(mv.getTitle());
        NextLiveDebounceRunnable = () -> GetSessionID(mv);
        NextLiveDebounceHandler.postDelayed(NextLiveDebounceRunnable, duration);
    }
    /**
     * Margins are in pixels. The call does nothing if the view's layout params have no margin
     * support.
     */
    private void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }
    /**
     * Entering fullscreen makes the video fill its parent with zero margins, hides and unfocuses
     * every other control, and shows the overlay. Leaving sets the video to 450 × 300 dp (900 ×
     * 600 px at density 2.0) with a 15 px left margin, clears the row selection and restores the
     * lists and buttons. The search box stays hidden until its button is pressed. The new params
     * are applied last.
     */
    public void PlayerFullscreen(boolean full){

        isFullscreen = full;
        LiveActivity.hideKeyboard(LiveActivity.this );
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        if(full){
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;

            if(Search != null){
                Search.setVisibility(View.GONE);
                Search.clearFocus();
            }

            if(LivesRecyclerView != null){
                LivesRecyclerView.setVisibility(View.GONE);
                LivesRecyclerView.clearFocus();
            }

            if(subCategoryRecyclerView != null){
                subCategoryRecyclerView.setVisibility(View.GONE);
                subCategoryRecyclerView.clearFocus();
            }

            if(channelName != null){
                channelName.setVisibility(View.GONE);
                channelName.clearFocus();
            }
            if(favouriteButton != null){
                favouriteButton.setVisibility(View.GONE);
                favouriteButton.clearFocus();
            }
            if(searchButton != null){
                searchButton.setVisibility(View.GONE);
                searchButton.clearFocus();
            }

            if(Name != null){
                Name.setVisibility(View.GONE);
                Name.clearFocus();
            }

            ShowLiveNameTemporary();
            setMargins (videoView,0,0,0,0);
        }else{
            Resources resources = getResources();
            params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 450, resources.getDisplayMetrics());
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, resources.getDisplayMetrics());
            if (LivesAdapter != null){
                LivesAdapter.setSelected(-1);
            }


            if(subCategoryRecyclerView != null){
                subCategoryRecyclerView.setVisibility(View.VISIBLE);
            }

            if(channelName != null){
                channelName.setVisibility(View.VISIBLE);
            }

            if(favouriteButton != null){
                favouriteButton.setVisibility(View.VISIBLE);
            }
            if(searchButton != null){
                searchButton.setVisibility(View.VISIBLE);
            }

            if(Name != null){
                Name.setVisibility(View.VISIBLE);
            }
            if(LiveNameContainer != null){
                LiveNameContainer.setVisibility(View.GONE);
            }
            if(LivesRecyclerView != null) {
                LivesRecyclerView.setVisibility(View.VISIBLE);
                // Only on the first exit after the automatic start, focus moves into the lives
                // list 500 ms later, once the lists are visible again.
                if(firstTimeFullscreen){
                    new Handler().postDelayed(() ->{
                    subCategoriesAdapter.clearFocusFromItem();
                        LivesRecyclerView.setSelected(true);
                        LivesRecyclerView.requestFocus();
                    }, 500);
                }
            }

            setMargins (videoView,15,0,0,0);
        }
        // Cleared after the check above, and also by every fullscreen entry. That is why
        // InitLivesView sets it to true only after calling PlayerFullscreen(true).
        firstTimeFullscreen = false;
        videoView.setLayoutParams(params);

    }
    /**
     * Replaces Lives and always builds a new adapter. When fullscreen is true and Lvs is not
     * empty, the first live is played fullscreen and the label is set from subCategory index 1,
     * the subcategory loaded automatically. The Movie's video URL is the live id, which
     * GetSessionID uses as the session key.
     */
    public void InitLivesView(ArrayList<Live> Lvs,boolean fullscreen) {
        Lives = Lvs;
        if(fullscreen && !Lvs.isEmpty()){
            Live Lve = Lvs.get(0);
            Movie movie = new Movie();
            movie.setId(1L);
            movie.setSubCategory(Lve.getSubCategory());
            movie.setType(Type);
            movie.setTitle(Lve.getName());
            movie.setDescription(Lve.getName());
            movie.setVideoUrl(Lve.getId() );
            movie.setCardImageUrl(Lve.getImage());
            movie.setBackgroundImageUrl(Lve.getImage());
            GetSessionID(movie);
            PlayerFullscreen(true);
            firstTimeFullscreen = true;
            selectedSubCategory = subCategory.get(1);
            Name.setText(selectedSubCategory.getName()+" (1 / "+Lives.size() + ")");
        }
        LivesRecyclerView = findViewById(R.id.Items);
        // Sets the list's minimum height to the full display height.
        LivesRecyclerView.setMinimumHeight(getScreenHeight());
        LivesRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        LivesAdapter = new LivesAdapter(this, Lives,mediaDatabase,mediaDao,null,subCategoriesAdapter);
        // The first live is the one playing, so D-pad up and down step from it.
        if (fullscreen) LivesAdapter.focusedItem = 0;
        LivesAdapter.setClickListener(this);
        LivesAdapter.setOnItemLongClickListener(this);
        LivesRecyclerView.setAdapter(LivesAdapter);

        // Gives the subcategory adapter a reference to the current lives adapter, which changes on
        // every call.
        subCategoriesAdapter.livesAdapter = LivesAdapter;
    }
    @Override
    public void onItemClick(View view, int position) {
        SubCategory cat = subCategory.get(position);
        selectedSubCategory = cat;
        if(!cat.isInternal()){
            isFavSelected = false;
            GetLives(cat.getId(),false,cat);
        }else{
            isFavSelected = true;
            GetFav();
        }

        if(Search.length()>= 1){
            isInternalChangeText = true;
            Search.setText("");
        }

    }
    /**
     * Requesting the live already in selectedId only enters fullscreen, so clicking the playing
     * row in windowed mode expands it. Any other live records its id, updates channelName and asks
     * the server for a session. The returned "id" is passed to StartStream, and the player stays
     * in its current mode. A request that fails or gives no id forgets selectedId, so choosing the
     * live again asks once more.
     */
    public void GetSessionID(Movie movie) {
        LiveName.setText(movie.getTitle());
        if(selectedId != null && Objects.equals(movie.getVideoUrl(), selectedId)){
            PlayerFullscreen(true);
            return;
        }
        selectedId = movie.getVideoUrl();
        channelName.setText(movie.getTitle());
        String url = constants.FormRequestGetSession(constants.BaseUrl + "/Sessions/Create","","","",
                movie.getVideoUrl() ,Type , movie.getVideoUrl());
        constants.RequestUrlGet(url, new RequestCallBack() {
            @Override
            public void Response(JSONObject Response) {
                try {
                    String id = Response.getString("id");
                    StartStream(id);
                } catch (JSONException e) {
                    selectedId = null;
                    e.printStackTrace();
                }
                Log.d("Categories", "Response: " + Response);
            }
            @Override
            public void Error(VolleyError Error) {
                selectedId = null;
            }
        });
    }
    /**
     * Stops the current playback, then builds the stream URL from the session key and Type and
     * starts playing it. Once the player is released, a late session does nothing.
     */
    public void  StartStream(String Key) {
        if (player == null) return;
        try {
            player.stop();
        }catch(Exception e){
            e.printStackTrace();
        }
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(constants.GetSessionUrl(constants.BaseUrl + "/Sessions" , "","","",Key,Type,Key)));
        player.prepare();
        player.setMediaItem(mediaItem);
        player.setPlayWhenReady(true);
    }
    @Override
    public void onLiveClick(View view, int position,Live item) {
        if (selectedSubCategory != null) {
            Name.setText(selectedSubCategory.getName()+" ("+((position + 1)+" / " + Lives.size() + ")"));
        }
        Movie movie = new Movie();
        movie.setId(1L);
        movie.setSubCategory(item.getSubCategory());
        movie.setType(Type);
        movie.setTitle(item.getName());
        movie.setDescription(item.getName());
        movie.setVideoUrl(item.getId() );
        movie.setCardImageUrl(item.getImage());
        movie.setBackgroundImageUrl(item.getImage());
        GetSessionID(movie);
    }
    @Override
    public void onItemLongClick(View view, int position,Live item) {
        if (isFavSelected){
            try{
                Live lve = LivesAdapter.mData.get(position);
                LivesAdapter.mData.remove(lve);
                LivesAdapter.notifyItemRemoved(position);

                if (position <= 0){
                    subCategoriesAdapter.rv.requestFocus();
                }
            }catch(IndexOutOfBoundsException e){
                e.printStackTrace();
            }
        }
        subCategory.get(0).setName("Favourite ("+ mediaDao.CountByType("Lives") + ")");
        subCategoriesAdapter.notifyItemChanged(0);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops when the activity leaves the foreground, but the player is kept for later
        // use. selectedId is forgotten, so choosing the same live again plays it anew.
        if (player != null) {
            player.stop();
        }
        selectedId = null;
    }
    @Override
    public void onBackPressed() {
        // After super, the player is released and set to null. The null check in onPause then
        // skips the stop call during teardown.
        super.onBackPressed();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            videoView = null;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed by finish() or by the system never passed through onBackPressed.
        if (player != null) {
            player.release();
            player = null;
        }
        mediaDatabase.close();
    }
}
