/*
 * RecyclerView adapter that lists icon resources as tabs; a tap shows the static sticker set for
 * the tapped index. onBindViewHolder tags each row with its position, onCreateViewHolder makes
 * this adapter the row's click listener, and onClick turns the tag back into an index. icons,
 * inflater and listener are public fields the caller sets before use; a null listener makes taps
 * do nothing.
 */
package app.wallpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.renmeria.RenmeRiaEdit;

import concurrent.HostCallback;
import app.diy.RenmeRiaUtils;

import java.util.ArrayList;

public final class IconTabAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public int[] icons;
    public LayoutInflater inflater;
    public HostCallback listener;

    @Override
    public final int getItemCount() {
        return this.icons.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TabIconHolder tabIconHolder = (TabIconHolder) holder;
        tabIconHolder.icon.setImageResource(this.icons[position]);
        tabIconHolder.itemView.setTag(Integer.valueOf(position));
    }

    @Override
    public final void onClick(View view) {
        HostCallback callback = this.listener;
        if (callback != null) {
            int position = ((Integer) view.getTag()).intValue();
            // Assumes the host is RenmeRiaEdit. The position indexes staticCategoryNames,
            // which must cover every entry in icons.
            RenmeRiaEdit renmeRiaEdit = (RenmeRiaEdit) callback.host;
            // Stickers are re-read from stickerDirPath on each tap, and the picker list is made
            // visible before the tab is filled.
            ArrayList stickers = RenmeRiaUtils.parseStickers(renmeRiaEdit.stickerDirPath);
            renmeRiaEdit.pickRecycler.setVisibility(View.VISIBLE);
            RenmeRiaEdit.showStickerTab(renmeRiaEdit, renmeRiaEdit.staticCategoryNames[position], stickers, Boolean.FALSE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = this.inflater.inflate(R.layout.image_pick_bottom_tab_item, viewGroup, false);
        view.setOnClickListener(this);
        TabIconHolder tabIconHolder = new TabIconHolder(view);
        // Uses the same tab item layout and tab_image view as ColorTabAdapter.
        tabIconHolder.icon = (ImageView) view.findViewById(R.id.tab_image);
        return tabIconHolder;
    }
}
