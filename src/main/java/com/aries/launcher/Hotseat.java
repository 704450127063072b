/*
 * The dock's content is a single CellLayout, looked up once inflation finishes. It is sized to one
 * row of numHotseatIcons cells, and the background comes from the dock settings.
 */
package com.aries.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import aries.horoscope.launcher.R;

import com.aries.launcher.setting.SettingsProvider;
import com.aries.launcher.setting.dock.DockShapeDrawable;

/** The dock below the pages: one row of icons that stays on every page. */
public class Hotseat extends FrameLayout {
    private CellLayout mContent;

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // mContent is assigned only here, so getLayout and resetLayout see null before inflation
        // finishes.
        mContent = findViewById(R.id.layout);
        InvariantDeviceProfile idp = LauncherAppState.getIDP(getContext());
        // Columns come first and rows second, so 4 dock icons give a 4x1 grid.
        mContent.setGridSize(idp.numHotseatIcons, 1);
        // The dock background chosen on DockBgSettingActivity; its alpha is stored as a transparency percent.
        Context c = getContext();
        if (SettingsProvider.getBooleanCustomDefault(c, "ui_dock_background_enable", getResources().getBoolean(R.bool.default_dock_bg_enable))) {
            // The stored value is a transparency percent, turned into an alpha of 0..255. For
            // example, the default 80 gives (100 - 80) / 100 * 255 = 51.
            setBackground(new DockShapeDrawable(c,
                    SettingsProvider.getIntCustomDefault(c, "ui_dock_background_shape", getResources().getInteger(R.integer.default_dock_shape)),
                    SettingsProvider.getIntCustomDefault(c, "ui_dock_background_color", getResources().getInteger(R.color.hotseat_bg)),
                    (int) ((100 - SettingsProvider.getIntCustomDefault(c, "ui_dock_background_alpha", 80)) / 100.0f * 255.0f),
                    SettingsProvider.getBooleanCustomDefault(c, "ui_dock_navigation_bar_bg_enable", getResources().getBoolean(R.bool.default_dock_bg_navigation_enable))));
        }
    }

    public CellLayout getLayout() {
        return mContent;
    }

    /** Drops every icon from the dock. */
    public void resetLayout() {
        // removeAllViewsInLayout drops the children without requesting a new layout pass.
        mContent.removeAllViewsInLayout();
    }
}
