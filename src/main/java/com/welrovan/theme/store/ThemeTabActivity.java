/*
 * Shows a two-page ViewPager of latest themes and theme categories with a ThemeTab indicator, plus
 * a sort button shown on the latest page and hidden on the categories page. onCreate first asks
 * ThemeConfigService for theme config, passing the last stored config version. It then flags small
 * screens from the display diagonal, builds the pages and wires pager and indicator to each other.
 * Finally it registers a receiver for theme install and uninstall broadcasts. The categories page
 * is given the latest page as its source.
 */
package com.welrovan.theme.store;

import tabs.TabClickListener;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.ViewPager;

import aries.horoscope.launcher.R;

import com.welrovan.theme.store.config.ThemeConfigService;
import com.umeng.analytics.MobclickAgent;

import storeview.ThemeReceiver;
import storeview.PageAdapter;

import java.util.ArrayList;

import flags.AppFlags;

public class ThemeTabActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Static and set only to true here, so once a small display is seen it stays true for the rest
	 * of the process.
	 */
	public static boolean isSmallScreen;
	public final ArrayList pages = new ArrayList();
	public ThemeCategoryView categoryView;

	public ThemeLatestView latestView;

	public ThemeTab tabLayout;
	public int currentTab;
	public ViewPager viewPager;
	public ImageView sortButton;
	public ThemeReceiver receiver;
	/**
	 * True only when this app's package name equals the one compared in onCreate; it turns on the
	 * sort icon tint.
	 */
	public boolean isWinnerLauncher;

	/**
	 * The sort button update runs even when position is already current: 0 shows it if the latest
	 * page exists, 1 hides it if the categories page exists, and other positions leave it alone.
	 */
	public final void selectTab(int position) {
		if (this.currentTab != position && this.viewPager != null) {
			this.currentTab = position;
			this.viewPager.setCurrentItem(position);
			this.tabLayout.setCurrentTab(this.currentTab);
		}

		if (position == 0 && this.latestView != null) {
			this.sortButton.setVisibility(View.VISIBLE);
		}
		if (position == 1 && this.categoryView != null) {
			this.sortButton.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.theme_tab_activity);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		try {

			int mExtraVersion = ThemeConfigService.mExtraVersion;
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			// Defaults to 0 when no version has been stored yet.
			int old_version = sharedPrefs.getInt("extra_theme_version", 0);

			Intent service = new Intent(this, ThemeConfigService.class);
			service.setAction("com.welrovan.theme.ACTION_GET_THEME_CONFIG");
			service.putExtra("extra_theme_version", old_version);
			// Any exception while building or starting the service intent is swallowed, so the
			// rest of onCreate still runs.
			startService(service);
		} catch (Exception ignored) {

		}
		// The pixel diagonal divided by densityDpi gives inches. For 480x800 at 240 dpi: 230400 +
		// 640000 = 870400, root about 933, 933 / 240 is about 3.89, below 4.1, so small; 1080x1920
		// at 480 dpi gives about 2203 / 480, about 4.59, not small.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int density = dm.densityDpi;
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		// The int squares stay in range for widths and heights up to 46340 pixels.
		int widthSize = screenWidth * screenWidth;
		int heightSize = screenHeight * screenHeight;
		double diagonalPixels = Math.sqrt(widthSize + heightSize);
		// diagonal in inches
		if (((float) diagonalPixels / density) < 4.1) {
			isSmallScreen = true;
		}
		Window defaultwindow = this.getWindow();
		if (defaultwindow != null) {
			defaultwindow.setBackgroundDrawable(null);
		}
		com.welrovan.theme.ThemePrefs.getSavedThemePackage(this);
		this.latestView = new ThemeLatestView(this,null);
		this.latestView.onCreate();
		this.categoryView = new ThemeCategoryView(this,null,0);
		// Links the categories page to the latest page before its onCreate runs.
		this.categoryView.source = this.latestView;
		this.categoryView.onCreate();
		isWinnerLauncher = "com.winner.launcher".equals(getPackageName());

		this.tabLayout = findViewById(R.id.indicator_layout);
		this.viewPager = findViewById(R.id.viewpage);
		this.sortButton = findViewById(R.id.theme_sort);
		if (isWinnerLauncher) {
			// mutate gives this button its own drawable state, so the tint doesn't spread to other
			// users of the same icon resource.
			Drawable icon = this.sortButton.getDrawable();
			Drawable wrapDrawable = DrawableCompat.wrap(icon.mutate());
			DrawableCompat.setTint(wrapDrawable,ContextCompat.getColor(this, R.color.winner_theme_primary_color));
			this.sortButton.setImageDrawable(wrapDrawable);
		}
		this.pages.add(this.latestView);
		this.tabLayout.addTab(0, this.getString(R.string.theme_latest_tab_name),
				new indicator.IndicatorClickListener(this,7));
		this.pages.add(this.categoryView);
		this.tabLayout.addTab(1, this.getString(R.string.theme_categories_tab_name),
				new TabClickListener(this,8));

		// Always starts on the latest tab; no intent extra is read here.
		this.currentTab = 0;

		// The initial page is set before this activity listens, so selectTab isn't called for it
		// and the sort button keeps its layout visibility until the first page change.
		this.viewPager.setAdapter(new PageAdapter(this.pages));
		this.viewPager.setCurrentItem(this.currentTab);
		this.tabLayout.setCurrentTab(this.currentTab);
		this.viewPager.setOnPageChangeListener(this);
		this.viewPager.addOnPageChangeListener(this.tabLayout);
		// Marks the indicator as bound to the pager, then moves its indicator to the child at its
		// current position.
		this.tabLayout.pagerAttached = true;
		this.tabLayout.moveIndicator(this.tabLayout.getChildAt(this.tabLayout.currentPosition));
		this.sortButton.setOnClickListener(new sorting.SortClickListener(this,4));

		this.receiver = new ThemeReceiver(this,1);
		// One filter carries both actions, so a single registration covers install and uninstall
		// and one unregisterReceiver removes it.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.welrovan.themeaction_uninstalled_theme");
		intentFilter.addAction("com.welrovan.themeaction_installed_theme");
		ContextCompat.registerReceiver(this,this.receiver,intentFilter,ContextCompat.RECEIVER_NOT_EXPORTED);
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
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public final void onStart() {
		super.onStart();
	}
	@Override
	public final void onStop() {
		super.onStop();
	}

}
