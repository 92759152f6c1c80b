/*
 * Lists subcategories in a focusable RecyclerView beside a list of items. Each bound row gets the
 * view id position + 1000, so its ids never meet LivesAdapter's (position + 5000). A focused row
 * records that id in SelectedId, which LivesAdapter's rows take as their left focus target; when
 * there is a lives list beside this one, the focused row points its right focus at LivesAdapter's
 * SelectedId, so D-pad focus moves between the two lists. A click marks the row selected and passes
 * it to the ItemClickListener. rv is captured on attach.
 */
package com.app.govip.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.govip.R;
import com.app.govip.models.SubCategory;

import java.util.List;

public class SubCategoriesAdapter extends RecyclerView.Adapter<SubCategoriesAdapter.ViewHolder> {
    public RecyclerView rv;
    /**
     * View id of the last focused row; -1 until a row takes focus.
     */
    public int SelectedId = -1;
    /**
     * The list beside this one; LiveActivity replaces it whenever it builds a new one.
     */
    public LivesAdapter livesAdapter;
    /**
     * Position of the row last clicked; -1 until a click.
     */
    int selectedItem = -1;
    List<SubCategory> mData;
    Context context;
    /**
     * Whether a lives list stands beside this one for D-pad right to move to.
     */
    boolean hasLives;
    private final LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public SubCategoriesAdapter(Context context, List<SubCategory> data, boolean hasLives, LivesAdapter livesAdapter) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.hasLives = hasLives;
        this.livesAdapter = livesAdapter;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        rv = recyclerView;
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.subcategoryitem, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.Name.setText(mData.get(position).getName());
        holder.itemView.setId(position + 1000);
        holder.Name.setSelected(false);
        holder.itemView.setBackgroundColor(context.getResources().getColor(position == selectedItem ? R.color.subcategory_color : R.color.normal));
        holder.itemView.setOnFocusChangeListener((v, hasfocus) -> {
            if (hasfocus) {
                SelectedId = holder.itemView.getId();
                if (hasLives && livesAdapter != null && livesAdapter.SelectedId >= 0) {
                    holder.itemView.setNextFocusRightId(livesAdapter.SelectedId);
                }
                holder.Name.setSelected(true);
                holder.itemView.setBackground(context.getDrawable(R.drawable.gradiantselector_sub_category));
            } else {
                holder.Name.setSelected(false);
                holder.itemView.setBackgroundColor(context.getResources().getColor(holder.getBindingAdapterPosition() == selectedItem ? R.color.subcategory_color : R.color.normal));
            }
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.itemView, "scaleX", hasfocus ? 1.02f : 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.itemView, "scaleY", hasfocus ? 1.02f : 1f);
            scaleX.setDuration(200);
            scaleY.setDuration(200);
            AnimatorSet scaleDown = new AnimatorSet();
            scaleDown.play(scaleX).with(scaleY);
            scaleDown.start();
        });
    }

    /**
     * Takes focus away from the rows and the list, so that the lives list beside it can take it.
     */
    public void clearFocusFromItem() {
        if (rv == null) return;
        for (int i = 0; i < rv.getChildCount(); i++) {
            rv.getChildAt(i).clearFocus();
        }
        rv.clearFocus();
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView Name;

        ViewHolder(View itemView) {
            super(itemView);
            Name = itemView.findViewById(R.id.subCategoryName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The old row is rebound before selectedItem moves, so only the new row stays marked.
            if (selectedItem >= 0) notifyItemChanged(selectedItem);
            selectedItem = getBindingAdapterPosition();
            notifyItemChanged(selectedItem);
            if (mClickListener != null) mClickListener.onItemClick(view, selectedItem);
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // implemented by the listener to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
