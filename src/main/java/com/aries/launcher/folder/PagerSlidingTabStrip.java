/*
 * Shows a horizontally scrolling row of tab titles that follows a FolderViewPager. setViewPager
 * builds one TextView per adapter page inside tabsContainer and registers PageListener. As the
 * pager scrolls, PageListener keeps the current tab a fixed offset from the left edge through
 * scrollToTab, and updateTabTransition moves tabs between a dimmed state (scale 0.7, alpha 0.5)
 * and full size. Tapping another tab moves the pager, while tapping the current tab goes to the
 * title click listener. currentPosition survives state saving through SavedState, and
 * animateToVisibility fades the whole strip.
 */
package com.aries.launcher.folder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import aries.horoscope.launcher.R;

import com.aries.launcher.Utilities;

import java.util.ArrayList;
import java.util.Locale;

public class PagerSlidingTabStrip extends HorizontalScrollView {

	private static final int[] ATTRS = new int[] {
		android.R.attr.textSize,
		android.R.attr.textColor
	};

    protected static final AccelerateInterpolator DEFAULT_INTERPOLATOR =
            new AccelerateInterpolator();
	/**
	 * One listener instance is shared by every setViewPager call and passes this strip to the
	 * static helpers.
	 */
	private final PageListener pageListener = new PageListener(this);
	private ViewPager pager;
	private final LinearLayout tabsContainer;
	private int tabCount;

	private int tabTextSize = 22;
	private int tabTextColor = Color.WHITE;
	private final int tabTypefaceStyle = Typeface.BOLD;
	/**
	 * Starts as 40 dp and is converted to pixels in the constructor; it is the gap left between
	 * the strip's left edge and the current tab.
	 */
	private int scrollOffset = 40;
	private int tabPadding = 5;

	private int currentPosition = 0;

	private final LinearLayout.LayoutParams defaultTabLayoutParams;

	private Locale locale;
	private ViewPropertyAnimator mCurrentAnimation;
    protected boolean mVisible = true;
	private ArrayList<CharSequence> mTitles;
			
	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public interface OnTitleTextClickListener {

	};

	/**
	 * Scale given to every tab that is not the current one; the current tab grows from this up to
	 * 1.0.
	 */
	private final float mtextScale = 0.7f;
	private int mPrePosition = 0;
	/**
	 * Last ViewPager scroll state; 0 is SCROLL_STATE_IDLE, which onPageScrollStateChanged passes
	 * on here.
	 */
	private int mState = 0;
	/**
	 * Remembers the last scroll target so repeated callbacks with the same value do not call
	 * scrollTo again.
	 */
	private int lastScrollX = 0;
	private OnTitleTextClickListener onTitleTextClickListener = null;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setFillViewport(true);
		setWillNotDraw(true);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		// The 250 dp end padding adds to the scroll range, so tabs near the end can still scroll
		// toward the left offset.
		tabsContainer.setPadding(Utilities.pxFromDp(30, dm), 0, Utilities.pxFromDp(250, dm), 0);
		addView(tabsContainer);

