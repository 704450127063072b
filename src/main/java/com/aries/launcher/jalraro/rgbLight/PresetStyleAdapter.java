/*
 * Lists RGBLightItem presets in a RecyclerView. Each row shows the item's image and text, plus a
 * check mark when its name matches the selected name. Rows store their position in a tag and send
 * clicks to this adapter. The adapter takes the clicked item's name as the new selection, requests
 * a rebind of all rows, then tells the optional listener.
 */
package com.aries.launcher.jalraro.rgbLight;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import java.util.ArrayList;

public final class PresetStyleAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private ArrayList<RGBLightItem> mItems;
    private OnItemClickListener mListener;
    private String mSelectItemName;

    final class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivSelect;
        private ImageView iVItem;
        private View item;
        private TextView tvItem;

        public ViewHolder(View view) {
            super(view);
            this.ivSelect = (ImageView) view.findViewById(R.id.iv_select);
            this.iVItem = (ImageView) view.findViewById(R.id.iv_item);
            this.item = view.findViewById(R.id.item);
            this.tvItem = (TextView) view.findViewById(R.id.tv_item);
            this.item.setOnClickListener(PresetStyleAdapter.this);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public final void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mListener = onItemClickListener;
    }

    /**
     * The raw list is stored as a list of RGBLightItem with no check, so an element of another
     * type fails only when its row is bound or clicked.
     */
    public PresetStyleAdapter(String selectItemName, ArrayList items) {
        this.mItems = items;
        this.mSelectItemName = selectItemName;
    }

    public final int getItemCount() {
        return this.mItems.size();
    }

    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder viewHolder2 = (ViewHolder) viewHolder;
        viewHolder2.item.setTag(Integer.valueOf(position));
        viewHolder2.iVItem.setImageResource(this.mItems.get(position).getImageID());
        viewHolder2.tvItem.setText(this.mItems.get(position).getTextID());
        // Selection is by name, and TextUtils.equals treats two nulls as equal. Items sharing the
        // selected name are all marked, and a null selected name marks every item whose name is
        // null.
        viewHolder2.ivSelect.setVisibility(TextUtils.equals(this.mSelectItemName, this.mItems.get(position).getName()) ? View.VISIBLE : View.GONE);
    }

    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.marquee_prest_item, null));
    }

    public final void onClick(View view) {
        if (view.getId() == R.id.item) {
            int intValue = (Integer) view.getTag();
            // The selection changes and the refresh is requested before the listener runs, unlike
            // BorderTypeAdapter, which calls its listener first.
            this.mSelectItemName = this.mItems.get(intValue).getName();
            notifyDataSetChanged();
            OnItemClickListener onItemClickListener = this.mListener;
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, intValue);
            }
        }
    }
}
