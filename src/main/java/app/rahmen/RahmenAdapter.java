/*
 * Feeds SelectRahmenActivity.frameItems into the frame grid, where each cell is a square thumbnail
 * decoded from a raw resource. Tapping a thumbnail runs ViewClickListener kind 1, which saves that
 * frame's name for the widget and moves on to choosing or cropping a photo.
 */
package app.rahmen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.midelor.photoframe.SelectRahmenActivity;

import java.io.IOException;
import java.io.InputStream;

public final class RahmenAdapter extends RecyclerView.Adapter {
    public final SelectRahmenActivity activity;

    public RahmenAdapter(SelectRahmenActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated against the parent without attaching, so it gets RecyclerView
        // layout params that are resized in onBindViewHolder.
        View frameView = LayoutInflater.from(activity).inflate(R.layout.rahmen_item, parent, false);
        RahmenViewHolder viewHolder = new RahmenViewHolder(frameView);
        viewHolder.thumbnail = frameView.findViewById(R.id.rahmen_type);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RahmenViewHolder viewHolder = (RahmenViewHolder) holder;

        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        if (layoutParams == null) {
            // Both sizes are overwritten just below.
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Square cells, three per row
        layoutParams.height = layoutParams.width = (Math.min(activity.screenWidth, activity.screenHeight) - (activity.itemSpacing * 4)) / 3;
        // On a 1080 by 1920 screen with itemSpacing 12, the side is (1080 - 48) / 3 = 344. Using
        // the smaller dimension keeps the cell the same size in either orientation.
        viewHolder.itemView.setLayoutParams(layoutParams);

        // The position indexes frameItems directly, and getItemCount uses the same list, so the
        // two stay in step.
        RahmenItem item = (RahmenItem) activity.frameItems.get(position);
        int resId = item.resId;
        // The bitmap is decoded again on every bind, with no cache, and the stream is closed right
        // after decoding. A close failure is only logged.
        InputStream inputStream = activity.getResources().openRawResource(resId);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = 1;
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ImageView thumbnail = viewHolder.thumbnail;
        thumbnail.setImageBitmap(bitmap);
        // The item goes both into the tag and into the click listener, which uses its name as the
        // chosen frame.
        thumbnail.setTag(item);
        thumbnail.setOnClickListener(new ViewClickListener(1, this, item));
    }

    @Override
    public final int getItemCount() {
        return activity.frameItems.size();
    }
}
