/*
 * Declares an empty search UI contract with a nested, equally empty scroll-range listener
 * interface.
 */
package com.aries.launcher.allapps;

public interface SearchUiManager {

    interface OnScrollRangeChangeListener {
    }
}
