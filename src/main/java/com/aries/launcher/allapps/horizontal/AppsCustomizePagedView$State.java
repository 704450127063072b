/*
 * Modes of the paged drawer; onTouch consumes touches only in OVERVIEW.
 */
package com.aries.launcher.allapps.horizontal;

enum AppsCustomizePagedView$State {
    NORMAL,
    OVERVIEW
}
