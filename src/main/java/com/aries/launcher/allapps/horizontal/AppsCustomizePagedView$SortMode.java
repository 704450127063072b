package com.aries.launcher.allapps.horizontal;

// Refers to the items that we want to be able to sort in this paged view for apps
public enum AppsCustomizePagedView$SortMode {
    /**
     * setup maps preference 1 to LaunchCount, 2 to InstallTime, and others to Title.
     */
    Title,
    LaunchCount,
    InstallTime
}
