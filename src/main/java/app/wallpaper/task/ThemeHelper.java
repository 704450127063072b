/*
 * Binds each live wallpaper into a cell whose image is cellWidth by cellHeight, showing its name
 * and a Glide preview. A tap stores the bean in item and fills in its thumbnail path and download
 * URL. It then either launches the video preview or looks in the wallpaper's own folder under the
 * storage path. If locateFiles finds the needed files there, the WallpaperActionRunnable runs at
 * once. Otherwise a progress dialog shows while DownloadUnzipTask fetches and unzips the zip, and
 * its follow-up applies only if locateFiles then succeeds.
 */
package app.wallpaper.task;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import app.io.TaggedHolder;

import com.bumptech.glide.Glide;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.livewallpaper.videowallpaper.VideoPreviewActivity;
import com.welrovan.theme.store.livewallpaper.videowallpaper.VideoWallpaperService;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the live tab's wallpapers. A tap on a video opens its preview; any other wallpaper is
 * downloaded and unzipped under the store's storage path the first time, then applied by a
 * WallpaperActionRunnable (0 water ripple, 1 particle, 2 wave).
 */
public final class ThemeHelper extends RecyclerView.Adapter<ThemeHelper.Holder> {
    /**
     * This path is relative to the storage path: each zip is saved here as type_name.zip and
     * unzipped into the subfolder type_name.
     */
    public static final String FOLDER = ".ThemePlay/livewallpaper";

    public Context context;
    public ArrayList data;
    public VideoWallpaperService videoService;
    /**
     * These sizes go onto every inflated preview image, so they must be set before the grid
     * creates its views.
     */
    public int cellWidth;
    public int cellHeight;
    /** The wallpaper tapped last: LiveWallpaperTabView refreshes its thumbnail once it is set. */
    public DeleteClickListener item;
    public Dialog dialog;

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;

        public Holder(View view) {
            super(view);
            image = view.findViewById(R.id.live_wallpaper_preview);
            name = view.findViewById(R.id.live_wallpaper_name);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_wallpaper_item, parent, false);
        Holder holder = new Holder(view);
        holder.image.getLayoutParams().width = cellWidth;
        holder.image.getLayoutParams().height = cellHeight;
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DeleteClickListener bean = (DeleteClickListener) data.get(position);
        holder.name.setText(bean.name);
        Glide.with(context).load(bean.preview).placeholder(R.drawable.ic_wallpaper_default_images).into(holder.image);
        // The position is read at tap time, so it follows moves made after binding; it is -1
        // (NO_POSITION) once the item is gone.
        holder.itemView.setOnClickListener(v -> onItemClick(bean, holder.getBindingAdapterPosition()));
    }

    /**
     * Maps a type to its apply action: the exact water ripple type gives 0, any other type
     * containing "particle" gives 1, and every other type gives 2.
     */
    public static int actionOf(DeleteClickListener bean) {
        if ("type_water_ripple_wallpaper".equals(bean.type)) {
            return 0;
        }
        return bean.type.contains("particle") ? 1 : 2;
    }

    public void onItemClick(DeleteClickListener bean, int position) {
        item = bean;
        // The thumbnail path and its download URL are set before the video branch, so video
        // wallpapers get them too; name "a" with type "b" gives thumb/a_b.png.
        String thumbDir = KKStoreTabHostActivity.storagePath + File.separator + ".ThemePlay/wallpaper/thumb";
        bean.nameSuffix = "_" + bean.type;
        bean.localPath = thumbDir + File.separator + bean.name + bean.nameSuffix + ".png";
        bean.downloadUrl = bean.preview;
        if ("type_video_wallpaper".equals(bean.type)) {
            VideoPreviewActivity.launch(context, bean.preview, bean.videoUrl, position, bean.name);
            return;
        }
        String folder = FOLDER + File.separator + bean.type + "_" + bean.name;
        File dir = new File(KKStoreTabHostActivity.storagePath, folder);
        WallpaperActionRunnable apply = new WallpaperActionRunnable(this, bean, actionOf(bean));
        // dir.list() is null while the folder does not exist yet, and locateFiles treats that as
        // not downloaded.
        if (locateFiles(bean, folder, dir.list())) {
            apply.run();
            return;
        }
        dialog = ProgressDialog.show(context, null, context.getString(R.string.downloading), true);
        File saveDir = new File(KKStoreTabHostActivity.storagePath, FOLDER);
        saveDir.mkdirs();
        DownloadUnzipTask task = new DownloadUnzipTask();
        task.url = bean.url;
        task.saveDir = saveDir.getPath();
        task.fileName = bean.type + "_" + bean.name + ".zip";
        task.unzipDir = dir.getPath();
        task.extractedFiles = new ArrayList();
        // Runs after the download; if the unzipped files are still incomplete, nothing is applied.
        Runnable afterDownload = () -> {
            if (locateFiles(bean, folder, dir.list())) {
                apply.run();
            }
        };
        task.callback = new TaggedHolder(0, afterDownload, this);
        task.execute();
    }

    /**
     * Points the wallpaper at its unzipped files and tells whether they are all there: a water
     * ripple needs a background image and a mask image ("mask" in its name), a wave or particle
     * wallpaper its image.
     */
    public static boolean locateFiles(DeleteClickListener bean, String folder, String[] files) {
        if (files == null || files.length == 0) {
            return false;
        }
        bean.folderName = folder;
        if (actionOf(bean) != 0) {
            // The wave and particle wallpapers draw one background image file (WaveWallpaper and
            // ParticleWallpaper skip a folder).
            bean.folderName = folder + File.separator + files[0];
            return true;
        }
        // Both paths are cleared so values from an earlier lookup cannot make an incomplete folder
        // pass.
        bean.folderName = null;
        bean.fileName = null;
        // Each name containing "mask" becomes fileName and any other name becomes folderName, a
        // later one replacing an earlier one; ["bg.jpg", "mask.png"] sets both and returns true.
        for (String file : files) {
            if (file.contains("mask")) {
                bean.fileName = folder + File.separator + file;
            } else {
                bean.folderName = folder + File.separator + file;
            }
        }
        return bean.folderName != null && bean.fileName != null;
    }
}
