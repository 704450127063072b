/*
 * Runs a wallpaper editor: a background image sits on a canvas sized to the screen's aspect ratio,
 * and stickers are placed over it. onCreate sizes the canvas, reads a JSON config into the
 * wallpaper list, and builds three tab adapters that feed the shared picker RecyclerView. It then
 * loads or creates the StickerView canvas. The confirm and cancel buttons settle the stickers
 * gathered in selectedItems. A crop result replaces the canvas background and is inserted into the
 * wallpaper list. The preview button turns every sticker into a GL texture shown in a full-screen
 * dialog, and save runs a background task.
 */
package com.renmeria;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import app.animation.ParticleComparator;
import border.BorderTypeSelectListener;
import cache.EditCache;
import app.sticker.StickerView;
import app.diy.RenmeRiaUtils;
import app.diy.LoadingDialog;
import app.effect.JalraRoHelper;
import config.FeatureFlags;
import app.gl.GlRenderer;
import app.helper.AppUtils;
import app.renmeria.listeners.DialogClickListener;
import app.renmeria.listeners.DialogDismissClickListener;
import app.renmeria.listeners.DispatchingClickListener;
import app.renmeria.listeners.EditorAnimatorListener;
import app.renmeria.listeners.EditorDismissListener;
import app.renmeria.listeners.LockPatternDialogListener;
import app.renmeria.listeners.MultiAnimatorUpdateListener;
import app.renmeria.listeners.PanelHideListener;
import app.renmeria.listeners.PanelShowListener;
import listeners.StickerSelectListener;
import app.renmeria.listeners.TabCheckedListener;
import app.renmeria.listeners.WallpaperSaveTask;
import app.snow.ProgressTextHolder;
import app.wallpaper.sticker.RenmeRiaBean;
import app.wallpaper.sticker.StickerItem;
import app.wallpaper.sticker.WallpaperTextureHolder;
import app.concurrent.AnimatorHolder;
import app.concurrent.FileUtils;
import app.wallpaper.ColorTabAdapter;
import app.wallpaper.IconTabAdapter;
import app.wallpaper.ImagePickAdapter;
import app.wallpaper.WallpaperPickAdapter;

import com.android.billingclient.api.d1_2;
import com.aries.launcher.prime.CallbackDispatcher;
import com.renmeria.ui.ImagePickRecycle;
import com.renmeria.ui.StickerGLView;
import com.umeng.analytics.MobclickAgent;
import com.weather.widget.PageHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each clickable view registered in onCreate reports to this activity, and onClick tells the
 * buttons apart by view id.
 */
public class RenmeRiaEdit extends AppCompatActivity implements View.OnClickListener {
    public static final int DEFAULT_MODE = 0;
    /**
     * Confirm forgets the stickers in this list and leaves them on the canvas. Cancel removes each
     * of them from the canvas first.
     */
    public final ArrayList selectedItems = new ArrayList<>();
    /**
     * onCreate replaces this list with the entries parsed from the config. Crop results are then
     * inserted into it at insertIndex.
     */
    public ArrayList diyWallpapers;
    public PageHelper pageHelper;
    public DisplayMetrics displayMetrics;
    /**
     * Set in onCreate to the screen width minus 116dp. canvasHeight keeps the screen's
     * height-to-width ratio.
     */
    public int canvasWidth;
    public int canvasHeight;
    public WallpaperPickAdapter wallpaperAdapter;
    public IconTabAdapter staticStickerSource;
    public ColorTabAdapter liveStickerSource;
    public String stickerDirPath;
    public String liveStickerDirPath;
    public GlRenderer renderer;
    public int pickItemHeight;
    public int pickTabHeight;
    public StickerGLView glView;
    /**
     * Boxed Boolean, read by unboxing in onClick. It starts as false, so it must never be set to
     * null.
     */
    public Boolean hasChanges = false;
    public LoadingDialog bgHelper;
    /**
     * Taken from the "extra_path" intent extra. When it is non-empty, onCreate first tries to load
     * the canvas from it.
     */
    public String initialPath;
    public RadioGroup categoryRadioGroup;
    public RecyclerView secondLevelList;
    public FrameLayout mainLayout;
    public StickerView editCanvas;
    public LinearLayout titleBar;
    public TextView titleView;
    public TextView saveMenuView;
    public ImageView backButton;
    public LinearLayout editContainer;
    public ImageView cancelButton;
    public ImageView confirmButton;
    public ImagePickRecycle pickRecycler;
    public FrameLayout toggleImageLayout;
    public ImageView switchIcon;
    public ImageView previewButton;
    public AnimatorHolder helper;
    public ActivityResultLauncher pickMediaLauncher;
    /**
     * Next slot in diyWallpapers for a crop result. The first crop goes to index 0 and the second
     * to index 1, so crops stay in arrival order ahead of the configured entries.
     */
    public int insertIndex = 0;
    /**
     * onCreate replaces both arrays with string-array resources, so these sizes hold only until
     * then.
     */
    public String[] staticCategoryNames = new String[13];
    public String[] liveCategoryNames = new String[6];

