/*
 * Shows a list of choices, each with an image, a title and optional custom text, and marks the one
 * whose value equals the current selection. Each row's position is stored in its clickable view's
 * tag. The adapter itself handles clicks, asks the listener whether to accept the new value and
 * refreshes the rows when it does. setValue changes the selection from outside.
 */
package com.aries.launcher.jalraro;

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

public final class PictureEffectSettingAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Keeps a reference to the caller's list, so later changes to that list show up on the next
     * rebind.
     */
    public PictureEffectSettingAdapter(String value, ArrayList<Item> items) {
        this.mItems = items;
        this.mValue = value;
    }

    private ArrayList<Item> mItems;
    private String mValue;
    private OnItemClickListener mListener;

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder mHolder = (ViewHolder) holder;
        final Item item = mItems.get(position);
        mHolder.ivItem.setImageResource(item.getImageID());
        mHolder.tvItem.setText(item.getText());
        // TextUtils.equals treats two nulls as equal, so a null selection marks items whose value
        // is null.
        if (TextUtils.equals(mValue, item.getValue())) {
            mHolder.ivSelect.setVisibility(View.VISIBLE);

        } else {
            mHolder.ivSelect.setVisibility(View.GONE);
        }
        if (item.isShowerCustomText()) {
            mHolder.tvCustom.setVisibility(View.VISIBLE);
            mHolder.tvCustom.setText(item.getCustomText());
        } else {
            mHolder.tvCustom.setVisibility(View.GONE);
        }
        // onClick reads this tag to find the row's item; it is reset on every bind because holders
        // are reused.
        mHolder.item.setTag(position);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_item) {
            int position = (int) v.getTag();
            String value = mItems.get(position).getValue();
            if (mListener != null) {
                // The listener can refuse a choice by returning false; with no listener set,
                // clicks change nothing.
                if (mListener.onItemClick(value)) {
                    this.mValue = value;
                    // A full refresh is needed because both the old and the new rows must update
                    // their check marks.
                    notifyDataSetChanged();
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.picture_effect_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Every holder registers the adapter as the click handler for its fl_item view, which routes
     * clicks to onClick.
     */
    final class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivItem, ivSelect;
        private TextView tvItem, tvCustom;
        private View item;

        public ViewHolder(View itemView) {
            super(itemView);
            ivItem = itemView.findViewById(R.id.iv_item);
            ivSelect = itemView.findViewById(R.id.iv_select);
            tvItem = itemView.findViewById(R.id.tv_item);
            item = itemView.findViewById(R.id.fl_item);
            tvCustom = itemView.findViewById(R.id.text_custom);
            item.setOnClickListener(PictureEffectSettingAdapter.this);
        }
    }
    /**
     *    FileName : Item
     *    Describe : item
     */
    public static final class Item {
        private int imageID;
        private String text;
        private String value;
        private boolean showerCustomText;
        /**
         * Empty unless the three-argument constructor is used.
         */
        private String customText = "";
        public Item(int imageID, String text, String value) {
            this.imageID = imageID;
            this.text = text;
            this.value = value;
            this.showerCustomText = false;
        }
        /**
         * Rows built this way use a fixed drawable and always show their custom text.
         */
        public Item(String text, String value, String customText) {
            this.imageID = R.drawable.ic_screen_n;
            this.text = text;
            this.value = value;
            this.showerCustomText = true;
            this.customText = customText;
        }

        public final String getCustomText() {
            return customText;
        }

        public final int getImageID() {
            return imageID;
        }
        public final String getText() {
            return text;
        }
        public final String getValue() {
            return value;
        }
        public final boolean isShowerCustomText() {
            return showerCustomText;
        }
    }

    public interface OnItemClickListener {
        boolean onItemClick(String value);
    }
    public void setOnItemClickListener(OnItemClickListener l) {
        this.mListener = l;
    }
    public void setValue(String value) {
        // Skips the refresh when the value is unchanged.
        if (TextUtils.equals(mValue, value)) {
            return;
        }
        this.mValue = value;
        notifyDataSetChanged();
    }

}
