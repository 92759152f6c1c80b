/*
 * Shows a list of Category entries as focusable tiles in a RecyclerView, each with the category
 * name and a logo loaded by Glide. One tile is treated as selected, and its index is kept in
 * focusedItem. Binding scales the selected tile up and all other tiles down with overshoot
 * animations, and focus changes replay the same animations. A click moves focusedItem, asks the
 * adapter to rebind the old and new positions, and then passes the click to the optional
 * ItemClickListener.
 */
package com.app.govip.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.govip.R;
import com.app.govip.models.Category;
import com.bumptech.glide.Glide;

import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {
    /**
     * The list is stored as it was passed in, not copied, and getItemCount and onBindViewHolder
     * read it directly, so any later change to it must be followed by a notify call on this
     * adapter.
     */
    private List<Category> mData;
    private LayoutInflater mInflater;
    private Context context;

    // data is passed into the constructor
    public CategoriesAdapter(Context context, List<Category> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }


    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.categoryitem, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Margins are set only when the layout params support them, and otherwise the call does
     * nothing; requestLayout makes the new margins take effect on the next layout pass.
     */
    private void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Animates PropName from the view's current value to scale, so a view that already has that
     * scale shows no visible movement.
     */
    public ObjectAnimator createAnimation(View view, float scale, String PropName, int duration){
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, PropName, scale);
        anim.setDuration(duration);
        anim.setInterpolator(new OvershootInterpolator());
        return anim;
    }


    /**
     * Sets the view's rotation to by before building the animator, then animates PropName from by
     * to to.
     */
    public ObjectAnimator createAnimation(View view, float by,float to, String PropName, int duration){
        view.setRotation(by);
        ObjectAnimator rotateX = ObjectAnimator.ofFloat(view, PropName, by, to);
        rotateX.setDuration(duration);
        rotateX.setInterpolator(new OvershootInterpolator());
        return rotateX;
    }

    /**
     * Moves the view to its start offsets before the animation is built, so it does not show at
     * its old position first; the X and Y movers share one duration and interpolator.
     */
    public AnimatorSet createAnimation(View v, float startx,float starty, float transX,float transY, int duration){
        v.setTranslationX(startx);
        v.setTranslationY(starty);


        ObjectAnimator mover = ObjectAnimator.ofFloat(v, "translationX", startx, transX);
        ObjectAnimator mover2 = ObjectAnimator.ofFloat(v, "translationY", starty, transY);

        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(mover, mover2);
        animSetXY.setDuration(duration);
        animSetXY.setInterpolator(new OvershootInterpolator());

       return animSetXY;

    }

    /**
     * The pivot is set to the horizontal centre and the bottom edge, so the rotationY animation
     * turns the view about its own vertical centre line.
     */
    public ObjectAnimator createAnimation(View view, float angle, float angleTo, int duration){

        view.setPivotX(view.getWidth()/2f);
        view.setPivotY(view.getHeight());

        view.setRotationY(angle);
        ObjectAnimator rotateY = ObjectAnimator.ofFloat(view, "rotationY", angle, angleTo);
        rotateY.setDuration(duration);
        rotateY.setInterpolator(new OvershootInterpolator());
        return rotateY;
    }
    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Category category = mData.get(position);

        // Asks for focus on the stored selected tile each time it is bound, so D-pad focus comes
        // back to it after a rebind; because focusedItem starts at 0, the first tile takes focus
        // on the first bind.
        if(position == focusedItem) holder.itemView.requestFocus();
        // Pressing up on any tile moves focus to the view with id informationContainerLayout.
        holder.itemView.setNextFocusUpId(R.id.informationContainerLayout);

        // Every tile after the first gets a left margin of 20 and a top margin of 10, and the
        // first tile none, also when its holder showed a later tile before.
        if(position > 0)setMargins(holder.itemView,20,10,0,0); else setMargins(holder.itemView,0,0,0,0);
        holder.subCategoryNameTwo.setText(category.getName());
        // Glide is given the application context, so the image load is tied to the application's
        // lifecycle and not to an Activity's.
        Glide.with(context.getApplicationContext()).load(category.getLogo())
                .into(holder.Logo);


        // Example: the selected tile scales to 1.05 over 300 ms, its logo to 1.2 over 1000 ms and
        // its name to 1.2 over 500 ms, while other tiles go to 0.9, 0.9 and 0.95. All six
        // animators run together in one set.
        if(focusedItem == position) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.media_item_selected));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { holder.itemView.setElevation(50f); }
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animX = createAnimation(holder.itemView, 1.05f,"scaleX", 300);
            ObjectAnimator animY = createAnimation(holder.itemView, 1.05f,"scaleY", 300);

            ObjectAnimator animX2 = createAnimation(holder.Logo, 1.2f,"scaleX", 1000);
            ObjectAnimator animY2 = createAnimation(holder.Logo, 1.2f,"scaleY", 1000);

            ObjectAnimator animX3 = createAnimation(holder.subCategoryNameTwo, 1.2f,"scaleX", 500);
            ObjectAnimator animY3 = createAnimation(holder.subCategoryNameTwo, 1.2f,"scaleY", 500);
            set.playTogether(animX, animY,animX2, animY2,animX3, animY3);
            set.start();
        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.normal));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { holder.itemView.setElevation(0f); }
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animX = createAnimation( holder.itemView, 0.9f,"scaleX", 300);
            ObjectAnimator animY = createAnimation( holder.itemView, 0.9f,"scaleY", 300);

            ObjectAnimator animX2 = createAnimation( holder.Logo,0.9f,"scaleX", 1000);
            ObjectAnimator animY2 = createAnimation( holder.Logo,0.9f,"scaleY", 1000);

            ObjectAnimator animX3 = createAnimation(holder.subCategoryNameTwo ,0.95f,"scaleX", 500);
            ObjectAnimator animY3 = createAnimation(holder.subCategoryNameTwo ,0.95f,"scaleY", 500);
            set.playTogether(animX, animY,animX2, animY2,animX3, animY3);
            set.start();
        }

        
         // Holders are recycled, so the listener is replaced on every bind to keep it pointing at
         // this holder's views. It changes only visuals and never updates focusedItem, so D-pad
         // focus and the stored selection can differ until a click.
         holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
             if (hasFocus){
                 holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.media_item_selected));
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { holder.itemView.setElevation(50f); }
                 AnimatorSet set = new AnimatorSet();
                 ObjectAnimator animX = createAnimation(holder.itemView, 1.05f,"scaleX", 300);
                 ObjectAnimator animY = createAnimation(holder.itemView, 1.05f,"scaleY", 300);

                 ObjectAnimator animX2 = createAnimation(holder.Logo, 1.2f,"scaleX", 1000);
                 ObjectAnimator animY2 = createAnimation(holder.Logo, 1.2f,"scaleY", 1000);

                 ObjectAnimator animX3 = createAnimation(holder.subCategoryNameTwo, 1.2f,"scaleX", 500);
                 ObjectAnimator animY3 = createAnimation(holder.subCategoryNameTwo, 1.2f,"scaleY", 500);
                 set.playTogether(animX, animY,animX2, animY2,animX3, animY3);
                 set.start();
             } else {
                 holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.normal));
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { holder.itemView.setElevation(0f); }
                 AnimatorSet set = new AnimatorSet();
                 ObjectAnimator animX = createAnimation( holder.itemView, 0.9f,"scaleX", 300);
                 ObjectAnimator animY = createAnimation( holder.itemView, 0.9f,"scaleY", 300);

                 ObjectAnimator animX2 = createAnimation( holder.Logo,0.9f,"scaleX", 1000);
                 ObjectAnimator animY2 = createAnimation( holder.Logo,0.9f,"scaleY", 1000);

                 ObjectAnimator animX3 = createAnimation(holder.subCategoryNameTwo ,0.95f,"scaleX", 500);
                 ObjectAnimator animY3 = createAnimation(holder.subCategoryNameTwo ,0.95f,"scaleY", 500);
                 set.playTogether(animX, animY,animX2, animY2,animX3, animY3);
                 set.start();
             }
        });
      }

    /**
     * Index of the selected tile. It starts at 0 and is changed only in ViewHolder.onClick.
     */
    private int focusedItem = 0;
    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Bounds are not checked here, so an index outside the list fails in the same way as List.get.
     */
    Category getItem(int id) {
        return mData.get(id);
    }

    /**
     * The listener is optional; onClick checks for null before it calls it.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callback for item click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
    private ItemClickListener mClickListener;


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
         TextView subCategoryNameTwo;
         ImageView Logo;

        ViewHolder(View itemView) {
            super(itemView);
             subCategoryNameTwo = itemView.findViewById(R.id.subCategoryNameTwo);
             Logo = itemView.findViewById(R.id.Logo);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The old position is notified before focusedItem is overwritten, so both the old tile
            // and the new tile are rebound. The old tile then takes the shrink animation and the
            // new one requests focus and scales up.
            notifyItemChanged(focusedItem);
            focusedItem = getAbsoluteAdapterPosition();
            notifyItemChanged(focusedItem);
            // The listener gets the clicked view and its adapter position after the selection has
            // already moved, so it sees the same index that focusedItem now holds.
            if (mClickListener != null) mClickListener.onItemClick(view, getAbsoluteAdapterPosition());
        }
    }



}
