/*
 * RecyclerView adapter that shows one image resource per entry of colors and serves as the click
 * handler for every row. Binding stores the row position as the view's tag, and onClick reads it
 * back to pick a live category. colors, inflater and listener are public fields that must be set
 * before the list is laid out; with listener null, taps do nothing.
 */
package app.wallpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.android.billingclient.api.d1_2;
import com.renmeria.RenmeRiaEdit;

import app.diy.RenmeRiaUtils;

import java.util.ArrayList;

public final class ColorTabAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public int[] colors;
    public LayoutInflater inflater;
    public d1_2 listener;

    @Override
    public final int getItemCount() {
        return this.colors.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TabImageHolder tabImageHolder = (TabImageHolder) holder;
        tabImageHolder.image.setImageResource(this.colors[position]);
        tabImageHolder.itemView.setTag(Integer.valueOf(position));
    }

    @Override
    public final void onClick(View view) {
        d1_2 callback = this.listener;
        if (callback != null) {
            int position = ((Integer) view.getTag()).intValue();
            // The cast object must be a RenmeRiaEdit, and liveCategoryNames needs an entry for
            // every index of colors.
            RenmeRiaEdit renmeRiaEdit = (RenmeRiaEdit) callback.b;
            ArrayList dynamicPics = RenmeRiaUtils.parseDynamicPics(renmeRiaEdit.liveStickerDirPath);
            renmeRiaEdit.pickRecycler.setVisibility(View.VISIBLE);
            // The live sticker list is parsed again on every tap; TRUE is passed here where
            // IconTabAdapter passes FALSE for its static stickers.
            RenmeRiaEdit.showStickerTab(renmeRiaEdit, renmeRiaEdit.liveCategoryNames[position], dynamicPics, Boolean.TRUE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = this.inflater.inflate(R.layout.image_pick_bottom_tab_item, viewGroup, false);
        view.setOnClickListener(this);
        TabImageHolder tabImageHolder = new TabImageHolder(view);
        tabImageHolder.image = (ImageView) view.findViewById(R.id.tab_image);
        return tabImageHolder;
    }
}
