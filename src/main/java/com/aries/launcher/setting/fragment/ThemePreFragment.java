/*
 * Theme settings screen. It inflates the theme preference XML, wires each preference to a
 * dispatcher class with an action code, and holds the state those dispatchers share: the
 * accent-colour dialog and arrays, the drawer grid and column preferences, the font list, and the
 * rotation and status-bar checkboxes. Dispatchers reach the private accent state through the
 * static accessors and the package-private fields directly. onCreate registers a rotation observer
 * that onDestroy unregisters, so the two must stay paired.
 */
package com.aries.launcher.setting.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import aries.horoscope.launcher.R;

import com.aries.launcher.setting.SettingsActivity;
import com.aries.launcher.setting.dialog.AccentColorDialog;
import com.aries.launcher.setting.pref.CheckBoxPreference;
import com.aries.launcher.setting.pref.FontListPreference;
import com.aries.launcher.setting.pref.IconListPreference;
import com.extra.preferencelib.preferences.SwitchCompatMDPreference;

import app.helper.AppUtils;

import app.concurrent.FileUtils;

public class ThemePreFragment extends SettingPreFragment {

    /**
     * Drawer grid and column are kept mutually exclusive. Both must be non-null for
     * DrawerStyleChangeDispatcher action 0 and PickedColorChangeDispatcher action 0 to accept
     * changes.
     */
    IconListPreference pref_drawer_column;
    IconListPreference pref_drawer_grid;
    Preference pref_scan_font;
    /**
     * FontScanHandler resets this list when a scan saves its result.
     */
    FontListPreference pref_select_font;
    Preference pref_accent_color;
    /**
     * DesktopColorChangeListener updates this list's value when the desktop colour is set to Auto.
     */
    IconListPreference pref_drawer_bg_color_style;
    IconListPreference pref_transition_effect;
    /**
     * ThemePrefChangeDispatcher's default branch links transparentBarPref and darkIconsPref: it
     * unchecks dark icons when the bar is turned off.
     */
    CheckBoxPreference transparentBarPref;
    CheckBoxPreference darkIconsPref;
    /**
     * ThemePrefChangeDispatcher action 1 reads this to compare the old state before calling
     * setStat.
     */
    CheckBoxPreference rotationPref;
    /**
     * Built lazily on the first accent click and reused afterwards.
     */
    private AccentColorDialog dialog;
    /**
     * mDisplayNames, mValues and mColors are indexed together: index i gives the name, stored
     * value and colour of one accent.
     */
    private String[] mDisplayNames;
    private String[] mValues;
    private int[] mColors;
    /**
     * The accent value currently saved, loaded in onCreate and replaced by
     * AccentColorPickListener.
     */
    private String mValue;
    public static final int defaultValue = 0;

    public ThemePreFragment() {
        super(0);
    }

    /**
     * These static accessors let AccentSearchClickDispatcher and AccentColorPickListener read and replace the
     * private accent-colour dialog, arrays and current value.
     */
    public static AccentColorDialog getDialog(ThemePreFragment fragment) {
        return fragment.dialog;
    }

    public static int[] getColors(ThemePreFragment fragment) {
        return fragment.mColors;
    }

    public static String[] getDisplayNames(ThemePreFragment fragment) {
        return fragment.mDisplayNames;
    }

    public static String getValue(ThemePreFragment fragment) {
        return fragment.mValue;
    }

    public static String[] getValues(ThemePreFragment fragment) {
        return fragment.mValues;
    }

    public static void setDialog(ThemePreFragment fragment, AccentColorDialog dialog) {
        fragment.dialog = dialog;
    }

    /**
     * This only updates memory. AccentColorPickListener saves the value with FileUtils afterwards.
     */
    public static void setValue(ThemePreFragment fragment, String value) {
        fragment.mValue = value;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_theme);