		DisplayMetrics dm1 = getResources().getDisplayMetrics();
		// The dp and sp defaults are turned into pixels first, so the attribute lookup below can
		// fall back to pixel values.
		scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm1);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tabTextSize, dm1);
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm1);

		// get system attrs (android:textSize and android:textColor)
		TypedArray attributes = context.obtainStyledAttributes(attrs, ATTRS);
		// android:textSize and android:textColor from XML override the converted defaults when
		// present.
		tabTextSize = attributes.getDimensionPixelSize(0, tabTextSize);
		tabTextColor = attributes.getColor(1, tabTextColor);
		attributes.recycle();

		defaultTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		if (locale == null) {
			locale = getResources().getConfiguration().locale;
		}
	}

	/**
	 * Scrolls so the tab's left edge plus i pixels sits scrollOffset from the strip's left. For
	 * example, with a tab at left 300 px, i = 0 and scrollOffset 80 px (40 dp at density 2), it
	 * scrolls to 220. It does nothing when there are no tabs or the index has no child.
	 */
	static /* synthetic */ void scrollToTab(PagerSlidingTabStrip pagerSlidingTabStrip, int tabIndex, int i) {
        if (pagerSlidingTabStrip.tabCount != 0 && pagerSlidingTabStrip.tabsContainer.getChildAt(tabIndex) != null) {
            int scrollX = pagerSlidingTabStrip.tabsContainer.getChildAt(tabIndex).getLeft() + i;
            if (tabIndex >= 0 || i > 0) {
                scrollX -= pagerSlidingTabStrip.scrollOffset;
            }
            if (scrollX != pagerSlidingTabStrip.lastScrollX) {
                pagerSlidingTabStrip.lastScrollX = scrollX;
                pagerSlidingTabStrip.scrollTo(scrollX, 0);
            }
        }
    }

    /**
     * Interpolates between tab i and tab i+1 using the page offset f. At f = 0.4 the next tab gets
     * scale 0.7 + 0.4 × 0.3 = 0.82 and alpha 0.7, and tab i gets scale 0.88 and alpha 0.8.
     */
    static /* synthetic */ void updateTabTransition(PagerSlidingTabStrip pagerSlidingTabStrip, int i, float f) {
        if (pagerSlidingTabStrip.tabsContainer != null) {
            float f2;
            // While the pager is idle, the tab from the previous call is first reset to the dimmed
            // look, so a tab left behind by a jump does not stay enlarged.
            if (pagerSlidingTabStrip.mState == 0) {
                View childAt = pagerSlidingTabStrip.tabsContainer.getChildAt(pagerSlidingTabStrip.mPrePosition);
                if (childAt != null && (childAt instanceof TextView)) {
                    float scaleX = pagerSlidingTabStrip.mtextScale;
                    TextView textView = (TextView) childAt;
                    textView.setScaleX(scaleX);
                    textView.setScaleY(scaleX);
                    textView.setAlpha(0.5f);
                }
            }
            View childAt = pagerSlidingTabStrip.tabsContainer.getChildAt(i + 1);
            if (childAt != null && (childAt instanceof TextView)) {
                f2 = pagerSlidingTabStrip.mtextScale + (f * (1.0f - pagerSlidingTabStrip.mtextScale));
                TextView textView2 = (TextView) childAt;
                textView2.setScaleX(f2);
                textView2.setScaleY(f2);
                float f3 = 0.5f;
                textView2.setAlpha(f3 + (0.5f * f));
            }
            childAt = pagerSlidingTabStrip.tabsContainer.getChildAt(i);
            if (childAt != null && (childAt instanceof TextView)) {
                f2 = 1.0f - ((1.0f - pagerSlidingTabStrip.mtextScale) * f);
                TextView textView = (TextView) childAt;
                textView.setScaleX(f2);
                textView.setScaleY(f2);
                textView.setAlpha(1.0f - (0.5f * f));
            }
        }
        // Stored even when tabsContainer is null, so the next idle reset targets this tab.
        pagerSlidingTabStrip.mPrePosition = i;
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable saveState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(saveState);
        savedState.currentPosition = this.currentPosition;
        return savedState;
    }

    /**
     * Positions at or beyond the current number of tabs are ignored.
     */
    public final void setTitleInPosition(int position, String title) {
		if (position < tabsContainer.getChildCount()) {
			View v = tabsContainer.getChildAt(position);
			if (v instanceof TextView) {
				((TextView) v).setText(title);
			}
		}
    }

    /**
     * The adapter must already be set, or an IllegalStateException is thrown after the pager and
     * titles have been stored. The adapter count, not the size of labels, decides how many tabs
     * are made. A label that is missing, null or empty is shown as "Unnamed folder".
     */
    public final void setViewPager(FolderViewPager folderViewPager, ArrayList<CharSequence> labels) {
		this.pager = folderViewPager;
		this.mTitles = labels;
		if (folderViewPager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		folderViewPager.addOnPageChangeListener(pageListener);
		this.tabsContainer.removeAllViews();
		this.tabCount = folderViewPager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			// Copied into a final local so each click listener keeps its own tab index.
			final int tabPosition = i;

			String title = "";
			if (i < this.mTitles.size() && this.mTitles.get(i) != null) {
				title = this.mTitles.get(i).toString();
			}

			TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.folder_text_tab, null);
			if (title.equals("")) {
				title = "Unnamed folder";
			}
			view.setText(title);
			view.setGravity(Gravity.CENTER);
			view.setSingleLine();
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap on a tab other than the current one switches the page without
					// animation, and the title listener is not called.
					if (currentPosition != tabPosition) {
						pager.setCurrentItem(tabPosition, false);
						return;
					}
                    if (onTitleTextClickListener != null) {
                        ((Folder2) onTitleTextClickListener).onTitleClick(tabPosition);
                    }
				}
			});
			view.setPadding(tabPadding, 0, tabPadding, 0);
			tabsContainer.addView(view, i, defaultTabLayoutParams);
			// Every tab starts dimmed; the first updateTabTransition call then enlarges the
			// current one.
			view.setAlpha(0.5f);
			view.setScaleX(mtextScale);
			view.setScaleY(mtextScale);
		}
		// Size, bold style and colour go on in a second pass; the size is applied in pixels
		// because tabTextSize was already converted.
		for (int i = 0; i < tabCount; i++) {
			View v = tabsContainer.getChildAt(i);
			if (v instanceof TextView) {
				TextView tv = (TextView) v;
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
				tv.setTypeface(null, tabTypefaceStyle);
				tv.setTextColor(tabTextColor);
			}
		}
	}

	/**
	 * Does nothing if the strip already has the requested visibility. Otherwise it cancels any
	 * running fade and, only if the alpha differs, makes the view VISIBLE and fades it to 1 or 0
	 * over 175 ms.
	 */
	public final void animateToVisibility(boolean z) {
        if (this.mVisible != z) {
            this.mVisible = z;
            if (this.mCurrentAnimation != null) {
                this.mCurrentAnimation.cancel();
                this.mCurrentAnimation = null;
            }
            float f = this.mVisible ? 1.0f : 0.0f;
            if (Float.compare(getAlpha(), f) != 0) {
                setVisibility(0);
                this.mCurrentAnimation = animate().alpha(f).setInterpolator(DEFAULT_INTERPOLATOR).setDuration(175L);
            }
        }
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // The state must be the SavedState made by onSaveInstanceState, or the cast fails.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.currentPosition = savedState.currentPosition;
        requestLayout();
    }

    public final void setOnTitleTextClickListener(OnTitleTextClickListener listener) {
        onTitleTextClickListener = listener;
    }

	private class PageListener implements ViewPager.OnPageChangeListener {
		final PagerSlidingTabStrip strip;

		public PageListener(PagerSlidingTabStrip strip) {
			this.strip = strip;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			currentPosition = position;
			try {
                // The scroll amount is the current tab's width times the page offset, so the strip
                // moves in proportion to the page swipe.
                scrollToTab(strip, position, (int) (tabsContainer.getChildAt(position).getWidth() * positionOffset));
			} catch (NullPointerException e) {

			}
			invalidate();
			updateTabTransition(strip, position, positionOffset);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			mState = state;
			// When scrolling settles, it snaps to the selected page's tab with no extra offset.
			if (state == 0) {
				scrollToTab(strip, pager.getCurrentItem(), 0);
			}
		}

		@Override
		public void onPageSelected(int position) {
		}
	}

	public static class SavedState extends BaseSavedState {
		public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				SavedState mSavedState = new SavedState(in);
				// Reads currentPosition after the superclass fields, in the same order
				// writeToParcel writes them.
				mSavedState.currentPosition = in.readInt();
				return mSavedState;
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}

		};
		int currentPosition;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public final void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPosition);
		}

		public SavedState(Parcel in) {
			super(in);
		}
	}

}
