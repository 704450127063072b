/*
 * Switches the store's ViewPager to page 0, 1 or 2 when the theme, wallpaper or mine tab button is
 * checked, jumping without a scroll animation; any other checked id leaves the page unchanged.
 */
package app.wallpaper2;

import android.widget.RadioGroup;

import aries.horoscope.launcher.R;

import com.welrovan.theme.store.KKStoreTabHostActivity;

public final class StoreTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final KKStoreTabHostActivity activity;

    public StoreTabCheckListener(KKStoreTabHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.theme_tab) {
            activity.viewPager.setCurrentItem(0,false);
            return;
        }
        if (checkedId == R.id.wallpaper_tab) {
            activity.viewPager.setCurrentItem(1,false);
            return;
        }
        if (checkedId == R.id.mine_tab) {
            activity.viewPager.setCurrentItem(2,false);
        }
    }
}
