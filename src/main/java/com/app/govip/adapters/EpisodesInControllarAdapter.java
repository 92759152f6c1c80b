/*
 * Shows an episode list in which one episode is current, tracked by two linked values: focusedItem
 * holds its list index and SelectedId holds its episode id. The constructor sets both from an
 * index. Binding highlights and focuses the row whose id matches SelectedId. nextChannel,
 * prevChannel and row clicks move both values together and then rebind. Next and previous also ask
 * the owning activity for a session for the new episode id. Clicking the current row again goes to
 * the activity's double-click handler instead.
 */
package com.app.govip.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.media3.common.util.Log;
import androidx.recyclerview.widget.RecyclerView;

import com.app.govip.R;
import com.app.govip.SeriesVideoActivity;
import com.app.govip.models.Episode;

import java.util.List;
import java.util.Objects;

public class EpisodesInControllarAdapter extends RecyclerView.Adapter<EpisodesInControllarAdapter.ViewHolder> {
    public List<Episode> mData;
    private final LayoutInflater mInflater;
    /**
     * The list index of the current episode; a negative index in the constructor means the
     * first one.
     */
    public int focusedItem;
    /**
     * Every bound row's episode id is compared with this value to decide its highlight and focus,
     * so it must change together with focusedItem.
     */
    public String SelectedId;
    private ItemClickListener mClickListener;
    private final SeriesVideoActivity context;
    RecyclerView rv;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stays null until the adapter is attached; binding and setSelected use it to scroll and
        // to find holders.
        rv = recyclerView;
    }

    // data is passed into the constructor
    public EpisodesInControllarAdapter(SeriesVideoActivity context, List<Episode> data, int pos) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.focusedItem = Math.max(pos, 0);
        // A non-negative index picks that episode and anything else falls back to the first one.
        // For example, -1 stores the first episode's id and sets focusedItem to 0. An empty
        // list, or an index past the end, shows a toast and finishes the activity instead of
        // throwing.
        if (pos > -1) {
            try {
                this.SelectedId = data.get(pos).getId();
            } catch (IndexOutOfBoundsException ex) {
                Toast.makeText(this.context, "No Episodes found.", Toast.LENGTH_SHORT).show();
                this.context.finish();
                ex.printStackTrace();
            }
        } else {
            try {
                this.SelectedId = data.get(0).getId();
            } catch (IndexOutOfBoundsException e) {
                Toast.makeText(this.context, "No Episodes found.", Toast.LENGTH_SHORT).show();
                this.context.finish();
                e.printStackTrace();
            }
        }
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.live_inside_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Episode episode = mData.get(position);
        holder.Name.setText(episode.getName());
        // The listener keeps the episode and position from this bind. On focus the row turns on
        // marquee, paints the selected colour and grows to 105% over 200 ms. On losing focus the
        // current episode keeps its own colour so it stays marked, while other rows go back to
        // normal colour and full size.
        holder.itemView.setOnFocusChangeListener((v, hasfocus) -> {
            Log.d("IsFocused", position + String.valueOf(hasfocus));
            if (hasfocus) {
                holder.Name.setSelected(true);
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.selected_inside_series));
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.itemView, "scaleX", 1.05f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1.05f);
                scaleX.setDuration(200);
                scaleY.setDuration(200);
                AnimatorSet scaleDown = new AnimatorSet();
                scaleDown.play(scaleX).with(scaleY);
                scaleDown.start();
            } else {
                if (Objects.equals(SelectedId, episode.getId())) {
                    holder.Name.setSelected(false);
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.focused_inside_series));
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.itemView, "scaleX", 1);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1);
                    scaleX.setDuration(200);
                    scaleY.setDuration(200);
                    AnimatorSet scaleDown = new AnimatorSet();
                    scaleDown.play(scaleX).with(scaleY);
                    scaleDown.start();
                } else {
                    holder.Name.setSelected(false);
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.normal));
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.itemView, "scaleX", 1);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1);
                    scaleX.setDuration(200);
                    scaleY.setDuration(200);
                    AnimatorSet scaleDown = new AnimatorSet();
                    scaleDown.play(scaleX).with(scaleY);
                    scaleDown.start();
                }
            }
        });
        // The current episode scrolls into view and takes focus, which runs the listener above.
        // Other rows are reset, because recycled holders keep the look of their previous item.
        if (Objects.equals(SelectedId, episode.getId())) {
            rv.scrollToPosition(position);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.selected_inside_series));
            holder.Name.setSelected(true);
            holder.itemView.requestFocus();
        } else {
            holder.Name.setSelected(false);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.normal));
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Wraps past the end: with 4 episodes and focusedItem 3, the next index 4 is not below 4, so
     * it becomes 0. With a single episode the index does not change and the method returns.
     */
    public void nextChannel() {
        int pos = focusedItem + 1;
        if (pos >= mData.size()) {
            pos = 0;
        }
        if (focusedItem == pos) {
            return;
        }
        String id = mData.get(pos).getId();
        notifyItemChanged(focusedItem);
        focusedItem = pos;
        SelectedId = mData.get(pos).getId();
        notifyItemChanged(focusedItem);
        context.GetSessionID(id);
    }

    /**
     * Does not wrap: from index 0 the candidate -1 is clamped back to 0, matches the current
     * index, and the method returns without asking for a session.
     */
    public void prevChannel() {
        int pos = focusedItem - 1;
        if (pos <= -1) {
            pos = 0;
        }
        if (focusedItem == pos) {
            return;
        }
        String id = mData.get(pos).getId();
        notifyItemChanged(focusedItem);
        focusedItem = pos;
        SelectedId = mData.get(pos).getId();
        notifyItemChanged(focusedItem);
        context.GetSessionID(id);
    }

    /**
     * Paints the row at position, or at focusedItem when position is negative, with the selected
     * colour. Only rows that are laid out have holders, so off-screen rows are skipped. If rv is
     * still null, the loop's NullPointerException is caught and printed.
     */
    public void setSelected(int position) {
        if (rv != null) {
            rv.requestFocus();
            rv.setSelected(true);
        }
        try {
            if (position <= -1) {
                position = focusedItem;
            }
            RecyclerView.ViewHolder viewHolder;
            for (int i = 0; i < mData.size(); i++) {
                viewHolder = rv.findViewHolderForAdapterPosition(i);
                if (position == i) {
                    rv.scrollToPosition(position);
                    if (viewHolder != null) {
                        viewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.selected));
                        viewHolder.itemView.clearFocus();
                    }
                } else {
                    if (viewHolder != null)
                        viewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.normal));
                }
            }
            notifyItemChanged(focusedItem);
        } catch (NullPointerException n) {
            n.printStackTrace();
        }
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView Name;

        ViewHolder(View itemView) {
            super(itemView);
            Name = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The old row is notified before focusedItem is overwritten, because focusedItem is
            // the only record of which row was current.
            int pos = this.getBindingAdapterPosition();
            if (pos == focusedItem) {
                context.onDoubleClickLive();
            } else {
                // refresh the previously focused item and then the newly focused one
                notifyItemChanged(focusedItem);
                focusedItem = pos;
                SelectedId = mData.get(focusedItem).getId();
                notifyItemChanged(focusedItem);
                if (mClickListener != null)
                    mClickListener.onSerieClick(view, this.getBindingAdapterPosition());
            }
        }
    }

    // convenience method for getting data at click position
    Episode getItem(int id) {
        // id is a list position, not an episode id; values outside mData throw
        // IndexOutOfBoundsException.
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // implemented by the listener to respond to click events
    public interface ItemClickListener {
        /**
         * Called only when a click moves to a different episode, with the clicked adapter
         * position.
         */
        void onSerieClick(View view, int position);
    }
}
