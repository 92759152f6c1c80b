/*
 * Drives the channel list shown inside the live player screen, tracking which channel is chosen
 * and which row has focus. The chosen channel is kept twice: as a position in focusedItem and as
 * an id in SelectedId. Binding colours and focuses the row whose id matches SelectedId.
 * nextChannel and prevChannel move that choice by one row and ask the hosting LiveVideoActivity
 * for a session for the new channel. A tap either moves the choice and informs the click listener,
 * or, on the row already chosen, hands off to the activity.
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

import com.app.govip.LiveVideoActivity;
import com.app.govip.R;
import com.app.govip.models.Live;

import java.util.List;
import java.util.Objects;

public class LivesInControllarAdapter extends RecyclerView.Adapter<LivesInControllarAdapter.ViewHolder> {

    /**
     * Backing list; positions used by focusedItem, nextChannel and prevChannel index into it
     * directly.
     */
    public List<Live> mData;
    /**
     * Id of the chosen channel; onBindViewHolder compares each row's id against it, so rebinding
     * is what moves the highlight.
     */
    public String SelectedId;
    /**
     * Position of the chosen row; a negative value in the constructor means the first row.
     */
    public int focusedItem;
    private final LayoutInflater mInflater;
    private final LiveVideoActivity context;
    private ItemClickListener mClickListener;
    /**
     * Set in onAttachedToRecyclerView and used by onBindViewHolder and setSelected for scrolling
     * and holder lookup.
     */
    RecyclerView rv;



    // data is passed into the constructor
    public LivesInControllarAdapter(LiveVideoActivity context, List<Live> data, int pos) {
        // A negative pos means the first row, for focusedItem and SelectedId alike.
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.focusedItem = Math.max(pos, 0);
        // An empty list, or a pos past the end, throws here; the activity shows a toast and is
        // finished, leaving SelectedId null.
        if(pos <= -1) {
            try {
                SelectedId = data.get(0).getId();
            }catch (IndexOutOfBoundsException e){
                Toast.makeText(this.context, "No Lives found.", Toast.LENGTH_SHORT).show();
                context.finish();
                e.printStackTrace();
            }
        }else{
            try {
                SelectedId = data.get(pos).getId();
            }catch (IndexOutOfBoundsException e){
                Toast.makeText(this.context, "No Lives found.", Toast.LENGTH_SHORT).show();
                context.finish();
                e.printStackTrace();
            }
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
        View view = mInflater.inflate(R.layout.live_inside_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final Live live = mData.get(position);

        holder.Name.setText(live.getName());


        // Focus only changes colour and scale; it never changes SelectedId, so the chosen channel
        // stays marked after focus moves away.
        holder.itemView.setOnFocusChangeListener((view, isFocus) -> {
            Log.d("IsFocused", position + String.valueOf(isFocus));
            if (isFocus) {
                holder.Name.setSelected(true);
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.selected));
                ObjectAnimator animatorx = ObjectAnimator.ofFloat(holder.itemView, "scaleX", 1.05f);
                ObjectAnimator animatory = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1.05f);
                animatorx.setDuration(200);
                animatory.setDuration(200);
                final AnimatorSet scaleDown = new AnimatorSet();
                scaleDown.play(animatorx).with(animatory);
                scaleDown.start();
            }
            else {
                // On losing focus, the chosen row keeps a distinct focused colour while other rows
                // return to normal, and both shrink back to 1.0 scale.
                if (Objects.equals(SelectedId, live.getId())) {
                    holder.Name.setSelected(false);
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.focused));
                    ObjectAnimator animatorx = ObjectAnimator.ofFloat(holder.itemView, "scaleX",1.0f);
                    ObjectAnimator animatory = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1.0f);
                    animatorx.setDuration(200);
                    animatory.setDuration(200);
                    final AnimatorSet scaleDown = new AnimatorSet();
                    scaleDown.play(animatorx).with(animatory);
                    scaleDown.start();
                }else {
                    holder.Name.setSelected(false);
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.normal));
                    ObjectAnimator animatorx = ObjectAnimator.ofFloat(holder.itemView, "scaleX",1.0f);
                    ObjectAnimator animatory = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1.0f);
                    animatorx.setDuration(200);
                    animatory.setDuration(200);
                    final AnimatorSet scaleDown = new AnimatorSet();
                    scaleDown.play(animatorx).with(animatory);
                    scaleDown.start();
                }
            }
        });
            // The chosen row scrolls into view and takes focus whenever it is bound, so
            // notifyItemChanged on the new position moves focus there.
            if(Objects.equals(SelectedId, live.getId())){
                rv.scrollToPosition(position);
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.selected));
                holder.Name.setSelected(true);
                holder.itemView.requestFocus();
                Log.d("IsFocused", position + "Choosed");
            }else{
                holder.Name.setSelected(false);
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.normal));
            }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    public void nextChannel(){
        // Steps forward with wraparound: with 5 rows and focusedItem 4, pos becomes 5 and then 0.
        int pos = focusedItem + 1;
        if (pos >= mData.size()) {
            pos = 0;
        }
        // With a single row, pos wraps back to the same index and nothing is reloaded.
        if(focusedItem == pos){
            return;
        }
        String chid = mData.get(pos).getId();
        // The old row is rebound to clear its highlight, and the new row's bind step scrolls to it
        // and requests focus.
        notifyItemChanged(focusedItem);
        focusedItem = pos;
        SelectedId = mData.get(pos).getId();
        notifyItemChanged(focusedItem);
        context.GetSessionID(chid);
    }
    public void prevChannel(){
        // Steps back without wrapping: at row 0, pos becomes -1, is clamped to 0, equals
        // focusedItem and the method returns.
        int pos = focusedItem - 1;
        if (pos <= -1) {
            pos = 0;
        }
        if(focusedItem == pos){
            return;
        }
        String chid = mData.get(pos).getId();
        notifyItemChanged(focusedItem);
        focusedItem = pos;
        SelectedId = mData.get(pos).getId();
        notifyItemChanged(focusedItem);
        context.GetSessionID(chid);

    }
    /**
     * Recolours the visible holders so that pos, or focusedItem when pos is negative, shows as
     * selected, then rebinds focusedItem. Rows not laid out have no holder and are skipped. A null
     * rv raises the NullPointerException caught below.
     */
    public void setSelected(int pos){
        try {
            if(pos <= -1) {
                pos = focusedItem;
            }
            for (int i = 0; i < mData.size(); i ++) {
                RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
                if(pos == i){
                    rv.scrollToPosition(pos);
                    if(holder != null){
                        holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.selected));
                        // Focus is cleared from the highlighted row here; the notifyItemChanged
                        // below rebinds focusedItem, and that bind requests focus only if its id
                        // still matches SelectedId.
                        holder.itemView.clearFocus();
                    }
                }else{
                    if(holder != null)
                        holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.normal));
                }
            }
            notifyItemChanged(focusedItem);
        }catch (NullPointerException a){
            a.printStackTrace();
        }


    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView Name;
        ViewHolder(View itemView) {
            super(itemView);
            Name = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // Position of this holder within the adapter at the moment of the tap.
            int pos = getBindingAdapterPosition();

            // A second tap on the already chosen row goes to the activity instead of the listener.
            if(pos == focusedItem){
                context.onDoubleClickLive();
            }else {
                // Rebinding the old row first clears its highlight, because SelectedId has moved
                // away from it by the time it is redrawn.
                notifyItemChanged(focusedItem);
                focusedItem = pos;
                SelectedId = mData.get(focusedItem).getId();
                notifyItemChanged(focusedItem);

                if (mClickListener != null) mClickListener.onLiveClick(view, getBindingAdapterPosition());
            }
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
        void onLiveClick(View view, int position);
    }


}
