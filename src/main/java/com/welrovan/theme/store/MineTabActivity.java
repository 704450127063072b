/*
 * Hosts a three-page ViewPager of theme, icon pack and wallpaper pages, with a ThemeTab indicator
 * kept in step through selectTab and the pager's change listeners. The applied theme package comes
 * from ThemePrefs and is pushed into the theme and icon pack pages at creation. onResume pushes it
 * again whenever the saved value has changed. onCreate also registers one broadcast receiver for
 * three actions and a media picker launcher. The pages receive destroy, pause, start and update
 * calls from the activity's lifecycle.
 */
package com.welrovan.theme.store;

import tabs.TabClickListener;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Window;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import aries.horoscope.launcher.R;

import com.umeng.analytics.MobclickAgent;

import callbacks.MediaPickCallback;

import storeview.WallpaperAction;
import storeview.WallpaperListener;
import storeview.PageAdapter;

import java.util.ArrayList;

import startup.Startup;

import flags.AppFlags;

public class MineTabActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

	public static final int initialTab;
	/**
	 * Page order here matches the tab indices given to addTab, so page i and tab i refer to the
	 * same content.
	 */
	public final ArrayList pages = new ArrayList();
	public ThemeTab tabLayout;

	public TabView themeView;

	public MineIconPackView iconPackView;

	public MineWallpaperView wallpaperView;

	/**
	 * Index of the shown page; selectTab and the initial setup keep pager and indicator on this
	 * value.
	 */
	public int currentTab;
	public com.weather.widget.ActionReceiver receiver;
	public ViewPager viewPager;
	/**
	 * Saved theme package last pushed to the pages; onResume compares against it to detect a
	 * change.
	 */
	public String applyTheme;
	/**
	 * When true, the next onStart updates all three pages once and then resets it to false.
	 */
	public boolean needsRefresh;
	/**
	 * Does nothing when position is already current or before the pager exists. After a swipe the
	 * pager already shows position, so the call mainly updates currentTab and the indicator.
	 */
	public final void selectTab(int position) {
		if (this.currentTab != position && this.viewPager != null) {
			this.currentTab = position;
			this.viewPager.setCurrentItem(position);
			this.tabLayout.setCurrentTab(this.currentTab);
		}
	}

	public ActivityResultLauncher mediaPickerLauncher;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		Startup.prepare();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_tab_activity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		String tmpTheme = com.welrovan.theme.ThemePrefs.getSavedThemePackage(this);
		if (TextUtils.isEmpty(tmpTheme)) {
			tmpTheme = com.welrovan.theme.ThemePrefs.getSavedThemePackage(this);
		}
		applyTheme = tmpTheme;
		// Inflated with a null root, so the layout's root params are not resolved against any
		// parent here.
		themeView = (TabView) LayoutInflater.from(this).inflate(R.layout.mine_theme_container,null);
		themeView.setApply(applyTheme);
		themeView.onCreate();
		iconPackView = new MineIconPackView(this);
		iconPackView.activity = this;
		// attachToRoot is true, so the list layout's views become children of iconPackView itself,
		// which therefore must be constructed before this call.
		LayoutInflater.from(this).inflate(R.layout.theme_list_view, iconPackView, true);
		iconPackView.setApply(applyTheme);
		iconPackView.onCreate();
		this.wallpaperView = new MineWallpaperView(this);
		// The wallpaper page's receiver, action and listener all point back at the page and are
		// assigned before setupViews and onCreate run on it.
		this.wallpaperView.receiver = new com.weather.widget.ActionReceiver(this.wallpaperView,4);
		this.wallpaperView.wallpaperAction = new WallpaperAction(this.wallpaperView,0);
		this.wallpaperView.wallpaperListener = new WallpaperListener(this.wallpaperView);
		this.wallpaperView.activity = this;
		this.wallpaperView.setupViews();
		this.wallpaperView.onCreate();
		Window defaultwindow = this.getWindow();
		if (defaultwindow != null) {
			// Clearing the window background leaves only the content layout to paint the screen.
			defaultwindow.setBackgroundDrawable(null);
		}
		this.tabLayout = findViewById(R.id.indicator_layout);
		this.viewPager = findViewById(R.id.viewpage);
		this.pages.add(this.themeView);
		// Each tab is added right after its page, at the same index, with its own click listener.
		this.tabLayout.addTab(0, this.getString(R.string.play_wallpaper_tab_theme),
				new indicator.IndicatorClickListener(this,6));
		this.pages.add(this.iconPackView);
		this.tabLayout.addTab(1, this.getString(R.string.play_wallpaper_tab_iconpack),
				new TabClickListener(this,7));
		this.pages.add(this.wallpaperView);
		this.tabLayout.addTab(2, this.getString(R.string.play_wallpaper_tab_wallpaper),
				new selection.TabSelectListener(this,9));

		// Only 1 opens the icon pack tab; 0, a missing extra or any other value, including 2,
		// opens the theme tab, so the extra can't select the wallpaper tab.
		int initialTab = this.getIntent().getIntExtra("EXTRA_CURRENT_THEME", 0);
		if (initialTab == 1) {
			this.currentTab = 1;
		} else {
			this.currentTab = 0;
		}

		// The first page is set before this activity listens, so onPageSelected does not fire for
		// the initial tab and the indicator is set directly instead.
		this.viewPager.setAdapter(new PageAdapter(this.pages));
		this.viewPager.setCurrentItem(this.currentTab);
		this.tabLayout.setCurrentTab(this.currentTab);
		// setOnPageChangeListener sets the single legacy listener while addOnPageChangeListener
		// adds to the list, so both this activity and tabLayout hear page changes.
		this.viewPager.setOnPageChangeListener(this);
		this.viewPager.addOnPageChangeListener(this.tabLayout);
		this.tabLayout.attached = true;
		this.tabLayout.selectChild(this.tabLayout.getChildAt(this.tabLayout.currentIndex));

		// The same receiver is registered for three separate filters; RECEIVER_NOT_EXPORTED keeps
		// other apps' broadcasts out, and the single unregisterReceiver in onDestroy removes all
		// three registrations.
		ContextCompat.registerReceiver(this, receiver = new com.weather.widget.ActionReceiver(this,2),new IntentFilter("com.welrovan.themeaction_uninstalled_theme"),ContextCompat.RECEIVER_NOT_EXPORTED);
		ContextCompat.registerReceiver(this, receiver,new IntentFilter("com.welrovan.themeaction_installed_theme"),ContextCompat.RECEIVER_NOT_EXPORTED);
		ContextCompat.registerReceiver(this, receiver,new IntentFilter("action_download_and_apply_theme"),ContextCompat.RECEIVER_NOT_EXPORTED);
		// registerForActivityResult has to be called during creation, before the activity is
		// started; the picked media result goes to MediaPickCallback.
		mediaPickerLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(),
				new MediaPickCallback(this,2));

	}


	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public final void onBackPressed() {
		// With the flag set, back always finishes this activity instead of using the default back
		// handling.
		if (AppFlags.finishOnBack) {
			finish();
			return;
		}
		super.onBackPressed();
	}
	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (themeView != null) {
			themeView.onDestroy();
		}
		if (iconPackView != null) {
			iconPackView.onDestroy();
		}
		if (wallpaperView != null) {
			wallpaperView.onDestroy();
		}
		unregisterReceiver(receiver);
		cleanup.ActivityCleanup.release(this);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		// Swipes arrive here, which keeps currentTab and the indicator in step with the pager.
		this.selectTab(position);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPause() {
		super.onPause();
		if (themeView != null) {
			themeView.onPause();
		}
		MobclickAgent.onPause(this);
	}
	@Override
	public final void onResume() {
		super.onResume();
		if (themeView != null) {

			String currentTheme = com.welrovan.theme.ThemePrefs.getSavedThemePackage(this);
			if (!TextUtils.equals(applyTheme,currentTheme)) {
				applyTheme = currentTheme;
				themeView.setApply(applyTheme);
				themeView.update();
				if (iconPackView != null) {
					iconPackView.setApply(applyTheme);
					iconPackView.update();
				}
			}
		}
		MobclickAgent.onResume(this);
	}

	@Override
	public final void onStart() {
		super.onStart();
		if (themeView != null) {
			themeView.onStart();
		}
		if (needsRefresh) {
			themeView.update();
			iconPackView.update();
			wallpaperView.update();
			needsRefresh = false;
		}
	}
	@Override
	public final void onStop() {
		super.onStop();
	}
	static {
		// Fixes the static initialTab at 0; onCreate reads the intent extra into a local of the
		// same name instead.
		initialTab = 0;
	}

}
