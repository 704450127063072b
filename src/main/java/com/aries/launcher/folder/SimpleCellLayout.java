/*
 * Lays out one page of the app picker as a fixed grid of cells and fills it with tickable app
 * items. syncPageItems takes the page's slice of the parent's app list and builds an AppItemLayout
 * for each app, with a scaled icon, the title, and a check state taken from the parent's selected
 * set; each item is given a cell. onMeasure then sizes every child to its cell and stores its
 * pixel position in its LayoutParams, and onLayout places the children at those positions, shifted
 * so the grid is centered. A tap toggles the item's own check mark, then passes the click to the
 * parent view, which is the item's click listener.
 */
package com.aries.launcher.folder;

import theme.ThemeResolver;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

import aries.horoscope.launcher.R;

import com.aries.launcher.AppInfo;
import com.aries.launcher.FastBitmapDrawable;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.PagedView;
import com.aries.launcher.Utilities;
import com.aries.launcher.fontdata.UserFonts;

import java.util.List;
import java.util.Set;

public final class SimpleCellLayout extends ViewGroup implements PagedView.Page {
	private int mCellCountX;
    private int mCellCountY;
    private final int mCellHeight;
    private final int mCellWidth;
    private final SimpleAllAppsView mParent;

    /**
     * App title with its icon as a top compound drawable. While checked, it draws a check mark
     * over the top-right area of the icon.
     */
    static final class AppItemLayout extends AppCompatTextView implements Checkable {
        private boolean mChecked;
        private final BitmapDrawable mCheckedMark;
        private boolean unCheckd;

        public AppItemLayout(Context context) {
            super(context, null);
            Typeface typeFace;
            unCheckd = false;
            typeFace = UserFonts.getTypefaceFromPref(getContext());
            int typeStyle = UserFonts.getTypefaceStyleFromPref(getContext());
            if (typeFace != null) {
                setTypeface(typeFace, typeStyle);
            }
            setGravity(Gravity.CENTER_HORIZONTAL);
            setMaxLines(1);
            setEllipsize(TextUtils.TruncateAt.END);
            Resources resources = context.getResources();
            // The mark is scaled so that its width becomes 17dp, whatever the pixel width of the
            // resource.
            Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.folder_select);
            mCheckedMark = new BitmapDrawable(getContext().getResources(),
                    ThemeResolver.scaleBitmap(bitmap,
                            ((float) Utilities.pxFromDp(17.0f, resources.getDisplayMetrics()))
                            / ((float) bitmap.getWidth())));
        }

