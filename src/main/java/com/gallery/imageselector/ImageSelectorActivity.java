/*
 * Runs the picture picker screen. onCreate reads the limits and crop settings from the Intent,
 * builds the grid and preview lists, and either starts loading or asks for the read permission.
 * Loading queries MediaStore on a background thread and hands the list to a callback;
 * onImagesLoaded groups loadedItems into folders and fills the grid. Picked pictures collect in
 * selectedImages and cropItems, which confirmSelection turns into result extras. A refused
 * permission leads to a dialog, and onResume checks the permission again after a visit to the
 * settings page.
 */
package com.gallery.imageselector;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.os.Build;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import app.imageselector.ConfirmClickListener;
import app.imageselector.ImageAdapter;
import app.imageselector.ImageListCallback;
import app.imageselector.PreviewClickListener;
import app.imageselector.ScrollListener;
import app.imageselector.SelectionClickListener;
import app.imageselector.ViewAnimatorListener;
import app.imageselector.ViewRunnable;
import app.renmeria.listeners.DialogClickListener;
import app.renmeria.listeners.PositiveButtonClickListener;
import app.ui.WallpaperLoadHelper;

import com.bumptech.glide.Glide;
import com.gallery.imageselector.entry.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * Lists the device's pictures (MediaStore), newest first and by folder, lets the user pick up to
 * max_select_count of them (and crop each when extra_enable_crop is set) and hands the chosen
 * ones back as select_result (paths), select_result_uri and select_result_with_crop.
 */
public class ImageSelectorActivity extends AppCompatActivity {
    /**
     * Request code matched in onActivityResult for a crop run.
     */
    public static final int REQUEST_CROP = 1000;
    public static final int REQUEST_PERMISSION = 1;
    /**
     * From API 33 pictures need READ_MEDIA_IMAGES; earlier releases use READ_EXTERNAL_STORAGE.
     */
    public static final String READ_PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    // the pictures chosen in this process, across openings of the selector
    public static ArrayList<Image> globalSelection = new ArrayList<>();

