/*
 * Shows one theme's detail screen, with preview images in a pager, a like counter, a
 * download/apply button and an optional icon-shape entry, and applies the theme through
 * broadcasts. onCreate reads a ThemeInfo from the launching intent, fills pager slots as Glide
 * targets deliver images, restores the like state from ThemePrefs and registers an apply-finish
 * receiver that onDestroy unregisters. applyTheme sends two apply broadcasts, shows a
 * non-cancelable loading dialog and starts a wallpaper task; while that dialog exists, back
 * presses do nothing. An icon shape picked in another activity comes back through onActivityResult
 * with request code 414 and is attached to the apply broadcast. When iconShapeChanged is set,
 * leaving the screen first asks once for confirmation.
 */
package com.welrovan.theme.store;

import model.ThemeInfo;

import theme.ThemeResolver;

import app.snow.ActionReceiver;

import app.click.ClickHandler;

import app.renmeria.listeners.DispatchingClickListener;
import app.renmeria.listeners.ImageTarget;

import app.imageselector.DialogClickListener;

import app.concurrent.FileUtils;

import app.helper.AppUtils;

import app.effect.JalraRoHelper;

import app.theme.preview.ImagePagerAdapter;

import app.wallpaper2.BottomInsetsListener;
import app.wallpaper2.DownloadActionListener;
import app.wallpaper2.PagerSizeListener;
import app.wallpaper2.ThemeImageTarget;
import app.wallpaper2.WallpaperApplyTask;

import com.welrovan.theme.ThemePrefs;

import prefs.PrefsHelper;

import app.wallpaper.util.ToastUtils;

import config.FeatureFlags;

