/*
 * Hosts the paged apps pane, its content frame and a page indicator. After inflation it links the
 * pane to the content frame and, in landscape, pulls the indicator down with a negative bottom
 * margin. Window insets become margins on the content frame. Touches above the pane's bottom edge
 * are consumed here, and descendants cannot take focus while the layout is hidden.
 */
package com.aries.launcher.allapps.horizontal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import aries.horoscope.launcher.R;

import com.aries.launcher.LauncherAppState;
import com.aries.launcher.Utilities;
import com.aries.launcher.pageindicators.PageIndicator;

public class AppsCustomizeLayout extends FrameLayout {
    private final Rect mInsets = new Rect();
    private AppsCustomizePagedView mAppsCustomizePane;
    private FrameLayout mContent;

    public AppsCustomizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final int getDescendantFocusability() {
        // Blocking descendant focus while hidden stops keyboard or accessibility focus from
        // landing on invisible pages.
        if (getVisibility() != View.VISIBLE) {
            return ViewGroup.FOCUS_BLOCK_DESCENDANTS;
        }
        return super.getDescendantFocusability();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        mAppsCustomizePane = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
        mContent = (FrameLayout) findViewById(R.id.apps_customize_content);
        mAppsCustomizePane.setParentView(mContent);
        if (mAppsCustomizePane == null) {
            throw new Resources.NotFoundException();
        }

        View indicator = (PageIndicator) findViewById(R.id.apps_customize_page_indicator);
        if (LauncherAppState.getInstance(getContext()).getInvariantDeviceProfile().getDeviceProfile(getContext()).isLandscape) {
            ViewGroup.LayoutParams lp = indicator.getLayoutParams();
            FrameLayout.MarginLayoutParams mlp;
            // Existing margin params are reused; otherwise new margin params copy only the width
            // and height.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                mlp = (ViewGroup.MarginLayoutParams) lp;
            } else {
                mlp = new ViewGroup.MarginLayoutParams(lp);
            }
            // A -2dp bottom margin lets the indicator sit slightly past the layout's bottom edge.
            mlp.bottomMargin = Utilities.pxFromDp(-2F, getContext().getResources().getDisplayMetrics());
            indicator.setLayoutParams(mlp);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The pane's bottom is measured in its parent's coordinates; returning true consumes
        // events above it, so only touches below reach the default handling.
        if (event.getY() < mAppsCustomizePane.getBottom()) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sets the current set of insets.
     */
    public final void setInsets(Rect insets) {
        // The top inset is stored but not applied as a margin; mContent must already be set by
        // onFinishInflate, and its params must be FrameLayout.LayoutParams.
        this.mInsets.set(insets);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.mContent.getLayoutParams();
        lp.bottomMargin = insets.bottom;
        lp.leftMargin = insets.left;
        lp.rightMargin = insets.right;
        this.mContent.setLayoutParams(lp);
    }

    @Override
    public final void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
