/*
 * Routes click events for many unrelated screens through one listener. The int action chosen at
 * construction selects a switch branch, and target is cast to the type that branch expects, such
 * as a recommend activity, a color palette, a theme fragment, a video preview, a download button
 * or a wallpaper cropper. Each branch reads and writes that target's public fields directly, so
 * this listener shares state with its host and keeps none of its own. Some branches pass this same
 * instance to further listeners (AnimatorHolder, DialogClickListener) together with a new code. A
 * target of the wrong type fails at the cast with a ClassCastException.
 */
package app.click;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import aries.horoscope.launcher.R;

import com.da.config.activity.AppRecommendActivity;
import com.aries.launcher.iconshape.IconShapeSettingActivity;
import com.extra.preferencelib.preferences.colorpicker.ColorPickerLayout;
import com.extra.preferencelib.preferences.colorpicker.ColorPickerView;
import com.midelor.colorpicker.ui.ColorPickerPalette;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.welrovan.select.activities.ChoseAppsActivity;
import com.welrovan.theme.ThemePrefs;
import com.welrovan.theme.store.DownLoadButton;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.NewThemeTabActivity;
import com.welrovan.theme.store.ThemeApplyActivity;
import com.welrovan.theme.store.ThemeDownloadActivity;
import com.welrovan.theme.store.WallpaperCropperActivity;
import com.welrovan.theme.store.livewallpaper.videowallpaper.VideoPreviewActivity;
import com.welrovan.theme.store.util.FlowLayout;
import com.lib.jalraro.bezierclock.ClockSettingActivity;