import wallpaper2.LoadingDialog;
import wallpaper2.WallpaperUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import aries.horoscope.launcher.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ThemeDownloadActivity extends AppCompatActivity implements View.OnClickListener, DownloadActionListener {
    public static final int INITIAL_VALUE = 0;

    /**
     * Holds at most three preview URLs from themeData.imageUrls, with the first one dropped when
     * there are at least three, and has exactly one pager page per entry.
     */
    public String[] topImageUrls;
    /**
     * Non-null once applyTheme has run; onBackPressed checks it so back navigation is blocked
     * while a theme is being applied.
     */
    public LoadingDialog applyingDialog;
    public ThemeInfo themeData;
    public int pagerHeight;
    public DownLoadButton downloadButton;
    public LinearLayout rootView;
    public TextView categoryTitleText;
    public TextView themeName;
    public ImageView loveIcon;
    public TextView themeLikeNumText;
    /**
     * Shown like count, restored from ThemePrefs and kept between the catalog count and the
     * catalog count plus one.
     */
    public int themeLikeNum;
    public boolean isLiked;
    public LinearLayout finishIcon;
    public int contentHeight;
    public final Handler handler = new Handler();
    /**
     * Shared with the ImagePagerAdapter as its bitmaps list; it is seeded with one null per
     * preview URL so each ThemeImageTarget can fill its slot by index.
     */
    public final ArrayList pageList = new ArrayList();
    public ActionReceiver applyFinishReceiver;
    public LinearLayout likeLayout;
    public ThemeDownloadActivity activityInstance;
    public boolean isD3dLauncher;
    /**
     * Reset to "" on every onResume and compared with selectedIconShape to decide whether the
     * confirmation dialog is needed.
     */
    public String originalIconShape;
    public String selectedIconShape;
    /**
     * Stays null until the picker returns a result; applyTheme adds the fill-all extra only when
     * it is non-null.
     */
    public Boolean iconShapeFillAll;
    public TextView changeIconShapeView;
    /**
     * Once true, the icon-shape confirmation is not offered again by onBackPressed or the finish
     * icon.
     */
    public boolean iconShapeDialogShown = false;
    // themeInfo is the same theme as themeData (the click listeners read it under this name)
    public ThemeInfo themeInfo;
    public boolean isPrime;
    public boolean themeApplied;
    public boolean iconShapeChanged = false;  // 用于判断详情页是否需要弹框


    public ThemeDownloadActivity() {
        this.selectedIconShape = "";
    }

    /**
     * Starts the icon-shape picker through an implicit action limited to this app's package; the
     * result must come back with request code 414, which onActivityResult matches. A failed
     * launch, such as no activity handling the action, is printed and ignored.
     */
    public static void startIconShapeActivity(AppCompatActivity activity, String themeFileName, String themePackage) {
        Intent intent = new Intent("com.welrovan.theme.Iconshape.ACTION");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("temp_theme_file", themeFileName);
        intent.putExtra("temp_theme_pkg", themePackage);
        try {
            activity.startActivityForResult(intent, 414);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        FileUtils.init();
        EdgeToEdge.enable(this);

        FeatureFlags.setupStatusBar(this.getWindow());
        FeatureFlags.setupNavigationBar(this.getWindow());

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.theme_download_activity);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Without a network, only a toast is shown; the rest of the screen still loads.
        if (!WallpaperUtils.isNetworkAvailable(this.getApplicationContext())) {
            this.handler.removeCallbacksAndMessages(null);
            ToastUtils.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }

        this.activityInstance = this;

        LinearLayout categoryTitle = findViewById(R.id.wallpaper_each_category_title);
        ImageView categoryTitleIcon = findViewById(R.id.wallpaper_each_category_title_icon);
        this.categoryTitleText = findViewById(R.id.wallpaper_each_category_title_text);
        LinearLayout themePicContainer = findViewById(R.id.theme_pic_container);
        this.themeName = findViewById(R.id.theme_name);
        this.loveIcon = findViewById(R.id.ic_love);
        this.themeLikeNumText = findViewById(R.id.theme_like_num);
        this.downloadButton = findViewById(R.id.theme_download_button);
        this.finishIcon = findViewById(R.id.finish_icon);
        this.likeLayout = findViewById(R.id.theme_like);
        this.rootView = findViewById(R.id.root_view);

        // 初始化图标形状更改视图
        this.changeIconShapeView = findViewById(R.id.theme_change_iconshape);
        if (this.changeIconShapeView != null) {
            // With icon shapes disabled, the entry is made INVISIBLE so it keeps its layout space,
            // and the download button is recentred with a horizontal bias of 0.5 and a 20dp right
            // margin, for example 60px at density 3.
            if (!ThemeApplyActivity.iconShapeEnabled) {
                this.changeIconShapeView.setVisibility(View.INVISIBLE);
                // 当图标形状未启用时，移动下载按钮以对齐中心
                this.downloadButton.setTextSize(15.0f);
                ViewGroup.LayoutParams layoutParams2 = this.downloadButton.getLayoutParams();
                if (layoutParams2 instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) layoutParams2;
                    constraintLayoutParams.horizontalBias = 0.5f;
                    // 应用右边距
                    float density = Resources.getSystem().getDisplayMetrics().density;
                    constraintLayoutParams.rightMargin = (int) (20 * density);
                }
            }
            this.changeIconShapeView.setOnClickListener(new DispatchingClickListener(this, 4));
        }

        Intent intent = this.getIntent();
        // The intent must carry a ThemeInfo under "theme_data"; the name lookups just below
        // dereference it without a check.
        this.themeData = (ThemeInfo) intent.getSerializableExtra("theme_data");
        this.themeInfo = this.themeData;
        // Prime is true if either the store tab flag or the FileUtils unlock flag is set.
        this.isPrime = KKStoreTabHostActivity.sIsPrime || FileUtils.primeUnlocked;
        this.categoryTitleText.setText(this.themeData.name);
        this.themeName.setText(this.themeData.name);
        this.downloadButton.fileSizeMb = this.themeData.fileSize;

        ArrayList imageUrls = this.themeData.imageUrls;
        // Works on a copy so that dropping the first URL leaves themeData.imageUrls untouched. For
        // example, 4 URLs become 3 pages, 2 URLs stay 2 pages and an empty list gives no pages.
        ArrayList images = new ArrayList(imageUrls);
        if (images.size() >= 3) {
            images.remove(0);
        }

        this.topImageUrls = new String[Math.min(images.size(), 3)];

        // topImageUrls holds at most three URLs, one for each preview page.
        for(int imageCount = INITIAL_VALUE; imageCount < 3 && imageCount < images.size(); ++imageCount) {
            this.topImageUrls[imageCount] = (String)images.get(imageCount);
        }

        // The stored count may be at most one above the catalog count, which allows for this
        // user's own like. With a catalog count of 10, a stored 11 is kept, while a stored 12 or 9
        // is reset to 10 and saved.
        this.themeLikeNum = ThemePrefs.getThemeLikeNum(this, this.themeData.name, this.themeData.likeNum);
        this.isLiked = ThemePrefs.getThemeIsLike(this, this.themeData.name);
        int likeDiff = this.themeLikeNum - this.themeData.likeNum;
        if (likeDiff > 1 || likeDiff < 0) {
            this.themeLikeNum = this.themeData.likeNum;
            ThemePrefs.setThemeLikeNum(this, this.themeData.name, this.themeLikeNum);
        }

        this.themeLikeNumText.setText(this.themeLikeNum + "");
        this.themeData.isLike = this.isLiked;
        this.loveIcon.setImageResource(this.isLiked ? R.drawable.ic_love_selected : R.drawable.ic_love);
        this.likeLayout.setOnClickListener(new ClickHandler(this, 17));
        // Usable height is the screen minus the navigation bar, the status bar and 74dp plus 43dp.
        // For example, 2400 - 100 - 75 - (222 + 129) at density 3 gives 1874, and the pager gets
        // 56% of that, 1049.
        int screenHeight = FileUtils.screenHeight - WallpaperUtils.getNavigationBarHeight(this.getResources());

        int statusBarHeight;
        try {
            // Looks up the system status_bar_height dimension by name; a missing resource or a
            // lookup error gives 0.
            int statusBarHeightResId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = statusBarHeightResId > 0 ? this.getResources().getDimensionPixelSize(statusBarHeightResId) : 0;
        } catch (Exception e) {
            e.printStackTrace();
            statusBarHeight = 0;
        }

        this.contentHeight = screenHeight - statusBarHeight - WallpaperUtils.dpToPx(this, 74.0F) - WallpaperUtils.dpToPx(this, 43.0F);
        this.pagerHeight = (int)(this.contentHeight * 0.56);

        ViewPager viewPager = findViewById(R.id.vp);
        ArrayList pages = this.pageList;
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter();
        imagePagerAdapter.previewRefs = new HashMap();
        imagePagerAdapter.context = this;
        imagePagerAdapter.bitmaps = pages;
        // The pager is resized through a pre-draw listener only when the WallpaperUtils flag is
        // set.
        if (WallpaperUtils.ENABLED_FLAG_B) {
            viewPager.getViewTreeObserver().addOnPreDrawListener(new PagerSizeListener(this, viewPager));
        }

        // The first catalog URL is loaded as a 100x100 image into ImageTarget, even when it was
        // dropped from the preview pages.
        if (AppUtils.isCollectionNotEmpty(this.themeData.imageUrls) && !TextUtils.isEmpty((CharSequence)this.themeData.imageUrls.get(0))) {
            Glide.with(this)
                    .load((String)this.themeData.imageUrls.get(0))
                    .override(100, 100)
                    .into(new ImageTarget(this, 1));
        }

        for(int imageCount = INITIAL_VALUE; imageCount < this.topImageUrls.length; ++imageCount) {
            // The null slot must exist before the request starts, because ThemeImageTarget writes
            // its result at index imageCount in the shared list.
            pages.add(null);
            Glide.with(this).load(this.topImageUrls[imageCount]).priority(Priority.HIGH).into(new ThemeImageTarget(this, imageCount, imagePagerAdapter, viewPager));
        }

        viewPager.setAdapter(imagePagerAdapter);
        LinearLayout finishBtn = this.finishIcon;
        finishBtn.setOnClickListener(this);
        // Routes the button's actions to this activity's DownloadActionListener methods.
        this.downloadButton.listener = this;
        View bottomView = this.findViewById(R.id.bottom_container);
        FeatureFlags.setFitsSystemWindows(this.rootView, false);
        ViewCompat.setOnApplyWindowInsetsListener(bottomView, new BottomInsetsListener());
        this.isD3dLauncher = "launcher.d3d.launcher".equals(this.getPackageName());
        this.applyFinishReceiver = new ActionReceiver(this, 4);
        String finishAction = this.getPackageName() + "_THEME_APPLY_FINISH_ACTION";
        // The action name is prefixed with the package name, and the flag value 4 is
        // ContextCompat.RECEIVER_NOT_EXPORTED.
        ContextCompat.registerReceiver(this, this.applyFinishReceiver, new IntentFilter(finishAction), 4);
        // Rating bookkeeping runs only in this package. If a rating timestamp is set and more than
        // 10 s have passed, the elapsed whole seconds are logged (25,400 ms logs "25"), the prompt
        // flag is cleared and a marker file is created.
        if (this.getPackageName().equals("com.winner.launcher")) {
            long lastUpdateTime = JalraRoHelper.lastUpdateTime;
            if (lastUpdateTime != -1L && System.currentTimeMillis() - lastUpdateTime > 10000L) {
                ToastUtils.logEventWithValue(this, "new_rating_free_prime_click_rate_sec_p", "" + (System.currentTimeMillis() - JalraRoHelper.lastUpdateTime) / 1000L);
                PrefsHelper.get(this).putBoolean("launcher_extra_pre_name", "show_prime_rate_flag", false);
                String themePlayDir = KKStoreTabHostActivity.storagePath + File.separator + ".ThemePlay/";
                String ratePrimePath = themePlayDir + "/.rate_prime/";
                File ratePrimeFile = new File(ratePrimePath);
                if (!ratePrimeFile.exists()) {
                    try {
                        ratePrimeFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (JalraRoHelper.lastCheckTime != -1L && System.currentTimeMillis() - JalraRoHelper.lastCheckTime > 10000L) {
                ToastUtils.logEventWithValue(this, "new_rating_noad_user_click_rate_sec_p", "" + (System.currentTimeMillis() - JalraRoHelper.lastCheckTime) / 1000L);
                PrefsHelper.get(this).putBoolean("launcher_extra_pre_name", "show_prime_rate_flag", false);
                String themePlayDir = KKStoreTabHostActivity.storagePath + File.separator + ".ThemePlay/";
                String ratePrimePath = themePlayDir + "/.rate_prime/";
                File ratePrimeFile = new File(ratePrimePath);
                if (!ratePrimeFile.exists()) {
                    try {
                        ratePrimeFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Both timestamps are cleared so the next onCreate doesn't log the same interval
            // again.
            JalraRoHelper.lastUpdateTime = -1L;
            JalraRoHelper.lastCheckTime = -1L;
            if (PrefsHelper.get(this).getBoolean("launcher_extra_pre_name", "show_prime_rate_flag", true)) {
                try {
                    String themePlayDir = KKStoreTabHostActivity.storagePath + File.separator + ".ThemePlay/";
                    String ratePrimePath = themePlayDir + "/.rate_prime/";
                    File ratePrimeFile = new File(ratePrimePath);
                    // An existing marker file disables the prompt for good, and onCreate returns
                    // at this point.
                    if (ratePrimeFile.exists()) {
                        PrefsHelper.get(this).putBoolean("launcher_extra_pre_name", "show_prime_rate_flag", false);
                        return;
                    }
                } catch (Exception e) {
                }

                // A counter of 0 is treated as not yet loaded and is read from preferences.
                if (JalraRoHelper.counter == 0) {
                    JalraRoHelper.counter = PrefsHelper.get(this).getInt(0, "show_prime_rate_click");
                }

                PrefsHelper prefsHelper = PrefsHelper.get(this);
                // Gets the "launcher_extra_pre_name" preferences from PrefsHelper's cache, opening
                // and caching them on first use.
                HashMap prefs = (HashMap) prefsHelper.prefsMap;
                SharedPreferences sharedPref = (SharedPreferences) prefs.get("launcher_extra_pre_name");
                if (sharedPref == null) {
                    sharedPref = ((Context) prefsHelper.context).getSharedPreferences("launcher_extra_pre_name", Context.MODE_PRIVATE);
                    prefs.put("launcher_extra_pre_name", sharedPref);
                }

                long lastPrimeRateTime = sharedPref.getLong("show_prime_rate_last", -1L);
                long currentTime = System.currentTimeMillis();
                int clickCount = JalraRoHelper.counter;
                // The last-shown time is saved on every fifth click, at counts 0, 5, 10 and so on.
                // For example, a counter of 5 gives mod 0, so the time is stored, and 6 is then
                // persisted.
                int modValue = clickCount % 5;
                JalraRoHelper.counter = clickCount + 1;
                if (modValue == 0) {
                    PrefsHelper.get(this).putLong("launcher_extra_pre_name", currentTime, "show_prime_rate_last");
                }

                PrefsHelper.get(this).putInt(JalraRoHelper.counter, "launcher_extra_pre_name", "show_prime_rate_click");
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 414 with RESULT_OK and data is used. The shape defaults to "" and fill-all
        // defaults to false, which makes iconShapeFillAll non-null from here on.
        if (resultCode == RESULT_OK && requestCode == 414 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                this.selectedIconShape = bundle.getString("EXTRA_THEME_ICONSHAPE", "");
                this.iconShapeFillAll = data.getBooleanExtra("EXTRA_THEME_ICONSHAPE_FILL_ALL", false);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        if (applyingDialog != null) {
            return;
        }
        // The confirmation is shown at most once; after that, back behaves normally.
        if (!TextUtils.equals(originalIconShape, selectedIconShape) && !iconShapeDialogShown && iconShapeChanged) {
            // 重置图标形状更改标志
            iconShapeChanged = false;
            showIconShapeDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The positive button is handled by DialogClickListener, and cancel just dismisses the dialog.
     * iconShapeDialogShown is set after show(), so later exits skip the prompt.
     */
    public final void showIconShapeDialog() {
        // 设置对话框显示标志
        new MaterialAlertDialogBuilder(this, ThemeResolver.getDialogTheme(this))
                .setTitle(R.string.notice)
                .setMessage(R.string.apply_icon_shape_msg)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogClickListener(this, 2))
                .show();
        iconShapeDialogShown = true;
    }

    @Override
    public void onClick(View v) {
        // Same rule as onBackPressed, but without the applyingDialog check.
        if (v.getId() == R.id.finish_icon) {
            if (!TextUtils.equals(originalIconShape, selectedIconShape) && !iconShapeDialogShown && iconShapeChanged) {
                // 重置图标形状更改标志
                iconShapeChanged = false;
                showIconShapeDialog();
            } else {
                finish();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.handler != null) {
            // Drops pending handler work so no callbacks run on a destroyed activity.
            this.handler.removeCallbacksAndMessages(null);
        }

        try {
            // unregisterReceiver throws if the receiver isn't registered, so the exception is
            // swallowed.
            this.unregisterReceiver(this.applyFinishReceiver);
        } catch (Exception e) {
        }

        JalraRoHelper.clearImeViewLeaks(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // MobclickAgent needs onPause and onResume as a pair for session tracking.
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Because this runs on every resume, including the return from the picker, any non-empty
        // selected shape counts as different from the original.
        originalIconShape = "";
    }

    public final void loadWallpaper(String wallpaperPath) {
        // The task holds only a weak reference, so it doesn't keep the activity alive. It runs on
        // the thread pool, not the serial default executor, so it doesn't wait behind other
        // AsyncTasks.
        WallpaperApplyTask task = new WallpaperApplyTask();
        task.activityRef = new WeakReference<>(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, wallpaperPath);
    }

    public final void applyTheme() {
        // The applying flag on themeData blocks a second apply; nothing here sets it back.
        if (themeData.applying) {
            return;
        }
        themeData.applying = true;

        // The first broadcast asks for download-and-apply by package name, and the
        // package-prefixed ACTION_APPLY_THEME broadcast below carries the file name, package and
        // name.
        Intent applyAction = new Intent("action_download_and_apply_theme");
        applyAction.putExtra("extra_theme_package_name", themeData.packageName);
        applyAction.setPackage(getPackageName());
        this.sendBroadcast(applyAction);

        this.applyingDialog = new LoadingDialog(activityInstance, R.style.ThemeApplyDialog, R.layout.theme_applying_dialog);
        this.applyingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.applyingDialog.setCancelable(true);

        Window window = this.applyingDialog.getWindow();
        if (window != null) {
            window.getAttributes().gravity = Gravity.CENTER;
        }

        // The dialog cannot be dismissed by back or by an outside touch, so the screen stays
        // blocked while applying.
        this.applyingDialog.setCancelable(false);
        this.applyingDialog.setCanceledOnTouchOutside(false);
        this.applyingDialog.show();

        Intent applyThemeIntent = new Intent(this.getPackageName() + ".ACTION_APPLY_THEME");
        applyThemeIntent.putExtra("EXTRA_THEME_FILE_NAME", themeData.name);
        applyThemeIntent.putExtra("EXTRA_THEME_PKG", themeData.packageName);
        applyThemeIntent.putExtra("EXTRA_THEME_NAME", themeData.name);

        // Icon-shape extras are sent only when the feature is enabled, and fill-all is sent only
        // when the picker has returned.
        if (ThemeApplyActivity.iconShapeEnabled) {
            applyThemeIntent.putExtra("EXTRA_THEME_ICONSHAPE", selectedIconShape);
            if (iconShapeFillAll != null) {
                applyThemeIntent.putExtra("EXTRA_THEME_ICONSHAPE_FILL_ALL", iconShapeFillAll);
            }
        }

        applyThemeIntent.setPackage(this.getPackageName());
        sendBroadcast(applyThemeIntent);

        // Wallpaper lookup order is wallpaper.jpg, then wallpaper.png under themeRootPath plus the
        // trimmed name, then a .ThemePlay jpg on external storage. If none exists, no wallpaper
        // task starts.
        String themeName = themeData.name.trim();
        String wallpaperPathJpg = FileUtils.themeRootPath + themeName + "/wallpaper.jpg";
        String wallpaperPathPng = FileUtils.themeRootPath + themeName + "/wallpaper.png";
        if (FileUtils.fileExists(wallpaperPathJpg)) {
            loadWallpaper(wallpaperPathJpg);
        } else if (FileUtils.fileExists(wallpaperPathPng)) {
            loadWallpaper(wallpaperPathPng);
        } else {
            // 如果无法从常规位置加载壁纸，则尝试备用路径
            try {
                String backupPath = Environment.getExternalStorageDirectory().getPath() + "/.ThemePlay/" + themeName + "/wallpaper.jpg";
                if (FileUtils.fileExists(backupPath)) {
                    loadWallpaper(backupPath);
                }
            } catch (Exception e) {
            }
        }
    }


}
