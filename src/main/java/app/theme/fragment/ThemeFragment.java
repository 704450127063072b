/*
 * Builds a two-page theme store screen, with a latest list and a category list, plus a sort button
 * that belongs to the latest page. onCreate requests theme config from ThemeConfigService, sets
 * the static screen-size and package flags, creates both page views once and registers a
 * non-exported receiver. setupTabs runs on every view creation, inflates the tab layout and
 * reattaches the same views. Page changes go through selectPage, which also shows or hides the
 * sort button. onStart applies a pending refresh to both pages, and onDestroy unregisters the
 * receiver.
 */
package app.theme.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.view.StoreTabCallback;
import androidx.viewpager.widget.ViewPager;

import aries.horoscope.launcher.R;

import app.click.ClickHandler2;
import app.wallpaper.ui.ItemPagerAdapter;

import com.welrovan.theme.ThemePrefs;
import com.welrovan.theme.store.TabView;
import com.welrovan.theme.store.ThemeCategoryView;
import com.welrovan.theme.store.ThemeLatestView;
import com.welrovan.theme.store.ThemeTab;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.umeng.analytics.MobclickAgent;
import com.weather.widget.RahmenUpdateReceiver;

import java.util.ArrayList;

public class ThemeFragment extends TabFragment implements ViewPager.OnPageChangeListener {
    /**
     * Set on every onCreate, so it holds the value from the most recently created fragment: true
     * when the screen is narrower than 360 dp.
     */
    public static boolean isSmallScreen = false;
    /**
     * True only when the app's package equals one fixed package name, and set on every onCreate.
     */
    public static boolean isWinnerLauncher;
    public final ArrayList pages = new ArrayList();
    public ThemeTab tabs;
    public ViewPager pager;
    public ThemeLatestView latestView;
    public ThemeCategoryView categoryView;
    /**
     * Index of the page on screen, 0 for latest and 1 for categories, following the order of
     * pages.
     */
    public int currentIndex;
    public ImageView sortButton;
    public RahmenUpdateReceiver receiver;
    /**
     * Only read and cleared in onStart in this class.
     */
    public boolean pendingRefresh;

    @Override
    public final TabView createTabView() {
        return new EmptyTabView(getContext());
    }

