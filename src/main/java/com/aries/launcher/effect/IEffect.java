/*
 * Callback through which each effect restyles a pager's pages for a scroll position.
 */
package com.aries.launcher.effect;

import com.aries.launcher.PagedView;

public interface IEffect {
    void screenScrolled(PagedView view, int screen);
}
