package com.aries.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

import aries.horoscope.launcher.R;

/** The grid of the home screen, which does not change with the orientation. */
public class InvariantDeviceProfile {
    public int numRows;
    public int numColumns;
    public int numFolderRows = 3;
    public int numFolderColumns = 3;
    public int numHotseatIcons = 4;
    public float iconSize;
    public float iconTextSize;
    public int iconBitmapSize;
    public int fillResIconDpi;
    public Point defaultWallpaperSize;

    private DeviceProfile mDeviceProfile;

    public InvariantDeviceProfile(Context context) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        numColumns = res.getInteger(R.integer.workspace_columns);
        numRows = res.getInteger(R.integer.workspace_rows);
        // The desktop grid chosen on the settings' desktop page, stored as rows x columns ("5x4").
        String[] grid = com.aries.launcher.setting.SettingsProvider.getStringCustomDefault(context,
                "ui_desktop_grid_layout", numRows + "x" + numColumns).split("x");
        numRows = Integer.parseInt(grid[0]);
        numColumns = Integer.parseInt(grid[1]);
        iconSize = 54;
        iconTextSize = 13;
        iconBitmapSize = pxFromDp(iconSize, dm);
        fillResIconDpi = dm.densityDpi;
        int w = dm.widthPixels, h = dm.heightPixels;
        defaultWallpaperSize = new Point(Math.max(w, h) * 2, Math.max(w, h));
    }

    public DeviceProfile getDeviceProfile(Context context) {
        if (mDeviceProfile == null) {
            mDeviceProfile = new DeviceProfile(context, this);
        }
        return mDeviceProfile;
    }

    /**
     * Reads the desktop grid again and drops the device profile, which reads the icon size and labels
     * anew when next asked: the launcher's restart after the settings changed them.
     */
    void reload(Context context) {
        InvariantDeviceProfile fresh = new InvariantDeviceProfile(context);
        numRows = fresh.numRows;
        numColumns = fresh.numColumns;
        mDeviceProfile = null;
    }

    static int pxFromDp(float size, DisplayMetrics metrics) {
        return Math.round(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, size, metrics));
    }

    static int pxFromSp(float size, DisplayMetrics metrics) {
        return Math.round(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, size, metrics));
    }
}
