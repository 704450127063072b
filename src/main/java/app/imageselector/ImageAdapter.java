/*
 * RecyclerView adapter for the strip of selected images on the image selector activity. The row
 * count and each row's content come straight from the activity's selectedImages and its parallel
 * cropItems list, so both must be kept in step by whatever changes the selection. Each bind loads
 * either the cropped file or the original image with Glide, wires the row's remove button and,
 * when cropping is on, its edit button. Callers refresh it with notifyDataSetChanged after
 * changing the selection.
 */
package app.imageselector;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import app.marquee.MultiPurposeClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallery.imageselector.ImageSelectorActivity;
import com.gallery.imageselector.entry.Image;

import java.util.ArrayList;

public final class ImageAdapter extends RecyclerView.Adapter {
    public final ImageSelectorActivity activity;

    public ImageAdapter(ImageSelectorActivity imageSelectorActivity) {
        super();
        this.activity = imageSelectorActivity;
    }

    @Override
    public final int getItemCount() {
        // Reads the activity's list on every call, so the adapter holds no copy of it.
        return this.activity.selectedImages.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
        ImageSelectorActivity imageSelectorActivity = this.activity;
        try {
            ArrayList arrayList = imageSelectorActivity.selectedImages;
            // With nothing selected, nothing is bound.
            if (arrayList == null || arrayList.size() <= 0) {
                return;
            }
            Resources resources = imageSelectorActivity.getResources();
            // The counter text is refreshed on every bind with the current and maximum counts, for
            // example 2 of 5.
            imageSelectorActivity.selectCountText.setText(resources.getString(R.string.image_select_text, new Object[]{Integer.valueOf(arrayList.size()), Integer.valueOf(imageSelectorActivity.maxCount)}));
            Image image = (Image) arrayList.get(position);
            String str = image.path;
            RequestBuilder builder;
            // Shows the cropped file when the image was cropped, otherwise the original.
            if (imageSelectorActivity.cropItems.get(position).cropped) {
                String str2 = imageSelectorActivity.cropItems.get(position).cropPath;
                // The memory and disk caches are skipped because a re-crop of the same position
                // writes to the same path. A 10% thumbnail loads first.
                builder = Glide.with(imageSelectorActivity).load(str2).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).thumbnail(0.1f).dontAnimate();
            } else {
                // A content uri is preferred over the file path when the image has one. The memory
                // cache stays on here because the original does not change.
                builder = Glide.with(imageSelectorActivity).load(image.uri != null ? image.uri : str).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).thumbnail(0.1f).dontAnimate();
            }
            builder.into(imageViewHolder.photo);
            // Both listeners capture the position at bind time.
            imageViewHolder.closeButton.setOnClickListener(new MultiPurposeClickListener(this, position, 1, image));
            if (imageSelectorActivity.cropEnabled) {
                imageViewHolder.editButton.setOnClickListener(new ActionClickListener(this, position, image));
            } else {
                // The view is only hidden here, never shown again, so a recycled row stays hidden
                // while cropping is off.
                imageViewHolder.editButton.setVisibility(View.GONE);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(this.activity).inflate(R.layout.image_preview_item, viewGroup, false);
        ImageViewHolder imageViewHolder = new ImageViewHolder(itemView);
        imageViewHolder.itemLayout = (FrameLayout) itemView.findViewById(R.id.item);
        imageViewHolder.photo = (ImageView) itemView.findViewById(R.id.image);
        imageViewHolder.closeButton = (ImageView) itemView.findViewById(R.id.close);
        imageViewHolder.editButton = (ImageView) itemView.findViewById(R.id.edit);
        return imageViewHolder;
    }
}
