/*
 * Static helpers for wallpaper and launcher screens that work directly with the platform: they
 * query system services and resources, fall back across alternatives (market link then web link,
 * theme folder then external storage), and turn many failures into false, 0 or null.
 * setWallpaperFromResource chains into WallpaperBitmaps, computing the target size, scaling,
 * applying and broadcasting in that order. The two volatile flags are shared static state that
 * none of these methods reads or writes.
 */
package wallpaper2;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import aries.horoscope.launcher.R;

import app.concurrent.FileUtils;
import app.wallpaper.util.ToastUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

/**
 * <code>
 *
 * Various utils for wallpaper management
 *
 * </code>
 */
public abstract class WallpaperUtils {

	public static volatile boolean wallpaperSetting;

	public static volatile boolean wallpaperChanging = false;

	public static final boolean IS_ANDROID_Q = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q);

	public static final boolean ENABLED_FLAG_B = true;

	public static final boolean ENABLED_FLAG_C = true;

	static {
		Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*)[\\s|\\p{javaSpaceChar}]*$");
	}

	@SuppressWarnings("deprecation")
	public static boolean hasWallpaperFileApi() {
		try {
			WallpaperManager.class.getMethod("getWallpaperFile", int.class);
			return true;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		final float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.625 gives
		// 26.25 + 0.5 = 26.75, which becomes 26.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Returns true only when a context is given, the connectivity service exists, an active
	 * network is reported and that network is available; every other case returns false.
	 */
	public static boolean isNetworkAvailable(Context c) {
		if (c != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager)
					c.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager == null) {
				return false;
			}
			NetworkInfo activeNetworkinfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetworkinfo != null) {
				return activeNetworkinfo.isAvailable();
			}
		}
		return false;
	}

	public static int getNavigationBarHeight(Resources resources) {
		try {
			// One device brand is hard-coded to report no navigation bar height.
			if (TextUtils.equals("Meizu", Build.BRAND)) {
				return 0;
			}
			int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			// The height is the framework navigation_bar_height dimension, used only when that
			// resource exists and hasNavigationBar agrees; a missing id (0) or no bar gives 0.
			return (resourceId > 0 && hasNavigationBar(resources)) ? resources.getDimensionPixelSize(resourceId) : 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Starts from the framework config_showNavigationBar flag and lets the qemu.hw.mainkeys system
	 * property override it: "1" means hardware keys and no bar, "0" forces a bar, and any other
	 * value keeps the config result. SystemProperties is not public API, so it is reached by
	 * reflection, and any reflection failure keeps the config result.
	 */
	public static boolean hasNavigationBar(Resources resources) {
		int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
		boolean hasNav = (id > 0) && resources.getBoolean(id);
		if (TextUtils.equals("Meizu", Build.BRAND)) {
			return false;
		} else {
			try {
				Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
				Method m = systemPropertiesClass.getMethod("get", String.class);
				String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
				hasNav = "1".equals(navBarOverride) ? false :
						("0".equals(navBarOverride) ? true : hasNav);
			} catch (Exception e) {}
		}

		return hasNav;
	}

	/**
	 * First tries a plain start. On any failure, such as a launch from a non-activity context, it
	 * adds FLAG_ACTIVITY_NEW_TASK and retries. Only ActivityNotFoundException on the retry returns
	 * false; other exceptions from the retry reach the caller. The flag stays set on the caller's
	 * intent afterwards.
	 */
	public static boolean startActivitySafely(Context ctx, Intent intent) {
		try {
			ctx.startActivity(intent);
		} catch (Exception e) {
			try {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Tries the store app's market link first. If that fails, it clears the package restriction
	 * and retries with the web URL so any browser can open it. A toast appears only when both
	 * launches fail.
	 */
	public static void openPlayStore(Context ctx, String packageName) {
		final String pn = packageName;

		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + pn));
		intent.setPackage("com.android.vending");

		if (!startActivitySafely(ctx, intent)) {
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pn));
			intent.setPackage(null);

			if (!startActivitySafely(ctx, intent)) {
				ToastUtils.makeText(ctx, Toast.LENGTH_SHORT, ctx.getString(R.string.no_google_play_toast)).show();
			}
		}
	}

	/**
	 * ACTION_DELETE with a package: URI opens the system uninstall confirmation; any launch
	 * failure is ignored.
	 */
	public static void uninstallPackage(Context ctx, String packageName) {
		try {
			Uri packageUri = Uri.parse("package:" + packageName);
			Intent uninstallIntent =
					new Intent(Intent.ACTION_DELETE, packageUri);
			ctx.startActivity(uninstallIntent);
		} catch (Exception e) {}

	}

	/**
	 * Looks for the PNG first at a path built by appendAll from FileUtils.themePath, the package,
	 * a slash and the name. Next it tries .ThemePlay/<package>/<name>.png on external storage. It
	 * returns null for null arguments, or when neither file exists or decodes.
	 */
	public static Drawable loadThemeDrawable(String drawableName,
											 String themePackage) {
		if (drawableName == null || themePackage == null)
			return null;
		StringBuilder builder = new StringBuilder();
		androidx.core.graphics.CommonHelpers.appendAll(builder, FileUtils.themePath, themePackage, "/", drawableName);
		String drawablePath = builder.append(".png").toString();
		Drawable drawable = null;
		try {
			File file = new File(drawablePath);
			if (file.exists())
				drawable = Drawable.createFromPath(drawablePath);
		} catch (Exception e) {} // Ignore
		// The second location is tried whenever the first gave no drawable, whether the file was
		// missing or failed to decode.
		if (drawable == null) {
			try {
				drawablePath = new StringBuilder().append(android.os.Environment.
						getExternalStorageDirectory().getAbsolutePath()).
						append("/.ThemePlay/").append(themePackage).
						append("/").append(drawableName).append(".png").toString();
				File file = new File(drawablePath);
				if (file.exists())
					drawable = Drawable.createFromPath(drawablePath);
			} catch (Exception e) {} // Ignore
		}
		return drawable;
	}

	/**
	 * Does nothing for resId 0 or an undecodable resource. Otherwise it measures the target,
	 * scales the bitmap, applies it and broadcasts, logging any exception from those steps.
	 */
	public static void setWallpaperFromResource(Context context, Resources res, int resId) {
		if (resId != 0) {
			Bitmap bitmap = null;
			try {
				bitmap = BitmapFactory.decodeResource(res, resId);
			} catch (Exception e) {

			}
			if (bitmap != null) {
				try {
					context.getResources();

					Context appContext = context.getApplicationContext();
					WindowManager windowManager = (WindowManager) appContext.
							getSystemService(Context.WINDOW_SERVICE);
					PointF dispSize = WallpaperBitmaps.getScreenSize(windowManager);
					// Arguments are evaluated left to right, so scaleToFit has already overwritten
					// dispSize with the scaled size when setWallpaper reads it.
					WallpaperBitmaps.setWallpaper(context, WallpaperBitmaps.scaleToFit(bitmap, dispSize), dispSize);
					WallpaperBitmaps.sendWallpaperSizeBroadcast(context.getApplicationContext());

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