import app.colorpicker.ColorCircleDrawable;
import app.colorpicker.ColorPickedCallback;
import app.colorpicker.ColorPickerDoneListener;
import app.colorpicker.ColorPickerFragment;
import app.concurrent.AnimatorHolder;
import app.concurrent.FileUtils;
import app.renmeria.listeners.DialogClickListener;
import app.effects.ColorAdapter;
import theme.ThemeResolver;
import app.theme.fragment.SortClickListener;
import app.theme.fragment.ThemeFragment;
import model.ThemeInfo;
import config.FeatureFlags;
import app.wallpaper.util.ToastUtils;
import app.wallpaper.task.FileDownloadTask;
import app.wallpaper2.ApplyWallpaperTask;
import app.wallpaper2.DownloadActionListener;
import app.wallpaper2.FilterClickListener;
import app.wallpaper2.ProgressAnimator;
import app.wallpaper2.ThemeDownloadTask;
import app.wallpaper2.ThemeGridAdapter;
import app.wallpaper2.ThemeTabDismissListener;
import download.ResourceDownloadTask;
import wallpaper2.WallpaperUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public final class ClickHandler2 implements View.OnClickListener {
    /**
     * Branch selector: 0 to 11 pick the explicit cases, and every other value, negatives included,
     * falls to the wallpaper-cropper default.
     */
    public final int action;
    /**
     * Object the chosen branch casts and acts on; its runtime type must match what that action's
     * branch expects.
     */
    public final Object target;

    /**
     * Nothing is checked here, so a mismatched action and target only fails when the view is
     * clicked.
     */
    public ClickHandler2(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Only case 11 assigns this, after it finds the store's first page fragment; it stays null
        // when that lookup fails.
        ThemeFragment fragment = null;
        switch (action) {
            case 0: {
                AppRecommendActivity activity = (AppRecommendActivity) target;
                String pkgName = activity.appInfo.packageName;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + pkgName));
                intent.setPackage("com.android.vending");
                // resolveActivity returns null when no activity in that package handles the link,
                // which sends the click straight to the web link.
                ComponentName cn = intent.resolveActivity(activity.getPackageManager());
                if (cn != null) {
                    intent.setComponent(cn);
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        // fall back to the web page of the store
                        intent.setComponent(null);
                        // Component and package are cleared so the https link can resolve to any
                        // browser instead of staying pinned to the store app.
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName));
                        intent.setPackage(null);
                        FeatureFlags.startActivitySafely(activity, intent);
                    }
                } else {
                    // Same web fallback as above, used when the store app cannot handle the market
                    // link at all.
                    intent.setComponent(null);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName));
                    intent.setPackage(null);
                    FeatureFlags.startActivitySafely(activity, intent);
                }
                String rpkgName = activity.appInfo.packageName;
                SharedPreferences preferences = activity.getSharedPreferences("mix_ad_pref", Context.MODE_PRIVATE);
                // The set returned by getStringSet must not be modified, so it is copied before
                // adding; adding a package already present leaves the set unchanged.
                Set<String> stringSet = new HashSet<String>(preferences.getStringSet("pref_last_click_pkg", new HashSet<String>()));
                stringSet.add(rpkgName);
                // commit writes synchronously on the click thread, unlike apply.
                preferences.edit().putStringSet("pref_last_click_pkg", stringSet).commit();
                ToastUtils.logEventWithValue(activity, "ad_ourapp_click_p", activity.appInfo.packageName);
                break;
            }
            case 1: {
                ColorPickerPalette palette = (ColorPickerPalette) target;
                // palette.host is cast to the ColorPickerFragment, whose selectedColor and
                // showAlpha seed the advanced picker.
                ColorPickerFragment pickerFragment = (ColorPickerFragment) palette.host;
                Context context = pickerFragment.getActivity();
                int color = pickerFragment.selectedColor;
                boolean showAlpha = pickerFragment.showAlpha;
                ColorPickedCallback callback = new ColorPickedCallback(pickerFragment);
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
                ColorPickerLayout colorPickerLayout = (ColorPickerLayout) layoutInflater.inflate(R.layout.lib_advanced_colorpicker_layout, null);
                ColorPickerView colorPickerView = colorPickerLayout.colorPickerView;
                // The hue, sat/val and alpha caches are dropped and layout is requested only when
                // the slider visibility actually changes, so the view rebuilds them for the new
                // layout.
                if (colorPickerView.alphaSliderVisible != showAlpha) {
                    colorPickerView.alphaSliderVisible = showAlpha;
                    colorPickerView.hueCache = null;
                    colorPickerView.satValCache = null;
                    colorPickerView.alphaCache = null;
                    colorPickerView.requestLayout();
                }
                if (colorPickerLayout.hexValueEnabled) {
                    if (colorPickerLayout.colorPickerView.alphaSliderVisible) {
                        // Hex input length: 9 characters fit #AARRGGBB when the alpha slider is
                        // shown, 7 fit #RRGGBB otherwise.
                        colorPickerLayout.hexEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                    } else {
                        colorPickerLayout.hexEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
                    }
                    // This first hex update still shows the view's previous color; the update
                    // after the color is set below shows the chosen one.
                    colorPickerLayout.updateHexValue(colorPickerLayout.colorPickerView.getColor());
                }
                // currentColor must be set first because the circle drawable below reads it.
                colorPickerLayout.currentColor = color;
                ColorPickerView colorPickerView2 = colorPickerLayout.colorPickerView;
                if (colorPickerView2 != null) {
                    colorPickerView2.setColor(color, false);
                }
                ColorCircleDrawable colorCircleDrawable2 = colorPickerLayout.colorDrawable;
                if (colorCircleDrawable2 != null) {
                    int initialColor = colorPickerLayout.currentColor;
                    // Both the drawable's color field and its paint are updated, then
                    // invalidateSelf redraws the preview circle.
                    colorCircleDrawable2.color = initialColor;
                    colorCircleDrawable2.colorPaint.setColor(initialColor);
                    colorCircleDrawable2.invalidateSelf();
                }
                colorPickerLayout.updateHexValue(colorPickerLayout.currentColor);
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, ThemeResolver.getDialogTheme(context));
                builder.setView(colorPickerLayout)
                        .setPositiveButton(R.string.done, new ColorPickerDoneListener(callback, colorPickerLayout));
                builder.show();
                break;
            }
            case 2: {
                ThemeFragment fragment2 = (ThemeFragment) target;
                // Returns without a dialog when the fragment has no activity, since every later
                // step needs it.
                if (fragment2.getActivity() == null) return;
                MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(fragment2.getActivity(),
                        R.style.LibTheme_MD_Dialog);
                materialAlertDialogBuilder.setTitle(R.string.theme_sort);
                // The three sort values 0, 1 and 2 are handed to SortClickListener alongside the
                // fragment, one per row of theme_sort_array.
                int[] sortNumbers = {0, 1, 2};
                String[] sorts = fragment2.getResources().getStringArray(R.array.theme_sort_array);
                Context context = fragment2.getActivity();
                SharedPreferences sortPrefs = context.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE);
                int sort;
                // getInt throws ClassCastException when the key holds a value of another type; the
                // bad entry is removed and the first row is preselected.
                try {
                    sort = sortPrefs.getInt("theme_latest_sort", 0);
                } catch (Exception e) {
                    sortPrefs.edit().remove("theme_latest_sort").apply();
                    sort = 0;
                }
                materialAlertDialogBuilder.setSingleChoiceItems(sorts, sort, new SortClickListener(fragment2, sortNumbers));
                Drawable mBackground = materialAlertDialogBuilder.getBackground();
                // Corners are rounded only when the builder's background is a
                // MaterialShapeDrawable; any other background keeps its default shape.
                if (mBackground instanceof MaterialShapeDrawable) {
                    ((MaterialShapeDrawable) mBackground).setCornerSize(fragment2.getResources().getDimension(R.dimen.theme_card_round_corner));
                }
                materialAlertDialogBuilder.show();
                break;
            }
            case 3: {
                VideoPreviewActivity previewActivity = (VideoPreviewActivity) target;
                // When the preview video is playing the click applies it as wallpaper; otherwise
                // it starts downloading the video.
                if (previewActivity.videoView.isPlaying()) {
                    WallpaperManager manager = WallpaperManager.getInstance(previewActivity.getApplicationContext());
                    WallpaperInfo info = manager.getWallpaperInfo();
                    // If the active live wallpaper already comes from this app, a change_video
                    // broadcast limited to this app's package is sent instead of setting the
                    // wallpaper again.
                    if (info != null && info.getPackageName().equals(previewActivity.getPackageName())) {
                        Intent change = new Intent("change_video");
                        change.setPackage(previewActivity.getPackageName());
                        previewActivity.sendBroadcast(change);
                        FileUtils.saveVideoPath(previewActivity.activity, previewActivity.videoPath);
                        FileUtils.saveVideoName(previewActivity.activity, previewActivity.videoName);
                        if (previewActivity.thumbnailUrl != null) {
                            String videoName = previewActivity.videoName;
                            // An existing thumbnail at this computed path is deleted, and the
                            // thumbnail is then fetched again from thumbnailUrl.
                            String dirPath = KKStoreTabHostActivity.storagePath + File.separator
                                    + ".ThemePlay/wallpaper/thumb" + File.separator + "type_video_wallpaper";
                            File file = new File(dirPath + videoName + ".png");
                            if (file.exists()) {
                                file.delete();
                            }
                            String themePath = KKStoreTabHostActivity.storagePath + File.separator + ".ThemePlay/wallpaper/thumb";
                            String themeName = "type_video_wallpaper" + videoName + ".png";
                            // Exceptions from creating or starting the thumbnail task are
                            // swallowed, so the success toast and finish still happen.
                            try {
                                FileDownloadTask downloadTask = new FileDownloadTask(previewActivity.thumbnailUrl, themePath, themeName);
                                downloadTask.execute(new Void[0]);
                            } catch (Exception e) {
                            }
                        }
                        ToastUtils.makeText(previewActivity.activity, R.string.second_set, Toast.LENGTH_LONG).show();
                    } else {
                        // Video path and name are saved before setAsWallpaper is called.
                        FileUtils.saveVideoPath(previewActivity.activity, previewActivity.videoPath);
                        FileUtils.saveVideoName(previewActivity.activity, previewActivity.videoName);
                        previewActivity.wallpaperService.setAsWallpaper(previewActivity.activity);
                        ToastUtils.makeText(previewActivity.activity, R.string.first_set, Toast.LENGTH_LONG).show();
                    }
                    // The preview closes after either apply path; it stays open only when a
                    // download is started.
                    previewActivity.finish();
                } else {
                    // The button is made unclickable so repeated taps cannot start a second
                    // download from this click path.
                    previewActivity.downloadButton.setClickable(false);
                    ResourceDownloadTask downloadTask = new ResourceDownloadTask(1);
                    downloadTask.context = previewActivity;
                    downloadTask.url = previewActivity.videoUrl;
                    downloadTask.directory = previewActivity.thumbnailUrl;
                    downloadTask.fileName = previewActivity.videoName;
                    downloadTask.view = previewActivity.downloadButton;
                    // A WeakReference lets the activity be garbage-collected if it closes while
                    // the task is still running.
                    downloadTask.holder = new WeakReference<>(previewActivity);
                    // Stored on the activity so the running task stays reachable from it.
                    previewActivity.downloadTask = downloadTask;
                    downloadTask.execute(new String[0]);
                    ToastUtils.logEvent(previewActivity.getApplicationContext(), "video_wp_click_download");
                }
                break;
            }
            case 4: {
                ColorAdapter viewHolder = (ColorAdapter) target;
                Activity colorActivity = viewHolder.activity;
                // Opaque white is the starting color, and alpha editing is off.
                int currentColor = Color.WHITE;
                boolean enableAlpha = false;
                AnimatorHolder listener = new AnimatorHolder(this, 12);
                com.midelor.colorpicker.ColorPickerLayout.showColorPickerDialog(colorActivity, currentColor, enableAlpha, listener);
                break;
            }
            case 5: {
                ClockSettingActivity clockSettingActivity = (ClockSettingActivity) target;
                // -1 is 0xFFFFFFFF, opaque white; unlike case 4, alpha editing is enabled, and the
                // result listener gets code 14.
                com.midelor.colorpicker.ColorPickerLayout.showColorPickerDialog(clockSettingActivity, -1,
                        true, new AnimatorHolder(this, 14));
                break;
            }
            case 6: {
                ChoseAppsActivity choseAppsActivity = (ChoseAppsActivity) target;
                // RESULT_CANCELED is set before finish so the caller's result callback sees a
                // cancel.
                choseAppsActivity.setResult(Activity.RESULT_CANCELED);
                choseAppsActivity.finish();
                break;
            }
            case 7: {
                IconShapeSettingActivity mActivity = (IconShapeSettingActivity) target;
                // toggle goes through setChecked, so any change listener on the switch fires just
                // as on a tap.
                mActivity.iconshapeLayoutBinding.shapeSwitch.toggle();
                break;
            }
            case 8: {
                DownLoadButton button = (DownLoadButton) target;
                DownloadActionListener listener2 = button.listener;
                // Without a listener the click does nothing; a set listener is cast to
                // ThemeDownloadActivity.
                if (listener2 != null) {
                    // State 0 starts the prime check or a download, state 2 applies the theme, and
                    // any other state is ignored here.
                    int state = button.state;
                    ThemeDownloadActivity downloadActivity = (ThemeDownloadActivity) listener2;
                    // The network check comes first, so even applying in state 2 is blocked while
                    // offline.
                    if (!WallpaperUtils.isNetworkAvailable(downloadActivity.getApplicationContext())) {
                        ToastUtils.makeText(downloadActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
                    } else if (state == 0) {
                        // A prime theme opens the PrimeActivity screen instead of downloading,
                        // unless the user is prime or KKStoreTabHostActivity.dialogShown is set.
                        if (downloadActivity.themeInfo.isPrime && !downloadActivity.isPrime && !KKStoreTabHostActivity.dialogShown) {
                            Intent mIntent = new Intent("PrimeActivity");
                            mIntent.setPackage(downloadActivity.getPackageName());
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                downloadActivity.startActivity(mIntent);
                            } catch (Exception e) {
                                // If no activity handles the short action, the longer action name
                                // is tried; a second failure is swallowed silently.
                                Intent intent2 = new Intent("com.welrovan.PrimeActivity");
                                intent2.setPackage(downloadActivity.getPackageName());
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    downloadActivity.startActivity(intent2);
                                } catch (Exception ignored) {
                                }
                            }
                        } else if (WallpaperUtils.isNetworkAvailable(downloadActivity.getApplicationContext()) && !TextUtils.isEmpty(downloadActivity.themeInfo.downloadUrl)) {
                            // The download starts only while the activity's own download button is
                            // still in state 0.
                            if (downloadActivity.downloadButton.state == 0) {
                                ThemeInfo theme = downloadActivity.themeInfo;
                                ThemeDownloadTask downloadTask = new ThemeDownloadTask(downloadActivity, theme.downloadUrl, FileUtils.rootDir, downloadActivity);
                                // THREAD_POOL_EXECUTOR runs the task in parallel instead of
                                // queuing it behind other AsyncTasks on the default serial
                                // executor.
                                downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            }
                        } else ToastUtils.makeText(downloadActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
                    } else if (state == 2) {
                        // themeApplied is set only after applyTheme returns.
                        downloadActivity.applyTheme();
                        downloadActivity.themeApplied = true;
                    }
                }
                break;
            }
            case 9: {
                final NewThemeTabActivity tabActivity = (NewThemeTabActivity) target;
                // The popup is 90% of the screen width and 1.4 times as tall; e.g. width 1080
                // gives 972 by 1360 (972 * 1.4 = 1360.8, truncated).
                int path = (int) (tabActivity.getWindowManager().getDefaultDisplay().getWidth() * 0.9f);
                int high = (int) (path * 1.4f);
                // Inflated against rootView without attaching it, so the layout params from the
                // XML are kept.
                View popupView = LayoutInflater.from(tabActivity).inflate(R.layout.new_theme_filter_popup, tabActivity.rootView, false);
                LinearLayout linearLayout = popupView.findViewById(R.id.pop_filter_bottom);
                TextView cancel = popupView.findViewById(R.id.pop_filter_bottom_cancel);
                TextView enter = popupView.findViewById(R.id.pop_filter_bottom_confirm);
                FlowLayout styleLayout = popupView.findViewById(R.id.pop_filter_style_fl);
                FlowLayout shapeLayout = popupView.findViewById(R.id.pop_filter_shape_fl);
                FlowLayout colorLayout = popupView.findViewById(R.id.pop_filter_color_fl);
                FlowLayout lifeLayout = popupView.findViewById(R.id.pop_filter_life_fl);
                // All four selections are reset, then rebuilt from selectedTags, so a group with
                // no matching tag stays null.
                tabActivity.selectedStyle = null;
                tabActivity.selectedShape = null;
                tabActivity.selectedColor = null;
                tabActivity.selectedLife = null;
                // each selected tag marks the first group that contains it
                for (int tagIndex = 0; tagIndex < tabActivity.selectedTags.size(); tagIndex++) {
                    // Within one group a later tag overwrites an earlier match; e.g. selectedTags
                    // ["a","b"] with styleTags ["b","a"] first sets "1", then ends with
                    // selectedStyle "0".
                    String label = tabActivity.selectedTags.get(tagIndex);
                    int len = 0;
                    boolean find = false;
                    while (len < tabActivity.styleTags.size()) {
                        if (label.equals(tabActivity.styleTags.get(len))) {
                            // The index is stored as a decimal string, so index 2 becomes "2".
                            tabActivity.selectedStyle = len + "";
                            find = true;
                            break;
                        }
                        len++;
                    }
                    if (!find) {
                        for (int j = 0; j < tabActivity.shapeTags.size(); j++) {
                            if (label.equals(tabActivity.shapeTags.get(j))) {
                                tabActivity.selectedShape = j + "";
                                find = true;
                                break;
                            }
                        }
                    }
                    if (!find) {
                        for (int j = 0; j < tabActivity.colorTags.size(); j++) {
                            if (label.equals(tabActivity.colorTags.get(j))) {
                                tabActivity.selectedColor = j + "";
                                find = true;
                                break;
                            }
                        }
                    }
                    if (!find) {
                        for (int j = 0; j < tabActivity.lifeTags.size(); j++) {
                            if (label.equals(tabActivity.lifeTags.get(j))) {
                                tabActivity.selectedLife = j + "";
                                break;
                            }
                        }
                    }
                }
                // fillFilterLayout receives each tag list, its layout and the matching index
                // string, which may be null.
                tabActivity.fillFilterLayout(tabActivity.styleTags, styleLayout, tabActivity.selectedStyle);
                tabActivity.fillFilterLayout(tabActivity.shapeTags, shapeLayout, tabActivity.selectedShape);
                tabActivity.fillFilterLayout(tabActivity.colorTags, colorLayout, tabActivity.selectedColor);
                tabActivity.fillFilterLayout(tabActivity.lifeTags, lifeLayout, tabActivity.selectedLife);
                // The bottom bar takes high / 9.66 of the popup; with high 1360 that is 140 pixels
                // (140.78 truncated).
                linearLayout.getLayoutParams().height = (int) (high / 9.66f);
                // Passing true makes the popup focusable; together with the transparent background
                // and outside-touchable flag, a touch outside dismisses it.
                PopupWindow popupWindow = new PopupWindow(popupView, path, high, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setAnimationStyle(R.style.animTranslate);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setTouchable(true);
                popupWindow.showAtLocation(tabActivity.rootView, Gravity.CENTER, 0, 0);
                new Thread(new ProgressAnimator(tabActivity, true)).start();
                FilterClickListener filterListener = new FilterClickListener(tabActivity, styleLayout, shapeLayout, colorLayout, lifeLayout, popupWindow);
                enter.setOnClickListener(filterListener);
                cancel.setOnClickListener(new DialogItemClickListener(popupWindow, 15));
                // Any dismissal of the popup, by confirm, cancel or an outside touch, reaches
                // ThemeTabDismissListener with the activity.
                popupWindow.setOnDismissListener(new ThemeTabDismissListener(tabActivity));
                break;
            }
            case 10: {
                ThemeApplyActivity themeApplyActivity = (ThemeApplyActivity) target;
                // A non-null downloadUrl sends the lookup to packageName with onlineLikeNum as
                // default; otherwise name and localLikeNum are used, and the writes below pick the
                // same key.
                if (themeApplyActivity.themeData.downloadUrl != null) {
                    themeApplyActivity.likeNum = ThemePrefs.getThemeLikeNum(themeApplyActivity, themeApplyActivity.themeData.packageName,
                            themeApplyActivity.themeData.onlineLikeNum);
                    themeApplyActivity.isLiked = ThemePrefs.getThemeIsLike(themeApplyActivity, themeApplyActivity.themeData.packageName);
                } else {
                    themeApplyActivity.likeNum = ThemePrefs.getThemeLikeNum(themeApplyActivity, themeApplyActivity.themeData.name,
                            themeApplyActivity.themeData.localLikeNum);
                    themeApplyActivity.isLiked = ThemePrefs.getThemeIsLike(themeApplyActivity, themeApplyActivity.themeData.name);
                }
                // Worked case: not liked with likeNum 5 shows 6, stores 6 and liked true, and
                // selects the icon; the next click reads 6 and liked, so it shows and stores 5.
                if (!themeApplyActivity.isLiked) {
                    ThemePrefs.setLikeNumAdd(themeApplyActivity.themeData);
                    themeApplyActivity.likeNumText.setText(String.valueOf(themeApplyActivity.likeNum + 1));
                    ThemePrefs.setThemeLikeNum(themeApplyActivity, themeApplyActivity.themeData.downloadUrl != null ? themeApplyActivity.themeData.packageName : themeApplyActivity.themeData.name, themeApplyActivity.likeNum + 1);
                    // Only the counter that matches the key's source is updated, mirroring the
                    // read above.
                    if (themeApplyActivity.themeData.downloadUrl != null) {
                        themeApplyActivity.themeData.onlineLikeNum = themeApplyActivity.likeNum + 1;
                    } else {
                        themeApplyActivity.themeData.localLikeNum = themeApplyActivity.likeNum + 1;
                    }
                    themeApplyActivity.likeIcon.setImageResource(R.drawable.ic_love_selected);
                    ThemePrefs.setThemeIsLike(themeApplyActivity, themeApplyActivity.themeData.downloadUrl != null ? themeApplyActivity.themeData.packageName : themeApplyActivity.themeData.name, true);
                    themeApplyActivity.themeData.liked = true;
                } else {
                    ThemePrefs.setLikeNumMin(themeApplyActivity.themeData);
                    themeApplyActivity.likeNumText.setText(String.valueOf(themeApplyActivity.likeNum - 1));
                    ThemePrefs.setThemeLikeNum(themeApplyActivity, themeApplyActivity.themeData.downloadUrl != null ? themeApplyActivity.themeData.packageName : themeApplyActivity.themeData.name, themeApplyActivity.likeNum - 1);
                    if (themeApplyActivity.themeData.downloadUrl != null) {
                        themeApplyActivity.themeData.onlineLikeNum = themeApplyActivity.likeNum - 1;
                    } else {
                        themeApplyActivity.themeData.localLikeNum = themeApplyActivity.likeNum - 1;
                    }
                    themeApplyActivity.likeIcon.setImageResource(R.drawable.ic_love);
                    ThemePrefs.setThemeIsLike(themeApplyActivity, themeApplyActivity.themeData.downloadUrl != null ? themeApplyActivity.themeData.packageName : themeApplyActivity.themeData.name, false);
                    themeApplyActivity.themeData.liked = false;
                }
                break;
            }
            case 11: {
                // Refreshes only when the host is the store tab activity showing page 0 and that
                // page's fragment is a ThemeFragment; every other case does nothing.
                Activity hostActivity = ((ThemeGridAdapter) target).activity;
                if (hostActivity instanceof KKStoreTabHostActivity) {
                    KKStoreTabHostActivity tabHostActivity = (KKStoreTabHostActivity) hostActivity;
                    if (tabHostActivity.pagerAdapter != null) {
                        ViewPager2 viewPager2 = tabHostActivity.viewPager;
                        if (viewPager2 != null) {
                            int i = viewPager2.getCurrentItem();
                            if (i == 0) {
                                // pages of a FragmentStateAdapter are tagged "f" + item id
                                Fragment fragmentByTag = tabHostActivity.getSupportFragmentManager().findFragmentByTag("f" + i);
                                if (fragmentByTag instanceof ThemeFragment) {
                                    fragment = (ThemeFragment) fragmentByTag;
                                }
                            }
                        }
                    }
                    if (fragment != null) {
                        fragment.refresh(1);
                    }
                }
                break;
            }
            default: {
                // Every action outside 0 to 11 lands here and treats target as a
                // WallpaperCropperActivity.
                WallpaperCropperActivity cropperActivity;
                // When hasWallpaperFileApi is true, the user picks the target from
                // which_wallpaper_options. Otherwise the wallpaper is applied directly on the
                // thread pool.
                if (WallpaperUtils.hasWallpaperFileApi()) {
                    cropperActivity = (WallpaperCropperActivity) target;
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(cropperActivity,
                            R.style.Theme_MaterialComponents_Light_Dialog_Alert);
                    dialogBuilder.setTitle(R.string.wallpaper_instructions)
                            .setItems(R.array.which_wallpaper_options, new DialogClickListener(this, 3))
                            .show();
                    // The background is read after show(), and its corners are rounded only when
                    // it is a MaterialShapeDrawable.
                    Drawable background = dialogBuilder.getBackground();
                    if (background instanceof MaterialShapeDrawable) {
                        ((MaterialShapeDrawable) background).setCornerSize(cropperActivity.getResources().getDimension(R.dimen.round_corner_28));
                    }
                } else {
                    cropperActivity = (WallpaperCropperActivity) target;
                    // The activity is passed twice with the fixed argument 1, and the task runs in
                    // parallel on the thread pool.
                    ApplyWallpaperTask task = new ApplyWallpaperTask(cropperActivity, cropperActivity, 1);
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
                break;
            }
        }
    }
}
