/*
 * Lists live channels in a focusable RecyclerView. A long press or a call to favorite() toggles a
 * channel's favourite state: it writes to the database through MediaDao, updates the Live object,
 * and tells onRemoveFavorite when a favourite is removed. Each bound row gets the view id position
 * + 5000. A focused row records that id in SelectedId and points its left focus at the
 * sub-category adapter's current id, so focus can move between the two lists. focusedItem follows
 * clicks and setSelected. rv is captured on attach, and setSelected and setPrevFocused do nothing
 * until it is set.
 */
package com.app.govip.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.govip.R;
import com.app.govip.database.Media;
import com.app.govip.database.MediaDao;
import com.app.govip.database.MediaDatabase;
import com.app.govip.models.Live;

import interfaces.onRemoveFavorite;

import java.util.List;

public class LivesAdapter extends RecyclerView.Adapter<LivesAdapter.ViewHolder> {
    public RecyclerView rv;
    /**
     * Stays -1 until a row is clicked or setSelected gets a non-negative position.
     */
    public int focusedItem = -1;
    /**
     * While it is -1, no row has been focused yet and setPrevFocused does nothing.
     */
    public int SelectedId = -1;  // view id of the last focused item
    public List<Live> mData;
    public Context context;
    onRemoveFavorite onRemoveFavorite;
    MediaDatabase mediaDatabase;
    MediaDao mediaDao;
    /**
     * May be null; when present, its SelectedId becomes the left focus target of a focused row.
     */
    SubCategoriesAdapter subCategoriesAdapter;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private onItemLongClickListener onItemLongClickListener;

