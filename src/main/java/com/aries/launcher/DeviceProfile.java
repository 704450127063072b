/*
 * Turns the display metrics and the grid's invariant sizes into pixel sizes for the pages, dock,
 * folders and drawer, all computed once in the constructor, then overlays the icon and label
 * choices stored in the launcher's preferences. The seascape flag is the one value updated later,
 * through updateIsSeascape, and it is read only in the phone-landscape layout.
 */
package com.aries.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/** The sizes of the home screen's parts on this display. */
public class DeviceProfile {
    public final InvariantDeviceProfile inv;
    public final boolean isTablet;
    public final boolean isLandscape;
    public final int widthPx;
    public final int heightPx;
    public final int availableWidthPx;
    public final int availableHeightPx;
    public final int edgeMarginPx;
    public final Rect workspacePadding = new Rect();
    /** The system bars' insets over the launcher, as its root view last received them. */
    private final Rect mInsets = new Rect();

    public int iconSizePx;
    public com.aries.launcher.badge.BadgeRenderer mBadgeRenderer;
    public float iconSizeScale = 1f;
    public int iconTextSizePx;
    public float iconTextSizeScale = 1f;
    public int iconDrawablePaddingPx;
    public int iconLabelColor = Color.WHITE;
    public boolean iconTextVisible = true;
    public boolean iconTextShadow = true;
    public boolean iconTextDoubleLine = false;
    public int cellWidthPx;
    public int cellHeightPx;

    public int hotseatBarHeightPx;
    public int hotseatCellHeightPx;

    public int folderCellWidthPx;
    public int folderCellHeightPx;
    public int folderChildIconSizePx;
    public int folderChildTextSizePx;
    public int folderChildDrawablePaddingPx;

    public int allAppsNumCols;
    public int allAppsIconSizePx;
    public float allAppsIconSizeScale = 1f;
    public int allAppsIconTextSizePx;
    public float allAppsIconTextSizeScale = 1f;
    public int allAppsIconDrawablePaddingPx;
    public int allAppsIconLabelColor = Color.WHITE;
    public boolean allAppsIconVisible = true;
    public boolean allAppsIconTextShadow = true;
    public boolean allAppsIconTextDoubleLine = false;

    private boolean mIsSeascape;

