/*
 * Shows a chosen set of apps as a horizontally paged icon grid and launches an app when its icon
 * is tapped. One of the two initShowApps methods fills mShowApps from a clone of the model's
 * all-apps list and sorts it. initApps then works out the page count, using the same screen-size
 * rule that sizes each SimpleHideCellLayout grid, and posts a page rebuild. syncPages creates one
 * cell layout per page, and syncPageItems has each one pull its slice of mShowApps. The listener
 * gets the app count after each fill.
 */
package com.aries.launcher.hideapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import aries.horoscope.launcher.R;

import com.aries.launcher.AppInfo;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.PagedView;
import com.aries.launcher.allapps.AppInfoComparator;
import com.aries.launcher.pageindicators.PageIndicator;
import com.aries.launcher.util.Themes;

import java.util.ArrayList;
import java.util.Collections;

public class SimpleHideAppsView extends PagedView implements View.OnClickListener, View.OnTouchListener {
    public static final int INITIAL_PAGE;
    /**
     * Number of pages, set by initApps and read by syncPages, which creates that many cell
     * layouts.
     */
    int mPages;
    ArrayList<AppInfo> mShowApps = new ArrayList<>();
    /**
     * True while a touch-down may start the press animation. It is cleared on down and set again
     * by mResetEnableDownRunnable.
     */
    private boolean isEnableDown;
    /**
     * A single shared instance, so removeCallbacks in onTouch can cancel a pending reset before
     * posting it again.
     */
    private final Runnable mResetEnableDownRunnable = new ResetEnableDownRunnable(this);
    /**
     * Null until setOnAppChangeListener is called. Each count callback casts it to
     * HideAppsShowActivity.
     */
    private OnAppChangeListener mOnAppChangeListener;
    public final Context mContext;

    static {
        INITIAL_PAGE = 0;
    }

    public SimpleHideAppsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Called by ResetEnableDownRunnable so the next ACTION_DOWN plays the press animation again.
     */
    public static void resetEnableDown(SimpleHideAppsView view) {
        view.isEnableDown = true;
    }

