/*
 * Turns app broadcasts into updates on one owner, which is fixed at construction together with
 * kind. The branches refresh a fragment's latest wallpapers and rebuild the video wallpaper player
 * from a saved path. Others show a background view in an activity, reload a theme list after a
 * download or an uninstall, and close a theme-applying dialog. The rest load an activity's
 * wallpaper grid after a theme install or uninstall, and reload a local file list. Each branch
 * reads and writes its owner's fields directly instead of going through methods on a shared
 * interface.
 */
package app.theme.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import app.concurrent.FileUtils;
import app.io.DelayedAppOpenShowTask;
import app.wallpaper.video.VideoWallpaperEngine;

import com.aries.kidzone.EvneNexActivity;
import com.welrovan.theme.store.NewThemeTabActivity;
import com.welrovan.theme.store.ThemeApplyActivity;
import com.welrovan.theme.store.WallpaperEachCategoryActivity;
import com.welrovan.theme.store.WallpaperLocalView;
import com.welrovan.theme.store.livewallpaper.videowallpaper.VideoWallpaperService;

import app.wallpaper.util.ToastUtils;
import app.helper.AppUtils;

import java.util.ArrayList;

/**
 * One receiver serves several owners. kind picks the branch, and target must be the matching type
 * or the cast throws ClassCastException: 0 WallpaperFragment, 1 VideoWallpaperService, 2
 * EvneNexActivity, 3 NewThemeTabActivity, 4 ThemeApplyActivity, 5 WallpaperEachCategoryActivity,
 * and any other value WallpaperLocalView.
 */
public final class ThemeActionReceiver extends BroadcastReceiver {
    public final Object target;
    public final int kind;

    public ThemeActionReceiver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Dispatches the broadcast to the component selected by kind
    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            // Only the wallpaper-online action is handled and any other action is ignored. The
            // latest view is updated at once, with pendingRefresh set around the update and left
            // false, so the fragment's onStart does not repeat it.
            case 0:
                if (TextUtils.equals(intent.getAction(), "com.welrovan.theme_WALLPAPER_ONLINE_ACTION")) {
                    // Refresh the latest wallpapers of the WallpaperFragment
                    ((WallpaperFragment) target).pendingRefresh = true;
                    ((WallpaperFragment) target).latestView.update();
                    ((WallpaperFragment) target).pendingRefresh = false;
                }
                return;

