/*
 * Shows a list of BorderType entries in a RecyclerView, each as an image with a check mark on the
 * entry whose code equals the selected border type. A click on a row's frame reaches this adapter.
 * The adapter reads the row position from the view tag, stores that entry's code as the selection,
 * tells the optional listener, then rebinds all rows. setBorderType changes the selection from
 * outside and redraws the list the same way.
 */
package com.aries.launcher.jalraro.rgbLight;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import java.util.ArrayList;

public final class BorderTypeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Code of the selected border type; rows whose BorderType code equals it show the check mark.
     */
    private int mBorderType;
    private ArrayList<BorderType> mBorderTypes;
    private OnItemClickListener mListener;

    final class ViewHolder extends RecyclerView.ViewHolder {
        private View item;
        private ImageView ivItem;
        private ImageView ivSelect;

        public ViewHolder(View view) {
            super(view);
            this.item = view.findViewById(R.id.fl_item);
            this.ivItem = (ImageView) view.findViewById(R.id.iv_item);
            this.ivSelect = (ImageView) view.findViewById(R.id.iv_select);
            // Every row's frame shares this adapter as its click listener, so onClick tells rows
            // apart only by view id and tag.
            this.item.setOnClickListener(BorderTypeAdapter.this);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public final void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mListener = onItemClickListener;
    }

    public BorderTypeAdapter(ArrayList<BorderType> borderTypes, int borderType) {
        this.mBorderType = borderType;
        this.mBorderTypes = borderTypes;
    }

    public final int getItemCount() {
        return this.mBorderTypes.size();
    }

    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder viewHolder2 = (ViewHolder) viewHolder;
        viewHolder2.item.setTag(Integer.valueOf(position));
        viewHolder2.ivItem.setImageResource(this.mBorderTypes.get(position).resourcesId);
        // Matching is by code, not by position, so several entries sharing a code are all marked.
        viewHolder2.ivSelect.setVisibility(this.mBorderType == this.mBorderTypes.get(position).borderType ? View.VISIBLE : View.GONE);
    }

    public final void setBorderType(int borderType) {
        this.mBorderType = borderType;
        notifyDataSetChanged();
    }

    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rgb_border_type_item, null, false));
    }

    /**
     * The selected code is stored before the listener runs, and the refresh is requested only
     * after the listener returns.
     */
    public final void onClick(View view) {
        if (view.getId() == R.id.fl_item) {
            // The tag holds the position that onBindViewHolder set when this row was last bound.
            int intValue = (Integer) view.getTag();
            this.mBorderType = this.mBorderTypes.get(intValue).borderType;
            OnItemClickListener onItemClickListener = this.mListener;
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, intValue);
            }
            notifyDataSetChanged();
        }
    }
}