    /**
     * The list the grid currently shows: all pictures or a single folder's.
     */
    public ArrayList<Image> images;
    /**
     * Raw result of loading, read by onImagesLoaded; null is treated as an empty list.
     */
    public ArrayList loadedItems;
    public final ArrayList<Image> selectedImages = new ArrayList<>();
    public final ArrayList<CropBitmapItem> cropItems = new ArrayList<>();
    /**
     * Insertion order keeps the all-pictures entry first, then the folders in the order their
     * newest picture appears.
     */
    public final LinkedHashMap<String, ArrayList<Image>> folders = new LinkedHashMap<>();
    public final WallpaperLoadHelper handler = new WallpaperLoadHelper(this, 2);
    public ImageGridAdapter gridAdapter;
    public RecyclerView gridView;
    public ImageAdapter previewAdapter;
    public RecyclerView previewRecyclerView;
    public TextView selectCountText;
    public TextView tipView;
    public View confirmLayout;
    public ImageView confirmImage;
    public View folderListView;
    public View folderMask;
    public int maxCount;
    public boolean mustSelectAll;
    public boolean cropEnabled;
    public int aspectX;
    public int aspectY;
    /**
     * Index into cropItems of the picture being cropped; onActivityResult checks it against the
     * list size before use.
     */
    public int cropPosition;
    public Image currentImage;
    /**
     * Index of currentImage in images, or -1 when it is not in the shown list.
     */
    public int currentPosition;
    public boolean foldersLoaded;
    public boolean folderListShown;
    public boolean tipShowing;
    public boolean openedSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector);
        Intent intent = getIntent();
        // Defaults: one picture, no crop, aspect 1 by 1.
        maxCount = intent.getIntExtra("max_select_count", 1);
        cropEnabled = intent.getBooleanExtra("extra_enable_crop", false);
        aspectX = intent.getIntExtra("extra_crop_bitmap_size", 1);
        aspectY = intent.getIntExtra("extra_crop_bitmap_size2", 1);

        selectCountText = findViewById(R.id.select_count);
        tipView = findViewById(R.id.time_tip);
        confirmLayout = findViewById(R.id.confirm_layout);
        confirmImage = findViewById(R.id.confirm_image);
        folderListView = findViewById(R.id.folder_list);
        folderMask = findViewById(R.id.folder_mask);
        gridView = findViewById(R.id.image_grid);
        previewRecyclerView = findViewById(R.id.preview_list);

        gridAdapter = new ImageGridAdapter(this);
        gridView.setLayoutManager(new GridLayoutManager(this, 4));
        gridView.setAdapter(gridAdapter);
        gridView.addOnScrollListener(new ScrollListener(this));
        previewAdapter = new ImageAdapter(this);
        previewRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        previewRecyclerView.setAdapter(previewAdapter);
        selectCountText.setText(getString(R.string.image_select_text, 0, maxCount));

        findViewById(R.id.btn_back).setOnClickListener(new SelectionClickListener(this, 1));
        findViewById(R.id.btn_confirm).setOnClickListener(new ConfirmClickListener(this, 1));
        findViewById(R.id.btn_folder).setOnClickListener(new PreviewClickListener(this, 1));
        findViewById(R.id.btn_select_all).setOnClickListener(new PreviewClickListener(this, 2));
        folderMask.setOnClickListener(new SelectionClickListener(this, 2));
        findViewById(R.id.confirm_select).setOnClickListener(new SelectionClickListener(this, 0));
        findViewById(R.id.confirm_cancel).setOnClickListener(new PreviewClickListener(this, 0));
        // Posted so it runs once the folder list has been laid out.
        folderListView.post(new ViewRunnable(this, 0));

        // Loading waits for the permission; when it is missing, the answer arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, READ_PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            startLoading();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{READ_PERMISSION}, REQUEST_PERMISSION);
        }
    }

    private void startLoading() {
        ImageListCallback callback = new ImageListCallback(this);
        Context context = getApplicationContext();
        // The MediaStore query and one File.exists check per row run on a new thread instead of
        // the main thread, and the finished list goes straight to the callback.
        new Thread(() -> callback.onImagesLoaded(loadImages(context))).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        // An empty grantResults means the request was interrupted, and it is handled as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLoading();
        } else {
            // without the permission the user may grant it in the app's settings, or leave
            new AlertDialog.Builder(this).setMessage(R.string.photos_permission_needed).setCancelable(false)
                    .setPositiveButton(R.string.photos_settings, new PositiveButtonClickListener(this, 1))
                    .setNegativeButton(R.string.photos_cancel, new DialogClickListener(this, 1)).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // back from the app's settings page
        if (openedSettings) {
            openedSettings = false;
            // If the permission is granted now, loading starts; if it is still refused, the screen
            // closes.
            if (ContextCompat.checkSelfPermission(this, READ_PERMISSION) == PackageManager.PERMISSION_GRANTED) {
                startLoading();
            } else {
                finish();
            }
        }
    }

    /** The device's pictures, newest first; those whose file is gone are left out. */
    public static ArrayList<Image> loadImages(Context context) {
        ArrayList<Image> list = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media._ID};
        // DATE_ADDED descending puts the newest first; try-with-resources closes the cursor, and a
        // null cursor gives an empty list.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes follow the projection: 0 DATA path, 1 DISPLAY_NAME, 2 DATE_ADDED
                // in seconds, 3 _ID.
                String path = cursor.getString(0);
                // Rows without a path, or whose file no longer exists, are skipped.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                // The Uri is the images collection Uri with the row's _ID appended.
                list.add(new Image(path, cursor.getLong(2), cursor.getString(1), 1,
                        ContentUris.withAppendedId(uri, cursor.getLong(3))));
            }
        }
        return list;
    }

    /** Shows the pictures that the loader handed over (loadedItems), grouped into folders. */
    public static void onImagesLoaded(ImageSelectorActivity activity) {
        ArrayList<Image> all = activity.loadedItems != null ? activity.loadedItems : new ArrayList<>();
        // Cleared first so a second load does not keep stale folders.
        activity.folders.clear();
        activity.folders.put(activity.getString(R.string.all_images), all);
        for (Image image : all) {
            // Grouping uses only the parent directory's name: /sdcard/DCIM/Camera/a.jpg goes under
            // Camera, and two directories with the same name share one entry.
            String folder = new File(image.path).getParentFile().getName();
            ArrayList<Image> inFolder = activity.folders.get(folder);
            if (inFolder == null) {
                activity.folders.put(folder, inFolder = new ArrayList<>());
            }
            inFolder.add(image);
        }
        // names is a snapshot of the keys in map order, so a clicked position maps back to the
        // same folder.
        ArrayList<String> names = new ArrayList<>(activity.folders.keySet());
        ListView folderList = (ListView) activity.folderListView;
        folderList.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        folderList.setOnItemClickListener((parent, view, position, id) -> {
            // Picking a folder swaps the grid to that folder's list and closes the panel.
            activity.images = activity.folders.get(names.get(position));
            activity.gridAdapter.setImages(activity.images);
            activity.closeFolderList();
        });
        activity.images = all;
        activity.gridAdapter.setImages(all);
        activity.foldersLoaded = true;
    }

    /** While the grid scrolls, the tip shows the date of the first picture in view. */
    public static void onListScrolled(ImageSelectorActivity activity) {
        RecyclerView.LayoutManager manager = activity.gridView.getLayoutManager();
        // -1 when no item is visible or the manager is not a grid.
        int first = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).findFirstVisibleItemPosition() : -1;
        if (activity.images == null || first < 0 || first >= activity.images.size()) {
            return;
        }
        // Picture times are in seconds, so they are scaled to milliseconds for formatting.
        activity.tipView.setText(DateFormat.format("yyyy-MM-dd", activity.images.get(first).time * 1000));
        if (!activity.tipShowing) {
            // The tip fades in only when it is not already showing, so steady scrolling does not
            // restart the fade.
            ObjectAnimator.ofFloat(activity.tipView, "alpha", 0.0f, 1.0f).setDuration(300).start();
            activity.tipShowing = true;
        }
        // The runnable pending under the tipView token is removed and a new one is posted 1500 ms
        // ahead, so the timer restarts with every scroll event and only the latest one runs.
        activity.handler.removeCallbacksAndMessages(activity.tipView);
        activity.handler.postAtTime(new ViewRunnable(activity, 1), activity.tipView,
                android.os.SystemClock.uptimeMillis() + 1500);
    }

    /** Shows the picture in the confirm layout, where it can be selected or dismissed. */
    public void selectImage(Image image) {
        currentImage = image;
        // -1 when images is null or the picture is not in the shown list.
        currentPosition = images != null ? images.indexOf(image) : -1;
        Glide.with(this).load(image.uri != null ? image.uri : image.path).into(confirmImage);
        confirmLayout.setVisibility(View.VISIBLE);
    }

    public void refreshItem(int position) {
        // Ignores out-of-range positions such as the -1 from indexOf.
        if (position >= 0 && position < gridAdapter.getItemCount()) {
            gridAdapter.notifyItemChanged(position);
        }
    }

    public void closeFolderList() {
        folderMask.setVisibility(View.GONE);
        // Slides the panel down by its own height, out of view.
        ObjectAnimator animator = ObjectAnimator.ofFloat(folderListView, "translationY", 0.0f, folderListView.getHeight()).setDuration(300);
        animator.addListener(new ViewAnimatorListener(this, 0));
        animator.start();
        // The flag drops at once, while the panel is still sliding.
        folderListShown = false;
    }

    /** Hands the selected pictures back to the caller and closes. */
    public void confirmSelection() {
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<Uri> uris = new ArrayList<>();
        // paths and uris stay index-aligned with selectedImages.
        for (Image image : selectedImages) {
            paths.add(image.path);
            uris.add(image.uri);
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", paths);
        data.putParcelableArrayListExtra("select_result_uri", uris);
        // Copied into a new ArrayList for the extra.
        data.putParcelableArrayListExtra("select_result_with_crop", new ArrayList<>(cropItems));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop result with a cropPosition inside cropItems is applied.
        if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && cropPosition < cropItems.size()) {
            // cropped reflects whether the crop file actually exists, not merely that the result
            // was RESULT_OK.
            cropItems.get(cropPosition).cropped = new File(cropItems.get(cropPosition).cropPath).exists();
            previewAdapter.notifyDataSetChanged();
        }
    }
}
