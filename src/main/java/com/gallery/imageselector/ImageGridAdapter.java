/*
 * Backs the picture grid of ImageSelectorActivity: images is the list currently shown and
 * selection the pictures chosen from it. Binding loads each thumbnail with Glide and marks it from
 * selection. A tap either removes the picture from selection or tries select, and both paths
 * report to the SelectionCallback with the picture's position.
 */
package com.gallery.imageselector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import app.imageselector.SelectionCallback;

import com.bumptech.glide.Glide;
import com.gallery.imageselector.entry.Image;

import java.util.ArrayList;

/**
 * The grid of the device's pictures. A tap selects or unselects a picture, up to maxCount, and
 * tells the SelectionCallback, which keeps the activity's lists in step.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.Holder> {
    public final ImageSelectorActivity activity;
    public final ArrayList<Image> selection = new ArrayList<>();
    public final SelectionCallback listener;
    public ArrayList<Image> images = new ArrayList<>();

    public ImageGridAdapter(ImageSelectorActivity activity) {
        this.activity = activity;
        this.listener = new SelectionCallback(activity);
    }

    public void setImages(ArrayList<Image> list) {
        // A null list is shown as empty, so getItemCount and binding don't meet null.
        images = list != null ? list : new ArrayList<>();
        notifyDataSetChanged();
    }

    /** Adds the image to the selection while there is room; false when it was not added. */
    public boolean select(Image image) {
        // Refuses a picture already chosen, or any picture once maxCount is reached; the position
        // passed on is -1 when the picture is not in the shown list.
        if (selection.contains(image) || selection.size() >= activity.maxCount) {
            return false;
        }
        selection.add(image);
        listener.updateSelection(image, true, images.indexOf(image));
        return true;
    }

    public void removeImage(Image image) {
        selection.remove(image);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.image_select_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Image image = images.get(position);
        // The content Uri is preferred; the file path is the fallback.
        Glide.with(activity).load(image.uri != null ? image.uri : image.path).into(holder.photo);
        holder.mark.setSelected(selection.contains(image));
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time, since the position given at bind time may be stale after changes
            // to the list.
            int pos = holder.getBindingAdapterPosition();
            if (selection.remove(image)) {
                listener.updateSelection(image, false, pos);
            } else {
                select(image);
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final ImageView mark;

        Holder(View view) {
            super(view);
            photo = view.findViewById(R.id.image);
            mark = view.findViewById(R.id.select_mark);
        }
    }
}
