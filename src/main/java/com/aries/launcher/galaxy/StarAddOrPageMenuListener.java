/*
 * Handles picks from a star menu shown for a placeholder star or for the page itself. In mode 0,
 * code 0 gathers the target components of app icons on stars in the same id group and passes them
 * to requestAddAppsToGalaxy, and code 1 asks for a folder with an empty list. Every mode handles
 * code 7 by removing the shape and code 8 by calling the shape button handler. Floating views are
 * always closed afterwards.
 */
package com.aries.launcher.galaxy;

import android.content.ComponentName;

import com.aries.launcher.AbstractFloatingView;
import com.aries.launcher.BubbleTextView;
import com.aries.launcher.Launcher;
import com.aries.launcher.ShortcutInfo;
import com.aries.launcher.Utilities;

import java.util.ArrayList;

final class StarAddOrPageMenuListener implements GalaxyPage$OnStarItemSelectListener {
    /**
     * Selects the menu set: 0 allows codes 0, 1, 7 and 8, and any other value allows only 7 and 8.
     */
    public final int mode;
    final GalaxyPage page;
    final Launcher launcher;

    public StarAddOrPageMenuListener(GalaxyPage page, Launcher launcher, int mode) {
        this.mode = mode;
        this.page = page;
        this.launcher = launcher;
    }

    @Override
    public final void onItemClick(GalaxyPage$Star star, int s) {
        switch (this.mode) {
            case 0:
                Launcher launcher = this.launcher;
                GalaxyPage page = this.page;
                if (s == 0) {
                    ArrayList<ComponentName> components = new ArrayList<>();
                    for (int i = 0; i < page.allStar.size(); i++) {
                        GalaxyPage$Star otherStar = page.allStar.get(i);
                        // Stars are split into ids below 13 and ids 13 and above. For example,
                        // picking star 5 collects icons from stars 0 to 12 only.
                        if ((otherStar.starImpl.id < 13 && star.starImpl.id < 13) || (otherStar.starImpl.id >= 13 && star.starImpl.id >= 13)) {
                            // Only real app icons count, so placeholders and other views such as
                            // folders are skipped.
                            if (!(otherStar.targetView instanceof StarAddView) && (otherStar.targetView instanceof BubbleTextView)) {
                                Object obj = otherStar.targetView.getTag();
                                if (obj instanceof ShortcutInfo) {
                                    ShortcutInfo workspaceItemInfo = (ShortcutInfo) obj;
                                    // Shortcuts with a null target component are left out, so the
                                    // list may be shorter than the icon count, or empty.
                                    if (workspaceItemInfo.getTargetComponent() != null) {
                                        components.add(workspaceItemInfo.getTargetComponent());
                                    }
                                }
                            }
                        }

                    }
                    launcher.requestAddAppsToGalaxy(components);
                } else if (s == 1) {
                    ArrayList<ComponentName> components2 = new ArrayList<>();
                    // Always passes an empty list, so nothing is preselected.
                    launcher.requestAddAppsToGalaxyFolder(components2);
                } else if (s == 7) {
                    // New-style launchers confirm through a dialog whose OK handler makes the same
                    // updateLovePath call.
                    if (Utilities.IS_NEW_STYLE_LAUNCHER) {
                        page.confirmRemoveShapeDialog(launcher);
                    } else {
                        page.updateLovePath(0, "none", false);
                    }
                } else if (s == 8) {
                    launcher.onClickShapeButton(null);
                }
                AbstractFloatingView.closeAllOpenViews(launcher);
                break;
            // Codes 0 and 1 are ignored outside mode 0.
            default:
                launcher = this.launcher;
                page = this.page;
                if (s == 7) {
                    if (Utilities.IS_NEW_STYLE_LAUNCHER) {
                        page.confirmRemoveShapeDialog(launcher);
                    } else {
                        page.updateLovePath(0, "none", false);
                    }
                } else if (s == 8) {
                    launcher.onClickShapeButton(null);
                }
                AbstractFloatingView.closeAllOpenViews(launcher);
                break;
        }
    }
}
