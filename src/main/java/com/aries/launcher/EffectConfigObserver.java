/*
 * Reacts to each new EffectConfig by opening the picture effect settings screen, but only when
 * Launcher.getJalraRoManager returns non-null and the workspace exists. A BubbleLiveEffect opens
 * it with the effect's name and the workspace's total child count; a CradleParams opens it under
 * the fixed name pendulums with the count of non-empty pages. Both pass the home page index, and
 * any other config type is ignored.
 */
package com.aries.launcher;

import androidx.lifecycle.Observer;

import bubble.BubbleLiveEffect;

import com.lib.jalraro.PictureEffectSettingActivity;

import app.effects.EffectConfig;

import app.actions.CradleParams;

final class EffectConfigObserver implements Observer<EffectConfig> {
    final Launcher launcher;

    public EffectConfigObserver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onChanged(EffectConfig effectConfig) {
        Launcher launcher = this.launcher;
        if (Launcher.getJalraRoManager(launcher) != null) {
            Workspace workspace = launcher.mWorkspace;
            if (workspace != null) {
                if (effectConfig instanceof BubbleLiveEffect) {
                    String str = effectConfig.name;
                    PictureEffectSettingActivity.start(launcher, workspace.getChildCount(),
                            launcher.mWorkspace.getHomePageScreenIndex(), str);
                } else if (effectConfig instanceof CradleParams) {
                    PictureEffectSettingActivity.start(launcher, workspace.getPageCountExceptEmpty(),
                            launcher.mWorkspace.getHomePageScreenIndex(), "pendulums");
                }
            }
        }
    }
}
