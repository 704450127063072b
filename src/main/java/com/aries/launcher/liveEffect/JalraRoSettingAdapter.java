/*
 * RecyclerView adapter that shows each effect item as an image and a label. The row whose name
 * matches the selected name carries a check mark. Taps reach the adapter itself, which finds the
 * item through the position stored in the row's tag. A new pick updates the selected name, redraws
 * every row and notifies the registered listener, while tapping the current row does nothing. Wave
 * items first require external storage permission and request it when missing.
 */
package com.aries.launcher.liveEffect;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.aries.launcher.liveEffect.wave.WaveItem;
import com.aries.launcher.util.PermissionUtils;

import java.util.ArrayList;

public final class JalraRoSettingAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context mContext;
    private ArrayList<JalraRoItem> mItems;
    private String mSelectName;
    private OnItemClickListener mListener;

    /**
     * items must hold JalraRoItem objects, and context must be an Activity because clicks cast
     * it for permission requests.
     */
    public JalraRoSettingAdapter(Context context, String name, ArrayList items) {
        super();
        this.mContext = context;
        this.mSelectName = name;
        this.mItems = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.live_particle_item_vertical,
                parent,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder,
            int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Items supply resource ids for both the picture and the label.
        viewHolder.ivItem.setImageResource(mItems.get(position).getImageID());
        viewHolder.tvItem.setText(mItems.get(position).getTextID());
        // TextUtils.equals also matches two nulls, so exactly the rows whose name equals
        // mSelectName show the mark.
        viewHolder.ivSelect.setVisibility(TextUtils.equals(mSelectName, mItems.get(position).getName()) ? View.VISIBLE : View.GONE);

        // The tag is reset on every bind because holders are reused for other positions; onClick
        // reads it back.
        viewHolder.item.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    final class ViewHolder extends RecyclerView.ViewHolder {

        private View item;
        private ImageView ivItem;
        private ImageView ivSelect;
        private TextView tvItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ivItem = itemView.findViewById(R.id.iv_item);
            ivSelect = itemView.findViewById(R.id.iv_select);
            tvItem = itemView.findViewById(R.id.tv_item);

            item = itemView.findViewById(R.id.fl_item);
            // The listener is attached once per holder; which item was tapped comes from the tag,
            // not from the holder.
            item.setOnClickListener(JalraRoSettingAdapter.this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.fl_item) {
            return;
        }
        int pos = (int) v.getTag();
        JalraRoItem item = mItems.get(pos);
        // Request code 111. The tap is dropped, so the user must tap again once permission is
        // granted.
        if (item instanceof WaveItem && !PermissionUtils.hasExternalStoragePermission((Activity) mContext)) {
            PermissionUtils.requestExternalStoragePermission((Activity) mContext, 111);
            return;
        }
        if (!TextUtils.equals(item.getName(), mSelectName)) {
            mSelectName = item.getName();
            // Every row is redrawn so the old check mark clears and the new one appears.
            notifyDataSetChanged();
            // The listener is optional; without one, only the check mark moves.
            if (mListener != null)
                mListener.onItemClick(item);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(JalraRoItem item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