    /**
     * Centres the new sticker on the canvas using integer halves: a 732x1586 canvas gives (366,
     * 793). Its rotate, flip and delete handles are decoded from the resources of helper.host.
     * That field is set in onCreate, so this must not be called earlier. The geometry is updated
     * before the item is added, and the item is returned so the caller can keep track of it.
     */
    public static StickerItem addSticker(RenmeRiaEdit editActivity, Bitmap bitmap, String name, Boolean isLiveSticker) {
        StickerItem item = new StickerItem(editActivity, bitmap, editActivity.canvasWidth / 2, editActivity.canvasHeight / 2, BitmapFactory.decodeResource(((Activity) editActivity.helper.host).getResources(), R.drawable.wallpaper_edit_page_icon_rotate_normal), BitmapFactory.decodeResource(((Activity) editActivity.helper.host).getResources(), R.drawable.wallpaper_edit_page_icon_overturn_normal), BitmapFactory.decodeResource(((Activity) editActivity.helper.host).getResources(), R.drawable.wallpaper_edit_page_icon_delete_normal));
        item.updateGeometry();
        item.name = name;
        item.liveSticker = isLiveSticker;
        editActivity.editCanvas.addSticker(item);
        return item;
    }

    /**
     * Filters the given list in place: every bean whose category does not match categoryKey,
     * ignoring case, is removed, so the caller's list is changed. If the matching directory path
     * is null or empty, nothing is shown and the list is left as it was. Both branches build the
     * same picker: a GridLayoutManager with 2 spans and orientation 0 (horizontal), so items fill
     * two rows that scroll sideways. The branches differ only in how the selection listener gets
     * its fields.
     */
    public static void showStickerTab(RenmeRiaEdit editActivity, String categoryKey, ArrayList wallpapers, Boolean isLiveSticker) {
        ImagePickAdapter adapter;
        if (!isLiveSticker) {
            String stickerPath = editActivity.stickerDirPath;
            if (stickerPath == null || stickerPath.length() == 0) {
                return;
            }
            Iterator iterator1 = wallpapers.iterator();
            while (iterator1.hasNext()) {
                if (!((RenmeRiaBean) iterator1.next()).category.equalsIgnoreCase(categoryKey)) {
                    iterator1.remove();
                }
            }
            adapter = new ImagePickAdapter(editActivity, wallpapers);
            adapter.listener = new StickerSelectListener(editActivity, wallpapers, isLiveSticker);
            editActivity.pickRecycler.updateItemHeight("sticker_tab");
            editActivity.pickRecycler.setLayoutManager(new GridLayoutManager(editActivity, 2, 0, false));
            editActivity.pickRecycler.setAdapter(adapter);
        } else {
            String livePath = editActivity.liveStickerDirPath;
            if (livePath == null || livePath.length() == 0) {
                return;
            }
            Iterator iterator2 = wallpapers.iterator();
            while (iterator2.hasNext()) {
                if (!((RenmeRiaBean) iterator2.next()).category.equalsIgnoreCase(categoryKey)) {
                    iterator2.remove();
                }
            }
            ImagePickAdapter adapter2 = new ImagePickAdapter(editActivity, wallpapers);
            StickerSelectListener listener = new StickerSelectListener();
            listener.activity = editActivity;
            listener.items = wallpapers;
            listener.liveSticker = isLiveSticker;
            adapter2.listener = listener;
            editActivity.pickRecycler.updateItemHeight("sticker_tab");
            editActivity.pickRecycler.setLayoutManager(new GridLayoutManager(editActivity, 2, 0, false));
            editActivity.pickRecycler.setAdapter(adapter2);
        }
    }

