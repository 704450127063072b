/*
 * Shows the installed apps as a horizontally paged grid in which the user ticks apps, and keeps
 * the ticked component names in an ordered set. init builds the app list with the selected apps
 * first, then works out the page count and which pages to fill at once. syncPages creates one
 * SimpleCellLayout per page; pages not filled at once are filled later, as snapToPage gets close
 * to them. Each tap on an item reaches onClick, which flips that app's membership in the set and
 * reports the total and selected counts to the listener. setRootView must be called before any
 * scrolling, because scroll changes drive the page indicator it looks up.
 */
package com.aries.launcher.folder;

import android.animation.TimeInterpolator;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import aries.horoscope.launcher.R;

import com.aries.launcher.AppInfo;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.LauncherModel;
import com.aries.launcher.LauncherSettings;
import com.aries.launcher.PagedView;
import com.aries.launcher.Utilities;
import com.aries.launcher.pageindicators.PageIndicator;
import com.aries.launcher.pageindicators.PageIndicatorDots;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class SimpleAllAppsView extends PagedView implements View.OnClickListener{
	private final LauncherModel mModel;
	/**
	 * Apps in display order. SimpleCellLayout reads this list by index, so each page shows the
	 * slice that starts at the page index times the cells per page.
	 */
	protected ArrayList mApps;
	private LinearLayout mLinearLayout;
	public static final int DEFAULT_VALUE = 0;
	public static int sInitFlag = DEFAULT_VALUE;
	private PageIndicator mPageIndicator;
	/**
	 * Component names of the ticked apps, in insertion order. SimpleCellLayout reads it to set
	 * each item's check mark, and apps already in it when init runs are moved to the front of the
	 * list.
	 */
	protected final LinkedHashSet<ComponentName> mSelectedApps;
	/**
	 * Pixel size of one full grid page (columns times cell width, rows times cell height).
	 * onMeasure uses it to force the view's size.
	 */
	private final int mWidth;
	private final int mHeight;
	private int mPages;
	/**
	 * Indices of pages whose items may be built. A page outside this set stays empty until
	 * snapToPage comes within one page of it.
	 */
	private final HashSet<Integer> syncPage;
	private int mAllAppsSize;
	private OnAppsSelectListener onAppsSelectListener;
	public SimpleAllAppsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
	public SimpleAllAppsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);
		syncPage = new HashSet<Integer>();
		onAppsSelectListener = null;
		mContentIsRefreshable = false;
		mModel = LauncherAppState.getInstance(context).getModel();
		setAlwaysDrawnWithCacheEnabled(false);
		context.getPackageManager();
		new HashMap<ComponentName,ComponentName>();
		mSelectedApps = new LinkedHashSet<ComponentName>();
		// Two rows in landscape and four otherwise, always with four columns; tablets use four
		// rows of seven. init and SimpleCellLayout repeat the same rule, and all three must agree,
		// or page slices and grid sizes drift apart.
		int rows = getResources().getConfiguration().
	    		   orientation == Configuration.ORIENTATION_LANDSCAPE? 2 : 4;
		int colums = 4;
		if (getResources().getBoolean(R.bool.is_tablet)) {
			rows = 4;
			colums = 7;
		}
		Resources resources = getContext().getResources();
    	final int cellCountX = colums;
        final int cellCountY = rows;
        final int desiredCellWidth = resources.getDimensionPixelSize(R.dimen.folder_select_cell_width);
        final int desiredCellHeight = resources
                .getDimensionPixelSize(R.dimen.folder_select_cell_height);
        mWidth = (cellCountX * desiredCellWidth);
        mHeight = (cellCountY * desiredCellHeight);
	}
	/**
	 * type is a container id. Only the drawer, hotseat and desktop containers get a list; any
	 * other value gives an empty grid with zero pages.
	 */
	public final void init(int type) {
		 AbstractCollection mTempAppMaps = mSelectedApps;
		 if (type == LauncherSettings.Favorites.CONTAINER_DRAWER || type == LauncherSettings.Favorites.CONTAINER_HOTSEAT || type == LauncherSettings.Favorites.CONTAINER_DESKTOP){
			 mApps = (ArrayList) mModel.mBgAllAppsList.data.clone();
			 // Gathered from the full cloned list, before hideAndPfolderAppIfNeeds runs on mApps.
			 ArrayList folderApps = new ArrayList();
	            for (int i = 0; i < mApps.size(); i++) {
	                AppInfo sin = (AppInfo) mApps.get(i);
	                if (mTempAppMaps.contains(sin.componentName)) {
	                	folderApps.add(sin);
	                }
	            }
	            Launcher.hideAndPfolderAppIfNeeds(getContext(), mApps);
	            getContext();
	            final List<ComponentName> componentNames = new ArrayList<ComponentName>();
	            Iterator<ComponentName> iter = mSelectedApps.iterator();
                while (iter.hasNext()) {
                    ComponentName item = (ComponentName) iter.next();
                    componentNames.add(item);
                }
                // Selected apps are shown first, followed by the remaining apps sorted by name
                final List<AppInfo> appNeedRemove = new ArrayList<AppInfo>();
                // Every app whose component equals a selected one is marked for removal, so it
                // appears only once after folderApps is prepended.
                for (AppInfo sin : (ArrayList<AppInfo>) mApps) {
                    for (int i = 0; i < componentNames.size(); i++) {
                        final ComponentName component = (ComponentName) componentNames.get(i);
                        if (component.compareTo(sin.componentName) == 0) {
                        	appNeedRemove.add(sin);
                            break;
                        }
                    }
                }
                mApps.removeAll(appNeedRemove);
                appNeedRemove.clear();
                Collections.sort(mApps, LauncherModel.getAppNameComparator());
                Collections.sort(folderApps, LauncherModel.getAppNameComparator());
                mApps.addAll(0, folderApps);
		 } else {
			 mApps = new ArrayList();
		 }
		   int rows = getResources().getConfiguration().
		    		   orientation == Configuration.ORIENTATION_LANDSCAPE? 2 : 4;
			int colums = 4;
		   if (getResources().getBoolean(R.bool.is_tablet)) {
				rows = 4;
				colums = 7;
		   }
		   float appCount = mApps.size();
		   // Example: 40 apps on a portrait phone, with 16 cells per page, give ceil(2.5) = 3
		   // pages; zero apps give zero pages.
		   mPages = (int) Math.ceil(appCount / (colums * rows));
		   // Pages needed to hold the selected apps, rounded up: 20 selected at 16 per page gives
		   // 1 + 1 = 2. The first max(2, that count) pages are marked for filling at once.
		   int i = mSelectedApps.size() / (colums * rows) + (mSelectedApps.size() % (colums * rows) <= 0 ? 0 : 1);
		   for (int s = 0; s < Math.max(2, i); s++) {
	            syncPage.add(Integer.valueOf(s));
	        }
		  int padding = getResources().getDimensionPixelSize(R.dimen.folder_select_view_padding);
          setPadding(padding, 0, padding, 0);
          setPageSpacing(padding);
          // Queued through post, so it runs on the UI thread after init has returned.
          post(new ReplaceFolderOrRefreshRunnable(this, 1));
          mAllAppsSize = mApps.size();
          OnAppsSelectListener mTempListener = onAppsSelectListener;
          int mSelectedPageSize = mSelectedApps.size();
          // The listener must be an AppsSelectActivity, because it is cast to that type before the
          // call.
          if (mTempListener != null) {
        	  ((AppsSelectActivity)onAppsSelectListener).onAppsSelect(mAllAppsSize, mSelectedPageSize);
          }
	}
	/**
	 * Items built by SimpleCellLayout carry their AppInfo as tag and use this view as click
	 * listener. The item has already flipped its own check mark in performClick, and this flips
	 * the set to match. Views with any other tag are ignored.
	 */
	public final void onClick(View view) {
        Object obj = view.getTag();
        ComponentName cmp;
        LinkedHashSet<ComponentName> linkedhashSet;
        if (obj instanceof AppInfo) {
            cmp = ((AppInfo) obj).componentName;
            linkedhashSet = mSelectedApps;
            if (linkedhashSet.contains(cmp)) {
                linkedhashSet.remove(cmp);
            } else {
                linkedhashSet.add(cmp);
            }
            mAllAppsSize = mApps.size();
            OnAppsSelectListener listener = onAppsSelectListener;
            int selectedPageSize = mSelectedApps.size();
            if (listener != null) {
                ((AppsSelectActivity)onAppsSelectListener).onAppsSelect(mAllAppsSize, selectedPageSize);
            }
        }
    }
	public final void onChildViewAdded(View parent, View child) {
        super.onChildViewAdded(parent, child);
    }
	public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
	/**
	 * The specs from the parent are ignored, and the view always takes exactly one grid page plus
	 * its padding.
	 */
	public final void onMeasure(int wms, int hms) {
        super.onMeasure(
        		MeasureSpec.makeMeasureSpec(
        		mWidth + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY),
        		MeasureSpec.makeMeasureSpec(
        		mHeight + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY)
        );
	}
	public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // mPageIndicator is set only by setRootView, so a scroll before that call fails.
        mPageIndicator.setScroll(l, mMaxScrollX);
    }
	public final void setOnAppsSelectListener(OnAppsSelectListener listener) {
        onAppsSelectListener = listener;
    }
	
	/**
	 * Takes the layout that holds the page indicator. Active dots use the activity's button color;
	 * on the new-style launcher, inactive dots also get the white_70 color.
	 */
	public final void setRootView(LinearLayout paramRootLinearLayout) {
		mLinearLayout = paramRootLinearLayout;
		mPageIndicator = (PageIndicator)
				mLinearLayout.findViewById(R.id.simple_page_indicator);
        initParentViews(mLinearLayout);
        ((PageIndicatorDots) mPageIndicator).setActiveColor(
        		AppsSelectActivity.sButtonTextColor);
        if (Utilities.IS_NEW_STYLE_LAUNCHER){
        	((PageIndicatorDots) mPageIndicator).setInActiveColor(
                   getResources().getColor(R.color.white_70));
        }
	}
	
	public final void snapToPage(int whichPage, int delta, int duration,
            boolean immediate, TimeInterpolator interpolator) {
        super.snapToPage(whichPage, delta, duration, immediate, interpolator);
        // Prefetches the page after the target, clamped to the last page: snapping to page 1 of 3
        // fills page 2 if it was skipped before.
        int i = Math.min(getChildCount() - 1, mNextPage + 1);
        if (!syncPage.contains(i)) {
            syncPageItems(i, true);
            syncPage.add(i);
        }
    }
	/**
	 * notInLayout forces the fill. Otherwise the page is filled only if its index is in syncPage,
	 * which is how syncPages leaves later pages empty.
	 */
	public final void syncPageItems(int pageIndex, boolean notInLayout) {
        SimpleCellLayout mCurrentPage = (SimpleCellLayout) getChildAt(pageIndex);
        if (notInLayout || syncPage.contains(pageIndex)) {
            mCurrentPage.syncPageItems(pageIndex);
        }
    }

	public final void syncPages() {
        // Rebuilds every page from scratch, using mPages from the last init, so init must run
        // first. With zero pages the view is left empty.
        removeAllViews();
        PagedView.LayoutParams layoutParams = new PagedView.LayoutParams(PagedView.LayoutParams.WRAP_CONTENT, PagedView.LayoutParams.WRAP_CONTENT);
        Context context = getContext();
        for (int i = 0; i < mPages; i++) {
            SimpleCellLayout cl = new SimpleCellLayout(context, this);
            addView(cl, layoutParams);
            syncPageItems(i, false);
        }
    }
	
	/**
	 * Receives the total app count and the number of selected apps, after init and after each tap.
	 */
	public interface OnAppsSelectListener {
		void onAppsSelect(int allAppsSize, int selectedSize);
	}
}
