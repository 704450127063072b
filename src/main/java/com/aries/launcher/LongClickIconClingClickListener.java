package com.aries.launcher;

import android.view.View;

import com.aries.launcher.desktopguide.Cling;

/**
 * The button of the last first-run cling (kind 1: "long-press an icon", shown by HoldBackgroundClingClickListener): the
 * cling goes away (its flag was cleared when it was shown).
 */
final class LongClickIconClingClickListener implements View.OnClickListener {
    final Launcher launcher;
    final Cling cling;
    final int kind;

    public LongClickIconClingClickListener(Launcher launcher, Cling cling, int kind) {
        this.launcher = launcher;
        this.cling = cling;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Launcher.onClingClicked();
        cling.setVisibility(View.GONE);
    }
}
