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
        int totalWidth = view.getMeasuredWidth();
        // The preview box is 1.77 times as high as wide: pagerHeight gets its width, contentHeight
        // its height. 12 dp at system density. For example, a width of 1000 at density 3 leaves
        // 928, and with a height of 1500, since 928 × 1.77 exceeds 1500, pagerHeight becomes
        // 1500 / 1.77 = 847 while contentHeight stays 1500.
        int paddingVertical = (int) (12 * Resources.getSystem().getDisplayMetrics().density);
        int availableHeight = totalWidth - (paddingVertical * 2);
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