    /**
     * Builds a 200 ms decelerating animation of a value from 1 to 0. The update listener receives
     * each step and the end listener receives the animator, and the caller is left to start the
     * returned set.
     */
    public static AnimatorSet createFadeOutAnimator(RenmeRiaEdit editActivity) {
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(200);
        animator.addUpdateListener(new EditorAnimatorListener(editActivity));
        animator.addListener(new PanelShowListener(editActivity, animator));
        animatorSet.play(animator);
        return animatorSet;

    }

    /**
     * Only the last directory level is created; mkdir does not make parents. Open, compress,
     * flush and close failures are printed where caught and reach the caller as IOException.
     */
    public static void saveBitmapToPng(Bitmap bitmap, String dirPath, String name) throws IOException {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The base directory is also created one level deep. The PNG itself is written into dir,
        // not into this one.
        File baseDir = new File(RenmeRiaUtils.BASE_DIR);
        if (!baseDir.exists()) {
            baseDir.mkdir();
        }
        File outputFile = new File(dir, android.support.v4.media.SharedHelpers.join(name, ".png"));
        FileOutputStream streamOut = null;
        try {
            streamOut = new FileOutputStream(outputFile);
            // Quality 100 is ignored for lossless PNG. A false return becomes an IOException,
            // which the generic catch below rethrows unchanged because it is already an
            // IOException.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, streamOut)) {
                throw new IOException("PNG compression failed");
            }
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
            throw exception;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Unchecked and other non-IO exceptions reach the caller wrapped in an IOException, so
            // the signature's single checked type covers every failure.
            throw ex instanceof IOException ? (IOException) ex : new IOException(ex);
        } finally {
            // Flushing and closing happen even after a failure. If either of them throws, that
            // exception replaces the one already leaving the try block.
            if (streamOut != null) {
                streamOut.flush();
                streamOut.close();
            }
        }
    }

    /**
     * Mirror of createFadeOutAnimator: the value runs from 0 to 1 over 200 ms. Confirm and cancel
     * start it right after making the category radio group visible again.
     */
    public final AnimatorSet createFadeInAnimator() {
        AnimatorSet set = new AnimatorSet();
        ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(200);
        anim.addUpdateListener(new MultiAnimatorUpdateListener(this, DEFAULT_MODE));
        anim.addListener(new PanelHideListener(this, anim));
        set.play(anim);
        return set;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 301 is handled here; every other result goes only to the superclass.
        if (requestCode == 301) {
            String baseDir = RenmeRiaUtils.BASE_DIR;
            String title = null;
            File[] listFiles = new File(RenmeRiaUtils.cropDir).listFiles();
            // listFiles returns null when the crop directory is missing, and an empty array when
            // it holds nothing; both cases leave title null and change nothing. Otherwise the file
            // the comparator orders first is taken.
            if (listFiles != null && listFiles.length > 0) {
                Arrays.sort(listFiles, new ParticleComparator(1));
                title = listFiles[0].getPath();
            }
            if (title != null) {
                Bitmap background = BitmapFactory.decodeFile(title);
                StickerView canvas = editCanvas;
                // The background is swapped only if the canvas exists, but the wallpaper entry
                // below is added either way.
                if (canvas != null) {
                    canvas.background = background;
                    canvas.invalidate();
                }
                RenmeRiaBean diy_wallpaper = new RenmeRiaBean();
                diy_wallpaper.thumbUri = String.valueOf(Uri.fromFile(new File(title)));
                diy_wallpaper.uri = String.valueOf(Uri.fromFile(new File(title)));
                ArrayList arrayList = diyWallpapers;
                // Post-increment: with insertIndex at 2, the bean goes to index 2 and the next
                // crop will use index 3. onResume then refreshes the adapter that shows this list.
                int i = insertIndex;
                insertIndex = i + 1;
                arrayList.add(i, diy_wallpaper);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            // With unsaved changes, a non-cancelable dialog asks before leaving. Leaving is left
            // to the positive-button listener; otherwise the activity finishes at once.
            if (hasChanges) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                builder.setMessage(R.string.confirm_to_exit);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.diy_ok, new DialogClickListener(this, DEFAULT_MODE));
                builder.setNegativeButton(R.string.diy_cancel, new LockPatternDialogListener(DEFAULT_MODE));
                builder.show();
                return;
            }
            finish();
        } else if (id == R.id.text_menu_3) {
            // Makes the save item ignore taps while the task below runs on the shared thread pool,
            // so one tap starts one task.
            saveMenuView.setClickable(false);
            new WallpaperSaveTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else if (id == R.id.toggle_image_view) {
            // A hidden picker is shown with the down icon. A visible picker is hidden with the up
            // icon, and clearCheck leaves no category selected.
            if (pickRecycler.getVisibility() != View.VISIBLE) {
                switchIcon.setImageResource(R.drawable.edit_page_button_switch_icon_down);
                pickRecycler.setVisibility(View.VISIBLE);
                return;
            }
            categoryRadioGroup.clearCheck();
            switchIcon.setImageResource(R.drawable.edit_page_button_switch_icon_up);
            pickRecycler.setVisibility(View.GONE);
        } else if (id == R.id.edit_eyes_button) {
            // A new GL view and renderer are made for every preview, so textures from an earlier
            // preview are not carried over.
            glView = new StickerGLView(this);
            renderer = new GlRenderer();
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            View inflate = LayoutInflater.from(this).inflate(R.layout.live_wallpaper_edit_preview, null);
            ImageView iv = inflate.findViewById(R.id.live_wallpaper_edit_preview);
            FrameLayout root = inflate.findViewById(R.id.live_wallpaper_edit_root);
            iv.setOnClickListener(new DispatchingClickListener(dialog, DEFAULT_MODE));
            // With no canvas, the renderer gets no items, no GL view is attached, and the dialog
            // shows only the inflated layout.
            if (editCanvas != null) {
                renderer.bitmap = editCanvas.background;
                for (StickerItem item : (ArrayList<StickerItem>) editCanvas.stickers) {
                    WallpaperTextureHolder texture = new WallpaperTextureHolder(this);
                    texture.bitmaps.clear();
                    ArrayList liveStickers = new ArrayList<>();
                    // A live sticker uses the frame paths returned for its name, and any exception
                    // leaves the list empty. An empty list shows a network-error toast and skips
                    // the sticker, so it adds no texture.
                    if (item.liveSticker) {
                        try {
                            liveStickers = RenmeRiaUtils.listLiveStickers(item.name);
                        } catch (Exception ignored) {
                        }
                        if (AppUtils.isCollectionEmpty(liveStickers)) {
                            JalraRoHelper.makeToast(R.string.network_error_toast, this).show();
                            continue;
                        }
                    } else {
                        // A static sticker is looked up first by its bare name in the sticker
                        // directory and then with ".png" appended. If neither file exists, the
                        // bitmap already in memory is used instead.
                        File file = new File(RenmeRiaUtils.stickerDir + File.separator + item.name);
                        if (!file.exists()) {
                            file = new File(android.support.v4.media.SharedHelpers.appendObjectAndBuild(new StringBuilder().append(RenmeRiaUtils.stickerDir)
                                    .append(File.separator), item.name, ".png"));
                        }
                        if (file.exists()) {
                            liveStickers.add(file.getAbsolutePath());
                        } else {
                            texture.bitmaps.add(item.contentBitmap);
                        }
                    }
                    texture.zoom = item.scale;
                    float x = (float) item.position.x;
                    float y = (float) item.position.y;
                    // Map the sticker position from view pixels to GL normalized coordinates
                    texture.translateX = (((x - ((((float) editCanvas.getWidth()) * 1.0f) / 2.0f)) * 2.0f) * 1.0f) / ((float) editCanvas.getWidth());
                    // Reduces to (h - 2y) / w: the Y axis is flipped so up is positive, and the
                    // value is scaled by the width so both axes share one unit. With h=2000,
                    // w=1000 and y=500: (1000-500)/2000*2*2000/1000 = 1.0.
                    texture.translateY = (editCanvas.getHeight() / 2.0f - y) / editCanvas.getHeight() * 2.0f * editCanvas.getHeight()
                            / editCanvas.getWidth();
                    // Rotation is negated, in line with the flipped Y axis above.
                    texture.rotation = -item.rotation;
                    // Decodes every collected path: all frames for a live sticker, or the single
                    // file found for a static one.
                    for (String path : (ArrayList<String>) liveStickers) {
                        texture.bitmaps.add(BitmapFactory.decodeFile(path));
                    }
                    renderer.items.add(texture);
                }
            }
            // The GL view is attached only when at least one texture was built; otherwise the
            // dialog opens without it.
            if (renderer.items.size() != 0) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                glView.setOnClickListener(new DialogDismissClickListener(dialog, DEFAULT_MODE));
                glView.setLayoutParams(params);
                glView.setRenderer(renderer);
                // Resumes rendering on the GL view. onPause and onResume of the activity later
                // forward to it while it is attached.
                glView.onResume();
                root.addView(glView);
            }
            dialog.setView(inflate);
            dialog.show();
            // The window is styled after show() and made transparent and full screen, so the
            // preview layout fills the display.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setOnDismissListener(new EditorDismissListener(this));
        } else if (id == R.id.iv_confirm) {
            // Confirm keeps the new stickers on the canvas and only forgets the selection. While
            // the picker is hidden, it stops here without showing the radio group or starting the
            // animation.
            selectedItems.clear();
            if (pickRecycler.getVisibility() == View.GONE) {
                return;
            }
            categoryRadioGroup.setVisibility(View.VISIBLE);
            createFadeInAnimator().start();
        } else if (id == R.id.iv_cancel) {
            // Each selected sticker is removed from the canvas list and the canvas is redrawn. The
            // selection is then emptied, whatever the picker's visibility.
            Iterator iterator = selectedItems.iterator();
            while (iterator.hasNext()) {
                StickerItem item = (StickerItem) iterator.next();
                editCanvas.stickers.remove(item);
                editCanvas.invalidate();
            }
            selectedItems.clear();
            if (pickRecycler.getVisibility() == View.GONE) {
                return;
            }
            categoryRadioGroup.setVisibility(View.VISIBLE);
            createFadeInAnimator().start();
        }
    }

    @Override
    public final void onCreate(Bundle p1) {
        super.onCreate(p1);
        EdgeToEdge.enable(this);
        setContentView(R.layout.live_wallpaper_edit_layout);
        // Applies window insets to the decor view after edge-to-edge drawing is turned on, so
        // content is not hidden under the system bars.
        FeatureFlags.applyEdgeInsets(getWindow().getDecorView(), true);
        Intent intent = getIntent();
        initialPath = intent.getStringExtra("extra_path");
        titleBar = findViewById(R.id.live_wallpaper_edit_title);
        backButton = titleBar.findViewById(R.id.img_back);
        titleView = findViewById(R.id.tv_title);
        saveMenuView = titleBar.findViewById(R.id.text_menu_3);
        mainLayout = findViewById(R.id.mainLayout);
        previewButton = findViewById(R.id.edit_eyes_button);
        categoryRadioGroup = findViewById(R.id.diy_first_level_radio_group);
        secondLevelList = findViewById(R.id.diy_second_level_rv);
        editContainer = findViewById(R.id.ll_re_container);
        cancelButton = findViewById(R.id.iv_cancel);
        confirmButton = findViewById(R.id.iv_confirm);
        pickRecycler = findViewById(R.id.edit_pick_recyle);
        toggleImageLayout = findViewById(R.id.toggle_image_view);
        switchIcon = findViewById(R.id.edit_page_button_switch_icon);
        pageHelper = new PageHelper(this, 1);
        displayMetrics = getResources().getDisplayMetrics();
        DisplayMetrics metrics = displayMetrics;
        // Example: a 1080x2340 px screen at density 3 loses 348 px, giving canvasWidth 732. The
        // height becomes 732 * (2340/1080) = 1586, cut to an int.
        canvasWidth = metrics.widthPixels - AppUtils.dpToPx(this, 116.0f);
        float heightRatio = ((float) metrics.heightPixels) / ((float) metrics.widthPixels);
        float canvasHeightRatio = (float) ((int) ((((float) canvasWidth) * 1.0f) * heightRatio));
        canvasHeight = (int) canvasHeightRatio;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        layoutParams.width = canvasWidth;
        layoutParams.height = canvasHeight;
        mainLayout.setLayoutParams(layoutParams);
        diyWallpapers = new ArrayList();
        staticCategoryNames = getResources().getStringArray(R.array.static_sticker_categories_name);
        liveCategoryNames = getResources().getStringArray(R.array.live_sticker_categories_name);
        String jsonConfig = RenmeRiaUtils.wallpaperConfigPath;
        // If the config file cannot be opened, the exception is swallowed, jsonString stays empty,
        // and diyWallpapers stays the empty list created above.
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(jsonConfig);
        } catch (Exception ignored) {
        }
        String jsonString = "";
        if (inputStream != null) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                // Lines are joined without separators, which JSON parsing tolerates because line
                // breaks are only whitespace.
                StringBuffer buffer = new StringBuffer();
                while (true) {
                    String readLine = reader.readLine();
                    String lineData = readLine;
                    if (readLine == null) {
                        break;
                    }
                    buffer.append(lineData);
                }
                jsonString = buffer.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                FileUtils.closeQuietly(inputStream);
            }
        }
        if (jsonString != null && jsonString.length() != 0) {
            ArrayList items = new ArrayList<>();
            // items is assigned after the catch, so a JSONException part-way through keeps the
            // beans parsed before it and drops the rest.
            try {
                JSONArray wallpapersArray = new JSONObject(jsonString).getJSONArray("diy_wallpapers");
                for (int i = 0; i < wallpapersArray.length(); i++) {
                    RenmeRiaBean bean = new RenmeRiaBean();
                    JSONObject entryObject = wallpapersArray.getJSONObject(i);
                    // getString throws when "name" is missing, which ends parsing at that entry.
                    // optString turns a missing url into an empty string instead.
                    bean.name = entryObject.getString("name");
                    bean.uri = entryObject.optString("url");
                    bean.thumbUri = entryObject.optString("preview_url");
                    // The base name is taken before encoding, so the local thumbnail name is built
                    // from the raw preview URL.
                    String baseName = RenmeRiaUtils.fileBaseName(bean.thumbUri);
                    // Uri.encode leaves the listed characters alone, so a URL that is already
                    // formed keeps its separators and existing escapes while other characters are
                    // percent-encoded.
                    bean.uri = Uri.encode(bean.uri, "-![.:/,%?&=]");
                    bean.thumbUri = Uri.encode(bean.thumbUri, "-![.:/,%?&=]");
                    bean.thumbPath = RenmeRiaUtils.BASE_DIR + "Net/" + baseName + ".png";
                    items.add(bean);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            diyWallpapers = items;
        }
        // An empty or null path read here makes showStickerTab return without showing that sticker
        // kind.
        stickerDirPath = RenmeRiaUtils.readFileText(RenmeRiaUtils.stickerConfigPath);
        liveStickerDirPath = RenmeRiaUtils.readFileText(RenmeRiaUtils.dynamicPicPath);
        pickItemHeight = (int) getResources().getDimension(R.dimen.image_pick_item_height);
        pickTabHeight = AppUtils.dpToPx(this, 68.0f);
        // addSticker decodes its handle icons through helper.host, so that field must be set
        // before any sticker is added.
        AnimatorHolder h = new AnimatorHolder(11, false);
        h.host = this;
        helper = h;
        saveMenuView.setVisibility(View.VISIBLE);
        saveMenuView.setText(R.string.menuitem_save);
        titleView.setText(R.string.menuitem_edit);
        backButton.setOnClickListener(this);
        saveMenuView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        ArrayList wallpapersList = diyWallpapers;
        WallpaperPickAdapter pickAdapter = new WallpaperPickAdapter();
        pickAdapter.listener = null;
        pickAdapter.context = this;
        pickAdapter.items = wallpapersList;
        // Each adapter field is assigned directly rather than through a constructor. The LruCache
        // holds at most 12 entries under its default size of one per entry.
        pickAdapter.bitmapCache = new LruCache(12);
        pickAdapter.inflater = LayoutInflater.from(this);
        wallpaperAdapter = pickAdapter;
        IconTabAdapter iconAdapter = new IconTabAdapter();
        iconAdapter.icons = new int[]{
                R.drawable.sticker_zhu, R.drawable.wenzi, R.drawable.sticker_emoji,
                R.drawable.sticker_chaiquan2, R.drawable.sticker_huangmao, R.drawable.sticker_chaiquan,
                R.drawable.sticker_others, R.drawable.sticker_xiaotu, R.drawable.sticker_xiaobai,
                R.drawable.sticker_huangtu, R.drawable.sticker_heimao, R.drawable.sticker_zhu2,
                R.drawable.sticker_xiaobaitu, R.drawable.sticker_shaonv
        };
        iconAdapter.listener = null;
        iconAdapter.inflater = LayoutInflater.from(this);
        // The returned array is not kept; the field loaded above is what holds the category names.
        getResources().getStringArray(R.array.static_sticker_categories_name);
        staticStickerSource = iconAdapter;
        ColorTabAdapter colorAdapter = new ColorTabAdapter();
        colorAdapter.colors = new int[]{
                R.drawable.live_xiaozhu, R.drawable.live_xiaohong, R.drawable.live_dabai,
                R.drawable.live_tuzi, R.drawable.live_aoteman, R.drawable.live_dazhu
        };
        colorAdapter.listener = null;
        colorAdapter.inflater = LayoutInflater.from(this);
        getResources().getStringArray(R.array.live_sticker_categories_name);
        liveStickerSource = colorAdapter;
        // On a fresh create the canvas is null. It is loaded from initialPath when one was given.
        // If there is no path or loading throws, a new canvas is made from the current wallpaper
        // bitmap, one pixel smaller than the computed size in each direction.
        if (editCanvas == null) {
            mainLayout.removeAllViews();
            if (!TextUtils.isEmpty(initialPath)) {
                try {
                    editCanvas = StickerView.loadFromFile(this, canvasWidth, canvasHeight, initialPath);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (editCanvas == null) {
                editCanvas = new StickerView(this, RenmeRiaUtils.getWallpaperBitmap(this), canvasWidth - 1, canvasHeight - 1);
            }
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            editCanvas.setLayoutParams(params);
            editCanvas.keepExisting = true;
            mainLayout.addView(editCanvas);
        }
        // The selection listeners are attached only now that the canvas exists, so no pick can
        // reach a null canvas.
        wallpaperAdapter.listener = new BorderTypeSelectListener(this, 7);
        staticStickerSource.listener = new AnimatorHolder(this, 9);
        liveStickerSource.listener = new d1_2(this, 3);
        pickRecycler.setVisibility(View.VISIBLE);
        switchIcon.setImageResource(R.drawable.edit_page_button_switch_icon_down);
        toggleImageLayout.setAlpha(1.0f);
        // The picker opens on the wallpaper tab as a single horizontally scrolling row.
        pickRecycler.updateItemHeight("wallpaper_tab");
        pickRecycler.setLayoutManager(new GridLayoutManager(this, 1, 0, false));
        pickRecycler.setAdapter(wallpaperAdapter);
        categoryRadioGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
        previewButton.setOnClickListener(this);
        toggleImageLayout.setOnClickListener(this);
        // The launcher is registered in onCreate because the activity result API requires
        // registration before the activity is started.
        pickMediaLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new CallbackDispatcher(this, 10));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ActivityResultLauncher launcher = pickMediaLauncher;
        if (launcher != null) {
            // Unregisters the launcher, which is then no longer usable for a result.
            launcher.unregister();
        }
        try {
            // Empties the shared static cache when the editor is destroyed, and ignores any
            // exception from doing so.
            EditCache.entries.clear();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // A sticker preview still on screen stops rendering until the editor resumes.
        if (glView != null && glView.isAttachedToWindow()) {
            glView.onPause();
        }
        // Analytics session tracking, paired with the onResume call below.
        MobclickAgent.onPause(this);
        // Remove the temporary files left in the crop directory once the editor finishes
        File dir = new File(RenmeRiaUtils.cropDir);
        // Files are deleted only when the activity is really finishing, so a pause for the crop
        // screen or a configuration change keeps them. Subdirectories are not emptied, so their
        // delete calls fail and they stay.
        if (isFinishing() && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    new File(RenmeRiaUtils.cropDir + File.separator + children[i]).delete();
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (glView != null && glView.isAttachedToWindow()) {
            glView.onResume();
        }
        RecyclerView.Adapter adapter = wallpaperAdapter;
        if (adapter != null) {
            // onActivityResult runs before onResume, so this refresh shows any crop entry just
            // inserted into diyWallpapers.
            adapter.notifyDataSetChanged();
        }
    }
}
