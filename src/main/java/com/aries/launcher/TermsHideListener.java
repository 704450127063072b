package com.aries.launcher;

/** What the launcher does once the first-run terms view is accepted and gone (LauncherLoadingTermsView). */
public final class TermsHideListener {
    public final Launcher launcher;

    public TermsHideListener(Launcher launcher) {
        this.launcher = launcher;
    }
}