            case 1:
                String videoPath = null;
                // The click event is logged first, even when no engine or player exists and
                // nothing else happens.
                ToastUtils.logEvent(((VideoWallpaperService) target).getApplicationContext(), "video_wp_click_our_set_wp");
                VideoWallpaperEngine videoEngine = ((VideoWallpaperService) target).engine;
                if (videoEngine != null && videoEngine.mediaPlayer != null) {
                    videoEngine.mediaPlayer.stop();
                    videoEngine.mediaPlayer.release();
                    videoEngine.mediaPlayer = null;
                    VideoWallpaperService svc = videoEngine.service;
                    // The new player sends its errors to the engine before any data source is set.
                    videoEngine.mediaPlayer = new MediaPlayer();
                    videoEngine.mediaPlayer.setOnErrorListener(videoEngine);

                    try {
                        // The branch waits 200 ms before reading the path. If the sleep is
                        // interrupted, the path stays null and the new player is left without a
                        // source.
                        Thread.sleep(200L);
                        // The path comes from the video_path_name preferences file opened with
                        // MODE_MULTI_PROCESS. A missing key gives null, which also leaves the new
                        // player unprepared.
                        videoPath = svc.context.getSharedPreferences("video_path_name", Context.MODE_MULTI_PROCESS).getString("video_path", null);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (videoPath != null) {
                        try {
                            videoEngine.mediaPlayer.setSurface(videoEngine.getSurfaceHolder().getSurface());
                            videoEngine.mediaPlayer.setDataSource(videoPath);
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(svc.context);
                            boolean hasVoice = prefs.getBoolean("wallpaper_has_voice", false);
                            float leftVol, rightVol;
                            // When wallpaper_has_voice is true, both channels play at 0.5. When it
                            // is false or unset, leftVol and rightVol are both 0.0, which mutes
                            // the player.
                            if (hasVoice) {
                                float vol = 0.5f;
                                leftVol = vol;
                                rightVol = vol;
                            } else {
                                float vol = 0.0f;
                                rightVol = vol; // muted
                                leftVol = vol;
                            }
                            videoEngine.mediaPlayer.setVolume(leftVol, rightVol);
                            videoEngine.mediaPlayer.setLooping(true);
                            // prepare runs synchronously, so the success event is logged only once
                            // the player is ready to play.
                            videoEngine.mediaPlayer.prepare();
                            ToastUtils.logEvent(svc.getApplicationContext(), "video_wp_click_our_set_wp_succ");
                        } catch (Exception e) {
                            // A failure in setting the surface, the source or the volume, or in
                            // prepare, is logged and the engine releases the player.
                            e.printStackTrace();
                            videoEngine.releasePlayer();
                        }
                    }
                }
                return;

            case 2:
                ((EvneNexActivity) target).timerStarted = true;
                ((EvneNexActivity) target).handler.removeCallbacksAndMessages(null);
                // Pending handler work is cleared and timerStarted is set. When a background view
                // exists, it is shown along with the background image and the control button is
                // hidden; without one, only the flag and the handler change.
                View backgroundView = ((EvneNexActivity) target).backgroundView;
                if (backgroundView != null) {
                    backgroundView.setVisibility(View.VISIBLE);
                    ((EvneNexActivity) target).backgroundImage.setVisibility(View.VISIBLE);
                    ((EvneNexActivity) target).controlButton.setVisibility(View.GONE);
                }
                ((EvneNexActivity) target).timerStarted = true;
                return;

            case 3:
                String action = intent.getAction();
                // The download action and the uninstall action both reload the data, refresh the
                // list and notify the adapter if there is one. Any other action changes nothing.
                if (TextUtils.equals(action, ".action_theme_download_label")) {
                    ((NewThemeTabActivity) target).reloadThemeData();
                    ((NewThemeTabActivity) target).refreshThemeList();
                    if (((NewThemeTabActivity) target).themeAdapter == null) return;
                    ((NewThemeTabActivity) target).themeAdapter.notifyDataSetChanged();
                    return;
                }
                if (TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme")) {
                    ((NewThemeTabActivity) target).reloadThemeData();
                    ((NewThemeTabActivity) target).refreshThemeList();
                    BaseAdapter adapter = ((NewThemeTabActivity) target).themeAdapter;
                    if (adapter == null) return;
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;

            case 4:
                // The branch acts only when the intent names this app's package. An intent with no
                // package gives null and is ignored.
                if (TextUtils.equals(intent.getPackage(), ((ThemeApplyActivity) target).getPackageName())) {
                    Dialog dialog = ((ThemeApplyActivity) target).applyingDialog;
                    // The toast appears only when a dialog was open, and clearing the field means
                    // a repeated broadcast shows no second toast.
                    if (dialog != null) {
                        try {
                            // A dismiss failure is logged, and the dialog reference is dropped
                            // anyway.
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ((ThemeApplyActivity) target).applyingDialog = null;
                        ToastUtils.makeToast(((ThemeApplyActivity) target), Toast.LENGTH_SHORT, "Theme applied, go back to desktop to use").show();
                    }
                }
                return;

            case 5:
                String action5 = intent.getAction();
                if (TextUtils.equals(action5, "com.welrovan.themeaction_uninstalled_theme")
                        || TextUtils.equals(action5, "com.welrovan.themeaction_installed_theme")) {
                    WallpaperEachCategoryActivity activity = (WallpaperEachCategoryActivity) target;
                    // The loading dialog is offered only on a first load, meaning no dialog yet,
                    // no stored data and an empty wallpaper list.
                    if (activity.progressDialog == null && activity.storedData == null && activity.wallpapers.size() == 0) {
                        // When hasNetworkCallbacks returns false, a toast is shown and no dialog
                        // opens. Otherwise a progress dialog opens and a task is posted to the
                        // activity's handler to run after 10 seconds.
                        if (!AppUtils.hasNetworkCallbacks()) {
                            ToastUtils.makeToast((WallpaperEachCategoryActivity) target, Toast.LENGTH_SHORT, "Network is not available, please check").show();
                        } else {
                            activity.progressDialog = new ProgressDialog((WallpaperEachCategoryActivity) target);
                            activity.progressDialog.setMessage("Loading...");
                            activity.progressDialog.show();
                            activity.handler.postDelayed(new DelayedAppOpenShowTask((WallpaperEachCategoryActivity) target, 17), 10000L);
                        }
                    }

                    // The wallpapers are loaded whether or not a dialog was shown, and the grid is
                    // notified when it has an adapter.
                    activity.loadWallpapers();
                    BaseAdapter adapter = activity.gridAdapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    Dialog dialog5 = activity.progressDialog;
                    if (dialog5 != null) {
                        Dialog dialog = activity.progressDialog;
                        // The dialog is dismissed only if it is still showing and stored data now
                        // exists. Example: on a first call with network the dialog opens, and if
                        // loadWallpapers leaves storedData null the dialog stays open after this
                        // call.
                        if (dialog.isShowing() && activity.storedData != null) {
                            Dialog dialog55 = activity.progressDialog;
                            if (dialog55 != null) {
                                dialog55.dismiss();
                            }
                        }
                    }
                }
                return;

            default:
                // Reloads the local file list and notifies the adapter, then unregisters the
                // view's updateReceiver from its activity and clears the field, so that receiver
                // gets no further broadcasts.
                ArrayList del = FileUtils.listLocalFiles();
                ((WallpaperLocalView) target).localFiles = del;
                ((WallpaperLocalView) target).localAdapter.notifyDataSetChanged();
                ((WallpaperLocalView) target).activity.unregisterReceiver(((WallpaperLocalView) target).updateReceiver);
                ((WallpaperLocalView) target).updateReceiver = null;
        }
    }
}
