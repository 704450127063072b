/*
 * RecyclerView adapter that loads each RenmeRiaBean's uri with Glide and passes row taps on to an
 * ItemClickListener. Binding attaches an ImageLoadCallback of kind 0 to the bean and tags the row
 * with its position; onClick unboxes that tag into the index it gives the listener. listener
 * starts null, so taps are ignored until it is set.
 */
package app.wallpaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.bumptech.glide.Glide;

import app.wallpaper.sticker.RenmeRiaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of RenmeRiaBean images. Each load's outcome is written back to that bean's downloaded
 * flag.
 */
public final class ImagePickAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public final Context context;
    public final List data;
    public final LayoutInflater inflater;
    public ItemClickListener listener = null;

    public ImagePickAdapter(Context context, ArrayList<RenmeRiaBean> data) {
        this.context = context;
        // The caller's list is stored by reference, so later changes to it show up here once the
        // adapter is notified.
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getItemCount() {
        return data.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PickItemHolder item = (PickItemHolder) holder;
        RenmeRiaBean bean = (RenmeRiaBean) data.get(position);
        // The placeholder shows until the load ends; the callback then sets or clears
        // bean.downloaded.
        Glide.with(context).load(bean.uri).placeholder(R.drawable.edit_page_wallpaper_choosing_stay_tuned).listener(new ImageLoadCallback(bean, 0)).into(item.image);
        item.itemView.setTag(position);
    }

    @Override
    public final void onClick(View v) {
        ItemClickListener listener = this.listener;
        if (listener != null) {
            listener.onItemClick((int) v.getTag(), v);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.image_pick_item, parent, false);
        view.setOnClickListener(this);
        PickItemHolder holder = new PickItemHolder(view);
        holder.image = (ImageView) view.findViewById(R.id.image_pick_item);
        return holder;
    }
}
