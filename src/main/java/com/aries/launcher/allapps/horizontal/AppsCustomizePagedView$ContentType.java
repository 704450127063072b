package com.aries.launcher.allapps.horizontal;

// Content types
// Refers to the items that we want to be able to scroll in this paged view
public enum AppsCustomizePagedView$ContentType {
    /**
     * syncPages and getCurrentPageDescription throw for any type but Applications.
     */
    Applications,
    Widgets
}
