/*
 * Handles one menu choice per onItemClick call, acting on the page and launcher given at
 * construction; the star is used only by reset, and the launcher also supplies the context for
 * stored settings and analytics.
 */
package com.aries.launcher.galaxy;

import app.concurrent.FileUtils;

import com.aries.launcher.AbstractFloatingView;
import com.aries.launcher.Launcher;
import com.aries.launcher.Utilities;
import com.umeng.analytics.MobclickAgent;

/**
 * Menu handler that offers only reset (4), shape removal (7), shape button (8) and the
 * name-visibility toggle (9). Other codes only close floating views.
 */
final class StarFolderMenuListener implements GalaxyPage$OnStarItemSelectListener {
    final GalaxyPage page;
    final Launcher launcher;

    public StarFolderMenuListener(GalaxyPage page, Launcher launcher) {
        this.page = page;
        this.launcher = launcher;
    }

    @Override
    public final void onItemClick(GalaxyPage$Star star, int s) {
        GalaxyPage planetLayout = this.page;
        Launcher launcher = this.launcher;
        if (s == 4) {
            if (star != null) {
                star.reset();
            } else {
                // A null star is only reported, and nothing is reset.
                MobclickAgent.reportError(launcher, "onStarUninstalled Star == null " + planetLayout.allStar);
            }
        } else if (s == 7) {
            // On the new-style launcher shape removal waits for the user to confirm in a dialog;
            // otherwise the path is cleared at once by setting it to "none".
            if (Utilities.IS_NEW_STYLE_LAUNCHER) {
                planetLayout.confirmRemoveShapeDialog(launcher);
            } else {
                planetLayout.updateLovePath(0, "none", false);
            }
        } else if (s == 8) {
            launcher.onClickShapeButton(null);
        } else if (s == 9) {
            // Flips the name visibility stored for this page's screen id.
            planetLayout.updatePageTextVisible(!FileUtils.getShapeNameShow(launcher, GalaxyPage.getPageScreenId(planetLayout)));
        }
        // Runs after every code, known or not, and also after a null star was only reported.
        AbstractFloatingView.closeAllOpenViews(launcher);
    }
}
