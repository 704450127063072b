/*
 * Handles picks from the menu of a star that holds an app view. The stored view's tag supplies the
 * ItemInfo for details (3), uninstall (5) and icon edit (6). Code 4 resets the star to a
 * placeholder, and codes 2 and 1 record the star in launcher.mFocusStar before opening the apps
 * view or requesting a folder. Codes 7, 8 and 9 remove the shape, open the shape button handler or
 * toggle name display. Every pick ends by closing floating views.
 */
package com.aries.launcher.galaxy;

import android.content.ComponentName;
import android.view.View;

import app.concurrent.FileUtils;

import com.aries.launcher.AbstractFloatingView;
import com.aries.launcher.BubbleTextView;
import com.aries.launcher.InfoDropTarget;
import com.aries.launcher.ItemInfo;
import com.aries.launcher.Launcher;
import com.aries.launcher.ShortcutInfo;
import com.aries.launcher.UninstallDropTarget;
import com.aries.launcher.Utilities;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

final class StarAppMenuListener implements GalaxyPage$OnStarItemSelectListener {
    final GalaxyPage page;
    /**
     * View that opened the menu. Its tag must be an ItemInfo or null, because codes 3, 5 and 6
     * cast it.
     */
    final View view;
    final Launcher launcher;

    @Override
    public final void onItemClick(GalaxyPage$Star mFocusStar, int s) {
        View v = this.view;
        Launcher launcher = this.launcher;
        GalaxyPage planetLayout = this.page;
        if (s == 3) {
            ItemInfo info2 = (ItemInfo) v.getTag();
            if (info2 != null) {
                InfoDropTarget.startDetailsActivityForInfo(info2, launcher, null, null, null);
            }
        } else {
            if (s == 4) {
                if (mFocusStar != null) {
                    mFocusStar.reset();
                } else {
                    // A null star is only reported through the analytics error call, with the
                    // view's tag and the page's star list.
                    MobclickAgent.reportError(launcher, "Star == null " + v.getTag() + planetLayout.allStar);
                }
            } else if (s == 2) {
                launcher.showAppsView(true);
                launcher.mFocusStar = mFocusStar;
            } else if (s == 1) {
                launcher.mFocusStar = mFocusStar;
                ArrayList<ComponentName> components2 = new ArrayList<>();
                // The folder request starts with the star's own app only when its view is a
                // BubbleTextView whose ShortcutInfo has a target component. Otherwise the list
                // stays empty.
                if (mFocusStar != null && mFocusStar.targetView instanceof BubbleTextView) {
                    if (mFocusStar.targetView.getTag() instanceof ShortcutInfo) {
                        if (((ShortcutInfo) mFocusStar.targetView.getTag()).getTargetComponent() != null) {
                            components2.add(((ShortcutInfo) mFocusStar.targetView.getTag()).getTargetComponent());
                        }
                    }
                }
                launcher.requestAddAppsToGalaxyFolder(components2);
            } else if (s == 5) {
                ItemInfo itemInfo = (ItemInfo) v.getTag();
                if (itemInfo != null) {
                    // The page and star are passed along with the item.
                    UninstallDropTarget.startUninstallActivity(launcher, itemInfo, planetLayout, mFocusStar);
                }
            } else if (s == 6) {
                ItemInfo workspaceItemInfo = (ItemInfo) v.getTag();
                if (workspaceItemInfo != null) {
                    GalaxyPage.editStarIcon(planetLayout, workspaceItemInfo);
                }
            } else if (s == 7) {
                if (Utilities.IS_NEW_STYLE_LAUNCHER) {
                    planetLayout.confirmRemoveShapeDialog(launcher);
                } else {
                    planetLayout.updateLovePath(0, "none", false);
                }
            } else if (s == 8) {
                launcher.onClickShapeButton(null);
            } else if (s == 9) {
                // Inverts the stored flag for this page's screen: a stored true makes names
                // hidden, and false makes them shown.
                planetLayout.updatePageTextVisible(!FileUtils.getShapeNameShow(launcher, GalaxyPage.getPageScreenId(planetLayout)));
            }
        }
        // Codes 6 and 8 close floating views without animation, and every other code closes them
        // with animation.
        if (s != 6 && s != 8) {
            AbstractFloatingView.closeAllOpenViews(launcher);
        } else {
            AbstractFloatingView.closeAllOpenViewsNoAnim(launcher);
        }
    }

    public StarAppMenuListener(GalaxyPage page, View v, Launcher launcher) {
        this.page = page;
        this.view = v;
        this.launcher = launcher;
    }
}