    // data is passed into the constructor
    public LivesAdapter(Context context, List<Live> data, MediaDatabase mediaDatabase, MediaDao mediaDao, onRemoveFavorite onRemoveFavorite, SubCategoriesAdapter subCategoriesAdapter) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.mediaDatabase = mediaDatabase;
        this.mediaDao = mediaDao;
        this.onRemoveFavorite = onRemoveFavorite;
        this.subCategoriesAdapter = subCategoriesAdapter;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        rv = recyclerView;
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.liveitem, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Live live = mData.get(position);
        holder.Name.setText(live.getName());
        // Every bind first resets the marquee and background, because recycled holders keep the
        // look of the row they last showed.
        holder.Name.setSelected(false);
        holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.normal));
        // Row 3 gets id 5003. Each visible row has a distinct id, which other views can target
        // through the setNextFocus calls.
        holder.itemView.setId(position + 5000);
        holder.itemView.setOnFocusChangeListener((v, hasfocus) -> {
            if (hasfocus) {
                // Moving left from a focused row goes to the sub-category adapter's current row,
                // not to whatever view is nearest. This only applies when that adapter exists and
                // has a current id.
                SelectedId = holder.itemView.getId();
                if (subCategoriesAdapter != null)
                    if (subCategoriesAdapter.SelectedId >= 0) {
                        holder.itemView.setNextFocusLeftId(subCategoriesAdapter.SelectedId);
                    }
                holder.Name.setSelected(true);
                // Context.getDrawable(int) needs API 21, so older versions use the Resources
                // method.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    holder.itemView.setBackground(context.getDrawable(R.drawable.gradiantselector));
                } else
                    holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.gradiantselector));
                // A visible heart is tinted white on the focused background and red otherwise;
                // hidden hearts of non-favourites are left alone. The row then grows to 102% over
                // 200 ms.
                if (holder.Favourite.getVisibility() == View.VISIBLE) {
                    ImageViewCompat.setImageTintList(holder.Favourite, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)));
                }
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.itemView, "scaleX", 1.02f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1.02f);
                scaleX.setDuration(200);
                scaleY.setDuration(200);
                AnimatorSet scaleDown = new AnimatorSet();
                scaleDown.play(scaleX).with(scaleY);
                scaleDown.start();

            } else {
                holder.Name.setSelected(false);
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.normal));
                if (holder.Favourite.getVisibility() == View.VISIBLE) {
                    ImageViewCompat.setImageTintList(holder.Favourite, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.red)));
                }
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.itemView, "scaleX", 1);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1);
                scaleX.setDuration(200);
                scaleY.setDuration(200);
                AnimatorSet scaleDown = new AnimatorSet();
                scaleDown.play(scaleX).with(scaleY);
                scaleDown.start();
            }
        });


        // GONE rather than INVISIBLE, so a non-favourite row leaves no empty space for the heart.
        if (live.isFav()) {
            holder.Favourite.setImageDrawable(context.getResources().getDrawable(R.drawable.fav));
            holder.Favourite.setVisibility(View.VISIBLE);
        } else {
            holder.Favourite.setVisibility(View.GONE);
        }
        // long click toggles the favourite state
        holder.itemView.setOnLongClickListener(view -> {
            // When the database is closed nothing is written, and the flag keeps its old value.
            // Only a removal that actually runs tells onRemoveFavorite, passing the channel id. An
            // addition stores id, name, image, type and sub-category as a Media row.
            if (live.isFav()) {
                if (mediaDatabase.isOpen()) {
                    mediaDao.deleteById(live.getId());
                    if (onRemoveFavorite != null) {
                        onRemoveFavorite.Removed(live.getId());
                    }
                    live.setFav(false);
                    Toast.makeText(context, "Removed from favourites", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Couldn't remove from favourites", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (mediaDatabase.isOpen()) {
                    Media media = new Media(live.getId(), live.getName(), live.getImage(), live.getType(), live.getSubCategory());
                    mediaDao.insertOne(media);
                    live.setFav(true);
                    Toast.makeText(context, "Added to favourites", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Couldn't add to favourites", Toast.LENGTH_SHORT).show();
                }
            }
            // Rebinding redraws the heart. Clearing focus and then requesting it runs the focus
            // listener with false and then true, so the row's tint and scale are applied again.
            notifyItemChanged(position);
            holder.itemView.clearFocus();
            holder.itemView.requestFocus();
            if (onItemLongClickListener != null)
                onItemLongClickListener.onItemLongClick(view, position, live);
            // Returning true consumes the long click, so no click follows it.
            return true;
        });
    }

    /**
     * Same toggle as the long press, but for a position the caller gives, and without refocusing
     * the row or calling the long-click listener. Positions outside mData return silently: with 4
     * items, position 4 fails the check 4 > 3.
     */
    public void favorite(int position) {
        if (position <= -1 || position > mData.size() - 1)
            return;
        Live live = mData.get(position);
        if (live.isFav()) {
            if (mediaDatabase.isOpen()) {
                mediaDao.deleteById(live.getId());
                if (onRemoveFavorite != null) {
                    onRemoveFavorite.Removed(live.getId());
                }
                live.setFav(false);
                Toast.makeText(context, "Removed from favourites", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Couldn't remove from favourites", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (mediaDatabase.isOpen()) {
                Media media = new Media(live.getId(), live.getName(), live.getImage(), live.getType(), live.getSubCategory());
                mediaDao.insertOne(media);
                live.setFav(true);
                Toast.makeText(context, "Added to favourites", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Couldn't add to favourites", Toast.LENGTH_SHORT).show();
            }
        }
        notifyItemChanged(position);
    }

    /**
     * Needs both an attached list and a recorded focus. It focuses the list first, then selects
     * and focuses the holder found for SelectedId, if there is one.
     */
    public void setPrevFocused() {
        if (rv != null && SelectedId > -1) {
            rv.requestFocus();
            rv.setSelected(true);
            RecyclerView.ViewHolder viewHolder;
            viewHolder = rv.findViewHolderForAdapterPosition(SelectedId - 5000);
            if (viewHolder != null) {
                viewHolder.itemView.setSelected(true);
                viewHolder.itemView.requestFocus();
            }
        }
    }

    /**
     * A negative position reuses the stored focusedItem; for example, setSelected(-1) after
     * clicking row 2 selects row 2 again. A non-negative position replaces the stored one. If no
     * position was ever stored, the method returns before touching the list.
     */
    public void setSelected(int position) {
        if (rv == null)
            return;
        if (position <= -1)
            position = this.focusedItem;
        if (position >= 0)
            this.focusedItem = position;
        if (this.focusedItem <= -1)
            return;
        rv.requestFocus();
        rv.setSelected(true);
        try {
            RecyclerView.ViewHolder viewHolder;
            // Only the holder at focusedItem that is laid out on screen gets the highlight,
            // marquee, focus and, for a favourite, a white heart. Every other row is rebound, which
            // clears an earlier highlight.
            for (int i = 0; i < mData.size(); i++) {
                viewHolder = rv.findViewHolderForAdapterPosition(i);
                if (focusedItem == i && viewHolder != null) {
                    viewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.selected));
                    TextView NameText = viewHolder.itemView.findViewById(R.id.Name);
                    NameText.setSelected(true);
                    viewHolder.itemView.setSelected(true);
                    viewHolder.itemView.requestFocus();
                    ImageView Favourite = viewHolder.itemView.findViewById(R.id.favourite);
                    if (mData.get(i).isFav()) {
                        ImageViewCompat.setImageTintList(Favourite, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)));
                    }
                } else
                    notifyItemChanged(i);
            }
        } catch (NullPointerException n) {
            n.printStackTrace();
        } finally {
            // Sits in finally, so the list scrolls to focusedItem even after a
            // NullPointerException is caught above.
            rv.smoothScrollToPosition(focusedItem);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView Name;
        ImageView Favourite;

        ViewHolder(View itemView) {
            super(itemView);
            Name = itemView.findViewById(R.id.Name);
            Favourite = itemView.findViewById(R.id.favourite);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Stores the clicked position so that a later setSelected(-1) can restore it, then
            // passes the clicked Live to the listener.
            focusedItem = getBindingAdapterPosition();
            Live live = mData.get(focusedItem);
            if (mClickListener != null)
                mClickListener.onLiveClick(view, getBindingAdapterPosition(), live);
        }
    }

    // convenience method for getting data at click position
    Live getItem(int id) {
        // id is a list position; values outside mData throw IndexOutOfBoundsException.
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(onItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    // implemented by the listener to respond to click events
    public interface ItemClickListener {
        void onLiveClick(View view, int position, Live live);
    }

    public interface onItemLongClickListener {
        /**
         * Called after the long press has run. live.isFav() already shows the new state when the
         * database was open, and the old state when it was not.
         */
        void onItemLongClick(View view, int position, Live live);
    }
}
