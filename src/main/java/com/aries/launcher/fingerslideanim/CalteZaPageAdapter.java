/*
 * Serves a prepared list of page views to a ViewPager. Each page is the view at its position,
 * added to the container when instantiated and removed when destroyed.
 */
package com.aries.launcher.fingerslideanim;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public final class CalteZaPageAdapter extends PagerAdapter {

    /**
     * Filled by callers in the same package before use, and positions index it directly. The view
     * itself is the key that isViewFromObject compares by identity.
     */
    ArrayList<View> list = new ArrayList<>();

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(list.get(position));
    }

    @Override
    public final int getCount() {
        return list.size();
    }

    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
