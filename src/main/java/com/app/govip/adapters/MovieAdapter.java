/*
 * Shows media items as poster cards with favourite toggling and an inline preview for items of
 * type "Movies". When such a card holds focus for 1.5 seconds, the shared ExoPlayer is attached to
 * that card. The preview starts by requesting a session id from the server (GetSessionID) and then
 * streaming that session (StartStream). Losing focus or clicking the card detaches the player,
 * stops it and cancels any pending preview. Long clicks add or remove the item in the favourites
 * database through MediaDao. setSelected restores the highlight and focus to focusedItem after the
 * list regains focus.
 */
package com.app.govip.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.app.govip.Movie;
import com.app.govip.R;
import com.app.govip.database.Media;
import com.app.govip.database.MediaDao;
import com.app.govip.database.MediaDatabase;
import com.app.govip.models.Live;
import com.app.govip.utils.Constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import interfaces.RequestCallBack;
import interfaces.onRemoveFavorite;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.ViewHolder> {

    public List<Live> mData;
    /**
     * -1 means no row is chosen yet; setSelected does nothing while it stays negative.
     */
    public int focusedItem = -1;
    private final LayoutInflater mInflater;
    private final Context context;
    MediaDatabase mediaDatabase;
    MediaDao mediaDao;
    private ItemClickListener mClickListener;
    /**
     * Posts the delayed preview; runnable keeps only the most recently scheduled one so it can be
     * cancelled.
     */
    Handler handler = new Handler();
    Runnable runnable;
    RecyclerView rv;
    /**
     * One player shared by every card; each preview attaches it to its own PlayerView and
     * detaching sets the view's player back to null.
     */
    public ExoPlayer player;
    onRemoveFavorite onRemoveFavorite;
    Constants constants;
    // data is passed into the constructor
    public MovieAdapter(Context context, List<Live> data, MediaDatabase mediaDatabase, MediaDao mediaDao,onRemoveFavorite onRemoveFavorite) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.mediaDatabase = mediaDatabase;
        this.mediaDao = mediaDao;
        this.onRemoveFavorite = onRemoveFavorite;
        // Constants supplies the base URL and the request helpers used for sessions.
        constants = new Constants(context);
        try {
            player = new ExoPlayer.Builder(context).build();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        rv = recyclerView;
    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.movieitem, parent, false);
        return new ViewHolder(view);
    }

    /**
     * OvershootInterpolator makes the scale pass its target briefly before settling.
     */
    public ObjectAnimator createAnimation(View view,float val, String Type,int duration){
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, Type,val);
        animator.setDuration(duration);
        animator.setInterpolator(new OvershootInterpolator());
        return animator;
    }
    /**
     * Builds a session-creation request from the movie's video URL and type. The "id" field of the
     * JSON response is passed to StartStream while the preview that asked is still the pending one;
     * a card that lost focus or was clicked meanwhile cleared it.
     */
    public void GetSessionID(Movie movie){
        Runnable preview = runnable;
        try {
            // Three of the parameters are sent as empty strings; the video URL is passed in two
            // positions.
            String url = constants.FormRequestGetSession(constants.BaseUrl + "/Sessions/Create","","","",  movie.getVideoUrl(), movie.getType(), movie.getVideoUrl());
            constants.RequestUrlGet(url, new RequestCallBack() {
                @Override
                public void Response(JSONObject response) {
                    if (preview != runnable) return;
                    try {
                        String id = response.getString("id");
                        StartStream(id, movie.getType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d("Categories", "Response: " + response);
                }

                @Override
                public void Error(VolleyError error) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Stops whatever the shared player was playing, then loads the session stream for id and
     * starts it.
     */
    public void StartStream(String id,String Type) {
        try {
            player.stop();
        }catch(Exception e){
            e.printStackTrace();
        }
        try {



            String Url = constants.GetSessionUrl(constants.BaseUrl + "/Sessions","","","", id, Type, id);
            MediaItem item = MediaItem.fromUri(Uri.parse(Url));

            player.prepare();
            player.setMediaItem(item);
            player.setPlayWhenReady(true);
            // 5*60*1000 = 300000 ms, so the preview starts five minutes into the stream.
            player.seekTo(5*60*1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final Live live = mData.get(position);
        // A Movie is built for each row so GetSessionID has the type and video URL it needs; the
        // video URL holds the live item's id, not a link.
        final Movie movie = new Movie();
        movie.setId(1L);
        movie.setSubCategory(live.getSubCategory());
        movie.setType(live.getType());
        movie.setTitle(live.getName());
        movie.setDescription(live.getName());
        movie.setVideoUrl(live.getId());
        movie.setCardImageUrl(live.getImage());
        movie.setBackgroundImageUrl(live.getImage());



        holder.Name.setText(live.getName());
        try {
            holder.video_view.setUseController(false);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // setElevation exists only from Lollipop (API 21) on, hence the version check; resting
            // cards sit at elevation 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                holder.itemView.setElevation(1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            if(live.getImage() != null){
                    // Images are loaded with the application context. Corners are rounded by 10
                    // dp, converted to pixels with the system density: at density 2.0, a radius of
                    // 20 px.
                    Glide.with(context.getApplicationContext()).load(live.getImage())
                            .placeholder(R.drawable.default_movie_icon)
                            .transform(new RoundedCorners((int) (10 * Resources.getSystem().getDisplayMetrics().density)))
                            .into(holder.Image);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Draws the highlight for focusedItem at bind time; setSelected on the Name text is what
        // lets a TextView set up for marquee scroll.
        if(focusedItem==position){
            holder.Name.setSelected(true);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.media_MS_item_selected));
        }else {
            holder.Name.setSelected(false);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.normal));
        }

            // Gaining focus enlarges the poster to 1.3x. Losing focus reverses every visual change
            // and, for movies, stops playback and cancels any preview still pending.
            holder.itemView.setOnFocusChangeListener((view, isFocus) -> {
                if (isFocus) {
                    holder.Name.setSelected(true);
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.media_MS_item_selected));
                    ObjectAnimator animatorx = createAnimation(holder.Image,1.3f,"scaleX",300);
                    ObjectAnimator animatory = createAnimation(holder.Image,1.3f,"scaleY",300);
                    final AnimatorSet scaleDown = new AnimatorSet();
                    scaleDown.playTogether(animatorx, animatory);
                    scaleDown.start();
                    // Only "Movies" items get the delayed inline preview.
                    if(Objects.equals(live.getType(), "Movies")){
                        // after a short delay, preview the movie inside the focused item
                        runnable = () -> {
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                    holder.itemView.setElevation(10);
                                }
                                try {
                                    holder.video_view.setPlayer(player);
                                    holder.video_view.setVisibility(View.VISIBLE);
                                    GetSessionID(movie);
                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                                ObjectAnimator cardScaleX = createAnimation(holder.itemView,2.0f,"scaleX",500);
                                final AnimatorSet cardScale = new AnimatorSet();
                                cardScale.playTogether(cardScaleX);
                                cardScale.start();
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        };
                        // The preview starts only if focus stays 1500 ms; moving away earlier
                        // removes the callback below before it runs.
                        handler.postDelayed(runnable,1500);
                    }
                } else {
                    if (Objects.equals(live.getType(), "Movies")) {
                        try {
                            holder.video_view.setVisibility(View.GONE);
                            holder.video_view.setPlayer(null);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    holder.Name.setSelected(false);
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.normal));
                    ObjectAnimator animatorx = ObjectAnimator.ofFloat(holder.Image, "scaleX", 1.0f);
                    ObjectAnimator animatory = ObjectAnimator.ofFloat(holder.Image, "scaleY", 1.0f);
                    animatorx.setDuration(200);
                    animatory.setDuration(200);
                    // scaleX on the whole card is reset to 1.0, undoing the 2.0 stretch applied by
                    // the preview.
                    ObjectAnimator cardScaleX = createAnimation(holder.itemView,1.0f,"scaleX",500);
                    final AnimatorSet scaleDown = new AnimatorSet();
                    scaleDown.playTogether(animatorx, animatory,cardScaleX);
                    scaleDown.start();
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            holder.itemView.setElevation(1);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (Objects.equals(live.getType(), "Movies")) {

                        try {
                            player.stop();
                                // Cancels the preview if it had not fired yet and clears the field
                                // so a later removal has nothing stale to cancel.
                                handler.removeCallbacks(runnable);
                            runnable = null;
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            });
        // The heart icon reflects the Live object's fav flag, which the long-click handler below
        // flips in place.
        if(live.isFav()) {
            holder.Favourite.setImageDrawable(context.getResources().getDrawable(R.drawable.fav));
        }else{
            holder.Favourite.setImageDrawable(context.getResources().getDrawable(R.drawable.outline_fav));
        }

        // Long click toggles the favourite: removal deletes by id and notifies onRemoveFavorite;
        // adding stores a Media record built from the Live fields. Both require an open database,
        // otherwise only an error toast appears.
        holder.itemView.setOnLongClickListener(view -> {
            if(live.isFav()){
                if(mediaDatabase.isOpen()){
                    mediaDao.deleteById(live.getId());
                    if(onRemoveFavorite != null){
                        onRemoveFavorite.Removed(live.getId());
                    }
                    live.setFav(false);
                    Toast.makeText(this.context, "Removed from favourites", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this.context, "Couldn't remove from favourites", Toast.LENGTH_SHORT).show();
                }
                // The outline icon is shown even when the delete was refused because the database
                // was closed.
                holder.Favourite.setImageDrawable(context.getResources().getDrawable(R.drawable.outline_fav));
            }else{
                if(mediaDatabase.isOpen()){
                    Media media = new Media(live.getId(),live.getName(),live.getImage(),live.getType(),live.getSubCategory());
                    mediaDao.insertOne(media);
                    live.setFav(true);
                    holder.Favourite.setImageDrawable(context.getResources().getDrawable(R.drawable.fav));
                    Toast.makeText(this.context, "Added to favourites", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this.context, "Couldn't add to favourites", Toast.LENGTH_SHORT).show();
                }
            }
            // Rebinds the row so its icon matches the new flag. Clearing and requesting focus
            // fires the focus listener again, restoring the focused look.
            notifyItemChanged(position);
            holder.itemView.clearFocus();
            holder.itemView.requestFocus();
            // Returning true consumes the long click, so no click follows it.
            return true;
        });
        // This listener replaces the one set in the ViewHolder constructor, so clicks on a bound
        // row come through here with the row's Live object, and it records the row as chosen too.
        holder.itemView.setOnClickListener(view -> {
            focusedItem = holder.getBindingAdapterPosition();

            // Tears down any movie preview before the click is reported, so the shared player is
            // stopped when the listener takes over.
            if (Objects.equals(live.getType(), "Movies")) {
                holder.video_view.setVisibility(View.GONE);
                holder.video_view.setPlayer(null);
                ObjectAnimator cardScaleX = createAnimation(holder.itemView,1.0f,"scaleX",500);
                final AnimatorSet cardScale = new AnimatorSet();
                cardScale.playTogether(cardScaleX);
                cardScale.start();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    holder.itemView.setElevation(1);
                }
                try {
                    if (Objects.equals(live.getType(), "Movies")) {
                        player.stop();
                        handler.removeCallbacks(runnable);
                        runnable = null;
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            if (mClickListener != null) mClickListener.onLiveClick(view, position, live);

        });
    }

    /**
     * Does nothing until a RecyclerView is attached. A negative pos reuses focusedItem; with pos
     * -1 and focusedItem -1 it returns before touching the list.
     */
    public void setSelected(int pos){
        if(rv == null) return;
        if(pos <= -1) {
            pos = focusedItem;
        }
        if(pos >= 0){
            focusedItem = pos;
        }
        if(focusedItem <=-1){
            return;
        }
        rv.requestFocus();
        rv.setSelected(true);
        try {
            for (int i = 0; i < mData.size(); i ++) {
                    RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
                    // Only the chosen row is coloured and focused by hand, and only if it is
                    // currently laid out.
                    if (focusedItem == i && holder != null){

                            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.media_MS_item_selected));

                                    TextView NameText = holder.itemView.findViewById(R.id.Name);
                                    NameText.setSelected(true);
                                    holder.itemView.setSelected(true);
                                    holder.itemView.requestFocus();


                    }
                // Every row is rebound, so the bind step redraws each one with the highlight for
                // focusedItem.
                notifyItemChanged(i);
            }
        }catch (NullPointerException a){
            a.printStackTrace();
        }finally {
            // The list always scrolls toward focusedItem, even if the loop above failed with a
            // NullPointerException.
            rv.smoothScrollToPosition(focusedItem);
        }


    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Holds the views of one card; video_view is the PlayerView the shared player is attached to
     * during a preview.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView Name;
        ImageView Image;
        PlayerView video_view;
        ImageView Favourite;
        ViewHolder(View itemView) {
            super(itemView);
            Name = itemView.findViewById(R.id.Name);
            Image = itemView.findViewById(R.id.Image);
            Favourite = itemView.findViewById(R.id.favourite);
            video_view = itemView.findViewById(R.id.video_view);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // Records the tapped row as the chosen one before reporting it, so a later
            // setSelected(-1) returns to it.
            focusedItem = getBindingAdapterPosition();
            Live live = mData.get(focusedItem);
            if (mClickListener != null) mClickListener.onLiveClick(view, getBindingAdapterPosition(), live);
        }
    }

    // convenience method for getting data at click position
    Live getItem(int id) {
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        /**
         * Receives the tapped position together with its Live item, so the caller need not look it
         * up again.
         */
        void onLiveClick(View view, int position, Live live);
    }


}
