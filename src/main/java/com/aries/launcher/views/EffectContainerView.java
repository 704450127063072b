package com.aries.launcher.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.concurrent.FileUtils;
import app.effects.PreviewResettable;

import com.aries.launcher.billing.Security;

/**
 * The overview's effect pane that holds the chooser pages (the transition chooser
 * OverviewEffectView under its title), shown while the workspace is in overview mode. When it
 * hides after a user without Prime tried an effect, the tried effect is undone and the Prime offer
 * shows.
 */
public class EffectContainerView extends LinearLayout {
    /**
     * The pages' layout choice: a vertical grid of five columns, or the horizontally scrolling grid
     * of one or two rows that the launcher uses.
     */
    public static final boolean IS_VERTICAL_LAYOUT = false;

    public EffectContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView != this || visibility == VISIBLE || !FileUtils.showPrimeDialog) {
            return;
        }
        FileUtils.showPrimeDialog = false;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof PreviewResettable) {
                ((PreviewResettable) getChildAt(i)).resetPreviewItem();
            }
        }
        Security.showPrimeDialog((Activity) getContext());
    }
}
