/*
 * Leaves pages untransformed: it walks each non-null page and computes its scroll progress but
 * discards the result, so pages scroll as plain panels.
 */
package com.aries.launcher.effect;

import android.view.View;

import com.aries.launcher.PagedView;

public final class StandardEffect implements IEffect {
    @Override // com.aries.launcher.effect.IEffect
    public final void screenScrolled(PagedView view, int screenCenter) {
        for (int page = 0; page < view.getChildCount(); page++) {
            View pageAt = view.getPageAt(page);
            if (pageAt != null) {
                view.getScrollProgress(pageAt, screenCenter, page);
            }
        }
    }
}
