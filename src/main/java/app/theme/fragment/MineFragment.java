/*
 * Builds a three-page screen of theme, icon pack and wallpaper views inside the shared tab
 * container. onCreate makes the three page views once and registers a non-exported receiver for
 * theme install, uninstall and download-and-apply actions. setupTabs runs each time the fragment's
 * view is created: it inflates the tab strip and pager and attaches those same views to them. Page
 * changes from the pager go through selectPage, which keeps currentIndex, the pager and the tab
 * strip in step. onStart applies a pending refresh, and onDestroy unregisters the receiver.
 */
package app.theme.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.StoreTabCallback;
import androidx.viewpager.widget.ViewPager;

import aries.horoscope.launcher.R;

import app.concurrent.FileUtils;
import app.wallpaper.ui.ItemPagerAdapter;

import com.aries.launcher.prime.CallbackDispatcher;
import com.welrovan.theme.ThemePrefs;
import com.welrovan.theme.store.MineIconPackView;
import com.welrovan.theme.store.MineWallpaperView;
import com.welrovan.theme.store.TabView;
import com.welrovan.theme.store.ThemeTab;
import com.umeng.analytics.MobclickAgent;
import com.weather.widget.RahmenUpdateReceiver;

import java.util.ArrayList;

public class MineFragment extends TabFragment implements ViewPager.OnPageChangeListener {
    /**
     * Page views in pager order, because the adapter is built from this list; the view at index i
     * must belong to the tab added at index i.
     */
    public final ArrayList pages = new ArrayList();
    public ThemeTab tabs;
    public ViewPager pager;
    public TabView themeView;
    public MineIconPackView iconPackView;
    public MineWallpaperView wallpaperView;
    /**
     * Index of the page on screen, 0 to 2 once setupTabs has run.
     */
    public int currentIndex;
    public RahmenUpdateReceiver themeReceiver;
    /**
     * Only read and cleared in onStart in this class; when it is set, the next start updates the
     * theme and icon pack pages.
     */
    public boolean pendingRefresh;

    @Override
    public final TabView createTabView() {
        return new EmptyTabView(getContext());
    }

    public final void selectPage(int pageIndex) {
        // Selecting the page already shown does nothing, and while there is no pager the index is
        // left unchanged. Example: at page 0, onPageSelected(2) sets currentIndex to 2, moves the
        // pager to item 2 and moves the tab strip to tab 2.
        if (this.currentIndex != pageIndex) {
            int i = pageIndex;
            ViewPager viewPager = this.pager;
            if (viewPager != null) {
                this.currentIndex = i;
                viewPager.setCurrentItem(i);
                this.tabs.setCurrentTab(this.currentIndex);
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
            View view = LayoutInflater.from(getContext()).inflate(R.layout.mine_tab_activity, this.tabView, true);
            this.tabs = (ThemeTab) view.findViewById(R.id.indicator_layout);
            this.pager = (ViewPager) view.findViewById(R.id.viewpage);
            this.pages.add(this.themeView);
            this.tabs.addTab(0, getString(R.string.play_wallpaper_tab_theme), new CallbackDispatcher(this, 8));
            this.pages.add(this.iconPackView);
            this.tabs.addTab(1, getString(R.string.play_wallpaper_tab_iconpack), new androidx.core.view.inputmethod.StoreTabClickListener(this, 2));
            this.pages.add(this.wallpaperView);
            this.tabs.addTab(2, getString(R.string.play_wallpaper_tab_wallpaper), new StoreTabCallback(this, 4));
            Bundle arguments = getArguments();
            // Only an EXTRA_CURRENT_THEME of exactly 1 opens on page 1. No arguments, a missing
            // key (read as 0) or any other value opens on page 0.
            if (arguments == null || arguments.getInt("EXTRA_CURRENT_THEME", 0) != 1) {
                this.currentIndex = 0;
            } else {
                this.currentIndex = 1;
            }
            // The adapter is set before setCurrentItem because a pager without an adapter ignores
            // the move.
            this.pager.setAdapter(new ItemPagerAdapter(this.pages));
            this.pager.setCurrentItem(this.currentIndex);
            this.tabs.setCurrentTab(this.currentIndex);
            // setOnPageChangeListener keeps this fragment as the pager's single set listener, and
            // the tab strip joins the separate listener list below, so both receive each page
            // change.
            this.pager.setOnPageChangeListener(this);
            // Let the tab strip follow the pager.
            ThemeTab themeTab = this.tabs;
            ViewPager viewPager = this.pager;
            viewPager.addOnPageChangeListener(themeTab);
            // Marks the tab strip as driven by a pager, then puts its indicator on the child at
            // its current position.
            themeTab.pagerAttached = true;
            themeTab.moveIndicator(themeTab.getChildAt(themeTab.currentPosition));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileUtils.init();
        // The saved theme package is passed to both the theme view and the icon pack view as the
        // applied one.
        String curApply = ThemePrefs.getSavedThemePackage(getContext());
        // The page views are built once per fragment instance, before any view exists, so
        // setupTabs can reattach the same objects whenever the fragment's view is recreated.
        this.themeView = (TabView) LayoutInflater.from(getContext()).inflate(R.layout.mine_theme_container, null);
        this.themeView.setApply(curApply);
        this.themeView.onCreate();
        Context context = getContext();
        this.iconPackView = new MineIconPackView(context);
        // The context is assigned before the list layout is inflated into the view and before
        // onCreate runs on it.
        this.iconPackView.context = context;
        LayoutInflater.from(context).inflate(R.layout.theme_list_view, this.iconPackView, true);
        this.iconPackView.setApply(curApply);
        this.iconPackView.onCreate();
        this.wallpaperView = new MineWallpaperView(getContext(), null);
        this.wallpaperView.onCreate();
        // Three actions are registered: theme uninstalled, theme installed, and
        // download-and-apply. Because the receiver is not exported, broadcasts from other apps do
        // not reach it.
        this.themeReceiver = new RahmenUpdateReceiver(this, 2);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welrovan.themeaction_uninstalled_theme");
        intentFilter.addAction("com.welrovan.themeaction_installed_theme");
        intentFilter.addAction("action_download_and_apply_theme");
        try {
            // If registration fails, the error is
            // logged and the tabs get no install, uninstall or apply updates.
            ContextCompat.registerReceiver(getContext(), this.themeReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.themeReceiver != null) {
            try {
                // If registration failed in onCreate, unregisterReceiver throws
                // IllegalArgumentException, and that exception is logged here.
                getContext().unregisterReceiver(this.themeReceiver);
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
        // Analytics pause and resume are reported for the hosting activity.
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
        // Only the theme page is started together with the fragment.
        if (this.themeView != null) {
            this.themeView.onStart();
        }
        if (this.pendingRefresh) {
            // A pending refresh updates the theme and icon pack pages but not the wallpaper page,
            // and clearing the flag makes it run only once.
            this.themeView.update();
            this.iconPackView.update();
            this.pendingRefresh = false;
        }
    }
}
