/*
 * A LinearLayout that, from either constructor, inflates the ad result page layout into itself and
 * keeps its top FrameLayout in a public field so other code can place content there.
 */
package com.aries.launcher.wallpaperchange.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import aries.horoscope.launcher.R;

public class WallpaperAdResultPage extends LinearLayout {
    /**
     * Top FrameLayout from the inflated layout; it is set while the constructor runs, so it is
     * non-null once construction finishes.
     */
    public FrameLayout mTopLayout;

    public WallpaperAdResultPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addAdContainer();
    }

    public WallpaperAdResultPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.addAdContainer();
    }

    public final void addAdContainer() {
        LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because attachToRoot is true, inflate returns this view itself, so the lookups below
        // search the children just added to this layout.
        View addContainerLayout = layoutInflater.inflate(R.layout.include_ad_result_page, this, true);
        ScrollView resultScrollView = addContainerLayout.findViewById(R.id.ad_result_page_scrollView);
        mTopLayout = addContainerLayout.findViewById(R.id.ad_result_page_top_layout);
        LinearLayout containerLayout = addContainerLayout.findViewById(R.id.ad_result_page_container_layout);
    }

}
