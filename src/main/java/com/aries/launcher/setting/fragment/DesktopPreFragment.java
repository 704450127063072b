/*
 * Desktop settings screen. onCreate resolves the shared PrefsHelper and store name, may seed a
 * grid default, inflates the XML and wires each preference in initPrefs. The "add icon to home"
 * checkbox is tied to whether this app is the default launcher. Turning it on while the app is not
 * the default goes through DesktopPrefChangeDispatcher kind 0 to
 * showNoticeDefaultLauncherOnDialog, whose OK and dismiss listeners set ClickOK and clear
 * isShowingDialog through the static accessors. onResume then brings the checkbox and stored value
 * in line with the real default-launcher status.
 */
package com.aries.launcher.setting.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.text.TextUtils;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;
import com.aries.launcher.Utilities;
import com.aries.launcher.setting.SettingsActivity;
import com.aries.launcher.setting.pref.CheckBoxPreference;
import com.aries.launcher.setting.pref.IconListPreference;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import prefs.PrefsHelper;

import app.helper.AppUtils;
import theme.ThemeResolver;
import settings.listeners.DockBgClickListener;

public class DesktopPreFragment extends SettingPreFragment {


    /**
     * Set by the notice's positive button and cleared once onResume has applied it. onResume uses it to
     * turn on "add icon to home" once this app has become the default launcher.
     */
    private boolean ClickOK = false;
    /**
     * True from the moment showNoticeDefaultLauncherOnDialog runs. The dismiss listener clears it,
     * but only when the app is still not the default launcher. While it is set,
     * DesktopPrefChangeDispatcher opens no second notice.
     */
    private boolean isShowingDialog = false;

    /**
     * Package-visible so that the listener classes write "pref_add_icon_to_home" into the same
     * store as this fragment. Both fields stay null until onCreate runs.
     */
    PrefsHelper helper;
    String pref;

    public DesktopPreFragment() {
        super(0);
    }

    /**
     * These static accessors let the listener classes in this package read and change the two
     * private flags.
     */
    public static boolean isShowingDialog(DesktopPreFragment fragment) {
        return fragment.isShowingDialog;
    }

    public static void markClickOk(DesktopPreFragment fragment) {
        fragment.ClickOK = true;
    }

    public static void clearShowingDialog(DesktopPreFragment fragment) {
        fragment.isShowingDialog = false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolved before initPrefs attaches any listener, so every later write from the listeners
        // or onResume has a store.
        helper = PrefsHelper.getInstance(getContext());
        pref = PrefsHelper.getPrefsName(getContext());

        // A null default makes an unset grid read as null, which TextUtils.isEmpty treats the same
        // as an empty string.
        String gridLayoutValue = AppUtils.getStringCustomDefault(getActivity(), "ui_desktop_grid_layout", null);
        // Only when no grid has been chosen and the device counts as a six-inch phone is the
        // desktop_grid_5_4 string written. This happens before the XML is inflated, so the value
        // is already stored when the preferences load.
        if (TextUtils.isEmpty(gridLayoutValue) && Utilities.isSixInChPhone(getActivity())) {
            gridLayoutValue = getResources().getString(R.string.desktop_grid_5_4);
            AppUtils.putString(getActivity(), "ui_desktop_grid_layout", gridLayoutValue);
        }
        addPreferencesFromResource(R.xml.preference_desktop);
        initPrefs();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Computed once and used by all three blocks below.
        boolean status = SettingsActivity.isDefaultLauncher(getActivity(), false);
        // Example: the user ticks the box, the notice appears and the box stays unticked, OK sets
        // ClickOK, and the user picks this app as default. On return, status is true, so the flag
        // is cleared, the option is stored on and the box is ticked. Clearing the flag stops later
        // resumes from turning the option on again.
        if (ClickOK && status) {
            ClickOK = false;
            helper.putBoolean(pref, "pref_add_icon_to_home", true);
            if (pref_add_icon_for_new_apps != null) pref_add_icon_for_new_apps.setChecked(true);
        }
        // Whenever the app is not the default launcher, the option is forced off both in storage
        // and on screen, whatever ClickOK holds.
        if (!status) {
            helper.putBoolean(pref, "pref_add_icon_to_home", false);
            if (pref_add_icon_for_new_apps != null) pref_add_icon_for_new_apps.setChecked(false);
        }
        if (pref_add_icon_for_new_apps != null && pref_add_icon_for_new_apps.isChecked() && !status) {
            helper.putBoolean(pref, "pref_add_icon_to_home", false);
            pref_add_icon_for_new_apps.setChecked(false);
        }
    }

