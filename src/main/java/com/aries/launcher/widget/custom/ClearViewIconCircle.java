/*
 * A launcher widget that shows used memory as a circular gauge, where a tap starts a cleanup and
 * an animated result. A tap starts CleanTask, which runs ProcessUtil.killAllProcess off the main
 * thread and recomputes usedAngle. Its onPostExecute then calls the per-tap Callback, which plays
 * the cleared animation and a ripple over a snapshot of the drag layer. startAdDialog finally
 * reports the released amount, using oldAngel, usedAngle and totalmemory as shared state. Outside
 * a cleanup, the gauge refreshes on attach, on a throttled timer when the window becomes visible,
 * and on the ACTION_KK_BOOST_CLEAR_UPDATA broadcast.
 */
package com.aries.launcher.widget.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.LauncherApplication;
import com.aries.launcher.Utilities;
import com.aries.launcher.dialog.SetDefaultLauncherDialog;
import com.aries.launcher.graphics.LauncherIcons;
import com.aries.launcher.icon.AdaptiveIconShape;
import com.aries.launcher.setting.SettingsActivity;
import com.aries.launcher.setting.data.SettingData;
import com.aries.launcher.theme.LauncherThemeUtil;
import com.aries.launcher.util.ProcessUtil;
import com.midelor.launcherguide.HomeReset;

import com.aries.launcher.icon.AdaptiveDrawableLayersHolder;

import popup.PopupAdDialog;

import prefs.PreferenceHelper;

public class ClearViewIconCircle extends ShortcutStyleWidgetView {

	/**
	 * Gauge view inflated in init; it is also assigned to mDrawableView, so padding and theming
	 * from the base class apply to it.
	 */
	private LoadingCircle mloadingCircle;
	private static final long mUpdateInterval = 5 * 1000;
	/**
	 * Starting at -1 makes the first visibility check always exceed mUpdateInterval and schedule a
	 * refresh.
	 */
	private long mUpdateTime = -1;
	private static final long mUpdateDelay = 1000;
	private long totalmemory;
	/**
	 * True from a tap until the ripple finishes, so taps during a cleanup are ignored and the
	 * callback only acts for an active run.
	 */
	private boolean isrun = false;
	/**
	 * Used memory as a fraction times 360. It is written both by the main thread and by
	 * CleanTask's background thread.
	 */
	private float usedAngle = 0.0f;
	/**
	 * Angle saved just before a cleanup, so that startAdDialog can compute how much the gauge
	 * dropped.
	 */
	private float oldAngel = 0.0f;

	private Launcher mContext;
	/**
	 * Rebuilt on every tap and invoked by CleanTask.onPostExecute on the main thread.
	 */
	private Callback mChargingCallback;
	private RippleBGLayout mRippleLayout;

	private Handler mHandler = new Handler();

	public static final String ACTION_KK_BOOST_CLEAR_UPDATA
			= "aries.horoscope.launcher_BOOST_CLEAR_UPDATA";

