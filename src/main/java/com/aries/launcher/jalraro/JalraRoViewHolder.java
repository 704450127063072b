/*
 * Holds the icon, check mark, title and click frame of one effect cell; the adapter reaches them
 * through the static accessors.
 */
package com.aries.launcher.jalraro;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

final class JalraRoViewHolder extends RecyclerView.ViewHolder {
    
    private final ImageView ivItem;
private final ImageView ivSelect;
private final TextView tvItem;
private final View item;
    
    
    public JalraRoViewHolder(@NonNull JalraRoAdapter adapter, View view) {
        super(view);
        View viewRoot = view;
        this.ivItem = viewRoot.findViewById(R.id.iv_item);
        this.ivSelect = viewRoot.findViewById(R.id.iv_select);
        this.tvItem = viewRoot.findViewById(R.id.tv_item);
        this.item = viewRoot.findViewById(R.id.fl_item);
        // The adapter handles clicks for every cell and finds the item through the position tag it
        // sets when binding.
        this.item.setOnClickListener(adapter);
        
}

    static View getItem(JalraRoViewHolder holder) {
        return holder.item;
    }

    static ImageView getIvItem(JalraRoViewHolder holder) {
        return holder.ivItem;
    }

    static ImageView getIvSelect(JalraRoViewHolder holder) {
        return holder.ivSelect;
    }

    static TextView getTvItem(JalraRoViewHolder holder) {
        return holder.tvItem;
    }
}
