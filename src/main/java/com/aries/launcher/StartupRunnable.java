/*
 * Dispatches on kind to unrelated tasks: clearing a theme flag, application startup, reapplying UI
 * when the seascape state changes, loading an icon list, or reloading a theme filter. The startup
 * branch sets up analytics and finds the current process name. Only in the main process does it
 * schedule a periodic job, write preference values and, before Oreo, swap a framework handler
 * callback. In every process it then sets static flags, storage paths and display settings.
 */
package com.aries.launcher;

import android.app.ActivityManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.WebView;

import aries.horoscope.launcher.R;

import com.android.billingclient.api.f1_2;
import com.aries.launcher.alive.AliveJobService;
import com.aries.launcher.folder.FolderIcon;
import com.aries.launcher.util.Themes;
import com.aries.launcher.wallpaperrecommendation.WallpaperRecommendHelper;
import com.da.config.AdMobBean;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.ThemeApplyActivity;
import com.evmeria.store.wallpaper3dStoreMain;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.diy.RenmeRiaUtils;
import app.concurrent.FileUtils;
import hook.ActivityThreadCallback;
import prefs.PrefsHelper;
import com.aries.launcher.setting.SettingsProvider;
import app.wallpaper.util.ToastUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;

/**
 * Runs one of several unrelated startup or UI tasks chosen by kind; target must match the kind (0:
 * LauncherThemeReceiver, 1: LauncherApplication, 2: BaseDraggingActivity, 3: ChangeIconSelectActivity, any
 * other: IconCache), or the cast throws ClassCastException.
 */
public final class StartupRunnable implements Runnable {
	public final int kind;
	public final Object target;

	public StartupRunnable(Object obj, int kind) {
		this.kind = kind;
		this.target = obj;
	}

