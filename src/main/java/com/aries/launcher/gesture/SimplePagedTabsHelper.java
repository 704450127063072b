package com.aries.launcher.gesture;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import aries.horoscope.launcher.R;

import java.util.ArrayList;

/**
 * Tabs over a pager whose pages are views the layout already holds (looked up by id): each
 * addTab puts a title in the tab row and its page in the pager. Tapping a title turns to its page;
 * the title of the page shown is marked in the accent colour.
 */
public final class SimplePagedTabsHelper extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private final Context mContext;
    private final ViewGroup mTabs;
    private final ViewPager mPager;
    private final ArrayList<Integer> mPageIds = new ArrayList<>();
    private final ArrayList<TextView> mTabViews = new ArrayList<>();

    public SimplePagedTabsHelper(Context context, ViewGroup tabs, ViewPager pager) {
        mContext = context;
        mTabs = tabs;
        mPager = pager;
        mPager.setAdapter(this);
        mPager.addOnPageChangeListener(this);
    }

    public void addTab(int titleRes, int pageId) {
        final int index = mPageIds.size();
        TextView tab = new TextView(mContext);
        tab.setText(titleRes);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
        tab.setPadding(pad, pad, pad, pad);
        tab.setOnClickListener(v -> mPager.setCurrentItem(index));
        mTabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mTabViews.add(tab);
        mPageIds.add(pageId);
        notifyDataSetChanged();
        markTab(mPager.getCurrentItem());
    }

    private void markTab(int position) {
        for (int i = 0; i < mTabViews.size(); i++) {
            mTabViews.get(i).setTextColor(i == position
                    ? ContextCompat.getColor(mContext, R.color.settings_accent) : 0xFF757575);
        }
    }

    @Override
    public int getCount() {
        return mPageIds.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page is already a child of the pager (from the layout), so it is only handed back.
        return container.findViewById(mPageIds.get(position));
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The pages stay in the layout: nothing to remove.
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        markTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