    @Override
    public final void onClick(View v) {
        // Only views tagged with an AppInfo react; SimpleHideCellLayout tags every icon it adds.
        // The intent is built from the component's package and class names, and any exception from
        // startActivity is caught so the grid stays up.
        Object tag = v.getTag();
        if (tag instanceof AppInfo) {
            ComponentName componentName = ((AppInfo) tag).componentName;
            Context context = getContext();
            Intent startIntentSafely = Themes.getIntent(componentName.getPackageName(), componentName.getClassName());
            try {
                context.startActivity(startIntentSafely);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The child at index page is the SimpleHideCellLayout that syncPages added for that page.
     */
    @Override
    public final void syncPageItems(int page, boolean immediate) {
        ((SimpleHideCellLayout) getChildAt(page)).syncPageItems(page);
    }

    public SimpleHideAppsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        this.mOnAppChangeListener = null;
        // Starts with the press animation armed. The context is kept because SimpleHideCellLayout
        // casts it to HideAppsShowActivity and initApps casts it to Activity.
        this.isEnableDown = true;
        this.mContentIsRefreshable = true;
        this.mContext = context;
        setAlwaysDrawnWithCacheEnabled(false);
    }

    public final void initApps() {
        int i = 2;
        // i2 is 1 in landscape and 0 otherwise.
        int i2 = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
        // f becomes the screen diagonal in inches, the pixel diagonal divided by densityDpi. If
        // reading the display throws, f stays 4.1, which selects the larger grids.
        float f = 4.1f;
        try {
            Display defaultDisplay = ((Activity) this.mContext).getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            int i3 = displayMetrics.densityDpi;
            f = ((float) Math.sqrt((double) ((defaultDisplay.getHeight() * defaultDisplay.getHeight()) + (defaultDisplay.getWidth() * defaultDisplay.getWidth())))) / ((float) i3);
        } catch (Exception e) {
        }
        // i*i4 must equal the cells per page of SimpleHideCellLayout: 8 (landscape) or 9
        // (portrait) below 4.1 inches, 12 (landscape) or 16 (portrait) above. Example: 1080x1920
        // at 480 dpi gives 2203/480 ≈ 4.59 inches, so portrait uses 4*4.
        int i4 = 3;
        if (f < 4.1f) {
            if (i2 != 0) {
                i4 = 4;
            } else {
                i = 3;
            }
        } else {
            if (i2 == 0) {
                i4 = 4;
            }
            i = 4;
        }
        // Example: 20 apps at 9 cells per page give ceil(20/9) = 3 pages; an empty list gives 0
        // pages.
        this.mPages = (int) Math.ceil(((float) this.mShowApps.size()) / ((float) (i * i4)));
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.apps_select_view_padding);
        setPadding(0, 0, 0, 0);
        setPageSpacing(dimensionPixelSize);
        post(new InvalidatePageRunnable(this));
        if (this.mOnAppChangeListener != null) {
            int size = this.mShowApps.size();
            ((HideAppsShowActivity) this.mOnAppChangeListener).onAppChange(size);
        }
    }

    public final void initShowAppsFromComs(ArrayList<ComponentName> showApps) {
        // The model's list is cloned, so the loop reads a snapshot and clearing the clone leaves
        // the model's list untouched.
        ArrayList allApps = (ArrayList) LauncherAppState.getInstance(getContext()).getModel().mBgAllAppsList.data.clone();
        if (this.mShowApps == null) {
            this.mShowApps = new ArrayList();
        } else {
            this.mShowApps.clear();
        }
        // Apps keep the all-apps order until the sort. Each model entry is checked once, so a
        // component listed twice in showApps adds one app.
        for (int i = 0; i < allApps.size(); i++) {
            if (showApps.contains(((AppInfo) allApps.get(i)).componentName)) {
                this.mShowApps.add((AppInfo) allApps.get(i));
            }
        }
        allApps.clear();
        if (!(this.mShowApps.size() == 0 || this.mShowApps.isEmpty())) {
            Collections.sort(this.mShowApps, new AppInfoComparator(getContext()));
        }
        if (this.mOnAppChangeListener != null) {
            int size = this.mShowApps.size();
            ((HideAppsShowActivity) this.mOnAppChangeListener).onAppChange(size);
        }
    }

    /**
     * Matches by package name instead of component, so every activity of a listed package is kept.
     * The break stops at the first match, so a package listed twice adds its apps once.
     */
    public final void initShowAppsFromPkgs(ArrayList<String> apps) {
        ArrayList allApps = (ArrayList) LauncherAppState.getInstance(getContext()).getModel().mBgAllAppsList.data.clone();
        if (this.mShowApps == null) {
            this.mShowApps = new ArrayList();
        } else {
            this.mShowApps.clear();
        }
        for (int i = 0; i < allApps.size(); i++) {
            for (int i2 = 0; i2 < apps.size(); i2++) {
                if (((AppInfo) allApps.get(i)).componentName.getPackageName().equals(apps.get(i2))) {
                    this.mShowApps.add((AppInfo) allApps.get(i));
                    break;
                }
            }
        }
        allApps.clear();
        if (!(this.mShowApps.size() == 0 || this.mShowApps.isEmpty())) {
            Collections.sort(this.mShowApps, new AppInfoComparator(getContext()));
        }
        if (this.mOnAppChangeListener != null) {
            int size = this.mShowApps.size();
            ((HideAppsShowActivity) this.mOnAppChangeListener).onAppChange(size);
        }
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        super.onChildViewAdded(parent, child);
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Passes the horizontal scroll and mMaxScrollX so the indicator follows the current
        // position. This is skipped until setParentView supplies the indicator.
        if (this.mPageIndicator != null) {
            this.mPageIndicator.setScroll(l, this.mMaxScrollX);
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getTag() instanceof AppInfo) {
            Animation loadAnimation;
            // isEnableDown keeps the down animation from
            // replaying until the reset runs.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && this.isEnableDown) {
                loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.menu_customize_icon_down);
                loadAnimation.setFillAfter(true);
                view.startAnimation(loadAnimation);
                this.isEnableDown = false;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                Animation loadAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.menu_customize_icon_up);
                loadAnimation2.setFillAfter(true);
                Runnable resetEnableDownRunnable = this.mResetEnableDownRunnable;
                view.startAnimation(loadAnimation2);
                try {
                    ((Activity) getContext()).getWindow().getDecorView().getHandler().removeCallbacks(resetEnableDownRunnable);
                    ((Activity) getContext()).getWindow().getDecorView().getHandler().postDelayed(resetEnableDownRunnable, 100);
                } catch (Exception e) {
                }
            }
        }
        // Returning false leaves the touch unconsumed, so onClick still receives the tap.
        return false;
    }

    public final void setOnAppChangeListener(OnAppChangeListener listener) {
        this.mOnAppChangeListener = listener;
    }

    public final void setParentView(View view) {
        // Looks up page_indicator_hide inside the given view, then hands that view to
        // PagedView.initParentViews.
        this.mPageIndicator = (PageIndicator) view.findViewById(R.id.page_indicator_hide);
        initParentViews(view);
    }

    @Override
    public final void syncPages() {
        // Drops all old pages and adds mPages empty full-width pages; their icons arrive later
        // through syncPageItems.
        removeAllViews();
        PagedView.LayoutParams layoutParams = new PagedView.LayoutParams(PagedView.LayoutParams.MATCH_PARENT, PagedView.LayoutParams.WRAP_CONTENT);
        Context context = getContext();
        for (int i = 0; i < this.mPages; i++) {
            addView(new SimpleHideCellLayout(context, this), layoutParams);
        }
    }

    /**
     * Told how many apps the hidden-apps grid shows after each change.
     */
    public interface OnAppChangeListener {
        void onAppChange(int count);
    }
}
