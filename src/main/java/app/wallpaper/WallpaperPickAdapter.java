/*
 * RecyclerView adapter for the wallpaper picker: position 0 opens the photo picker, position 1
 * shows the current system wallpaper, and each later position shows items[position - 2]. A
 * thumbnail comes from bitmapCache keyed by thumbUri, else from the thumbnail file when the
 * deleteIfTiny check passes, else from Glide by thumbUri, with a placeholder on any error. onClick
 * hands the choice to the RenmeRiaEdit behind listener; for list entries it loads the full image
 * into the editor and registers a progress listener keyed by the wallpaper uri. context, inflater,
 * items, bitmapCache and listener are public fields the caller must set.
 */
package app.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.renmeria.RenmeRiaEdit;
import com.renmeria.ui.MaskingProgressView;

import border.BorderTypeSelectListener;
import app.concurrent.FileUtils;
import app.diy.RenmeRiaUtils;
import download.DownloadProgressRegistry;
import app.helper.AppUtils;
import app.renmeria.listeners.ImageTarget;
import app.renmeria.listeners.NoOpRequestListener;
import app.renmeria.listeners.ProgressViewListener;
import app.wallpaper.sticker.RenmeRiaBean;
import app.sticker.StickerView;
import app.wallpaper.util.ToastUtils;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public final class WallpaperPickAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public Context context;
    public LruCache bitmapCache;
    public List items;
    public LayoutInflater inflater;
    public BorderTypeSelectListener listener;

    /**
     * Puts the placeholder drawable behind the view as its background rather than its image,
     * decoding it at RGB_565, two bytes per pixel, to keep memory low.
     */
    public final void showDefaultPreview(MaskingProgressView maskingProgressView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Context context = this.context;
        InputStream in = context.getResources().openRawResource(R.drawable.edit_page_wallpaper_choosing_stay_tuned);
        Bitmap placeholder;
        try {
            placeholder = BitmapFactory.decodeStream(in, null, options);
        } finally {
            FileUtils.closeQuietly(in);
        }
        maskingProgressView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), placeholder));
    }

    /**
     * Shows the thumbnail at thumbPath and caches it under the thumbUri of items[i]; the caller
     * passes the bean at index i, so both belong to the same entry.
     */
    public final void loadLocalBitmap(MaskingProgressView maskingProgressView, RenmeRiaBean renmeRiaBean, int i) {
        Bitmap decoded;
        try {
            String thumbPath = renmeRiaBean.thumbPath;
            String thumbUri = ((RenmeRiaBean) this.items.get(i)).thumbUri;
            Bitmap bitmap = null;
            if (thumbUri != null) {
                decoded = (Bitmap) this.bitmapCache.get(thumbUri);
            } else {
                decoded = null;
            }
            if (decoded == null) {
                // Cache miss: decode from disk, where decodeFile returns null for a path it can't
                // decode.
                decoded = BitmapFactory.decodeFile(thumbPath);
                if (decoded == null) {
                    // Unreadable file: remove it so it is not tried again
                    try {
                        new File(thumbPath).delete();
                    } catch (Exception unused) {
                    }
                } else {
                    bitmap = decoded;
                    // Without a thumbUri there is no cache key, so the bitmap is shown but not
                    // cached.
                    if (thumbUri != null) {
                        this.bitmapCache.put(thumbUri, decoded);
                        bitmap = decoded;
                    }
                }
            } else {
                bitmap = decoded;
            }
            decoded = bitmap;
            if (decoded == null) {
                maskingProgressView.setImageResource(R.drawable.edit_page_wallpaper_choosing_stay_tuned);
            } else {
                maskingProgressView.setImageBitmap(decoded);
            }
        } catch (OutOfMemoryError unused) {
            // Out of memory: after asking for garbage collection, the placeholder is set as
            // background.
            System.gc();
            maskingProgressView.setBackgroundResource(R.drawable.edit_page_wallpaper_choosing_stay_tuned);
        }
    }

    @Override
    public final int getItemCount() {
        // Two fixed entries first: pick a photo and the current wallpaper
        return this.items.size() + 2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProgressHolder progressHolder = (ProgressHolder) holder;
        // Cancels any Glide load still aimed at this recycled view, so a late result cannot
        // overwrite the new row.
        Glide.with(this.context).clear(progressHolder.progressView);
        if (position == 0) {
            progressHolder.progressView.setImageResource(R.drawable.edit_page_wallpaper_choosing_img_my_photo);
        } else if (position == 1) {
            progressHolder.progressView.setImageBitmap(RenmeRiaUtils.getWallpaperBitmap(this.context));
        } else {
            MaskingProgressView maskingProgressView = progressHolder.progressView;
            // List entries start at adapter position 2; for example, position 5 shows items[3].
            int i = position - 2;
            RenmeRiaBean renmeRiaBean = (RenmeRiaBean) this.items.get(i);
            try {
                String thumbUri = renmeRiaBean.thumbUri;
                Bitmap bitmap = thumbUri != null ? (Bitmap) this.bitmapCache.get(thumbUri) : null;
                if (bitmap == null) {
                    String thumbPath = renmeRiaBean.thumbPath;
                    // The local file is used only when thumbPath is set and deleteIfTiny returns
                    // true; otherwise the bean's thumbUri decides.
                    if (thumbPath != null && RenmeRiaUtils.deleteIfTiny(thumbPath)) {
                        loadLocalBitmap(maskingProgressView, renmeRiaBean, i);
                    } else {
                        String uri = renmeRiaBean.thumbUri;
                        // With no uri to load, it falls back to the bundled placeholder.
                        if (uri == null || TextUtils.isEmpty(uri)) {
                            showDefaultPreview(maskingProgressView);
                        } else {
                            Context context = this.context;
                            // Loads at 162x288 dp, a 9:16 shape, center-cropped, with the
                            // placeholder until it arrives; this result is not put into
                            // bitmapCache.
                            RequestBuilder request = Glide.with(context).load(renmeRiaBean.thumbUri).override(AppUtils.dpToPx(context, 162.0f), AppUtils.dpToPx(context, 288.0f)).centerCrop();
                            ((RequestBuilder) request.placeholder(R.drawable.edit_page_wallpaper_choosing_stay_tuned)).into(maskingProgressView);
                        }
                    }
                } else {
                    maskingProgressView.setImageBitmap(bitmap);
                }
            } catch (OutOfMemoryError unused) {
                System.gc();
                showDefaultPreview(maskingProgressView);
            } catch (Exception e) {
                showDefaultPreview(maskingProgressView);
            }
            // Tags the view with the full-size uri under wallpaper_pick_item, separate from the
            // position tag on itemView.
            progressHolder.progressView.setTag(R.id.wallpaper_pick_item, ((RenmeRiaBean) this.items.get(i)).uri);
        }
        // onClick reads this tag to tell the two fixed rows from list entries.
        progressHolder.itemView.setTag(Integer.valueOf(position));
    }

    @Override
    public final void onClick(View view) {
        BorderTypeSelectListener borderTypeSelectListener = this.listener;
        if (borderTypeSelectListener != null) {
            int position = ((Integer) view.getTag()).intValue();
            // The listener's host must be the RenmeRiaEdit screen; onClick reads and writes its
            // fields directly.
            RenmeRiaEdit renmeRiaEdit = (RenmeRiaEdit) borderTypeSelectListener.host;
            if (position == 0) {
                // Launches the system photo picker limited to images; the result goes to the
                // callback pickMediaLauncher was registered with.
                renmeRiaEdit.pickMediaLauncher.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
                return;
            }
            if (position == 1) {
                StickerView stickerView = renmeRiaEdit.editCanvas;
                if (stickerView != null) {
                    // Replaces the canvas background with the current wallpaper and redraws it;
                    // with no canvas, nothing happens.
                    stickerView.background = RenmeRiaUtils.getWallpaperBitmap(renmeRiaEdit);
                    stickerView.invalidate();
                    return;
                }
                return;
            }
            ToastUtils.reportEvent(renmeRiaEdit, "diy_wallpaper_add_wallpaper");
            // The editor is marked as changed before the load starts, so the flag is set even if
            // the load fails.
            renmeRiaEdit.hasChanges = Boolean.TRUE;
            ((RequestBuilder) Glide.with(renmeRiaEdit).load(((RenmeRiaBean) renmeRiaEdit.diyWallpapers.get(position - 2)).uri).override(Integer.MIN_VALUE, Integer.MIN_VALUE)).addListener(new NoOpRequestListener()).into(new ImageTarget(borderTypeSelectListener, 0));
            String str = ((RenmeRiaBean) renmeRiaEdit.diyWallpapers.get(position - 2)).uri;
            ProgressViewListener progressViewListener = new ProgressViewListener(view);
            Map map = DownloadProgressRegistry.listeners;
            if (!TextUtils.isEmpty(str)) {
                // Registers this row's view as the progress listener for the wallpaper uri,
                // replacing any earlier one for that uri, and starts it at 0; an empty uri gets no
                // progress display.
                DownloadProgressRegistry.listeners.put(str, progressViewListener);
                progressViewListener.setProgress(0);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = this.inflater.inflate(R.layout.wallpaper_pick_item, viewGroup, false);
        view.setOnClickListener(this);
        ProgressHolder progressHolder = new ProgressHolder(view);
        MaskingProgressView maskingProgressView = (MaskingProgressView) view.findViewById(R.id.wallpaper_pick_item);
        // The paint is assigned straight to the view's public field, one new Paint per holder.
        progressHolder.progressView = maskingProgressView;
        // The overlay fills with white_70.
        maskingProgressView.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskingProgressView.paint.setStyle(Paint.Style.FILL);
        maskingProgressView.paint.setColor(maskingProgressView.getResources().getColor(R.color.white_70));
        return progressHolder;
    }
}
