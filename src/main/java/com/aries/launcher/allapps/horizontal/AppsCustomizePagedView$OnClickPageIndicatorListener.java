package com.aries.launcher.allapps.horizontal;

/**
 * Receives clicks on the page indicator.
 */
public interface AppsCustomizePagedView$OnClickPageIndicatorListener {
}