    public final void selectPage(int pageIndex) {
        // A repeated index or a missing pager leaves currentIndex, the pager and the tabs
        // unchanged.
        if (this.currentIndex != pageIndex) {
            int i = pageIndex;
            ViewPager viewPager = this.pager;
            if (viewPager != null) {
                this.currentIndex = i;
                viewPager.setCurrentItem(i);
                this.tabs.setCurrentTab(this.currentIndex);
            }
        }
        // The sort button only applies to the latest page.
        if (pageIndex == 0) {
            // The visibility check runs even when the index did not change, and it needs
            // sortButton from setupTabs. Example: swiping to page 1 hides the button, and swiping
            // back to page 0 shows it again.
            if (this.latestView != null) {
                this.sortButton.setVisibility(View.VISIBLE);
            }
        }
        if (pageIndex == 1) {
            if (this.categoryView != null) {
                this.sortButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void setupTabs() {
        if (this.tabView != null) {
            // tabView and the pages outlive the fragment's view, so an earlier view's layout and
            // pager let go of them before they are added again.
            this.tabView.removeAllViews();
            if (this.pager != null) {
                this.pager.removeAllViews();
            }
            this.pages.clear();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.theme_tab_activity, this.tabView, true);
            this.tabs = (ThemeTab) view.findViewById(R.id.indicator_layout);
            this.pager = (ViewPager) view.findViewById(R.id.viewpage);
            // The sort button must be found here before selectPage can run, because selectPage
            // sets its visibility.
            this.sortButton = (ImageView) view.findViewById(R.id.theme_sort);
            this.pages.add(this.latestView);
            this.tabs.addTab(0, getString(R.string.theme_latest_tab_name), new androidx.core.view.inputmethod.StoreTabClickListener(this, 3));
            this.pages.add(this.categoryView);
            this.tabs.addTab(1, getString(R.string.theme_categories_tab_name), new StoreTabCallback(this, 5));
            // This screen always opens on the latest page, and fragment arguments are not read.
            this.currentIndex = 0;
            this.pager.setAdapter(new ItemPagerAdapter(this.pages));
            this.pager.setCurrentItem(this.currentIndex);
            this.tabs.setCurrentTab(this.currentIndex);
            // This fragment is the pager's single set listener, while the tab strip is added to
            // the listener list below, so both follow every change.
            this.pager.setOnPageChangeListener(this);
            // Let the tab strip follow the pager.
            ThemeTab themeTab = this.tabs;
            ViewPager viewPager = this.pager;
            viewPager.addOnPageChangeListener(themeTab);
            themeTab.pagerAttached = true;
            themeTab.moveIndicator(themeTab.getChildAt(themeTab.currentPosition));
            this.sortButton.setOnClickListener(new ClickHandler2(this, 2));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Context context = getContext();
            // The config request carries the stored extra_theme_version, 0 when unset. Any failure
            // in reading it or starting the service is ignored.
            int version = PreferenceManager.getDefaultSharedPreferences(context).getInt("extra_theme_version", 0);
            Intent intent = new Intent(context, ThemeConfigService.class);
            intent.setAction("com.welrovan.theme.ACTION_GET_THEME_CONFIG");
            intent.putExtra("extra_theme_version", version);
            context.startService(intent);
        } catch (Exception ex) { }
        Resources resources = getResources();
        // Width in density-independent pixels. For example, 1080 px at density 3.0 gives 360,
        // which is not small, and 720 px at density 2.25 gives 320, which is small.
        float displanyInch = ((float) resources.getDisplayMetrics().widthPixels) / resources.getDisplayMetrics().density;

        // Determine screen size based on width
        isSmallScreen = displanyInch < 360.0f;
        ThemePrefs.getSavedThemePackage(getContext());
        this.latestView = new ThemeLatestView(getContext(), null);
        this.latestView.onCreate();
        this.categoryView = new ThemeCategoryView(getContext(), null, 0);
        // The category view gets the latest view as its source before its own onCreate runs.
        this.categoryView.source = this.latestView;
        this.categoryView.onCreate();
        boolean winnerLauncher = false;
        if ("com.winner.launcher".equals(getContext().getPackageName())) {
            winnerLauncher = true;
        }
        isWinnerLauncher = winnerLauncher;
        this.receiver = new RahmenUpdateReceiver(this, 3);
        // Install and uninstall actions, and the config service's new theme config.
        IntentFilter intentFilter = new IntentFilter("com.welrovan.themeaction_uninstalled_theme");
        intentFilter.addAction("com.welrovan.themeaction_installed_theme");
        intentFilter.addAction("com.welrovan.theme_THEME_ONLINE_ACTION");
        try {
            // A failure is ignored silently.
            ContextCompat.registerReceiver(getContext(), this.receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception ex) { }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.receiver != null) {
            try {
                // Unregistering a receiver that was never registered throws
                // IllegalArgumentException, and that exception is logged.
                getContext().unregisterReceiver(this.receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageSelected(int pageIndex) {
        selectPage(pageIndex);
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public final void onStart() {
        super.onStart();
        // A pending refresh updates both pages once on the next start, and then the flag is
        // cleared.
        if (this.pendingRefresh) {
            this.latestView.update();
            this.categoryView.update();
            this.pendingRefresh = false;
        }
    }

    /** Reloads one page: 0 the latest themes, 1 the categories. */
    public final void refresh(int pageIndex) {
        // Any other index, or a page whose view is null, does nothing.
        if (pageIndex == 0 && this.latestView != null) {
            this.latestView.update();
        } else if (pageIndex == 1 && this.categoryView != null) {
            this.categoryView.update();
        }
    }
}
