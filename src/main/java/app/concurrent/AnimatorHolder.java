package app.concurrent;

import android.webkit.WebView;
import android.widget.Toast;

import aries.horoscope.launcher.R;

import com.aries.H5game.H5GameBrowser;
import com.aries.kidzone.EvneNexActivity;
import com.aries.launcher.setting.SettingsActivity;
import com.extra.preferencelib.preferences.colorpicker.ColorPickerDialog;
import com.lib.jalraro.bezierclock.ClockSettingActivity;
import com.lib.jalraro.rgbLight.RGBLightSettingActivity;

import app.click.ClickHandler2;
import app.effects.ColorAdapter;
import app.effects.GradientConfig;
import app.effects.OnEffectSelectListener;
import app.evnenex.EvneNexCallback;
import app.jalraro.clock.ClockEffect;
import app.marquee.MarqueeConfig;
import app.marquee.MarqueeDrawable;
import app.wallpaper.util.ToastUtils;
import concurrent.HostCallback;
import gamebrowser.PageCallback;

/**
 * Small roles of the effect screens, the edit screen, the games and the kid zone, picked by kind;
 * {@link #host} is the owner each kind works on.
 * Kind 1: holder of the animator ({@link #animator}) a spring runs (FloatingActionMenu).
 * Kind 4: preset listener of the marquee screen (host RGBLightSettingActivity).
 * Kind 9 and 11: holder of the edit screen for its adapters (host RenmeRiaEdit).
 * Kind 12: colour picked for the picture effect's stroke (host ClickHandler2 on a ColorAdapter).
 * Kind 13: size chosen on the clock screen (host ClockSettingActivity).
 * Kind 14: colour picked for the clock (host ClickHandler2 on a ClockSettingActivity).
 * Kind 15: bridge of a game screen, setting what the game browser loads (host H5GameBrowser).
 * Kind 16: slot of a bitmap ({@link #value}) that is replaced when it is rescaled.
 * Kind 17, 18 and 19: page set-up of a game once its page has loaded (host H5GameBrowser).
 * Kind 21: kid zone unlock that opens the launcher settings (host EvneNexActivity).
 */
public final class AnimatorHolder extends HostCallback
        implements PageCallback, EvneNexCallback, OnEffectSelectListener,
        ColorPickerDialog.OnColorChangedListener {
    public final int kind;
    public Object value;
    public Object animator;

    public AnimatorHolder(Object host, int kind) {
        super(host);
        this.kind = kind;
    }

    /**
     * The holder without an owner yet; the flag is not stored.
     */
    public AnimatorHolder(int kind, boolean ignored) {
        this(null, kind);
    }

    // ---- kind 15: game bridge ----

    public final void setBlockedUrls(H5GameBrowser browser, String[] urls) {
        browser.blockedUrls = urls;
    }

    public final void setWhitelist(String[] urls) {
        ((H5GameBrowser) host).whitelist = urls;
    }

    public final void setPageCallback(String gameName, PageCallback callback) {
        H5GameBrowser browser = (H5GameBrowser) host;
        browser.gameName = gameName;
        browser.pageCallback = callback;
    }

    // ---- kinds 17, 18, 19: game page set-up ----

    @Override
    public final void onPageFinished(WebView view, String url) {
        // The loaded game takes the focus, so touches and keys go to it at once.
        ((H5GameBrowser) host).openGame = true;
        view.requestFocus();
    }

    // ---- kind 21: kid zone unlock ----

    @Override
    public final void onTimeOver() {
        // The right pattern was drawn: the settings open as they do when no pattern is set.
        SettingsActivity.startLauncherSetting((EvneNexActivity) host, "SETTINGS_FRAGMENT");
    }

    @Override
    public final void showWrongPassword() {
        ToastUtils.makeText((EvneNexActivity) host, R.string.input_pwd_wrong, Toast.LENGTH_SHORT).show();
    }

    // ---- kind 13: clock size ----

    /**
     * value is the size index as a string ("0", "1" or "2"); the preview clock is resized at once.
     */
    @Override
    public final boolean onEffectSelected(String value) {
        ClockSettingActivity activity = (ClockSettingActivity) host;
        activity.selectedSize = Integer.parseInt(value);
        ClockEffect effect = activity.jalraRoView.findClockEffect();
        effect.clockSize = activity.selectedSize;
        effect.updateTransform();
        return true;
    }

    // ---- kinds 12 and 14: colour picked ----

    @Override
    public final void onColorChanged(int color) {
        Object target = ((ClickHandler2) host).target;
        if (kind == 12) {
            // One colour becomes a plain (type 0) stroke of the picture effect.
            ColorAdapter adapter = (ColorAdapter) target;
            adapter.activity.strokeConfig = new GradientConfig(0, new int[]{color});
            adapter.activity.showLoadingAndRefresh();
            return;
        }
        ClockSettingActivity activity = (ClockSettingActivity) target;
        activity.selectedColor = color;
        ClockEffect effect = activity.jalraRoView.findClockEffect();
        // onDraw reads the paint colour only, so the paint is updated too.
        effect.clockColor = color;
        effect.paint.setColor(color);
    }

    // ---- kind 4: marquee preset ----

    /**
     * A preset replaces the style name, colours, border type, border width and cycle time (its
     * width, height and depth hold cycle time, border type and border width); radii and notch keep
     * their values. The colour grid is rebuilt, as presets differ in colour count.
     */
    public final void onPresetSelected(MarqueeConfig preset) {
        RGBLightSettingActivity activity = (RGBLightSettingActivity) host;
        activity.presetStyleName = preset.name;
        activity.colors = preset.colors;
        activity.cycleTime = preset.width;
        activity.borderType = preset.height;
        activity.borderWidth = preset.depth;
        activity.populateColorGrid();
        MarqueeDrawable marquee = activity.surfaceView.findMarqueeDrawable();
        marquee.setColors(activity.colors);
        marquee.setBorderStyle(activity.borderWidth, activity.borderType);
        marquee.setCycleTime(activity.cycleTime);
        int cycle = activity.cycleTime;
        activity.speedBar.setProgress(cycle == 0 ? 0 : cycle <= 9000 ? 100 - cycle / 100 : 50);
        activity.borderWidthBar.setProgress(activity.borderWidth);
        activity.borderTypeAdapter.selectedType = activity.borderType;
        activity.borderTypeAdapter.notifyDataSetChanged();
    }
}
