/*
 * Keeps one process-wide manager for thin overlay windows on the left, right and bottom screen
 * edges, plus a full-screen effect overlay. All are added and removed through the WindowManager.
 * Each creator runs only when the full-screen display setting is on, or when a launcher caller
 * bypasses that check. On API 23 and later, a missing overlay permission turns the setting off,
 * and the user may be told with a toast. A view and its LayoutParams are built only while the
 * field is null, so repeated create calls do nothing until a remove call clears the field. Cached
 * params outlive removal until resetParams clears them.
 */
package com.aries.launcher.fullscreendisplay;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherApplication;
import com.aries.launcher.fullscreendisplay.View.FullScreenDragEffectView;
import com.aries.launcher.fullscreendisplay.View.FullScreenDragGuideView;
import com.aries.launcher.fullscreendisplay.View.FullScreenDragViewBottom;
import com.aries.launcher.fullscreendisplay.View.FullScreenDragViewLeft;
import com.aries.launcher.fullscreendisplay.View.FullScreenDragViewRight;
import com.aries.launcher.setting.SettingsProvider;
import com.aries.launcher.setting.data.SettingData;

public class FullScreenManager {

    /**
     * When true, each edge view gets a blue background so its strip can be seen.
     */
    private boolean isDebug = false;
	private static FullScreenManager instance;

	private FullScreenDragGuideView fullScreenDragGuideView;

	/**
	 * Cached by getWindowManager and used only by the removal paths. The create paths fetch their
	 * own manager from the context passed to them.
	 */
	private WindowManager wManager;

	private FullScreenDragViewLeft fullScreenDragViewLeft;
	/**
	 * The params fields are kept after their views are removed, so a re-created view reuses the
	 * old geometry until resetParams clears them.
	 */
	private WindowManager.LayoutParams fullScreenDragViewLeftParams;

	private FullScreenDragViewRight fullScreenDragViewRight;
	private WindowManager.LayoutParams fullScreenDragViewRightParams;

	private FullScreenDragEffectView fullScreenDragEffectView;
	private WindowManager.LayoutParams fullScreenDragEffectViewParams;

	private FullScreenDragViewBottom fullScreenDragViewBottom;
	private WindowManager.LayoutParams fullScreenDragViewBottomParams;

