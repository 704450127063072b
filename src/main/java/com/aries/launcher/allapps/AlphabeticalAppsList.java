package com.aries.launcher.allapps;

/** The drawer's apps in alphabetical order: what the drawers share of it. */
public class AlphabeticalAppsList {
    /** When the launcher itself was last updated (0 until the drawer reads it): apps updated since then get a dot. */
    public static long launcherUpdateTime;
}