	@Override
	public final void run() {
		Object target = this.target;
		switch (this.kind) {
			case 0:
				// The static flag is reset only while the receiver's outer launcher is not
				// changing theme; otherwise it stays set.
				if (!Launcher.isChangingTheme(((LauncherThemeReceiver) target).outer)) {
					Launcher.mNeedChangeThemeBeforeRecreate = false;
				}
				break;
			case 1:
				final LauncherApplication application = (LauncherApplication) target;
				// Pre-initialization runs on every start, but full analytics init happens here
				// only for old users.
				UMConfigure.preInit(application, "YOUR_UMENG_APP_KEY", "googleplay");
				UMConfigure.setEncryptEnabled(true);
				MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
				if (Themes.isOldUser(LauncherApplication.mInstance)) {
					UMConfigure.init(LauncherApplication.mInstance, 1, null);
				}

				int pid = android.os.Process.myPid();
				String processName;
				// On Android P and later the name comes from Application.getProcessName().
				// Earlier, it is found by matching this pid in the running process list, and it
				// stays null if the list is null or has no match.
				if (Utilities.ATLEAST_P) {
					processName = Application.getProcessName();
				} else {
					processName = null;
					ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
					List<ActivityManager.RunningAppProcessInfo> mList = activityManager.getRunningAppProcesses();
					if (mList != null) {
						for (ActivityManager.RunningAppProcessInfo appProcess : mList) {
							if (appProcess.pid == pid) {
								processName = appProcess.processName;
								break;
							}
						}
					}
				}
				// A null name counts as the default process, so an unresolved name takes the
				// main-process path and never the WebView branch.
				boolean defaultProcess = application.getPackageName().equals(processName) || processName == null;
				if (!defaultProcess) {
					// This is a child process
					if (Utilities.ATLEAST_P) {
						// WebView needs a distinct data directory suffix per process, set before
						// any WebView use in that process; an empty name falls back to the fixed
						// theme-process suffix.
						if (TextUtils.isEmpty(processName)) {
							processName = "aries.horoscope.launcher:theme";
						}
						WebView.setDataDirectorySuffix(processName);
					}
				} else {
					// This block is for new users only and runs on every start while isOldUser is
					// false.
					if (!Themes.isOldUser(LauncherApplication.mInstance)) {
						JobScheduler scheduler;
						Context context2 = LauncherApplication.mInstance;
						int jobId = 1010;
						scheduler = (JobScheduler) context2.getSystemService(context2.JOB_SCHEDULER_SERVICE);
						if (scheduler != null) {
							// A pending job with the same id is cancelled first, so the rebuilt
							// job is the only one left with this id.
							List<JobInfo> jobInfoList = scheduler.getAllPendingJobs();
							for (JobInfo info : jobInfoList) {
								if (info.getId() == jobId) {
									scheduler.cancel(jobId);
									break;
								}
							}
							JobInfo.Builder builder = new JobInfo.Builder(jobId, new ComponentName(context2, AliveJobService.class));
							builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
							builder.setPersisted(true);
							builder.setRequiresCharging(false);
							// The period is 1000 * 60 * 60 * 2 = 7,200,000 ms, which is two hours.
							// Scheduling errors are ignored, and in that case no job with this id
							// remains.
							builder.setPeriodic((long)1000 * 60 * 60 * 2);
							JobInfo jobInfo = builder.build();
							try {
								scheduler.schedule(jobInfo);
							} catch (Exception ignored) {}
						}

						// The stored value is the current time minus 7,080,000 ms, which is 118
						// minutes earlier.
						PrefsHelper.getInstance(LauncherApplication.mInstance).putLong("launcher_extra_pre_name",
								System.currentTimeMillis() - 7080000L,
								"show_popup_ad_times");
						SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(LauncherApplication.mInstance);
						// nextInt(100) returns 0 to 99, so values 0 to 9 (about one start in ten)
						// store true. Both outcomes commit, so each run overwrites the earlier
						// choice.
						if (new Random().nextInt(100) < 10) {
							mSharedPreferences.edit().putBoolean("prime_random_free", true).commit();
						} else {
							mSharedPreferences.edit().putBoolean("prime_random_free", false).commit();
						}
					}

					// The -1 default marks a missing version, and the check 0 < version < 57 skips
					// it. A stored 56 writes the timestamp, while -1 or 57 do not.
					int version = PreferenceManager.getDefaultSharedPreferences(LauncherApplication.mInstance).getInt("key_primary_version", -1);
					if (version < 57 && version > 0) {
						PrefsHelper.getInstance(LauncherApplication.mInstance).putLong("launcher_extra_pre_name",
								System.currentTimeMillis() - 7080000L,
								"show_popup_ad_times");
					}

					// After an upgrade from an old version, save the 3D wallpaper setting.
					LauncherApplication mContext = LauncherApplication.mInstance;
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
					int version1 = sp.getInt("key_primary_version", -1);
					int version2 = Themes.getVersionCode(mContext);
					// This counts as an upgrade only when a stored version exists and is below the
					// installed version code, for example stored 12 and installed 20.
					if ((version1 > 0) && (version1 < version2)) {
						if ((Utilities.IS_NEW_STYLE_LAUNCHER && version1 <= 13) ||
								(Utilities.IS_LOVE_LAUNCHER && version1 <= 14) ||
								(Utilities.IS_ARIES_LAUNCHER && version1 <= 13)) {
							// Of the three variant thresholds, only the new-style launcher reaches
							// the save, and only when the 3D wallpaper is enabled.
							if (Utilities.IS_NEW_STYLE_LAUNCHER && WallpaperRecommendHelper.isEnableWallpaper3D(application)) {
								WallpaperRecommendHelper.saveWallpaper3d(application);
							}
						}
					}

					// Before Oreo, replace the callback of the main thread handler of ActivityThread.
					if (!Utilities.ATLEAST_OREO) {
						// Uses reflection on ActivityThread's mH handler. Handler.dispatchMessage
						// consults mCallback before handleMessage, so the new callback sees
						// messages before the handler does. Any reflection failure is caught and
						// leaves the handler unchanged.
						try {
							Class<?> activityThreadCls;
							activityThreadCls = Class.forName("android.app.ActivityThread");
							Method currentActivityThreadMethod = activityThreadCls.getMethod("currentActivityThread");
							currentActivityThreadMethod.setAccessible(true);
							Object activityThreadObj = currentActivityThreadMethod.invoke(activityThreadCls);
							if (activityThreadObj != null) {
								Field mHField = activityThreadObj.getClass().getDeclaredField("mH");
								mHField.setAccessible(true);
								Handler mHObj = (Handler) mHField.get(activityThreadObj);
								if (mHObj != null) {
									Class<?> handlerCls = Class.forName("android.os.Handler");
									Field mCallbackField = handlerCls.getDeclaredField("mCallback");

									mCallbackField.setAccessible(true);
									mCallbackField.setAccessible(true);

									Handler.Callback origCallback = (Handler.Callback) mCallbackField.get(mHObj);
									Handler.Callback newCallback = new ActivityThreadCallback();

									mCallbackField.set(mHObj, newCallback);
								}
							}
						} catch (Exception e) {
							e.getLocalizedMessage();
						}
					}
				}
				// The prime state is read once and copied into static flags of the store,
				// wallpaper and file classes.
				boolean primeUser = Themes.isPrimeUser(application);
				KKStoreTabHostActivity.dialogShown = primeUser;
				wallpaper3dStoreMain.internalLaunch = primeUser;

				if (Utilities.IS_ARIES_LAUNCHER) {
					AdMobBean.alternateShowEnabled = true;
				}
				ThemeApplyActivity.iconShapeEnabled = true;
				// Storage paths are set up only while storagePath is still null, so later runs in
				// the same process skip this step.
				if (KKStoreTabHostActivity.storagePath == null) {
					KKStoreTabHostActivity.initStoragePaths(application);
				}
				// getExternalFilesDir returns null when shared storage is unavailable, and then
				// every RenmeRiaUtils path keeps its prior value. BASE_DIR ends with a slash, so
				// names such as "diyCrop" are appended directly.
				File externalFilesDir = application.getExternalFilesDir(null);
				if (externalFilesDir != null) {
					RenmeRiaUtils.BASE_DIR = externalFilesDir.getPath() + "/.ThemePlay/wallpaper/renmeRia/";
					RenmeRiaUtils.wallpaperConfigPath = RenmeRiaUtils.BASE_DIR + "renmeria_cfg_new";
					RenmeRiaUtils.stickerConfigPath = RenmeRiaUtils.BASE_DIR + "sticker_cfg";
					RenmeRiaUtils.dynamicPicPath = RenmeRiaUtils.BASE_DIR + "launcher_dynamic_pic";
					RenmeRiaUtils.jsonDir = RenmeRiaUtils.BASE_DIR + "diyJson";
					RenmeRiaUtils.originalDir = RenmeRiaUtils.BASE_DIR + "diyOriginal";
					RenmeRiaUtils.wallpaperDir = RenmeRiaUtils.BASE_DIR + "renmeRia";
					RenmeRiaUtils.staticWallpaperDir = RenmeRiaUtils.BASE_DIR + "renmeRiaStatic";
					RenmeRiaUtils.liveStickerZipDir = RenmeRiaUtils.BASE_DIR + "/diyLiveStickerZip/";
					RenmeRiaUtils.liveStickerUnzipDir = RenmeRiaUtils.BASE_DIR + "/diyLiveStickerUnZip/";
					RenmeRiaUtils.cropDir = RenmeRiaUtils.BASE_DIR + "diyCrop";
					RenmeRiaUtils.stickerDir = RenmeRiaUtils.BASE_DIR + "diySticker";
				}

				// Checks whether the bundled asset "z" contains this package name without dots.
				InputStream in = null;
				InputStreamReader reader = null;
				BufferedReader br = null;
				// Lines are joined without separators before matching. A missing or unreadable
				// asset is caught, leaving f1_2.o as it was.
				StringBuffer sb = new StringBuffer();
				try {
					in = application.getAssets().open("z");
					reader = new InputStreamReader(in, "UTF-8");
					br = new BufferedReader(reader);
					String lineStr = null;
					while (null != (lineStr = br.readLine())) {
						sb.append(lineStr);
					}
					String result = new String(sb);
					// For example, package a.b.c is searched for as abc.
					if (result.contains(application.getPackageName().replace(".", ""))) {
						f1_2.o = true;
					} else {
						f1_2.o = false;
					}
				} catch (Exception e) {
				} finally {
					try {
						if (null != in) {
							in.close();
						}
						if (null != reader) {
							reader.close();
						}
						if (null != br) {
							br.close();
						}
					} catch (Exception e) {
					}
				}
				Context applicationContext = application.getApplicationContext();
				// A stored folder preview style of "Square" gives 12 preview items; any other
				// value gives 4.
				FolderIcon.NUM_ITEMS_IN_PREVIEW = TextUtils.equals(SettingsProvider.getString(applicationContext,
						R.string.default_folder_preview_style, "pref_folder_preview"), "Square") ? 12 : 4;
				ToastUtils.initColor(application.getApplicationContext());
				FileUtils.primeUnlocked = primeUser;
				break;
			case 2:
				BaseDraggingActivity activity = (BaseDraggingActivity) target;
				// reapplyUi runs only when updateIsSeascape returns true for the current window
				// manager.
				if (activity.mDeviceProfile.updateIsSeascape(activity.getWindowManager())) {
					activity.reapplyUi();
				}
				break;
			case 3:
				ChangeIconSelectActivity.loadIconList((ChangeIconSelectActivity) target);
				break;
			default:
				IconCache.reloadThemeFilter((IconCache) target);
				break;
		}
	}
}