	/**
	 * Only the setting gates this method; isLauncher does not bypass it here. A missing permission
	 * shows the toast to every caller.
	 */
	public void createFullScreenBottomView(final Context context, Boolean isLauncher) {
		if (SettingData
				.getFullScreenDisplaySwitch(LauncherApplication
						.getContext())) {

			// Views are built on the application context, so the overlay windows are not bound to
			// the calling activity.
			final Context applicationContext = context.getApplicationContext();

			// 6.0 特殊处理
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				boolean canDrawOverlays = Settings
						.canDrawOverlays(applicationContext);

				if (!canDrawOverlays) {
					SettingsProvider.putBoolean(LauncherApplication
									.getContext(),
							"pref_full_screen_display_switch",
							false);

					Toast toast = Toast
							.makeText(
									LauncherApplication.getContext(),
									R.string.pref_turn_on_full_screen_display_overlay_miss,
									Toast.LENGTH_LONG);

					toast.show();

					return;
				} else {


					// Nothing is added when Launcher.isNavigationBar is set, because
					// createFullScreenViewBottom returns first in that case.
					createFullScreenViewBottom(applicationContext, isLauncher);
				}
			} else {

				createFullScreenViewBottom(applicationContext, isLauncher);
			}
		}
	}

	/**
	 * On API 23 and later without the permission, nothing is created for any caller. Only
	 * non-launcher callers also see the toast and take the early return.
	 */
	public void createFullScreenSideView(final Context context,
			Boolean isLauncher) {
		if (SettingData
				.getFullScreenDisplaySwitch(LauncherApplication
						.getContext())) {

			final Context applicationContext = context.getApplicationContext();

			// 6.0 特殊处理
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
					&& !Settings.canDrawOverlays(applicationContext)) {
				SettingsProvider.putBoolean(LauncherApplication
								.getContext(),
						"pref_full_screen_display_switch",
						false);
				if (!isLauncher) {
					Toast toast = Toast
							.makeText(
									LauncherApplication.getContext(),
									R.string.pref_turn_on_full_screen_display_overlay_miss,
									Toast.LENGTH_LONG);

					toast.show();

					return;
				}
			} else {

				createFullScreenViewLeft(applicationContext, isLauncher);
				createFullScreenViewRight(applicationContext, isLauncher);
			}
		}
	}

	/**
	 * Runs when the setting is on or the caller is the launcher. A missing permission still turns
	 * the setting off, and only non-launcher callers see the toast.
	 */
	public void createFullScreenView(final Context context,
			Boolean isLauncher) {
		if (SettingData
				.getFullScreenDisplaySwitch(LauncherApplication
						.getContext()) || isLauncher) {

			final Context applicationContext = context.getApplicationContext();

			// 6.0 特殊处理
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				boolean canDrawOverlays = Settings
						.canDrawOverlays(applicationContext);

				if (!canDrawOverlays) {
					SettingsProvider.putBoolean(LauncherApplication
									.getContext(),
							"pref_full_screen_display_switch",
							false);
					if (!isLauncher) {
						Toast toast = Toast
								.makeText(
										LauncherApplication.getContext(),
										R.string.pref_turn_on_full_screen_display_overlay_miss,
										Toast.LENGTH_LONG);

						toast.show();
					}

					return;
				} else {

                    if (Launcher.isNavigationBar) {
                        // This path re-checks the setting without the isLauncher bypass. A
                        // launcher call made while the setting is off therefore adds no side views
                        // here.
                        createFullScreenSideView(applicationContext, isLauncher);
                    } else {

                        createFullScreenViewLeft(applicationContext, isLauncher);
                        createFullScreenViewRight(applicationContext, isLauncher);
                        createFullScreenViewBottom(applicationContext, isLauncher);
                    }

				}
			} else {

				// Before API 23 no permission check is made. The bottom creator still skips itself
				// when Launcher.isNavigationBar is set.
				createFullScreenViewLeft(applicationContext, isLauncher);
				createFullScreenViewRight(applicationContext, isLauncher);
				createFullScreenViewBottom(applicationContext, isLauncher);
			}
		}
	}

	public boolean hasSideView() {
		return fullScreenDragViewLeft != null || fullScreenDragViewRight != null;
	}

	/**
	 * The effect overlay is not counted, only the three edge views.
	 */
	public boolean hasView() {
		return fullScreenDragViewLeft != null || fullScreenDragViewRight != null || fullScreenDragViewBottom != null;
	}


	public void removeFullScreenDragViewEffectViewImmediately(Context context) {
		if (fullScreenDragEffectView != null) {

			// A running animation is ended first, so its end state and end callbacks happen before
			// the view leaves the window.
			ValueAnimator mAnimator = fullScreenDragEffectView.animator;

			if (mAnimator != null && mAnimator.isRunning()) {
				mAnimator.end();
			}

			if (fullScreenDragEffectView != null) {
				WindowManager wManager = getWindowManager(context);
				try {
					// removeView throws IllegalArgumentException when the view was never attached,
					// which happens when addView was skipped for a missing permission. That
					// exception is ignored so the field can still be cleared.
					wManager.removeView(fullScreenDragEffectView);
				}catch(IllegalArgumentException ignored){
					
				}
				fullScreenDragEffectView = null;
			}
		}
	}

	/**
	 * Clears the effect overlay first, then the left and right views. The bottom view is left in
	 * place.
	 */
	public void removeFullScreenSideView(Context context) {
		Context applicationContext = context.getApplicationContext();

		removeFullScreenDragViewEffectViewImmediately(applicationContext);

		if (fullScreenDragViewLeft != null) {
			WindowManager wManager = getWindowManager(applicationContext);
			try {
				wManager.removeView(fullScreenDragViewLeft);
			}catch (IllegalArgumentException ignored){

			}
		}
		// Nulled even when removal threw, so the next create call builds a fresh view.
		fullScreenDragViewLeft = null;

		if (fullScreenDragViewRight != null) {
			WindowManager wManager = getWindowManager(applicationContext);
			try {
				wManager.removeView(fullScreenDragViewRight);
			}catch (IllegalArgumentException ignored){

			}
		}
		fullScreenDragViewRight = null;
	}

	/**
	 * Removes the effect overlay and all three edge views. Each field is nulled whether or not its
	 * removeView succeeded.
	 */
	public void removeFullScreenView(Context context) {
		Context applicationContext = context.getApplicationContext();
		removeFullScreenDragViewEffectViewImmediately(applicationContext);

		if (fullScreenDragViewLeft != null) {
			WindowManager wManager = getWindowManager(applicationContext);
			try {
				wManager.removeView(fullScreenDragViewLeft);
			}catch (IllegalArgumentException ignored){

			}
		}
		fullScreenDragViewLeft = null;

		if (fullScreenDragViewRight != null) {
			WindowManager wManager = getWindowManager(applicationContext);
			try {
				wManager.removeView(fullScreenDragViewRight);
			}catch (IllegalArgumentException igored){

			}
		}
		fullScreenDragViewRight = null;

		if (fullScreenDragViewBottom != null) {
			WindowManager wManager = getWindowManager(applicationContext);
			try {
				wManager.removeView(fullScreenDragViewBottom);
			}catch (IllegalArgumentException igored){

			}
		}
		fullScreenDragViewBottom = null;
	}

	/**
	 * Unlike the other removals, this one does not catch IllegalArgumentException, so a view that
	 * is not attached lets the exception reach the caller.
	 */
	public void removeFullScreenDragGuideView(Context context) {
		if (fullScreenDragGuideView != null) {
			WindowManager wManager = getWindowManager(context);
			wManager.removeView(fullScreenDragGuideView);
		}

		fullScreenDragGuideView = null;
	}

	public void removeFullScreenDragViewEffectView(final Context context,
			int type) {
		if (fullScreenDragEffectView != null) {

			// The view plays back() for the given type and then runs the callback. The callback
			// re-checks the field, because an immediate removal may have cleared it while the
			// animation ran.
			fullScreenDragEffectView.back(type, () -> {

				if (fullScreenDragEffectView != null) {
					WindowManager wManager = getWindowManager(context);
					try {
						wManager.removeView(fullScreenDragEffectView);
					}catch (Exception ignored){

					}
					fullScreenDragEffectView = null;
				}
			});
		}
	}

	/**
	 * Private, so getInstance is the only way to obtain the manager.
	 */
	private FullScreenManager() {
	}

	private void createFullScreenViewBottom(final Context context,
			Boolean isLauncher) {

		// The bottom strip is never created while Launcher.isNavigationBar is set, whichever
		// caller reaches here.
		if (Launcher.isNavigationBar) {
			return;
		}

		if (SettingData
				.getFullScreenDisplaySwitch(LauncherApplication
						.getContext())
				|| isLauncher) {

			WindowManager wManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();

			// With no WindowManager the metrics stay at their zero defaults, and the view is built
			// but never added.
			if (wManager != null) {
				wManager.getDefaultDisplay().getMetrics(dm);
			}

			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			float density = dm.density;

			if (fullScreenDragViewBottom == null) {
				fullScreenDragViewBottom = new FullScreenDragViewBottom(context);

				if (isDebug) {
					fullScreenDragViewBottom
							.setBackgroundColor(Color.BLUE);
				}

				if (fullScreenDragViewBottomParams == null) {
					fullScreenDragViewBottomParams = new WindowManager.LayoutParams();

					int type;
					// TYPE_APPLICATION_OVERLAY is the overlay type apps must use from Android O
					// on. Earlier versions use TYPE_SYSTEM_ALERT.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
					} else {
						type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
					}

					fullScreenDragViewBottomParams.type = type;

					fullScreenDragViewBottomParams.format = PixelFormat.TRANSLUCENT;

					// FLAG_NOT_FOCUSABLE keeps key focus with the window beneath.
					// FLAG_NOT_TOUCH_MODAL lets touches outside this small window reach the
					// windows behind it.
					int mWindowFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

					fullScreenDragViewBottomParams.flags = mWindowFlags;

					// TOP | START makes x and y offsets from the top-left corner of the display.
					fullScreenDragViewBottomParams.gravity = Gravity.TOP | Gravity.START;

					fullScreenDragViewBottomParams.width = screenWidth;
					// At density 3 the unit is (int)(15 + 0.5) = 15, so the window is 75px tall.
					// It is placed at y = screenHeight - 15, leaving 15px within the reported
					// display height.
					fullScreenDragViewBottomParams.height = (int) (density * 5 + 0.5f) * 5;

					fullScreenDragViewBottomParams.x = 0;
					fullScreenDragViewBottomParams.y = screenHeight - (int) (density * 5 + 0.5f);
				}

				fullScreenDragViewBottom.setLayoutParams(fullScreenDragViewBottomParams);

				// If the permission is missing here, the field still holds the new view
				// unattached. hasView then reports it, and later create calls skip it until a
				// remove call clears it.
				if (wManager != null) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (Settings.canDrawOverlays(context)) {
							wManager.addView(
									fullScreenDragViewBottom,
									fullScreenDragViewBottomParams);
						}
					} else {
						wManager.addView(fullScreenDragViewBottom,
								fullScreenDragViewBottomParams);
					}
				}
			}
		}
	}

	private void createFullScreenViewLeft(final Context context,
			Boolean isLauncher) {
		if (SettingData
				.getFullScreenDisplaySwitch(LauncherApplication
						.getContext())
				|| isLauncher) {

			WindowManager wManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();

			if (wManager != null) {
				wManager.getDefaultDisplay().getMetrics(dm);
			}
			int screenHeight = dm.heightPixels;
			float density = dm.density;

			if (fullScreenDragViewLeft == null) {
				fullScreenDragViewLeft = new FullScreenDragViewLeft(context);

				if (isDebug) {
					fullScreenDragViewLeft.setBackgroundColor(Color.BLUE);
				}

				if (fullScreenDragViewLeftParams == null) {
					fullScreenDragViewLeftParams = new WindowManager.LayoutParams();

					int type;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
					} else {
						type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
					}

					fullScreenDragViewLeftParams.type = type;

					fullScreenDragViewLeftParams.format = PixelFormat.TRANSLUCENT;

					int mWindowFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

					fullScreenDragViewLeftParams.flags = mWindowFlags;

					fullScreenDragViewLeftParams.gravity = Gravity.TOP | Gravity.START;

					// At density 3 the strip is (int)(21 + 0.5) = 21px wide. With screenHeight
					// 1920 it is 1280px tall, starting at y = 640, so it covers the lower two
					// thirds.
					fullScreenDragViewLeftParams.width = (int) (density * 7 + 0.5f);
					// Divides before multiplying, so for a height of 2000 this gives 666 * 2 =
					// 1332.
					fullScreenDragViewLeftParams.height = screenHeight / 3 * 2;

					fullScreenDragViewLeftParams.x = 0;
					fullScreenDragViewLeftParams.y = screenHeight / 3;
				}

				fullScreenDragViewLeft.setLayoutParams(fullScreenDragViewLeftParams);

				if (wManager != null) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (Settings.canDrawOverlays(context)) {
							wManager.addView(fullScreenDragViewLeft,
									fullScreenDragViewLeftParams);
						}
					} else {
						wManager.addView(fullScreenDragViewLeft,
								fullScreenDragViewLeftParams);
					}
				}
			}
		}
	}

	private void createFullScreenViewRight(final Context context,
			Boolean isLauncher) {
		if (SettingData
				.getFullScreenDisplaySwitch(LauncherApplication
						.getContext())
				|| isLauncher) {

			WindowManager wManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();

			if (wManager != null) {
				wManager.getDefaultDisplay().getMetrics(dm);
			}

			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			float density = dm.density;

			if (fullScreenDragViewRight == null) {
				fullScreenDragViewRight = new FullScreenDragViewRight(context);

				if (isDebug) {
					fullScreenDragViewRight.setBackgroundColor(Color.BLUE);
				}

				if (fullScreenDragViewRightParams == null) {
					fullScreenDragViewRightParams = new WindowManager.LayoutParams();

					int type;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
					} else {
						type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
					}


					fullScreenDragViewRightParams.type = type;

					fullScreenDragViewRightParams.format = PixelFormat.TRANSLUCENT;

					int mWindowFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

					fullScreenDragViewRightParams.flags = mWindowFlags;

					fullScreenDragViewRightParams.gravity = Gravity.TOP | Gravity.START;

					fullScreenDragViewRightParams.width = (int) (density * 7 + 0.5f);
					fullScreenDragViewRightParams.height = screenHeight / 3 * 2;

					// Puts the strip flush with the right edge: a 1080px-wide screen at density 3
					// gives x = 1080 - 21 = 1059.
					fullScreenDragViewRightParams.x = screenWidth - (int) (density * 7 + 0.5f);
					fullScreenDragViewRightParams.y = screenHeight / 3;
				}

				fullScreenDragViewRight.setLayoutParams(fullScreenDragViewRightParams);

				if (wManager != null) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (Settings.canDrawOverlays(context)) {
							wManager.addView(
									fullScreenDragViewRight,
									fullScreenDragViewRightParams);
						}
					} else {
						wManager.addView(fullScreenDragViewRight,
								fullScreenDragViewRightParams);
					}
				}
			}
		}
	}

	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public static synchronized FullScreenManager getInstance() {
		if (instance == null) {
			instance = new FullScreenManager();
		}

		return instance;
	}

	/**
	 * The first context's manager is cached, and later contexts passed here are ignored.
	 */
	private WindowManager getWindowManager(Context context) {
		if (wManager == null) {
			wManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}

		return wManager;
	}

	/**
	 * The next create call recomputes geometry from the display metrics at that time. Views
	 * already added keep their old params.
	 */
	public void resetParams() {
		fullScreenDragViewLeftParams = null;
		fullScreenDragViewRightParams = null;
		fullScreenDragEffectViewParams = null;

		fullScreenDragViewBottomParams = null;
	}

	/**
	 * Gated only by the setting, with no launcher bypass. The overlay fills the whole display with
	 * MATCH_PARENT in both dimensions.
	 */
	public void createFullScreenDragViewEffectView(Context context) {
		if (SettingData
				.getFullScreenDisplaySwitch(LauncherApplication
						.getContext())) {

			WindowManager wManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			if (wManager != null) {
				wManager.getDefaultDisplay().getMetrics(dm);
			}

			if (fullScreenDragEffectView == null) {

				fullScreenDragEffectView = new FullScreenDragEffectView(context);

				if (fullScreenDragEffectViewParams == null) {
					fullScreenDragEffectViewParams = new WindowManager.LayoutParams();

					int type;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
					} else {
						type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
					}

					fullScreenDragEffectViewParams.type = type;

					fullScreenDragEffectViewParams.format = PixelFormat.TRANSLUCENT;

					int mWindowFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

					fullScreenDragEffectViewParams.flags = mWindowFlags;

					fullScreenDragEffectViewParams.gravity = Gravity.TOP | Gravity.START;

					fullScreenDragEffectViewParams.width = WindowManager.LayoutParams.MATCH_PARENT;
					fullScreenDragEffectViewParams.height = WindowManager.LayoutParams.MATCH_PARENT;

					fullScreenDragEffectViewParams.x = 0;
					fullScreenDragEffectViewParams.y = 0;
				}

				fullScreenDragEffectView
						.setLayoutParams(fullScreenDragEffectViewParams);

				if (wManager != null) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (Settings.canDrawOverlays(context)) {
							wManager.addView(fullScreenDragEffectView,
									fullScreenDragEffectViewParams);
						}
					} else {
						wManager.addView(fullScreenDragEffectView,
								fullScreenDragEffectViewParams);
					}
				}
			}

			// Runs on every call, so an existing effect view also has its type reset to 0.
			fullScreenDragEffectView.type = 0;
		}
	}

	/**
	 * Returns the current effect overlay, or null when none exists.
	 */
	public FullScreenDragEffectView getFullScreenDragViewEffectView() {
		if (fullScreenDragEffectView != null) {
			return fullScreenDragEffectView;
		}

		return null;
	}

	public boolean hasFullScreenDragViewEffectView() {
		return fullScreenDragEffectView != null;
	}
}
