/*
 * Shows a three-page ViewPager of latest, live and category wallpapers with a ThemeTab indicator,
 * opened on the live tab when the intent extra is 1. The app's package name decides whether a 3D
 * wallpaper button is shown and wired, and sets the static isWinnerLauncher flag. onCreate also
 * registers a receiver for the online wallpaper action and then starts WpaperConfigService with
 * the last stored wallpaper version. Activity results and lifecycle calls are forwarded to the
 * pages.
 */
package com.welrovan.theme.store;

import tabs.TabClickListener;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import aries.horoscope.launcher.R;

import com.welrovan.theme.store.config.WpaperConfigService;
import com.umeng.analytics.MobclickAgent;

import storeview.PageAdapter;

import java.util.ArrayList;

import startup.Startup;

import flags.AppFlags;

public class WallpaperTabActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

	public final ArrayList pages = new ArrayList();
	public ThemeTab tabLayout;

	public WallpaperLatestView latestView;

	public TabView liveView;

	public WallpaperCategoryView categoryView;

	public int currentTab;
	public com.weather.widget.ActionReceiver receiver;
	public ViewPager viewPager;
	/**
	 * Static, so the value from the most recent onCreate is visible to every other class in the
	 * process.
	 */
	public static boolean isWinnerLauncher;
	public ImageView wallpaper3dButton;
	/**
	 * When true, the next onStart updates the latest and category pages once and resets it; the
	 * live page is not updated there.
	 */
	public boolean needsRefresh;
	/**
	 * True when the package is one of the four names checked in onCreate; it controls the 3D
	 * button.
	 */
	public boolean is3dEnabled;
	public boolean isPieLauncher;
	public boolean isMiLauncher;
	public boolean isNote10Launcher;
	/**
	 * Skips an already-current position or a missing pager; otherwise moves pager and indicator
	 * together.
	 */
	public final void selectTab(int position) {
		if (this.currentTab != position && this.viewPager != null) {
			this.currentTab = position;
			this.viewPager.setCurrentItem(position);
			this.tabLayout.setCurrentTab(this.currentTab);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		Startup.prepare();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_wallpaper_activity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.latestView = new WallpaperLatestView(this,null);
		this.latestView.onCreate();
		this.liveView = (TabView) LayoutInflater.from(this).inflate(R.layout.livewallpaper_list,null);
		this.liveView.onCreate();
		this.categoryView = new WallpaperCategoryView(this,null,0);
		this.categoryView.onCreate();
		Window defaultwindow = this.getWindow();
		if (defaultwindow != null) {
			defaultwindow.setBackgroundDrawable(null);
		}
		this.tabLayout = findViewById(R.id.indicator_layout);
		this.viewPager = findViewById(R.id.viewpage);
		// Page order matches the indices passed to addTab: 0 latest, 1 live, 2 categories.
		this.pages.add(this.latestView);
		this.tabLayout.addTab(0, this.getString(R.string.play_wallpaper_tab_latest),
				new TabClickListener(this,10));
		this.pages.add(this.liveView);
		this.tabLayout.addTab(1, this.getString(R.string.play_wallpaper_tab_live_wallpaper),
				new selection.TabSelectListener(this,10));
		this.pages.add(this.categoryView);
		this.tabLayout.addTab(2, this.getString(R.string.play_wallpaper_tab_categories),
				new indicator.IndicatorClickListener(this,8));
		// Only 1 opens the live tab; any other value, including 2, opens the latest tab.
		int initialTab = this.getIntent().getIntExtra("EXTRA_CURRENT_THEME", 0);
		if (initialTab == 1) {
			this.currentTab = 1;
		} else {
			this.currentTab = 0;
		}

		this.viewPager.setAdapter(new PageAdapter(this.pages));
		this.viewPager.setCurrentItem(this.currentTab);
		this.tabLayout.setCurrentTab(this.currentTab);
		// Added after setCurrentItem, so no onPageSelected call reaches this activity for the
		// initial tab.
		this.viewPager.addOnPageChangeListener(this);
		WallpaperTabActivity.isWinnerLauncher = "com.winner.launcher".equals(getPackageName());
		this.isPieLauncher = "launcher.pie.launcher".equals(getPackageName());
		this.isMiLauncher = "launcher.mi.launcher.v2".equals(getPackageName());
		this.isNote10Launcher = "launcher.note10.launcher".equals(getPackageName());
		boolean isD3DLauncher = "launcher.d3d.launcher".equals(getPackageName());
		// The package compared for isWinnerLauncher is not one of the four, so that build gets no
		// 3D button.
		this.is3dEnabled = this.isPieLauncher || this.isMiLauncher || this.isNote10Launcher || isD3DLauncher;
		this.wallpaper3dButton = findViewById(R.id.wallpaper3d_button);
		// Without 3D the button keeps the visibility its layout gives it and has no click
		// listener.
		if (this.is3dEnabled) {
			this.wallpaper3dButton.setVisibility(View.VISIBLE);

			this.wallpaper3dButton.setOnClickListener(new wallpaper3d.Wallpaper3dClickListener(this, 8));
		}
		// The indicator is added as a second page listener beside this activity.
		this.viewPager.addOnPageChangeListener(this.tabLayout);
		this.tabLayout.attached = true;
		this.tabLayout.selectChild(this.tabLayout.getChildAt(this.tabLayout.currentIndex));

		// RECEIVER_NOT_EXPORTED keeps other apps' broadcasts from reaching this receiver, which is
		// unregistered in onDestroy.
		ContextCompat.registerReceiver(this,receiver = new com.weather.widget.ActionReceiver(this,9),new IntentFilter("com.welrovan.theme_WALLPAPER_ONLINE_ACTION"),ContextCompat.RECEIVER_NOT_EXPORTED);

		try {
			Class<?> cls = WpaperConfigService.class;
			int mExtraVersion = WpaperConfigService.mExtraVersion;
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			// Defaults to 0 when no wallpaper version has been stored yet.
			int old_version = sharedPrefs.getInt("new_wallpaper_version", 0);

			Intent service = new Intent(this, cls);
			// setPackage pins the intent to this app's own package.
			service.setPackage(getPackageName());
			service.setAction("com.kk.launcher.ACTION_GET_THEME_CONFIG");
			service.putExtra("new_wallpaper_version", old_version);
			// Exceptions while starting the service are swallowed, leaving the activity running
			// without the config request.
			startService(service);
		} catch (Exception ignored) {

		}
	}


	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to all three pages with the same codes, so each page has to pick out
		// its own request codes.
		this.latestView.onActivityResult(requestCode, resultCode, data);
		this.categoryView.onActivityResult(requestCode, resultCode, data);
		this.liveView.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public final void onBackPressed() {
		if (AppFlags.finishOnBack) {
			finish();
			return;
		}
		super.onBackPressed();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (this.latestView != null) {
			this.latestView.onDestroy();
		}
		if (this.liveView != null) {
			this.liveView.onDestroy();
		}
		unregisterReceiver(receiver);
		cleanup.ActivityCleanup.release(this);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		this.selectTab(position);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public final void onResume() {
		// Only the live page is resumed here.
		super.onResume();
		if (this.liveView != null) {
			this.liveView.onResume();
		}
		MobclickAgent.onResume(this);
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
		if (this.needsRefresh) {
			this.latestView.update();
			this.categoryView.update();
			this.needsRefresh = false;
		}
	}
	@Override
	public final void onStop() {
		super.onStop();
	}

}
