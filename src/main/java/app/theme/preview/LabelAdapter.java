/*
 * Shows labels as RecyclerView rows, each with a name and a delete icon, and plays a pop-in scale
 * animation each time a row is bound. The caller sets context, labels and deleteClickListener.
 * onCreateViewHolder looks up the three child views once into a LabelViewHolder, and
 * onBindViewHolder fills them. The single delete listener tells which row was tapped from the
 * position stored as the icon's tag.
 */
package app.theme.preview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import java.util.List;

public final class LabelAdapter extends RecyclerView.Adapter {
    public Context context;
    public List labels;
    /**
     * Both animator fields hold only the animators from the most recent bind; every bind
     * overwrites them.
     */
    public ObjectAnimator scaleXAnimator;
    public ObjectAnimator scaleYAnimator;
    public View.OnClickListener deleteClickListener;

    @Override
    public int getItemCount() {
        return labels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.new_theme_label_item, parent, false);
        LabelViewHolder holder = new LabelViewHolder(view);
        holder.itemContainer = view.findViewById(R.id.rl_new_theme_label_item);
        holder.nameView = view.findViewById(R.id.tv_new_theme_label);
        holder.deleteIcon = view.findViewById(R.id.iv_new_theme_delete);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LabelViewHolder viewHolder = (LabelViewHolder) holder;
        // labels is a raw List, so an element that is not a CharSequence fails here with a
        // ClassCastException.
        viewHolder.nameView.setText((CharSequence) labels.get(position));

        // The tag is the position at bind time, so the shared delete listener can tell rows apart.
        viewHolder.deleteIcon.setTag(position);
        viewHolder.deleteIcon.setOnClickListener(deleteClickListener);

        RelativeLayout layout = viewHolder.itemContainer;
        // The values 0, 1, 1 grow the row from nothing to full size and then hold it at full size.
        scaleXAnimator = ObjectAnimator.ofFloat(layout, "scaleX", 0.0F, 1.0F, 1.0F);
        scaleYAnimator = ObjectAnimator.ofFloat(layout, "scaleY", 0.0F, 1.0F, 1.0F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        // Duration grows by 100 ms per row: position 0 takes 400 ms and position 3 takes 700 ms,
        // so rows further down finish later.
        animatorSet.setDuration(position * 100 + 400);
        animatorSet.start();
    }
}
