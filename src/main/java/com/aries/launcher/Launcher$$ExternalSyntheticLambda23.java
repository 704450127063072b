package com.aries.launcher;

/** What the launcher does once the first-run terms view is accepted and gone (LauncherLoadingTermsView). */
public final class Launcher$$ExternalSyntheticLambda23 {
    public final Launcher a;

    public Launcher$$ExternalSyntheticLambda23(Launcher launcher) {
        a = launcher;
    }
}