    public static final int DEFAULT_MODE = 0;
    /**
     * Each preference is looked up by key and null-checked, so a key missing from
     * preference_desktop only skips that setup step.
     */
    private void initPrefs() {
        this.pref_add_icon_for_new_apps = (CheckBoxPreference) findPreference("pref_add_icon_to_home");

        IconListPreference desktopGrid = (IconListPreference) findPreference("ui_desktop_grid_layout");
        if (desktopGrid != null) {
            // The change listener below only sets Launcher.mNeedRestart and always accepts the new
            // grid value.
            desktopGrid.setDialogTitle(mContext.getString(R.string.desktop_grid));
            // The home screen takes the new grid when it is built again.
            desktopGrid.setOnPreferenceChangeListener((preference, value) -> {
                Launcher.mNeedRestart = true;
                return true;
            });
        }

        IconListPreference drawerPortraitGridTitle = (IconListPreference) findPreference("ui_drawer_portrait_grid");
        if (drawerPortraitGridTitle != null) {
            drawerPortraitGridTitle.setDialogTitle(mContext.getString(R.string.drawer_portrait_grid));
        }

        Preference  pref_search_bar_style = findPreference("pref_search_bar_style");
        if (pref_search_bar_style != null){
            // Kind 0 opens SearchStyleActivity when the search bar style entry is tapped.
            pref_search_bar_style.setOnPreferenceClickListener(new SearchBadgeClickDispatcher(this, 0));
        }

        this.pref_add_icon_for_new_apps = (CheckBoxPreference) findPreference("pref_add_icon_to_home");
        // Below Oreo the option is shown disabled and unchecked, with an explanatory summary. The
        // change listener below is still attached.
        if (!Utilities.ATLEAST_OREO && this.pref_add_icon_for_new_apps != null) {
            this.pref_add_icon_for_new_apps.setSummary(R.string.add_app_to_workspace_8);
            this.pref_add_icon_for_new_apps.setEnabled(false);
            this.pref_add_icon_for_new_apps.setChecked(false);
        }

        if (this.pref_add_icon_for_new_apps != null) {
            // Kind 0 routes each toggle through the default-launcher check before anything is
            // stored.
            this.pref_add_icon_for_new_apps.setOnPreferenceChangeListener(new DesktopPrefChangeDispatcher(this, 0));
        }

        // The two drawer grid options exclude each other. The portrait grid applies only to the
        // horizontal style and the column count only to any other style. DrawerStyleGridListener
        // keeps this in step when the style changes.
        String drawerStyle = AppUtils.getPrefDrawerStyle(getActivity());
        IconListPreference prefDrawerPortraitGrid = (IconListPreference) findPreference("ui_drawer_portrait_grid");
        if (prefDrawerPortraitGrid != null) {
            // The stored portrait grid is set as the value before its enabled state is decided
            // from the drawer style.
            prefDrawerPortraitGrid.setValue(AppUtils.getPrefDrawerPortraitGrid(getContext()));
            if (TextUtils.equals(drawerStyle, getString(R.string.drawer_style_value_horizontal))) {
                prefDrawerPortraitGrid.setEnabled(true);
            } else {
                prefDrawerPortraitGrid.setEnabled(false);
                prefDrawerPortraitGrid.setSummary(R.string.only_for_horizontal_drawer);
            }
        }
        IconListPreference prefVerticalDrawerColumn = (IconListPreference) findPreference("ui_vertical_drawer_column");
        if (prefVerticalDrawerColumn != null) {
            if (TextUtils.equals(drawerStyle, getString(R.string.drawer_style_value_horizontal))) {
                prefVerticalDrawerColumn.setEnabled(false);
                prefVerticalDrawerColumn.setSummary(R.string.only_for_vertical_drawer);
            } else {
                prefVerticalDrawerColumn.setEnabled(true);
            }
        }
        IconListPreference prefDrawerStlye = (IconListPreference) findPreference("ui_drawer_style");
        if (prefDrawerStlye != null) {
            // When the style changes, the listener swaps which of the two grid options is enabled.
            // It does nothing useful if either of them was not found.
            prefDrawerStlye.setOnPreferenceChangeListener(new DrawerStyleGridListener(this, prefDrawerPortraitGrid, prefVerticalDrawerColumn));
        }
        IconListPreference prefTransEff = (IconListPreference) findPreference("pref_transition_effect");
        if (prefTransEff != null) {
            // The transition effect listener is given the same two drawer grid preferences.
            prefTransEff.setOnPreferenceChangeListener(new AutoColorChangeDispatcher(prefDrawerPortraitGrid, prefVerticalDrawerColumn));
            Activity activity = getActivity();
            // The prime replacement is applied only when the host is a SettingsActivity whose
            // isCharge() returns false.
            if (activity instanceof SettingsActivity) {
                if (!((SettingsActivity) activity).isCharge())
                    SettingsActivity.replacePrimePreference((SettingsActivity) activity, prefTransEff);
            }
        }
        IconListPreference prefFolderPreview = (IconListPreference) findPreference("pref_folder_preview");
        if (prefFolderPreview != null) {
            // Kind 1 copies only "Circle" or "Square" into pref_folder_preview and accepts every
            // value.
            prefFolderPreview.setOnPreferenceChangeListener(new DesktopPrefChangeDispatcher(this, 1));
        }
        CheckBoxPreference pref_wallpaper_scrolling = (CheckBoxPreference) findPreference("pref_wallpaper_scrolling");
        CheckBoxPreference pref_wallpaper_blur = (CheckBoxPreference) findPreference("pref_wallpaper_blur");
        if (pref_wallpaper_scrolling != null) {
            // The blur checkbox, which may be null, is passed as outer. Kind 2 unticks it whenever
            // wallpaper scrolling is turned off.
            pref_wallpaper_scrolling.setOnPreferenceChangeListener(new PrefChangeDispatcher(pref_wallpaper_blur, 2));
        }
        IconListPreference drawerColor = (IconListPreference) findPreference("pref_drawer_bg_color_style");
        if (drawerColor != null) {
            // Kind 2 covers every drawer background style, including the live-wallpaper check for
            // blur and the custom color picker.
            drawerColor.setOnPreferenceChangeListener(new DesktopPrefChangeDispatcher(this, 2));
        }
        IconListPreference preferenceDrawerAnim = (IconListPreference) findPreference("pref_drawer_anim_type");
        PreferenceCategory drawerCategory = (PreferenceCategory) findPreference("pref_drawer_category");
        if (preferenceDrawerAnim != null && drawerCategory != null) {
            // The drawer animation entry is removed from its category unless one of the two 3D
            // flags is set.
            if (!Utilities.IS_3D_LAUNCHER && !Utilities.IS_3D_EFFECT_LAUNCHER) {
                drawerCategory.removePreference(preferenceDrawerAnim);
            }
        }
        CheckBoxPreference pref_enable_recent_apps_section = (CheckBoxPreference) findPreference("pref_enable_recent_apps_section");
        if (pref_enable_recent_apps_section != null){
            SettingsActivity.setupPrimePreferenceClick(getContext(), pref_enable_recent_apps_section);
        }

        Preference pref_dock_bg = findPreference("pref_dock_bg");
        if (pref_dock_bg != null) {
            // DockBgClickListener receives this fragment and handles taps on the dock background
            // entry.
            pref_dock_bg.setOnPreferenceClickListener(new DockBgClickListener(this));
        }

        pref_desktop_sidebar = (CheckBoxPreference) findPreference("pref_desktop_enable_side_bar");
        if (pref_desktop_sidebar != null){
            SettingsActivity.setupPrimePreferenceClick(getContext(), pref_desktop_sidebar);
        }

    }
    CheckBoxPreference pref_add_icon_for_new_apps;
    CheckBoxPreference pref_desktop_sidebar;
    /**
     * Sets isShowingDialog before building the dialog, so a repeated change event while the notice
     * is up does not open a second one.
     */
    public final void showNoticeDefaultLauncherOnDialog(final Context context) {
        this.isShowingDialog = true;

        MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(context, ThemeResolver.getDialogTheme(context));
        alert.setTitle(R.string.pref_set_default_launcher_title);

        int msg;
        String brand = Build.BRAND;
        // Build.BRAND is compared exactly and case-sensitively against three values, each with its
        // own message. Any other brand gets the generic message.
        if (brand.equals("Xiaomi")) {
            msg = R.string.pref_set_default_launcher_dialog_on_xiaomi_msg_add_app;
        } else if (brand.equals("Meizu")) {
            msg = R.string.pref_set_default_launcher_dialog_on_meizu_msg_add_app;
        } else if (brand.equals("HONOR")){
            msg = R.string.pref_set_default_launcher_dialog_on_honor_msg_add_app;
        } else {
            msg = R.string.pref_set_default_launcher_dialog_on_msg_add_app;
        }
        alert.setMessage(msg);

        // The dialog title string is reused as the label of the positive button.
        int ok = R.string.pref_set_default_launcher_title;
        // OK sets ClickOK and starts the default-launcher flow. Dismiss turns the option off and
        // clears the showing flag if the app is still not the default.
        alert.setPositiveButton(ok, new DefaultLauncherNoticeOkListener(this, context))
                .setOnDismissListener(new DefaultLauncherNoticeDismissListener(this)).show();
    }
}