        /**
         * Drawn after the text and the icon, so the mark sits on top.
         */
        public final void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (mChecked) {
                mCheckedMark.draw(canvas);
            }
        }

        public final boolean isChecked() {
            return mChecked;
        }

        /**
         * Needs a top compound drawable, which syncPageItems sets before layout. The mark's left
         * edge is the icon's right edge less 16dp: a 100px-wide item with a 48px icon gives 48 +
         * 26 = 74, minus 16dp. Its top is the item's top padding.
         */
        public final void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            Rect bounds = getCompoundDrawables()[1].getBounds();
            int centerX = bounds.width();
            centerX = (centerX + ((getWidth() - bounds.width()) / 2)) - 
            		Utilities.pxFromDp(16.0f, getContext().getResources().getDisplayMetrics());
            int centerY = getPaddingTop();
            this.mCheckedMark.setBounds(centerX, centerY,
            		centerX + this.mCheckedMark.getIntrinsicWidth(), 
            		centerY + this.mCheckedMark.getIntrinsicHeight());
        }

        /**
         * Flips the check mark before the click listener runs, so the parent's onClick sees the
         * new state already set.
         */
        public final boolean performClick() {
            toggle();
            return super.performClick();
        }

        public final void setChecked(boolean checked) {
            this.mChecked = checked;
            invalidate();
        }

        /**
         * While unCheckd is set, the next toggle clears both the check and the flag instead of
         * flipping; otherwise the state simply inverts.
         */
        public final void toggle() {
            boolean z;
            if (unCheckd) {
                z = false;
                unCheckd = false;
            } else {
                z = !this.mChecked;
            }
            mChecked = z;
            invalidate();
        }
    }

	/**
	 * cellX and cellY give the grid cell. x and y are the pixel position, computed in onMeasure
	 * and read in onLayout.
	 */
	public static class LayoutParams extends MarginLayoutParams {
		public int cellX;
		public int cellY;
		int x;
		int y;
		public final String toString() {
			return "(" + cellX + ", " + cellY + ")";
		}
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}
		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
	public final ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int tCountX = mCellCountX;
		int tCountY = mCellCountY;
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		// Only EXACTLY and AT_MOST specs are accepted.
		if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED)
			throw new RuntimeException("SimpleCellLayout cannot have UNSPECIFIED dimensions");
		 int paddingLeft = getPaddingLeft();
         int widthPadding = paddingLeft + getPaddingRight();
         int paddingTop = getPaddingTop();
         int heightPadding = paddingTop + getPaddingBottom();
         int cellHeight = mCellHeight;
         int cellWidth = mCellWidth;
         // An AT_MOST width measures the whole grid in both directions
         if (widthSpecMode == MeasureSpec.AT_MOST) {
        	 widthSpecSize = tCountX * cellWidth + widthPadding;
        	 heightSpecSize = tCountY * cellHeight + heightPadding;
         }
         // Every child is forced to its cell size minus its margins, which overwrites lp.width and
         // lp.height. Example: with 90x100 cells and 10px left and top padding, a child at cell
         // (2, 1) with no margins gets x = 10 + 180 = 190 and y = 10 + 100 = 110.
         int count = getChildCount();
         for (int j = 0; j < count; j++) {
        	 View child = getChildAt(j);
        	 LayoutParams lp =
        			 (LayoutParams) child.getLayoutParams();
        	 int childWidthSpec = cellWidth - lp.leftMargin - lp.rightMargin;
        	 childWidthSpec = (lp.width = childWidthSpec);
        	 int childHeightSpec = cellHeight - lp.topMargin - lp.bottomMargin;
        	 childHeightSpec = (lp.height = childHeightSpec);
        	 lp.x = lp.leftMargin + paddingLeft + (lp.cellX * cellWidth); 
        	 lp.y = lp.topMargin + paddingTop + (lp.cellY * cellHeight);
        	 child.measure(MeasureSpec.makeMeasureSpec(
        			 childWidthSpec, MeasureSpec.EXACTLY),
        			 MeasureSpec.makeMeasureSpec(
        			 lp.height, MeasureSpec.EXACTLY)
        	 );
         }
		// With EXACTLY specs the given size is kept as it is, even when the grid is larger or
		// smaller.
		setMeasuredDimension(widthSpecSize, heightSpecSize);
	}
	/**
	 * The grid dimensions follow the same orientation and tablet rule as SimpleAllAppsView, so
	 * each page holds exactly the slice the parent counts on.
	 */
	public SimpleCellLayout(Context context, SimpleAllAppsView parent) {
		super(context);
		mParent = parent;
		Resources resources = context.getResources();
		mCellWidth = resources.getDimensionPixelSize(R.dimen.folder_select_cell_width);
	    mCellHeight = resources.getDimensionPixelSize(R.dimen.folder_select_cell_height);
		 mCellCountX = 4;
		 mCellCountY = getResources().getConfiguration().
	    		   orientation == Configuration.ORIENTATION_LANDSCAPE? 2 : 4;
		 if (getResources().getBoolean(R.bool.is_tablet)) {
			 mCellCountX = 7;
			 mCellCountY = 4;
		 }
		 LauncherAppState.getInstance(context).
				 getInvariantDeviceProfile().getDeviceProfile(context);
	}
	public final boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }
	public final ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }
	public final int getPageChildCount() {
        return getChildCount();
    }
	public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int pl = getPaddingLeft();
        int pr = getPaddingRight();
        // Center the grid horizontally
        int paddingLeft = (getMeasuredWidth() -
        		(mCellCountX * mCellWidth + pl +  pr)) / 2;
        // Example: a 400px-wide page with four 90px cells and 10px padding on each side gives (400
        // - 380) / 2 = 10. That offset is added to each child's x, which already includes the left
        // padding.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // GONE children are not placed, but they keep their cell, so later items do not shift.
            if (child.getVisibility() != View.GONE) {
                 LayoutParams lp =
                 (LayoutParams) child.getLayoutParams();
                 int childleft = lp.x + paddingLeft;
                 int childtop = lp.y;
                 child.layout(childleft, childtop, childleft + lp.width,
                		 childtop + lp.height);
            }
        }
    }
	public final void removeAllViewsOnPage() {
        removeAllViewsInLayout();
    }
	/**
	 * Rebuilds the page from its slice of the parent's list without asking for a new layout pass.
	 * Example: page 1, with 16 cells and 20 apps, covers indices 16 to 19 and places them in cells
	 * (0,0) to (3,0); a page past the end gets no items.
	 */
	public final void syncPageItems(int page) {
        removeAllViewsInLayout();
        int npages = mCellCountX * mCellCountY;
        int startIndex = page * npages;
        List<AppInfo> apps = mParent.mApps;
        Set<ComponentName> selectedApps = mParent.mSelectedApps;
        int endIndex = Math.min(startIndex + npages, apps.size());
        for (int i = startIndex; i < endIndex; i++) {
            AppInfo appInfo = (AppInfo) apps.get(i);
            AppItemLayout appItem = new AppItemLayout(this.getContext());
            Bitmap bitmap = appInfo.iconBitmap;
            // The icon is scaled by one factor, 48dp over the bitmap's width.
            int dp = Utilities.pxFromDp(48.0f,
            		getContext().getResources().getDisplayMetrics());
            appItem.setCompoundDrawablesWithIntrinsicBounds(null,
                    new FastBitmapDrawable(ThemeResolver.scaleBitmap(bitmap,
                            ((float) dp) / ((float) appInfo.iconBitmap.getWidth()))),
                    null, null);
            appItem.setText(appInfo.title);
            appItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            appItem.setTextColor(AppsSelectActivity.sAppTextColor);
            // The parent receives the click after performClick has already toggled the item.
            appItem.setOnClickListener(mParent);
            appItem.setChecked(selectedApps.contains(appInfo.componentName));
            // Side padding is a quarter of the room left beside the 48dp icon and is never
            // negative; the top padding is a fixed 20px.
            int w = mCellWidth - dp;
            w /= 4;
            if (w <= 0) {
                w = 0;
            }
            appItem.setPadding(w, 20, w, 0);
            appItem.setTag(appInfo);
            // Position within the page, row by row: the fifth item on a four-column page lands in
            // cell (0, 1).
            int cellX = (i - startIndex) % mCellCountX;
            int cellY = (i - startIndex) / mCellCountX;
            w = -1;
            int h = -1;
            // Both are -1 (MATCH_PARENT) here; onMeasure replaces them with the cell size.
            LayoutParams lp = new LayoutParams(w,h);
            lp.cellX = cellX;
            lp.cellY = cellY;
            // An item that falls outside the grid is built but not added.
            if (cellX < 0 || cellX > mCellCountX - 1 || cellY < 0 || cellY > mCellCountY - 1) {
                continue;
            }
            addView(appItem, lp);
        }
    }
	/**
	 * When focus moves to a child, asks the ancestors to bring that child's drawing area on
	 * screen.
	 */
	public final void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (child != null) {
            Rect r = new Rect();
            child.getDrawingRect(r);
            requestRectangleOnScreen(r);
        }
    }
	
}
