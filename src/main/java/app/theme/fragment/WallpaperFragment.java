/*
 * Builds a three-page wallpaper store screen with latest, live and category pages, plus a button
 * for 3D wallpapers. onCreate creates the three page views once and registers a kind 0
 * ThemeActionReceiver, so a wallpaper-online broadcast updates the latest page. It then requests
 * config from WpaperConfigService with the stored version. setupTabs reattaches the same views on
 * every view creation, and selectPage keeps the pager and tab strip in step. Each lifecycle
 * callback is passed on only to the pages that take it.
 */
package app.theme.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.view.StoreTabCallback;
import androidx.viewpager.widget.ViewPager;

import aries.horoscope.launcher.R;

import app.concurrent.FileUtils;
import app.wallpaper.ui.ItemPagerAdapter;

import com.aries.launcher.prime.CallbackDispatcher;
import com.welrovan.theme.store.TabView;
import com.welrovan.theme.store.ThemeTab;
import com.welrovan.theme.store.WallpaperCategoryView;
import com.welrovan.theme.store.WallpaperLatestView;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WallpaperFragment extends TabFragment implements ViewPager.OnPageChangeListener {
    /**
     * True only when the app runs under one fixed package name, and set on every onCreate.
     */
    public static boolean isWinnerLauncher;
    public final ArrayList pages = new ArrayList();
    public ThemeTab tabs;
    public ViewPager pager;
    public WallpaperLatestView latestView;
    public TabView liveView;
    public WallpaperCategoryView categoryView;
    /**
     * Kind 0 receiver, whose branch updates latestView directly and toggles pendingRefresh around
     * that update.
     */
    public ThemeActionReceiver receiver;
    public int currentIndex;
    /**
     * The receiver sets and clears this around its own update, and onStart reads and clears it.
     */
    public boolean pendingRefresh;

    @Override
    public final TabView createTabView() {
        return new EmptyTabView(getContext());
    }

    public final void selectPage(int pageIndex) {
        // pager and tabs are not checked for null, so this must run only after setupTabs has set
        // them; the pager's own onPageSelected meets that.
        if (this.currentIndex != pageIndex) {
            this.currentIndex = pageIndex;
            this.pager.setCurrentItem(pageIndex);
            this.tabs.setCurrentTab(this.currentIndex);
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
            View jiemianMo = LayoutInflater.from(getContext()).inflate(R.layout.play_wallpaper_activity, this.tabView, true);
            this.tabs = (ThemeTab) jiemianMo.findViewById(R.id.indicator_layout);
            this.pager = (ViewPager) jiemianMo.findViewById(R.id.viewpage);
            // The page order here (latest, live, category) matches tab indices 0, 1 and 2, so
            // selectPage moves the pager and the tab strip to the same page.
            this.pages.add(this.latestView);
            this.tabs.addTab(0, getString(R.string.play_wallpaper_tab_latest), new androidx.core.view.inputmethod.StoreTabClickListener(this, 4));
            this.pages.add(this.liveView);
            this.tabs.addTab(1, getString(R.string.play_wallpaper_tab_live_wallpaper), new StoreTabCallback(this, 6));
            this.pages.add(this.categoryView);
            this.tabs.addTab(2 , getString(R.string.play_wallpaper_tab_categories), new CallbackDispatcher(this, 9));
            Bundle arguments = getArguments();
            // Only an EXTRA_CURRENT_THEME of exactly 1 opens the live page. Any other value, or no
            // arguments, opens the latest page.
            if (arguments == null || arguments.getInt("EXTRA_CURRENT_THEME", 0) != 1) {
                this.currentIndex = 0;
            } else {
                this.currentIndex = 1;
            }
            this.pager.setAdapter(new ItemPagerAdapter(this.pages));
            this.pager.setCurrentItem(this.currentIndex);
            this.tabs.setCurrentTab(this.currentIndex);
            // The fragment is added rather than set as a page listener, and each setupTabs call
            // adds it to the newly inflated pager.
            this.pager.addOnPageChangeListener(this);
            ImageView btn3d = (ImageView) jiemianMo.findViewById(R.id.wallpaper3d_button);
            // Opens the 3D wallpaper store.
            btn3d.setOnClickListener(new wallpaper3d.Wallpaper3dClickListener(getContext(), 8));
            // Let the tab strip follow the pager.
            ThemeTab themeTab = this.tabs;
            ViewPager viewPager = this.pager;
            viewPager.addOnPageChangeListener(themeTab);
            themeTab.pagerAttached = true;
            themeTab.moveIndicator(themeTab.getChildAt(themeTab.currentPosition));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileUtils.init();
        this.latestView = new WallpaperLatestView(getContext(), null);
        this.latestView.onCreate();

        // The live page is inflated without a parent, and its layout root must be a TabView or the
        // cast throws ClassCastException.
        this.liveView = (TabView) LayoutInflater.from(getContext()).inflate(R.layout.livewallpaper_list, null);
        this.liveView.onCreate();
        this.categoryView = new WallpaperCategoryView(getContext(), null, 0);
        this.categoryView.onCreate();
        isWinnerLauncher = "com.winner.launcher".equals(getContext().getPackageName());
        // Kind 0 makes the shared receiver handle only the wallpaper-online action for this
        // fragment.
        this.receiver = new ThemeActionReceiver(this, 0);
        // An exception here propagates out of onCreate.
        ContextCompat.registerReceiver(getContext(), this.receiver, new IntentFilter("com.welrovan.theme_WALLPAPER_ONLINE_ACTION"), ContextCompat.RECEIVER_NOT_EXPORTED);
        try {
            Context context = getContext();
            // The config request carries the stored new_wallpaper_version, 0 when unset, and is
            // aimed at this app's package. A failure to start it is ignored.
            int version = PreferenceManager.getDefaultSharedPreferences(context).getInt("new_wallpaper_version", 0);
            Intent intent = new Intent(context, WpaperConfigService.class);
            intent.setPackage(context.getPackageName());
            intent.setAction("com.kk.launcher.ACTION_GET_THEME_CONFIG");
            intent.putExtra("new_wallpaper_version", version);
            context.startService(intent);
        } catch (Exception e) {}
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each page view is destroyed here, in addition to the container that super.onDestroy
        // destroys.
        if (this.latestView != null) {
            this.latestView.onDestroy();
        }
        if (this.liveView != null) {
            this.liveView.onDestroy();
        }
        if (this.categoryView != null) {
            this.categoryView.onDestroy();
        }
        if (this.receiver != null) {
            try {
                // IllegalArgumentException from a receiver that is not registered is logged.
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
        // Only the live page takes pause and resume. The latest page takes start and stop, and the
        // category page only destroy and update.
        if (this.liveView != null) {
            this.liveView.onPause();
        }
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.liveView != null) {
            this.liveView.onResume();
        }
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (this.latestView != null) {
            this.latestView.onStart();
        }
        if (this.liveView != null) {
            this.liveView.onStart();
        }
        if (this.pendingRefresh) {
            // A pending refresh updates the latest and category pages but not the live page, and
            // then the flag is cleared.
            this.latestView.update();
            this.categoryView.update();
            this.pendingRefresh = false;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (this.latestView != null) {
            this.latestView.onStop();
        }
        if (this.liveView != null) {
            this.liveView.onStop();
        }
    }
}
