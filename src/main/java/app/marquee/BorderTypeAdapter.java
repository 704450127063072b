/*
 * Binds one row per BorderTypeItem and tags each row with its position, so one shared click
 * handler can find the tapped item. onClick stores the item's borderType in selectedType and
 * rebinds every row to move the mark. When the listener's host is the RGB light settings screen,
 * it also records the type there and restyles that screen's marquee drawable with the screen's
 * current border width.
 */
package app.marquee;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import java.util.ArrayList;

import border.BorderTypeSelectListener;

import com.lib.jalraro.rgbLight.RGBLightSettingActivity;

/**
 * Lists the border types of the marquee settings and marks the one equal to selectedType. A tap
 * selects that type and hands it to the screen in listener.host (kind 2), whose preview redraws
 * the border at once.
 */
public final class BorderTypeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Compared with each item's borderType, not with a position; if no item has this value, no row
     * shows the mark.
     */
    public int selectedType;
    public ArrayList items;
    public BorderTypeSelectListener listener;

    static final class Holder extends RecyclerView.ViewHolder {
        final View item;
        final ImageView image;
        final ImageView select;

        Holder(View view) {
            super(view);
            item = view.findViewById(R.id.fl_item);
            image = view.findViewById(R.id.iv_item);
            select = view.findViewById(R.id.iv_select);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound or clicked, which is why
        // onBindViewHolder and onClick can read items without a null check.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rgb_border_type_item, null, false));
        // The adapter itself is the one listener for every row; onClick learns which row was
        // tapped from the tag set at bind time.
        holder.item.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;
        BorderTypeItem type = (BorderTypeItem) items.get(position);
        // The tag is refreshed on every bind, so a recycled row always reports the position it
        // currently shows.
        holder.item.setTag(position);
        holder.image.setImageResource(type.resourcesId);
        holder.select.setVisibility(selectedType == type.borderType ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.fl_item) {
            return;
        }
        selectedType = ((BorderTypeItem) items.get((Integer) view.getTag())).borderType;
        // All rows are rebound because both the previously marked row and the newly marked one
        // must change.
        notifyDataSetChanged();
        if (listener != null && listener.host instanceof RGBLightSettingActivity) {
            RGBLightSettingActivity activity = (RGBLightSettingActivity) listener.host;
            // The type is stored before the drawable is looked up, so the screen keeps the choice
            // even when findMarqueeDrawable returns null.
            activity.borderType = selectedType;
            MarqueeDrawable marquee = activity.surfaceView.findMarqueeDrawable();
            if (marquee != null) {
                marquee.setBorderStyle(activity.borderWidth, activity.borderType);
            }
        }
    }
}
