/*
 * Reacts to broadcasts on behalf of one target object. actionType is fixed at construction and
 * chooses both the branch and the type that target is cast to. Type 0 flags a
 * LiveWallpaperEngine's renderer for reload, and 1 switches a LiuDigtalClock between auto, dark
 * and light colors. Type 2 either resumes a VideoPreviewActivity's preview or hands its video over
 * as wallpaper, 3 syncs a MainActivity corner switch with its preference, and any other value
 * closes a ThemeDownloadActivity's applying dialog. The constructor does no cast, so a target of
 * the wrong type fails with a ClassCastException only when a broadcast arrives.
 */
package app.snow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import aries.horoscope.launcher.R;

import app.concurrent.FileUtils;
import app.wallpaper.util.ToastUtils;

import com.welrovan.theme.store.ThemeDownloadActivity;
import com.welrovan.theme.store.livewallpaper.videowallpaper.DownloadProgressButton;
import com.welrovan.theme.store.livewallpaper.videowallpaper.VideoPreviewActivity;
import com.welrovan.theme.store.livewallpaper.videowallpaper.VideoWallpaperService;
import com.weather.widget.LiuDigtalClock;

import rounded.corners.roundcorner.MainActivity;

public final class ActionReceiver extends BroadcastReceiver {
    public final int actionType;
    public final Object target;

    public ActionReceiver(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (actionType) {
            case 0:
                String stringExtra = intent.getPackage();
                // Reacts only when the intent names this app as its package and the action is
                // exactly setWallpaper. Anything else is ignored.
                if (TextUtils.equals(stringExtra, context.getPackageName()) &&  TextUtils.equals(intent.getAction(), "setWallpaper")) { 
                    ((LiveWallpaperEngine) target).renderer.pendingReload = true;
                    break;
                }
                break;
            case 1:
                String action = intent.getAction();
                String stringExtra2 = intent.getStringExtra("extra_color");
                // Example: an extra of Dark gives false, true, false, so exactly one mode is set.
                // A missing or unknown extra leaves the three modes as they were, yet
                // onWallpaperChange below still runs.
                boolean isAuto = TextUtils.equals("Auto", stringExtra2);
                boolean isDark = TextUtils.equals("Dark", stringExtra2);
                boolean isLight = TextUtils.equals("Light", stringExtra2);
                if (isAuto || isDark || isLight) {
                    LiuDigtalClock.setAutoColor(((LiuDigtalClock) target), isAuto);
                    LiuDigtalClock.setDarkColor(((LiuDigtalClock) target), isDark);
                    LiuDigtalClock.setLightColor(((LiuDigtalClock) target), isLight);
                }
                ((LiuDigtalClock) target).onWallpaperChange();
                break;
            case 2:
                // Branches on whether VideoWallpaperService is the running live wallpaper. If it
                // is, the preview is resumed in place. Otherwise the chosen video is saved and
                // set, and the activity ends.
                boolean isActive = FileUtils.isLiveWallpaperActive((VideoPreviewActivity) target, VideoWallpaperService.class.getName());
                if (isActive) {
                    if (((VideoPreviewActivity) target).videoPath != null) {
                        ((VideoPreviewActivity) target).playVideo(((VideoPreviewActivity) target).videoPath);
                    }
                    ((VideoPreviewActivity) target).videoView.setVisibility(View.VISIBLE);
                    ((VideoPreviewActivity) target).thumbnailView.setVisibility(View.INVISIBLE);
                    ((VideoPreviewActivity) target).downloadButton.setClickable(true);
                    String stringE = ((VideoPreviewActivity) target).getResources().getString(R.string.set_to_wallpaper);

                    DownloadProgressButton downloadProgressButton = ((VideoPreviewActivity) target).downloadButton;
                    // The label is assigned directly, so the invalidate call is what makes the
                    // button redraw with the new text.
                    downloadProgressButton.currentText = stringE;
                    downloadProgressButton.invalidate();
                    
                    // videoExists is set only if playback has already begun at this moment.
                    // Otherwise it keeps its previous value.
                    if (((VideoPreviewActivity) target).videoView.isPlaying()) {
                        ((VideoPreviewActivity) target).videoExists = Boolean.valueOf(true);
                    }
                } else {
                    FileUtils.saveVideoPath(((VideoPreviewActivity) target).activity, ((VideoPreviewActivity) target).videoPath);
                    FileUtils.saveVideoName(((VideoPreviewActivity) target).activity, ((VideoPreviewActivity) target).videoName);
                    ((VideoPreviewActivity) target).wallpaperService.setAsWallpaper(((VideoPreviewActivity) target).activity);
                    ((VideoPreviewActivity) target).finish();
                }
                break;
            case 3:
                // Only the action built from the activity's package name plus
                // .action_enable_corner is handled. The switch then mirrors pref_enable_corner
                // from the default shared preferences, reading false when it is unset.
                if (intent.getAction() == null || !intent.getAction().equals(((MainActivity) target).getPackageName() + ".action_enable_corner")) break;
                ((MainActivity) target).cornerSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_enable_corner", false));
                break;
            default:
                String stringExtra3 = intent.getPackage();
                // Handled only when the intent's package is this activity's and the applying
                // dialog exists and is showing. A repeat broadcast after dismissal therefore does
                // nothing.
                if (TextUtils.equals(stringExtra3, ((ThemeDownloadActivity) target).getPackageName()) && ((ThemeDownloadActivity) target).applyingDialog != null && ((ThemeDownloadActivity) target).applyingDialog.isShowing()) {
                    // If dismiss throws, the exception is swallowed and the null assignment is
                    // skipped, but the toast below is still shown.
                    try {
                        ((ThemeDownloadActivity) target).applyingDialog.dismiss();
                        ((ThemeDownloadActivity) target).applyingDialog = null;
                    } catch (Exception exception) {
                    }
                    ToastUtils.makeText((ThemeDownloadActivity) target, Toast.LENGTH_SHORT, "Theme applied, go back to desktop to use").show();
                    break;
                }
                break;
        }
    }
}