    public DeviceProfile(Context context, InvariantDeviceProfile inv) {
        this.inv = inv;
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration config = res.getConfiguration();
        // A smallest width of 600dp is the tablet line; a phone on its side, which is not a
        // tablet, gets the vertical dock layout.
        isTablet = config.smallestScreenWidthDp >= 600;
        isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        widthPx = dm.widthPixels;
        heightPx = dm.heightPixels;
        // The available size equals the full display size here, and the cell sizes below are
        // derived from it.
        availableWidthPx = widthPx;
        availableHeightPx = heightPx;
        edgeMarginPx = InvariantDeviceProfile.pxFromDp(8, dm);

        iconSizePx = InvariantDeviceProfile.pxFromDp(inv.iconSize, dm);
        iconTextSizePx = InvariantDeviceProfile.pxFromSp(inv.iconTextSize, dm);
        iconDrawablePaddingPx = InvariantDeviceProfile.pxFromDp(4, dm);
        // The dock (88dp) and the page indicator (16dp) of layout/launcher.xml, and the drop-target bar
        // at the top (below the status bar), whose room the pages leave free.
        hotseatBarHeightPx = InvariantDeviceProfile.pxFromDp(88, dm);
        // An edge margin is taken off above and below: at density 3, 88dp is 264 px and 8dp is 24
        // px, leaving 216 px.
        hotseatCellHeightPx = hotseatBarHeightPx - edgeMarginPx * 2;
        workspacePadding.set(edgeMarginPx, res.getDimensionPixelSize(R.dimen.drop_target_bar_height), edgeMarginPx,
                hotseatBarHeightPx + InvariantDeviceProfile.pxFromDp(16, dm));
        // Integer division drops the remainder: 1080 px wide less two 24 px margins over 5 columns
        // gives 1032 / 5 = 206 px, and the 2 px left over go unused.
        cellWidthPx = (availableWidthPx - workspacePadding.left - workspacePadding.right) / inv.numColumns;
        cellHeightPx = (availableHeightPx - workspacePadding.top - workspacePadding.bottom) / inv.numRows;
        // On a short screen the icon shrinks so that it and two lines of its label fit a cell.
        int maxIconSize = Math.min(cellHeightPx, hotseatCellHeightPx) - iconTextSizePx * 2 - iconDrawablePaddingPx * 3;
        // Example at density 3 with a 14sp label (42 px), 4dp padding (12 px) and the 216 px dock
        // cell as the smaller: 216 - 2*42 - 3*12 = 96, so a 144 px icon becomes 96 px. The icon
        // never goes below the label size, even when the room left is smaller or negative.
        iconSizePx = Math.max(Math.min(iconSizePx, maxIconSize), iconTextSizePx);
        // Built after the clamp so that badges match the final icon size.
        mBadgeRenderer = new com.aries.launcher.badge.BadgeRenderer(context, iconSizePx);

        folderChildIconSizePx = iconSizePx;
        folderChildTextSizePx = iconTextSizePx;
        folderChildDrawablePaddingPx = iconDrawablePaddingPx;
        folderCellWidthPx = cellWidthPx;
        // A folder cell fits the icon, two label lines and two paddings; with 96, 42 and 12 px
        // that is 96 + 84 + 24 = 204 px.
        folderCellHeightPx = iconSizePx + iconTextSizePx * 2 + iconDrawablePaddingPx * 2;

        // The drawer starts from the desktop's column count and sizes; the scale fields read next
        // are stored apart and leave these pixel values unchanged.
        allAppsNumCols = inv.numColumns;
        allAppsIconSizePx = iconSizePx;
        allAppsIconTextSizePx = iconTextSizePx;
        allAppsIconDrawablePaddingPx = iconDrawablePaddingPx;
        // The icon size and labels chosen on IconLayoutActivity, for the desktop and the drawer.
        iconSizeScale = app.helper.AppUtils.getFloatCustomDefault(context, "ui_desktop_icon_scale");
        iconTextVisible = app.helper.AppUtils.getBooleanCustomDefault(context, "ui_desktop_text_visible", true);
        allAppsIconSizeScale = app.helper.AppUtils.getFloatCustomDefault(context, "ui_drawer_icon_scale");
        allAppsIconVisible = app.helper.AppUtils.getBooleanCustomDefault(context, "ui_drawer_text_visible", true);
        // The label size, colour, shadow and double lines chosen there too, with its defaults.
        iconTextSizeScale = app.helper.AppUtils.getFloatCustomDefault(context, "ui_desktop_text_size");
        // The resource colour is passed as the fallback for when no colour is stored.
        iconLabelColor = app.helper.AppUtils.getIntCustomDefault(context, "ui_desktop_text_color_dark",
                androidx.core.content.ContextCompat.getColor(context, R.color.workspaceTextColor));
        iconTextShadow = app.helper.AppUtils.getBooleanCustomDefault(context, "ui_desktop_text_shadow", true);
        iconTextDoubleLine = app.helper.AppUtils.getBooleanCustomDefault(context, "ui_desktop_text_double_lines", false);
        allAppsIconTextSizeScale = app.helper.AppUtils.getFloatCustomDefault(context, "ui_drawer_text_size");
        allAppsIconLabelColor = app.helper.AppUtils.getIntCustomDefault(context, "ui_drawer_color",
                androidx.core.content.ContextCompat.getColor(context, R.color.drawerTextDefaultColor));
        allAppsIconTextShadow = app.helper.AppUtils.getBooleanCustomDefault(context, "ui_drawer_text_shadow", false);
        allAppsIconTextDoubleLine = app.helper.AppUtils.getBooleanCustomDefault(context, "ui_drawer_text_double_lines", false);
    }

    /** The phone is on its side with the dock along an edge. */
    public boolean isVerticalBarLayout() {
        return isLandscape && !isTablet;
    }

    public boolean updateIsSeascape(Context context) {
        if (isVerticalBarLayout()) {
            // Seascape means the display is rotated 270 degrees; a context without a display reads
            // as not seascape.
            boolean isSeascape = context.getDisplay() != null
                    && context.getDisplay().getRotation() == android.view.Surface.ROTATION_270;
            // Returns true only when the flag actually changes; outside the vertical layout the
            // flag is left untouched and false is returned.
            if (mIsSeascape != isSeascape) {
                mIsSeascape = isSeascape;
                return true;
            }
        }
        return false;
    }

    /** The same, read from the display of the given window manager. */
    public boolean updateIsSeascape(android.view.WindowManager windowManager) {
        if (isVerticalBarLayout()) {
            boolean isSeascape = windowManager.getDefaultDisplay().getRotation() == android.view.Surface.ROTATION_270;
            if (mIsSeascape != isSeascape) {
                mIsSeascape = isSeascape;
                return true;
            }
        }
        return false;
    }

    public boolean isSeascape() {
        // A flag kept from an earlier landscape state is masked once the layout is no longer
        // vertical.
        return isVerticalBarLayout() && mIsSeascape;
    }

    /** The height of the page-effect strip of the overview mode. */
    public int getOverViewEffectHeight() {
        // At density 3 this is 264 + 48 = 312 px.
        return hotseatBarHeightPx + edgeMarginPx * 2;
    }

    public Rect getInsets() {
        // The same Rect is returned each time, not a copy, so writes through it change the
        // profile's insets.
        return mInsets;
    }
}
