/*
 * Feeds a RecyclerView with one ColorView row per entry in the activity's gradientConfigs list,
 * reading both the count and each entry from that list at call time. onCreateViewHolder inflates
 * the row layout through data binding and stores its ColorView in a ColorViewHolder.
 * onBindViewHolder then sizes the row, resets the view's flags, attaches a click listener that
 * carries the entry, and applies the entry's type. Edits to the list reach the screen only after
 * the adapter is notified.
 */
package app.effects;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import app.jalraro.binding.ColorPreviewBinding;
import app.click.ClickHandler;
import app.click.ClickHandler2;
import app.rahmen.ViewClickListener;

import com.lib.jalraro.PictureEffectSettingActivity;
import com.lib.jalraro.views.ColorView;

import config.FeatureFlags;

/**
 * One row for each GradientConfig in activity.gradientConfigs.
 */
public final class ColorAdapter extends RecyclerView.Adapter {


    public final PictureEffectSettingActivity activity;

    public ColorAdapter(PictureEffectSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return this.activity.gradientConfigs.size();

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) viewHolder;
        PictureEffectSettingActivity activity = this.activity;
        GradientConfig item = activity.gradientConfigs.get(position);
        ViewGroup.LayoutParams layoutParams = colorViewHolder.itemView.getLayoutParams();

        // Width is MATCH_PARENT and height is 32dp; a view with no LayoutParams yet keeps its
        // inflated size.
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            Resources resources = activity.getResources();
            layoutParams.height = FeatureFlags.dpToPx(32.0f, resources.getDisplayMetrics());
        }
        // Holders are recycled, so every bind first resets selected, gradient and dots; without
        // this, a row reused from a gradient or dotted entry would keep that look.
        ColorView colorView = colorViewHolder.colorView;
        colorView.selected = true;
        colorView.gradientEnabled = false;
        colorView.showDots = false;
        colorView.invalidate();
        // This listener carries the bound GradientConfig; types 3 and 4 below replace it with a
        // handler that does not receive the item.
        colorView.setOnClickListener(new ViewClickListener(2, this, item));

        int type = item.type;
        int[] colors = item.colors;
        // Type 0 sets only startColor with the gradient off. Type 1 reads colors[1], so it needs
        // at least two colors, and enables a startColor-to-endColor gradient. Types 3 and 4 turn
        // on dots, while type 2 and any other value keep the reset state.
        switch (type) {
            case 0:
                colorView.startColor = colors[0];
                colorView.invalidate();
                return;
            case 1:
                colorView.startColor = colors[0];
                colorView.invalidate();
                colorView.endColor = colors[1];
                colorView.invalidate();
                colorView.gradientEnabled = true;
                colorView.invalidate();
                return;
            case 2:
            default:
                return;
            case 3:
                colorView.showDots = true;
                colorView.invalidate();
                colorView.setOnClickListener(new ClickHandler2(this, 4));
                return;
            case 4:
                colorView.showDots = true;
                colorView.invalidate();
                colorView.setOnClickListener(new ClickHandler(this, 10));
                return;
        }


    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        LayoutInflater from = this.activity.getLayoutInflater();
        // attachToParent is false because RecyclerView adds the row view to its parent itself.
        ColorPreviewBinding binding = (ColorPreviewBinding) DataBindingUtil.inflate(from, R.layout.live_color_view_item, viewGroup, false, null);
        ColorView root = binding.colorView;
        ColorViewHolder viewHolder = new ColorViewHolder(root);
        viewHolder.colorView = root;

        return viewHolder;
    }
}
