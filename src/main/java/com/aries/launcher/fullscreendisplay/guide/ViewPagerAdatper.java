/*
 * A pager adapter over a list of views that are built in advance. Each page is the view at its
 * index: it is added to the pager when needed and removed when dropped, and the view itself serves
 * as the page key.
 */
package com.aries.launcher.fullscreendisplay.guide;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdatper extends PagerAdapter {

    /**
     * Kept as passed in, not copied; changing the list without calling notifyDataSetChanged leaves
     * the pager out of step with getCount.
     */
    private List<View> mViewList;

    public ViewPagerAdatper(List<View> viewList) {
        mViewList = viewList;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // This works because instantiateItem returns the view itself as the page key.
        return view == o;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A view can have only one parent, so destroyItem must remove it before it can be added
        // here again.
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(mViewList.get(position));
    }
}
