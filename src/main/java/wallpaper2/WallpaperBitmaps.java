/*
 * Turns a bitmap into the device wallpaper. getScreenSize gives a target size, scaleToFit resizes
 * the image against it and overwrites that same PointF with the result, and setWallpaper or
 * setWallpaperForTarget encodes the image and applies it with those dimensions. Because the PointF
 * is shared, scaleToFit must run before a setter for the suggested dimensions to match the scaled
 * image. saveSuggestedDimensions stores a size in preferences, and sendWallpaperSizeBroadcast
 * sends a broadcast limited to this package.
 */
package wallpaper2;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import app.effect.JalraRoHelper;
import wallpapercolor.WallpaperColorHelper;
import wallpaper.WallpaperHelper;

/**
 * <code>
 *
 * Various utilities for using bitmaps and wallpapers
 *
 * </code>
 */
public abstract class WallpaperBitmaps {

	public static final ArrayMap cache = new ArrayMap();

	public static Bitmap scaleToFit(Bitmap bitmap, PointF dispSize) {
		float scale;
		// Images at most half the target width, or taller than 1.4 times their width, are scaled
		// to half the target width; others to the full width. Example with target 2160x2400: a
		// 1600x1200 image is neither (1600 > 1080, 2240 > 1200), so scale = 2160/1600 = 1.35.
		if (bitmap.getWidth() <= dispSize.x / 2 || bitmap.getWidth() * 1.4 < bitmap.getHeight()) {
			scale = dispSize.x / 2 / bitmap.getWidth();
			Math.max(scale, dispSize.y / bitmap.getHeight());
		} else {
			scale = dispSize.x / bitmap.getWidth();
			bitmap.getHeight();
		}
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);

		int scaledWidth = (int) (scale * bitmap.getWidth());
		int scaledHeight = (int) (scale * bitmap.getHeight());
		// Continuing the example, 1600x1200 at 1.35 becomes 2160x1620, so dx = 0 because 2160 is
		// not wider than the target, and dy = (1620 - 2400) / 2 = -390.
		int dx = scaledWidth <= dispSize.x ? 0 : (int) ((scaledWidth - dispSize.x) / 2);
		int dy = (int) ((scaledHeight - dispSize.y) / 2);
		matrix.postTranslate(dx, dy);

		Bitmap scaledBitmap = null;

		if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0)
			scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

		// The caller's dispSize is overwritten with the scaled bitmap's size, so later calls that
		// take the same PointF use the scaled dimensions.
		dispSize.x = scaledBitmap.getWidth();
		dispSize.y = scaledBitmap.getHeight();

		return scaledBitmap;
	}

	/**
	 * Example: a 1080x2400 screen gives 2160x2400 in either orientation, because the longer side
	 * is chosen as the height whatever the rotation.
	 */
	public static PointF getScreenSize(WindowManager windowManager) {
		Point size = new Point();
		Display display = windowManager.getDefaultDisplay();

		// Get the real size of the device's screen
		display.getRealSize(size);

		// Use the longest dimension as the height
		int height = Math.max(size.x, size.y);

		// Use twice the shortest dimension as the width
		int width = Math.min(size.x, size.y);
		width = Math.max(width * 2, width);

		return new PointF(width, height);
	}

	/**
	 * Encodes the bitmap as JPEG at quality 100 in memory and streams the bytes to
	 * WallpaperManager, suggesting dimensions both before and after the write. It then hands the
	 * same bitmap to WallpaperColorHelper as blurBitmap and calls update. Any exception skips the
	 * remaining steps, including the color update, and both streams are still closed in finally.
	 */
	public static void setWallpaper(Context context, Bitmap bitmap, PointF dispSize) {
		// Create stream from the Bitmap
		ByteArrayOutputStream out = null;
		ByteArrayInputStream is = null;

		Context appContext = context.getApplicationContext();

		WallpaperManager wm = WallpaperManager.getInstance(appContext);

		wm.suggestDesiredDimensions((int) dispSize.x, (int) dispSize.y);
		try {
			out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			byte[] buff = out.toByteArray();
			is = new ByteArrayInputStream(buff);
			wm.setStream(is);

			wm.suggestDesiredDimensions((int) dispSize.x, (int) dispSize.y);

			WallpaperColorHelper helper = WallpaperColorHelper.getInstance(context);
			helper.blurBitmap = bitmap;
			helper.update();
		} catch (Exception e) {
			// ignore error
		} finally {
			JalraRoHelper.closeStreamQuietly(is);
			JalraRoHelper.closeOutputQuietly(out);
		}
	}

	/**
	 * Encodes the image in the same way as setWallpaper. Target 1 uses WallpaperManager and
	 * updates the color helper; any other target is handed to WallpaperHelper.setStream with that
	 * target and skips the color update.
	 */
	public static void setWallpaperForTarget(Context context, Bitmap bitmap, PointF dispSize, int target) {
		ByteArrayOutputStream out = null;
		ByteArrayInputStream is = null;

		Context appContext = context.getApplicationContext();

		WallpaperManager wm = WallpaperManager.getInstance(appContext);

		wm.suggestDesiredDimensions((int) dispSize.x, (int) dispSize.y);
		try {
			out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

			byte[] buff = out.toByteArray();
			is = new ByteArrayInputStream(buff);

			if (target == 1) {
				wm.setStream(is);

				wm.suggestDesiredDimensions((int) dispSize.x, (int) dispSize.y);

				WallpaperColorHelper helper = WallpaperColorHelper.getInstance(context);
				helper.blurBitmap = bitmap;
				helper.update();
			} else {
				WallpaperHelper.getInstance(context).setStream(is, target);

				wm.suggestDesiredDimensions((int) dispSize.x, (int) dispSize.y);
			}
		} catch (Exception e) {
			// ignore error
		} finally {
			JalraRoHelper.closeStreamQuietly(is);
			JalraRoHelper.closeOutputQuietly(out);
		}
	}

	/**
	 * Writes the name, width and height under fixed keys in the SUGGESTWALLPAPERDIMENSION
	 * preferences file; a null name is stored as an empty string, and sizes are truncated, so
	 * 1439.7 becomes 1439.
	 */
	public static void saveSuggestedDimensions(AppCompatActivity activity,
											   String wallPaperName,
											   PointF dispSize) {
		SharedPreferences sp = activity.getSharedPreferences("SUGGESTWALLPAPERDIMENSION", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("SUGGESTWALLPAPERDIMENSION_WALLPAPER_NAME", (wallPaperName == null) ? "" : wallPaperName)
				.putInt("SUGGESTWALLPAPERDIMENSION_WALLPAPER_WIDTH_KEY", (int) dispSize.x)
				.putInt("SUGGESTWALLPAPERDIMENSION_WALLPAPER_HEIGHT_KEY", (int) dispSize.y);
		// commit writes synchronously, so the values are on disk before the size broadcast that
		// callers may send next.
		editor.commit();

	}

	/**
	 * The action is the package name plus a fixed suffix, and setPackage restricts delivery to
	 * receivers in this same package.
	 */
	public static void sendWallpaperSizeBroadcast(Context context) {
		Intent intent = new Intent(context.getPackageName() + ".wallpaper_save_w_h_ACTION");
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

}