	/**
	 * Registered only while the window is visible (see onWindowVisibilityChanged); it redraws the
	 * gauge from fresh memory figures.
	 */
	private BroadcastReceiver mClearUpdataReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (TextUtils.equals(intent.getAction(), ACTION_KK_BOOST_CLEAR_UPDATA)) {
				updateData();
			}
		}
	};

	private Runnable mUpdateRunnable = new Runnable() {

		@Override
		public void run() {
			// While mIsChargingClean is set, timed refreshes are skipped so they do not overwrite
			// the gauge.
			if (!mIsChargingClean) {
				updateData();
			}
		}
	};

	private boolean mIsChargingClean = false;

	public ClearViewIconCircle(Context context) {
		this(context, null);
	}

	public ClearViewIconCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Picks the title icon from the theme: the folder background first, otherwise the generic icon
	 * background. A found background gets 9dp padding, and no background gets a transparent icon
	 * with 3dp.
	 */
	@Override
	protected void init() {
		super.init();
		mContext = mLauncher;
		LayoutInflater.from(mContext).inflate(R.layout.clear_loading_circle, this);
		mloadingCircle = (LoadingCircle) findViewById(R.id.clear_view);
		mDrawableView = mloadingCircle;

		LauncherThemeUtil util = LauncherAppState.getInstance(mContext)
				.getIconCache().getThemeUtil();
		BitmapDrawable bgDrawable = (BitmapDrawable) util.getFolderIconBackground(mContext);
		if (bgDrawable == null) {
			bgDrawable = (BitmapDrawable) util.getIconBackgroundDrawable(null);
		}
		float dp = 3;
		if (bgDrawable != null) {
			dp = 9;
			// The background is only reshaped when an icon shape is chosen and set to fill all
			// icons; if reshaping returns null, the unshaped background is kept.
			if (SettingData.getIconShape() != AdaptiveIconShape.sNone
					&& SettingData.isIconShapeFillAllIcon(mContext)) {
				Bitmap bitmap = LauncherAppState.getInstance(mLauncher)
						.getIconCache()
						.getIconShapeHelper()
						.reshapeIcon("", "", bgDrawable.getBitmap(),
								new AdaptiveDrawableLayersHolder());
				if (null != bitmap) {
					bgDrawable = new BitmapDrawable(bitmap);
				}
			}
			Bitmap icon = LauncherIcons.createBadgedIconBitmap(bgDrawable,
					Process.myUserHandle(), mContext, 23);
			mWidgetTitleView.setIcon(icon);
		} else {
			mWidgetTitleView.setIcon(new ColorDrawable(Color.TRANSPARENT));
		}
		int padding = Utilities.pxFromDp(dp,
				getResources().getDisplayMetrics());
		mDrawableView.setPadding(padding, padding, padding, padding);
		mloadingCircle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isrun) {
					return;
				}
				isrun = true;
				// The listener set here opens the popup with progress 0 when the loading animation
				// ends; startAdDialog later fills in the result via showResult.
				mloadingCircle.setListener(null);
				mloadingCircle.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						mPopupAdDialog = PopupAdDialog.show(
								mContext,
								getResources().getString(
										R.string.clear_boost), 0.0f);
					}
				});
				// Started before the snapshot: executeOnExecutor runs onPreExecute on this thread
				// right away, so the gauge has already begun its animation to zero.
				doClean();
				
				Bitmap whole = null;
				// A ripple left from an earlier run is removed first, so it is not captured in the
				// snapshot below.
				View ripple = mDragLayer.findViewById(R.id.boost_ripple);
				if (ripple != null) {
					ViewGroup parent = (ViewGroup) ripple.getParent();
					parent.removeView(ripple);
				}
				mDragLayer.setDrawingCacheEnabled(true);
				Bitmap cacheBitmap = mDragLayer.getDrawingCache();
				if (cacheBitmap != null) {
					// The drawing cache is copied because the cache bitmap belongs to the view. If
					// no cache is available, whole stays null and the overlay image is empty.
					whole = Bitmap.createBitmap(cacheBitmap);
					mDragLayer.setDrawingCacheEnabled(false);
				}
				mRippleLayout = (RippleBGLayout) LayoutInflater.from(mContext)
						.inflate(R.layout.ripple_bg_layout, mDragLayer, false);
				ImageView iv = (ImageView) mRippleLayout
						.findViewById(R.id.ripple_iv);
				iv.setImageBitmap(whole);
				// Inserted at index 0 and then raised to the top, so the overlay ends up drawn
				// above every other child of the drag layer.
				mDragLayer.addView(mRippleLayout, 0);
				mRippleLayout.bringToFront();

				mChargingCallback = new Callback() {

					public void callback() {
						if (isrun) {
							mloadingCircle.cancleAnima();
							// The gauge jumps to the newly computed angle before the cleared
							// animation plays from it.
							mloadingCircle.setCurrentSweepAngle(usedAngle);
							mloadingCircle.setListener(null);
							mloadingCircle
									.startCleared(new AnimatorListenerAdapter() {
										@Override
										public void onAnimationEnd(
												Animator animation) {
											super.onAnimationEnd(animation);
											if (mRippleLayout != null) {
												final int[] location = new int[2];
												Utilities.getDescendantCoordRelativeToAncestor(
														ClearViewIconCircle.this,
														mDragLayer, location,
														false);
												// The ripple centre is the widget's horizontal
												// middle and a quarter of its height down, in
												// drag-layer coordinates.
												location[0] += getMeasuredWidth() / 2;
												location[1] += getMeasuredHeight() / 4;
												mRippleLayout.showRipple(
														location[0],
														location[1], () ->
                                                                mLauncher.runOnUiThread(() -> {
                                                                    // The ripple's completion is posted to the UI
                                                                    // thread. There the overlay is detached, the result
                                                                    // is shown, and isrun is reset so the next tap is
                                                                    // accepted.
                                                                    if (mRippleLayout != null) {
                                                                        ViewGroup parent = (ViewGroup) mRippleLayout
                                                                                .getParent();
                                                                        if (parent != null) {
                                                                            parent.removeView(mRippleLayout);
                                                                            mRippleLayout = null;
                                                                        }
                                                                    }
                                                                    startAdDialog();
                                                                    isrun = false;
                                                                }));
											}
										}
									});

						}
					}
				};

			}
		});
	}

	/**
	 * Computes the used fraction as (total - avail) / total. For example, a total of 4000 and
	 * avail of 1000 give 0.75, which becomes a usedAngle of 270.
	 */
	class CleanTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				// A failure here is only logged, so the memory figures are still recomputed and
				// the callback still fires.
				ProcessUtil.killAllProcess(mContext);
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.gc();
			 
			long availMemory = ProcessUtil.getAvailMemorytoLong(mContext);
			totalmemory = ProcessUtil.getTotalMemorytoLong();
			final float used = (float) (totalmemory - availMemory)
					/ totalmemory;
			usedAngle = used * 360f;
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (mChargingCallback != null) {
				mChargingCallback.callback();
			}
		};

		@Override
		protected void onPreExecute() {
			if (mloadingCircle != null && !mIsChargingClean) {
				// Records the pre-cleanup angle here, on the main thread, before the background
				// work changes usedAngle.
				oldAngel = usedAngle;
				mloadingCircle.startToZeroAnim();
			}
			super.onPreExecute();
		};
	}

	protected void doClean() {
		// The thread-pool executor lets this task run in parallel instead of waiting behind other
		// AsyncTasks on the default serial executor.
		new CleanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.boost);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		updateData();
		// Sets usedAngle again directly, in the same way that updateData just did.
		usedAngle = getUsedMemoryAngle();
		mloadingCircle.setCurrentValue(usedAngle);
	}

	@Override
	protected void onDetachedFromWindow() {

		try {
			mContext.unregisterReceiver(mClearUpdataReceiver);
		} catch (Exception e) {
			// receiver may not be registered
		}
		super.onDetachedFromWindow();
	}

	PopupAdDialog mPopupAdDialog;

	/**
	 * Turns the drop in angle into a released amount. Under 1 degree, or a shifted result of 0 or
	 * less, gives the "nothing to release" message. When this launcher is not the default, the
	 * set-default dialog appears once, guarded by a preference flag. The pending popup then shows
	 * the result and is cleared.
	 */
	private void startAdDialog() {
		float deltaAngle = oldAngel - usedAngle;
		oldAngel = usedAngle;
		Intent intent = new Intent();

		intent.putExtra("sweepAngle", usedAngle);
		String message = null;
		// Example: with oldAngel 270 and usedAngle 216 the delta is 54. For totalmemory 2^32, that
		// gives 0.15 × 2^32 = 644245094, and shifting right by 20 yields 614.
		int releaseMB = (int) (deltaAngle / 360 * totalmemory);
		releaseMB >>= 20;
		if (deltaAngle < 1 || releaseMB <= 0) {
			message = getResources().getString(R.string.cleaner_widget_toast_have_nothing_to_release);
		} else {
			message = getContext().getString(R.string.cleaner_widget_toast_have_release, releaseMB);
		}
		intent.putExtra("message", message);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (!SettingsActivity.isDefaultLauncher(mLauncher, false)) {
			LauncherApplication application = LauncherApplication.getContext();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(application);
			if (prefs.getBoolean("is_first_time_ues_clean", true)) {
				PreferenceHelper helper = PreferenceHelper.getInstance(application);
				helper.putBoolean(PreferenceHelper.getPrefName(application),
						"is_first_time_ues_clean", false);
				showDefaultLauncherDialog(mContext);
			}
		}

		if (mPopupAdDialog != null) {
			mPopupAdDialog.showResult(usedAngle, message);
		}
		mPopupAdDialog = null;
	}
	/**
	 * Shows the dialog at the bottom at full display width, and a touch outside cancels it. The go
	 * button dismisses the dialog and then calls HomeReset.reset.
	 */
	private void showDefaultLauncherDialog(final Context context) {
		final SetDefaultLauncherDialog dialog = new SetDefaultLauncherDialog(context);
		dialog.getWindow().getDecorView().setBackground(null);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.setGoButtonOnclickListener(new SetDefaultLauncherDialog.OnGoButtonOnclickListener() {

			@Override
			public void onGoButtonClick() {

				dialog.dismiss();
				HomeReset.reset(context);
			}
		});
	}

	/**
	 * Also refreshes totalmemory as a side effect, which startAdDialog later uses to convert
	 * angles to an amount.
	 */
	public float getUsedMemoryAngle() {
		totalmemory = ProcessUtil.getTotalMemorytoLong();
		long avail = ProcessUtil.getAvailMemorytoLong(getContext());
		return (float) (totalmemory - avail) / totalmemory * 360f;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// Becoming visible schedules a refresh 1 second later, but only if more than 5 seconds
		// have passed since the last scheduled one. The receiver is registered on each visible
		// event. When hidden, the pending refresh is cancelled and the receiver is unregistered.
		if (visibility == View.VISIBLE) {
			long now = System.currentTimeMillis();
			if ((now - mUpdateTime) > mUpdateInterval) {
				if (mHandler != null && mUpdateRunnable != null) {
					mHandler.postDelayed(mUpdateRunnable, mUpdateDelay);
				}
				mUpdateTime = now;
			}
			mContext.registerReceiver(mClearUpdataReceiver, new IntentFilter(
					ACTION_KK_BOOST_CLEAR_UPDATA));
		} else {
			if (mHandler != null && mUpdateRunnable != null) {
				mHandler.removeCallbacks(mUpdateRunnable);
			}
			try {
				mContext.unregisterReceiver(mClearUpdataReceiver);
			} catch (Exception e) {
				// receiver may not be registered
			}
		}
		super.onWindowVisibilityChanged(visibility);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// During a charging cleanup the gauge is centred with no top margin. The params change
		// after measuring, so it takes effect on a later layout pass.
		if (mloadingCircle != null && mIsChargingClean) {
			FrameLayout.LayoutParams vparams = (FrameLayout.LayoutParams) mloadingCircle
					.getLayoutParams();
			vparams.gravity = Gravity.CENTER;
			vparams.topMargin = 0;
		}
	}

	public void setCircleTextColor(int color) {
		if (mloadingCircle != null) {
			mloadingCircle.setTextColor(color);
		}
	}

	/**
	 * The gauge value comes from getUsedMemoryAngle, which reads total and available memory again
	 * itself.
	 */
	public void updateData() {
		totalmemory = ProcessUtil.getTotalMemorytoLong();
		long availMemory = ProcessUtil.getAvailMemorytoLong(mContext);
		usedAngle = getUsedMemoryAngle();
		if (mloadingCircle != null) {
			mloadingCircle.setCurrentValue(usedAngle);
		}
	}

	/**
	 * Repeats the icon and padding selection from init, but without reshaping the background to
	 * the icon shape.
	 */
	@Override
	public void updateThemeChange() {
		LauncherThemeUtil util = LauncherAppState.getInstance(mContext)
				.getIconCache().getThemeUtil();
		BitmapDrawable bgDrawable = (BitmapDrawable) util.getFolderIconBackground(mContext);
		if (bgDrawable == null) {
			bgDrawable = (BitmapDrawable) util.getIconBackgroundDrawable(null);
		}
		float dp = 3;
		if (bgDrawable != null) {
			dp = 9;
			Bitmap icon = LauncherIcons.createBadgedIconBitmap(bgDrawable,
					Process.myUserHandle(), mContext, 23);
			mWidgetTitleView.setIcon(icon);
		} else {
			mWidgetTitleView.setIcon(new ColorDrawable(Color.TRANSPARENT));
		}
		int padding = Utilities.pxFromDp(dp,
				getResources().getDisplayMetrics());
		mDrawableView.setPadding(padding, padding, padding, padding);
	}

	/**
	 * Run when CleanTask finishes, to start the post-cleanup animation sequence.
	 */
	public interface Callback {
		public void callback();
	}

}
