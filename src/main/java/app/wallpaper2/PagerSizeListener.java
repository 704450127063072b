package app.wallpaper2;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.store.ThemeDownloadActivity;

public final class PagerSizeListener implements ViewTreeObserver.OnPreDrawListener {
    public final ViewPager pager;
    public final ThemeDownloadActivity activity;

    public PagerSizeListener(ThemeDownloadActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    /**
     * Runs once before the first draw, then removes itself. Returning false cancels that drawing
     * pass.
     */
    @Override
    public final boolean onPreDraw() {
        View view = this.pager;
        int totalHeight = view.getMeasuredHeight();
        // 12 dp at system density. For example, a height of 1000 at density 3 leaves 928, and
        // since 928 × 1.77 exceeds 1000, pagerHeight becomes 1000 / 1.77 = 564 while contentHeight
        // stays 1000.
        int paddingVertical = (int) (12 * Resources.getSystem().getDisplayMetrics().density);
        int availableHeight = totalHeight - (paddingVertical * 2);
        int measuredHeight = view.getMeasuredHeight();
        float calculatedWidth = (float) availableHeight * 1.77f;
        if (calculatedWidth > measuredHeight) {
            availableHeight = (int) ((float) measuredHeight / 1.77f);
        } else {
            measuredHeight = (int) calculatedWidth;
        }
        activity.pagerHeight = availableHeight;
        activity.contentHeight = measuredHeight;
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }
}
