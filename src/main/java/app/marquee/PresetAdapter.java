/*
 * Shows each MarqueeConfig as an icon and a title and stores the row's position in its tag for the
 * shared onClick. Selection is matched by name, so presets that share a name would all show the
 * mark. Tapping an unmarked row stores its name, rebinds every row and passes the preset to
 * listener.onPresetSelected. Tapping the row that is already marked changes nothing.
 */
package app.marquee;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import app.concurrent.AnimatorHolder;

import java.util.ArrayList;

/**
 * The marquee presets (MarqueeConfig) of the marquee screen. The one whose name equals selectedName
 * shows the mark; a tap on another marks it and hands it to the listener (AnimatorHolder kind 4).
 */
public final class PresetAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Must be set before the list lays out, because getItemCount reads its size with no null
     * check.
     */
    public ArrayList presets;
    /**
     * TextUtils.equals treats two nulls as equal, so while this is null any preset whose name is
     * null shows the mark.
     */
    public String selectedName;
    public AnimatorHolder listener;

    static final class PresetHolder extends RecyclerView.ViewHolder {
        final View item;
        final ImageView icon;
        final ImageView selectedMark;
        final TextView title;

        PresetHolder(View view) {
            super(view);
            item = view.findViewById(R.id.item);
            icon = view.findViewById(R.id.iv_item);
            selectedMark = view.findViewById(R.id.iv_select);
            title = view.findViewById(R.id.tv_item);
        }
    }

    @Override
    public int getItemCount() {
        return presets.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PresetHolder presetHolder = (PresetHolder) holder;
        MarqueeConfig preset = (MarqueeConfig) presets.get(position);
        presetHolder.item.setTag(position);
        presetHolder.icon.setImageResource(preset.iconRes);
        presetHolder.title.setText(preset.titleRes);
        presetHolder.selectedMark.setVisibility(TextUtils.equals(selectedName, preset.name) ? View.VISIBLE : View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.marquee_prest_item, parent, false);
        PresetHolder holder = new PresetHolder(view);
        // One listener serves all rows; the row's position is read back from the tag set in
        // onBindViewHolder.
        holder.item.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View view) {
        MarqueeConfig preset = (MarqueeConfig) presets.get((Integer) view.getTag());
        // Returns early for the preset already marked, so the listener is not called again for the
        // same choice.
        if (TextUtils.equals(selectedName, preset.name)) return;
        selectedName = preset.name;
        // Rebinds every row so the old mark disappears and the new one appears.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onPresetSelected(preset);
        }
    }
}