        // The observer is registered before any preference lookup. Its field initializer has
        // already set autoRotateObserver by the time onCreate runs.
        getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor(
                "accelerometer_rotation"), true, autoRotateObserver);

        Context context = getContext();

        // Each findPreference result is null-checked, because a missing key yields null and the
        // listener is then not attached.
        Preference pref =  findPreference("pref_icon_shape");
        if (pref != null) {
            pref.setOnPreferenceClickListener(new IconStyleClickListener(this, 0));
        }

        pref_drawer_bg_color_style =  (IconListPreference) findPreference("pref_drawer_bg_color_style");
        if(pref_drawer_bg_color_style != null){
            pref_drawer_bg_color_style.setOnPreferenceChangeListener(new ThemePrefChangeDispatcher(this, 0));
        }

        // The casts on findPreference run before the null check. Casting null is harmless, but a
        // preference of another type throws ClassCastException.
        pref = (CheckBoxPreference) findPreference("pref_auto_change_background_color");
        if (pref != null) {
            pref.setOnPreferenceChangeListener(new AutoColorChangeDispatcher(this, context));
        }
        pref = (IconListPreference) findPreference("pref_desktop_color");
        if (pref != null) {
            pref.setOnPreferenceChangeListener(new DesktopColorChangeListener(this, context));
        }

        transparentBarPref = (CheckBoxPreference) findPreference("pref_desktop_transparent_notification_bar");
        darkIconsPref = (CheckBoxPreference) findPreference("pref_desktop_dark_icons");

        // The status-bar listener needs both checkboxes, because its handler unchecks
        // darkIconsPref.
        if (transparentBarPref != null && darkIconsPref != null) {
            transparentBarPref.setOnPreferenceChangeListener(new ThemePrefChangeDispatcher(this, 2));
        }

        pref =  findPreference("pref_icon_theme");
        if (pref != null) {
            pref.setOnPreferenceClickListener(new IconStyleClickListener(this, 1));
        }

        pref_accent_color = findPreference("pref_accent_color");
        if (pref_accent_color != null) {
            // The arrays load only when the accent preference exists, so the accessors return null
            // otherwise.
            mDisplayNames = getContext().getResources().getStringArray(R.array.accent_color_display_names);
            mValues = getContext().getResources().getStringArray(R.array.accent_color_values);
            mColors = getContext().getResources().getIntArray(R.array.accent_colors);
            mValue = FileUtils.getPrefAccentColor(getContext());
            // Falls back to index 0 when the saved value matches no entry, such as a null or
            // unknown value. Example: if the saved value equals mValues[2], the summary shows
            // mDisplayNames[2].
            int index = 0;
            for (int i = 0; i < mValues.length; i++) {
                if (TextUtils.equals(mValues[i], mValue)) {
                    index = i;
                    break;
                }
            }
            pref_accent_color.setSummary(mDisplayNames[index]);
            pref_accent_color.setOnPreferenceClickListener(new AccentSearchClickDispatcher(this, 0));
        }

        pref =  findPreference("pref_icon_packs");
        if (pref != null) {
            pref.setOnPreferenceClickListener(new IconStyleClickListener(this, 2));
        }

        // Grid and column settings are mutually exclusive. The grid applies only to the horizontal
        // drawer style and the column to every other style. DrawerStyleChangeDispatcher action 0 applies
        // the same rule when the style changes.
        String drawerStyle = AppUtils.getPrefDrawerStyle(getActivity());
        pref_drawer_grid = (IconListPreference) findPreference("ui_drawer_portrait_grid");
        if (pref_drawer_grid != null) {
            if (TextUtils.equals(drawerStyle, getString(R.string.drawer_style_value_horizontal))) {
                pref_drawer_grid.setEnabled(true);
            } else {
                pref_drawer_grid.setEnabled(false);
                pref_drawer_grid.setSummary(R.string.only_for_horizontal_drawer);
            }
        }

        pref_drawer_column = (IconListPreference) findPreference("ui_vertical_drawer_column");
        if (pref_drawer_column != null) {
            if (TextUtils.equals(drawerStyle, getString(R.string.drawer_style_value_horizontal))) {
                pref_drawer_column.setEnabled(false);
                pref_drawer_column.setSummary(R.string.only_for_vertical_drawer);
            } else {
                pref_drawer_column.setEnabled(true);
            }
        }
        
        pref = (IconListPreference) findPreference("ui_drawer_style");
        if(pref != null) {
            pref.setOnPreferenceChangeListener(new DrawerStyleChangeDispatcher(this, 0));
        }

        pref = findPreference("pref_dock_bg");
        if(pref != null) {
            pref.setOnPreferenceClickListener(new DockFontClickDispatcher(this, 0));
        }

        pref =  findPreference("pref_search_bar_style");
        if(pref != null) {
            pref.setOnPreferenceClickListener(new AccentSearchClickDispatcher(this, 1));
        }


        pref_transition_effect = (IconListPreference) findPreference("pref_transition_effect");
        if (pref_transition_effect != null) {
            // The transition effect listener only checks that the grid and column preferences
            // exist.
            pref_transition_effect.setOnPreferenceChangeListener(new PickedColorChangeDispatcher(this, 0));
            Activity activity = getActivity();
            // When the hosting activity is a SettingsActivity whose isCharge returns false,
            // SettingsActivity.replacePrimePreference is applied to this preference. Other hosts
            // leave it as is.
            if (activity instanceof SettingsActivity) {
                if (!((SettingsActivity) activity).isCharge()) {
                    SettingsActivity.replacePrimePreference((SettingsActivity) activity, pref_transition_effect);
                }
            }
        }

        pref_scan_font = findPreference("pref_theme_scan_font");

        pref_select_font = (FontListPreference) findPreference("pref_theme_select_font");
        SwitchCompatMDPreference pref_enable_font_shadows = (SwitchCompatMDPreference) findPreference("pref_theme_enable_font_shadows");

        if(pref_scan_font != null) {
            // The summary is a format string filled with this fixed package label.
            String pakgename = "launcher_aries";
            String SummaryString = getResources().getString(R.string.pref_scan_font_summary, pakgename);
            pref_scan_font.setSummary(SummaryString);
            // The scan runs through DockFontClickDispatcher's non-zero branch.
            pref_scan_font.setOnPreferenceClickListener(new DockFontClickDispatcher(this, 1));
        }

        rotationPref = (CheckBoxPreference) findPreference("pref_allowRotation");
        if(rotationPref != null) {
            rotationPref.setOnPreferenceChangeListener(new ThemePrefChangeDispatcher(this, 1));
        }
    }

    /**
     * A newStat of 1 turns accelerometer rotation on; any other value turns it off. Before
     * enabling, the current display rotation (a Surface.ROTATION_* value, 0 to 3) is written to
     * user_rotation. Writing Settings.System needs WRITE_SETTINGS, which ThemePrefChangeDispatcher action
     * 1 checks on API 23 and later before calling this.
     */
    public final void setStat(int newStat) {
        // Example: with the display at Surface.ROTATION_90 (1), enabling stores user_rotation 1
        // and then accelerometer_rotation 1. Disabling stores accelerometer_rotation 0 and leaves
        // user_rotation untouched.
        if(newStat == 1){
            int rotate = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            Settings.System.putInt(getContext().getContentResolver(),
                    "user_rotation", rotate);
        }
        Settings.System.putInt(newStat == 1 ? getContext().getContentResolver() : getContext().getContentResolver(),
                "accelerometer_rotation", newStat == 1 ? 1 : 0);
    }

    /**
     * The no-argument Handler binds to the constructing thread's looper, so change callbacks
     * arrive on that thread.
     */
    private ContentObserver autoRotateObserver = new AutoRotateObserver(new Handler());

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Nulling the field after unregistering makes a second onDestroy skip the call.
        if (autoRotateObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(autoRotateObserver);
            autoRotateObserver = null;
        }
    }


}
