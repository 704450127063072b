package app.marquee;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import java.util.ArrayList;

import app.concurrent.AnimatorHolder;

/**
 * Lists the marquee presets (MarqueeConfig) and marks the one named selectedName; a tap selects it
 * and hands it to listener, which applies it to the settings screen and its preview.
 */
public final class PresetAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public ArrayList presets;
    public String selectedName;
    public AnimatorHolder listener;

    static final class Holder extends RecyclerView.ViewHolder {
        final View item;
        final ImageView image;
        final ImageView select;
        final TextView title;

        Holder(View view) {
            super(view);
            item = view.findViewById(R.id.item);
            image = view.findViewById(R.id.iv_item);
            select = view.findViewById(R.id.iv_select);
            title = view.findViewById(R.id.tv_item);
        }
    }

    @Override
    public int getItemCount() {
        return presets == null ? 0 : presets.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.marquee_prest_item, null));
        holder.item.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;
        MarqueeConfig preset = (MarqueeConfig) presets.get(position);
        holder.item.setTag(position);
        holder.image.setImageResource(preset.iconRes);
        holder.title.setText(preset.titleRes);
        holder.select.setVisibility(TextUtils.equals(selectedName, preset.name) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.item) {
            return;
        }
        MarqueeConfig preset = (MarqueeConfig) presets.get((Integer) view.getTag());
        selectedName = preset.name;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onPresetSelected(preset);
        }
    }
}
