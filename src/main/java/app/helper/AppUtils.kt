/*
 * Bundles the launcher's static helpers behind an abstract LauncherCallbacks base, whose own
 * overrides turn off custom content and home-intent screen moves. The companion reads and writes
 * preferences for gestures, drawer layout, badges and hidden apps. startGestureAction maps a
 * gesture code to a stored action number and then opens the matching activity, panel or launcher
 * view, passing the chosen preference key and shortcut URI between its two switches through
 * companion fields. Other helpers append per-day usage records to files, caching the newest day in
 * lastLogDay, and send GET requests with percent-encoded query strings and read the reply. The
 * rest load GL shaders and textures, blur a bitmap into a view background and turn SVG path data
 * into a Path, while networkMonitor is built once by initNetworkMonitor and then read by
 * hasNetworkCallbacks.
 */
package app.helper

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.net.Uri
import android.opengl.GLES20
import android.opengl.GLUtils
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import aries.horoscope.launcher.R

import app.adaptiveicon.KeyValuePair
import app.concurrent.FileUtils
import app.effect.JalraRoHelper
import app.format.ValueFormatter
import app.graphics.PathSegment
import app.network.NetworkState
import app.pinyin.PinyinCollator
import prefs.PrefsHelper
import app.reflect.SuppressedMethod
import app.sdk.SdkLevel
import theme.ThemeResolver
import app.toast.ToastHandlerProxy
import app.util.DensityUtils

import com.aries.launcher.FolderInfo
import com.aries.launcher.ItemInfo
import com.aries.launcher.Launcher
import com.aries.launcher.LauncherCallbacks
import com.aries.launcher.LauncherModel
import com.aries.launcher.ShortcutInfo
import com.aries.launcher.Workspace
import com.aries.launcher.hideapp.HideAppsShowActivity
import com.aries.launcher.locker.UnlockPatternActivity
import com.aries.launcher.model.BgDataModel
import com.aries.launcher.notification.NotificationListener
import com.aries.launcher.setting.SettingsActivity
import com.aries.launcher.util.Themes

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.lang.reflect.Method
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.Collator
import java.util.Locale
import java.util.regex.Pattern

/**
 * Subclasses must supply addRunOnDraw. The three overrides below answer the launcher with fixed
 * values: no move to the default screen on a home intent, no custom content on the left, and an
 * empty populate step.
 */
abstract class AppUtils : LauncherCallbacks {

    override fun shouldMoveToDefaultScreenOnHomeIntent(): Boolean {
        return false
    }

    override fun hasCustomContentToLeft(): Boolean {
        return false
    }

    override fun populateCustomContentContainer() {}

    abstract fun addRunOnDraw(runnable: Runnable);

    companion object {
        @JvmField
        var pendingGestureIndex = -1
        /**
         * Start of the newest known log day in epoch milliseconds. Zero means no log file has been
         * found yet, and logUsageTime then scans the log directory before doing anything else.
         */
        @JvmField
        var lastLogDay: Long = 0
        @JvmField
        var suppressedMethod: Method? = null
        /**
         * Set at most once, by initNetworkMonitor. While it is still null, hasNetworkCallbacks
         * answers true.
         */
        @JvmField
        var networkMonitor: NetworkState? = null // 全局网络状态对象
        /**
         * Both fields are written by the first switch in startGestureAction and read by the second
         * switch in the same call. A gesture code whose branch doesn't assign one of them leaves
         * whatever the previous call stored.
         */
        private var shortcutUri: String? = null
        private var switchLauncherAppStr: String? = null

        /**
         * Stores the list as key_size plus one string per index, key_0 to key_{n-1}, and commits
         * synchronously; loadList reads it back. Example: ["a","b"] under "x" gives x_size=2,
         * x_0="a" and x_1="b". Entries at indices at or past a new, shorter size stay in the file,
         * but loadList stops at the stored size and never reads them.
         */
        @JvmStatic
        fun copyList(l: ArrayList<String>, sp: SharedPreferences, key: String) { var editor = sp.edit() ; editor.putInt(key+"_size", l.size) ; for(i in 0 until l.size) { editor.remove(key+"_"+i) ; editor.putString(key+"_"+i, l.get(i)) }  ; editor.commit() }

        /**
         * Appends one usage record for package pk, timestamped st, to the file of the day
         * containing st. Records for a day older than lastLogDay are dropped. The same day goes
         * straight to appendUsageLog. A newer day first gets its file created and, when the
         * directory already holds more than seven files, loses the file with the smallest parsed
         * name.
         */
        @JvmStatic
        fun logUsageTime(et: Int, pk: String?, st: Long, dr: Long) {
            // The seed is the largest value FileUtils.parseFileTime returns over the directory's
            // file names. An empty directory or a parse failure leaves zero, so every call keeps
            // rescanning until a file exists.
            if (lastLogDay == 0L) {
                var d = 0L
                try {
                    val s = File("/data/data/com.example.application.usetime/files/event_log").list()
                    if (s != null && s.isNotEmpty()) {
                        for (i in s.indices) {
                            if (d < FileUtils.parseFileTime(s[i]).toLong()) d = FileUtils.parseFileTime(s[i]).toLong()
                        }
                        lastLogDay = d
                    } else d = 0L
                } catch (e: Exception) {
                    e.printStackTrace()
                    e.message
                    d = 0L
                }
                lastLogDay = d
            }
            val currentDay = DensityUtils.DATE_FORMAT
            // Truncates st to the start of its UTC day. Example: st = 90,000,000 gives 90,000,000
            // % 86,400,000 = 3,600,000, so day = 86,400,000.
            val day = st - st % 86400000L
            if (day != lastLogDay) {
                // A record older than the newest known day is ignored and nothing is written for
                // it.
                if (day <= lastLogDay) {
                    return
                }
                val dir = File("/data/data/com.example.application.usetime/files/event_log")
                // The directory must exist before createNewFile can succeed. If createNewFile
                // fails, the error is only printed, and the FileWriter in appendUsageLog still
                // creates a missing file in an existing directory.
                if (!dir.exists()) dir.mkdirs()
                val file = File("/data/data/com.example.application.usetime/files/event_log/" + day + ".txt")
                if (!file.exists()) {
                    try {
                        file.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        e.message
                    }
                }
                var minTime = 0L
                val fls = File("/data/data/com.example.application.usetime/files/event_log").list()
                // keep at most a week of daily log files: drop the oldest one
                if (fls != null && fls.isNotEmpty() && fls.size > 7) {
                    try {
                        val f2 = File("/data/data/com.example.application.usetime/files/event_log").list()
                        if (f2 != null && f2.isNotEmpty()) {
                            // The large starting value loses to any parsed name, so the loop ends
                            // with the smallest one, the oldest day, in d1. If a parse throws,
                            // minTime stays zero.
                            var d1 = 999999999999999999L
                            for (i in f2.indices) {
                                if (d1 > FileUtils.parseFileTime(f2[i]).toLong()) d1 =
                                    FileUtils.parseFileTime(f2[i]).toLong()
                            }
                            minTime = d1
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        e.message
                    }
                    val ff = File("/data/data/com.example.application.usetime/files/event_log/" + minTime + ".txt")
                    if (ff.exists()) {
                        try {
                            ff.delete()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            e.message
                        }
                    }
                }
            }
            // Reached for records of the newest known day and for newer days alike.
            appendUsageLog(day, st, pk, et, dr)
        }

        @JvmStatic
        fun isCollectionEmpty(collection: Collection<*>?): Boolean {
            // Null counts as empty, so callers need no separate null check.
            return collection == null || collection.isEmpty();
        }

        @JvmStatic
        fun appendUsageLog(day: Long, st: Long, pk: String?, et: Int, dr: Long) {
            try {
                FileWriter("/data/data/com.example.application.usetime/files/event_log/" + day + ".txt" ,true).use { fw ->
                    val a = FileUtils.formatUsageEntry(et, pk, st, dr)
                    fw.write(a)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                e.message
            }
        }

        @JvmStatic
        fun addSuppressedSafely(t: Throwable, exception: Throwable) {
            // addSuppressed throws IllegalArgumentException when a throwable is given itself,
            // hence the identity check. Below API 19 the call goes through the reflected
            // SuppressedMethod.addSuppressed, and nothing happens if that is null.
            if (t === exception) return
            // A null SDK level takes the direct Throwable.addSuppressed path, the same as level 19
            // or higher.
            val sdkVersion = SdkLevel.sdkVersion
            if (sdkVersion != null && sdkVersion < 19) {
                val method = SuppressedMethod.addSuppressed
                if (method != null) method.invoke(t, exception)
            } else {
                t.addSuppressed(exception)
            }
        }

        /**
         * Closes the resource the way try-with-resources does. With no pending throwable, a close
         * failure propagates to the caller. With one, the close failure is attached to it as
         * suppressed and swallowed, so the original stays the error the caller rethrows. A null
         * closeable does nothing.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun closeWithSuppression(closeable: Closeable?, throwable: Throwable?) {
            if (closeable == null) {
                return
            }
            if (throwable == null) {
                closeable.close()
                return
            }
            try {
                closeable.close()
            } catch (t2: Throwable) {
                addSuppressedSafely(throwable, t2)
            }

        }

        @JvmStatic
        fun isCollectionNotEmpty(collection: Collection<*>?): Boolean {
            return !isCollectionEmpty(collection)
        }

        // Draws the bitmap at 1/16 scale, applies a stack blur and sets the result as the group's background
        @JvmStatic
        fun blurBackground(source: Bitmap, overLayout: ViewGroup) {
            // Integer truncation sets the size: a 100x50 source gives a 6x3 bitmap. Each side of
            // the source must be at least 16 px, because a zero width or height is rejected by
            // Bitmap.createBitmap.
            val sourceBm: Bitmap = Bitmap.createBitmap(
                (source.width / 16.0f).toInt(),
                (source.height / 16.0f).toInt(),
                Bitmap.Config.ARGB_8888
            )
            var canvas: Canvas = Canvas(sourceBm)
            // The translate comes before the scale, so the offset is in small-bitmap units. A
            // source pixel at the group's left/top lands at the origin, which assumes the source
            // uses the same coordinates as the group's position in its parent.
            canvas.translate(
                (-overLayout.left / 16.0f),
                (-overLayout.top / 16.0f)
            )
            canvas.scale(0.0625f, 0.0625f)
            val paint: Paint = Paint()
            // Bitmap filtering smooths the 16:1 downscale instead of sampling single source
            // pixels.
            paint.setFlags(Paint.FILTER_BITMAP_FLAG)
            canvas.drawBitmap(source, 0f, 0f, paint)
            // With radius 2, the window covers div = 5 pixels with triangular weights 1, 2, 3, 2,
            // 1.
            val radius: Int = 2.0f.toInt()
            val blurBm: Bitmap?
            if (radius < 1) {
                blurBm = null
            } else {
                val w: Int = sourceBm.width
                val h: Int = sourceBm.height
                // Pixels are held row-major, with index y*w + x. yi walks this array in the
                // horizontal pass.
                val pix = IntArray(w * h)
                sourceBm.getPixels(pix, 0, w, 0, 0, w, h)
                val wm: Int = w - 1
                val hm: Int = h - 1
                val wh: Int = w * h
                val div: Int = radius + radius + 1
                // r, g and b hold the horizontal pass results per pixel; the vertical pass reads
                // them and writes the final colours back into pix.
                val r = IntArray(wh)
                val g = IntArray(wh)
                val b = IntArray(wh)
                var rsum: Int
                var gsum: Int
                var bsum: Int
                var x: Int
                var y: Int
                var i: Int
                var p: Int
                var yp: Int
                var yi: Int
                var yw: Int
                // Caches, per column in the first pass and per row in the second, the index of the
                // pixel entering the window. It is filled on the first row (or column) and reused
                // after that.
                val vmin: IntArray = IntArray(Math.max(w, h))
                // divsum is the sum of the weights: ((5+1)>>1)^2 = 9 = 1+2+3+2+1. dv[i] = i/9
                // turns a weighted channel sum into an average by table lookup. Its size, 256*9 =
                // 2304, covers the largest sum, 255*9 = 2295.
                var divsum: Int = (div + 1) shr 1
                divsum *= divsum
                val dv: IntArray = IntArray(256 * divsum)
                i = 0
                while (i < 256 * divsum) {
                    dv[i] = i / divsum
                    i++
                }
                yw = 0
                yi = 0
                // A circular buffer of div slots holding the RGB of each pixel now in the window.
                // stackpointer marks the slot of the centre pixel.
                val stack = Array(
                    div
                ) { _ -> IntArray(3) }
                var stackpointer: Int
                var stackstart: Int
                var sir: IntArray
                var rbs: Int
                // The centre pixel weighs r1 = 3, and a pixel at offset i weighs r1 - |i|.
                val r1: Int = radius + 1
                var routsum: Int
                var goutsum: Int
                var boutsum: Int
                var rinsum: Int
                var ginsum: Int
                var binsum: Int
                y = 0
                // Horizontal pass over each row. The window is primed with the pixels at offsets
                // -radius..radius, clamped to the row by min(wm, max(i, 0)), so the left edge
                // repeats pixel 0.
                while (y < h) {
                    rbs = 0
                    gsum = rbs
                    rsum = gsum
                    bsum = rsum
                    boutsum = bsum
                    goutsum = boutsum
                    routsum = goutsum
                    binsum = routsum
                    ginsum = binsum
                    rinsum = ginsum
                    i = -radius
                    while (i <= radius) {
                        p = pix[yi + Math.min(wm, Math.max(i, 0))]
                        sir = stack[i + radius]
                        sir[0] = (p and 0xff0000) shr 16
                        sir[1] = (p and 0x00ff00) shr 8
                        sir[2] = (p and 0x0000ff) shr 0
                        rbs = r1 - Math.abs(i)
                        rsum += sir[0] * rbs
                        gsum += sir[1] * rbs
                        bsum += sir[2] * rbs
                        // insum holds the channels of the right half and outsum those of the left
                        // half including the centre. Sliding one pixel right lowers every
                        // left-half weight by one (sum -= outsum) and raises every right-half
                        // weight by one (sum += insum after the new pixel joins), which keeps the
                        // triangular weights without re-summing the window.
                        if (i > 0) {
                            rinsum += sir[0]
                            ginsum += sir[1]
                            binsum += sir[2]
                        } else {
                            routsum += sir[0]
                            goutsum += sir[1]
                            boutsum += sir[2]
                        }
                        i++
                    }
                    stackpointer = radius

                    x = 0
                    while (x < w) {
                        // The averaged channels for the current pixel are written before the
                        // window slides.
                        r[yi] = dv[rsum]
                        g[yi] = dv[gsum]
                        b[yi] = dv[bsum]
                        rsum -= routsum
                        gsum -= goutsum
                        bsum -= boutsum
                        // (stackpointer - radius + div) % div is the slot of the leftmost pixel.
                        // That pixel leaves outsum here, and its slot is then reused for the
                        // entering pixel.
                        stackstart = stackpointer - radius + div
                        sir = stack[stackstart % div]
                        routsum -= sir[0]
                        goutsum -= sir[1]
                        boutsum -= sir[2]
                        if (y == 0) {
                            // The entering pixel is x + radius + 1, clamped to the last column, so
                            // the right edge repeats. Example: w = 6 and x = 4 give min(7, 5) = 5.
                            vmin[x] = Math.min(x + radius + 1, wm)
                        }
                        p = pix[yw + vmin[x]]
                        sir[0] = (p and 0xff0000) shr 16
                        sir[1] = (p and 0x00ff00) shr 8
                        sir[2] = (p and 0x0000ff) shr 0
                        rinsum += sir[0]
                        ginsum += sir[1]
                        binsum += sir[2]
                        // The entering pixel is added to insum before insum is added to the
                        // totals, so it enters with weight 1.
                        rsum += rinsum
                        gsum += ginsum
                        bsum += binsum
                        // After the advance, the slot at stackpointer holds the new centre, which
                        // moves from the in-half to the out-half.
                        stackpointer = (stackpointer + 1) % div
                        sir = stack[(stackpointer) % div]
                        routsum += sir[0]
                        goutsum += sir[1]
                        boutsum += sir[2]
                        rinsum -= sir[0]
                        ginsum -= sir[1]
                        binsum -= sir[2]
                        yi++
                        x++
                    }
                    yw += w
                    y++
                }
                // Vertical pass over each column of the r, g and b arrays, using the same sliding
                // scheme. yp is a row offset, and rows above the top clamp to row 0 through max(0,
                // yp).
                x = 0
                while (x < w) {
                    rbs = 0
                    gsum = rbs
                    rsum = gsum
                    bsum = rsum
                    boutsum = bsum
                    goutsum = boutsum
                    routsum = goutsum
                    binsum = routsum
                    ginsum = binsum
                    rinsum = ginsum
                    yp = -radius * w
                    i = -radius
                    while (i <= radius) {
                        yi = Math.max(0, yp) + x
                        sir = stack[i + radius]
                        sir[0] = r[yi]
                        sir[1] = g[yi]
                        sir[2] = b[yi]
                        rbs = r1 - Math.abs(i)
                        rsum += r[yi] * rbs
                        gsum += g[yi] * rbs
                        bsum += b[yi] * rbs
                        if (i > 0) {
                            rinsum += sir[0]
                            ginsum += sir[1]
                            binsum += sir[2]
                        } else {
                            routsum += sir[0]
                            goutsum += sir[1]
                            boutsum += sir[2]
                        }
                        // yp advances only while i < hm, so rows past the bottom repeat the last
                        // row reached. Example: with h = 2 the offsets used are 0, 0, 0, w, w.
                        if (i < hm) {
                            yp += w
                        }
                        i++
                    }
                    yi = x
                    stackpointer = radius
                    y = 0
                    while (y < h) {
                        // The original pixel's alpha is kept, and only the RGB bits are replaced
                        // by the blurred averages.
                        pix[yi] =
                            (0xff000000.toInt() and pix[yi]) or (dv[rsum] shl 16) or (dv[gsum] shl 8) or dv[bsum]
                        rsum -= routsum
                        gsum -= goutsum
                        bsum -= boutsum
                        stackstart = stackpointer - radius + div
                        sir = stack[stackstart % div]
                        routsum -= sir[0]
                        goutsum -= sir[1]
                        boutsum -= sir[2]
                        if (x == 0) {
                            // Row offset of the row entering the window, clamped to the last row,
                            // so the bottom edge repeats.
                            vmin[y] = Math.min(y + r1, hm) * w
                        }
                        p = x + vmin[y]
                        sir[0] = r[p]
                        sir[1] = g[p]
                        sir[2] = b[p]
                        rinsum += sir[0]
                        ginsum += sir[1]
                        binsum += sir[2]
                        rsum += rinsum
                        gsum += ginsum
                        bsum += binsum
                        stackpointer = (stackpointer + 1) % div
                        sir = stack[stackpointer]
                        routsum += sir[0]
                        goutsum += sir[1]
                        boutsum += sir[2]
                        rinsum -= sir[0]
                        ginsum -= sir[1]
                        binsum -= sir[2]
                        yi += w
                        y++
                    }
                    x++
                }
                // The blurred bitmap stays at 1/16 size. As a background drawable it is stretched
                // to the group's bounds when drawn.
                sourceBm.setPixels(pix, 0, w, 0, 0, w, h)
                blurBm = sourceBm
            }
            overLayout.setBackground(BitmapDrawable(blurBm))
        }

        /**
         * Returns the handle of a compiled shader of the given GL type. It must run on a thread
         * with a current GL context. A create failure returns handle 0, and a compile failure logs
         * the info log, deletes the shader and resets the handle to 0; both cases then reach the
         * single RuntimeException below.
         */
        @JvmStatic
        fun compileShader(type: Int, source: String): Int {
             var shader: Int = GLES20.glCreateShader(type);
             if (shader != 0) {
                  GLES20.glShaderSource(shader, source);
                  GLES20.glCompileShader(shader);
                  val compileStatus = IntArray(1);
                  GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
                  if (compileStatus[0] == 0) {
                       val message = "Error compiling shader: " + GLES20.glGetShaderInfoLog(shader);
                       Log.e("ShaderHelper", message);
                       GLES20.glDeleteShader(shader);
                       shader = 0
                  }
             }

             if (shader == 0) {
                  val message = "Error creating shader. " + GLES20.glGetShaderInfoLog(type);
                  throw RuntimeException(message);
             } else {
                   return shader
             }
        }

        @JvmStatic
        fun clearPicPreUrls(context: Context) {
             // Removes every default-preference key that contains "picPreURL" anywhere in its
             // name, then commits once, synchronously. Removals go through the editor rather than
             // the key set being walked, so the loop doesn't change what it iterates.
             val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
             val edit = defaultSharedPreferences.edit()
             val defaultSharedPreferencesKeySet = defaultSharedPreferences.all.keys
             val iterator = defaultSharedPreferencesKeySet.iterator()
            while (iterator.hasNext()) {
                val key = iterator.next()
                if (key.contains("picPreURL"))
                    edit.remove(key)
            }
            edit.commit() }

        /**
         * Rounds half up by adding 0.5 before truncating. Example: 10 dp at density 2.75 gives
         * 27.5 + 0.5 = 28.0, so 28 px. Truncation goes toward zero, so negative dp values don't
         * round the same way; roundHalfAway handles the sign.
         */
        @JvmStatic
        fun dpToPx(context: Context, dp: Float): Int {
            val d = context.resources.displayMetrics.density
            return (dp * d + 0.5f).toInt()
        }

        /**
         * Returns the key, a colon, and the value as ValueFormatter.format renders it.
         */
        @JvmStatic
        fun entryToString(entry: KeyValuePair): String {
            return "${entry.key}:${ValueFormatter.format(entry.value)}"
        }

        /**
         * Reads the colour int stored under pref_badge_color, falling back to the fixed constant
         * when the key is unset.
         */
        @JvmStatic
        fun getBadgeColor(context: Context): Int {
            return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_badge_color", -131072)
        }

        @JvmStatic
        fun getBooleanCustomDefault(
            context: Context,
            key: String,
            defaultValue: Boolean
        ): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(key, defaultValue)
        }

        /**
         * The fallback is fixed at 1.0f here, whereas the int, string and boolean getters take
         * theirs from the caller.
         */
        @JvmStatic
        fun getFloatCustomDefault(context: Context, key: String): Float {
            return PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat(key, 1.0f)
        }

        /**
         * Only the nine listed gesture *_string keys are read; any other key returns null without
         * touching preferences. startGestureAction splits the stored value on ';' into a package
         * and a class name.
         */
        @JvmStatic
        fun getGestureAppsPkg(context: Context, key: String): String? {
            when (key) {
                "pref_gesture_swipe_down_string", "pref_gesture_swipe_up_string", "pref_gesture_pinch_in_string", "pref_gesture_pinch_out_string", "pref_gesture_desktop_double_tap_string", "pref_gesture_two_fingers_up_string", "pref_gesture_two_fingers_down_string", "pref_gesture_two_fingers_rotate_ccw_string", "pref_gesture_two_fingers_rotate_cw_string" -> return PreferenceManager.getDefaultSharedPreferences(
                    context
                ).getString(key, null)
            }
            return null
        }

        /**
         * Gesture settings are stored as strings holding an action number and parsed here; a
         * non-numeric value throws NumberFormatException. Defaults differ by gesture: swipe down
         * 2, swipe up 5, two fingers up 1, and the rest 0. The action switch in startGestureAction
         * has no branch for 0.
         */
        @JvmStatic
        fun getGesturePinchIn(context: Context): Int {
            return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_gesture_pinch_in", "0"))
        }

        @JvmStatic
        fun getGesturePinchOut(context: Context): Int {
            return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_gesture_pinch_out", "0"))
        }

        @JvmStatic
        fun getGestureSwipeDown(context: Context): Int {
            return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_gesture_swipe_down", "2"))
        }

        @JvmStatic
        fun getGestureSwipeUp(context: Context): Int {
            return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_gesture_swipe_up", "5"))
        }

        @JvmStatic
        fun getGestureTwoFingersDown(context: Context): Int {
            return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_gesture_two_fingers_down", "0"))
        }

        @JvmStatic
        fun getGestureTwoFingersRotateCCW(context: Context): Int {
            return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_gesture_two_fingers_rotate_ccw", "0"))
        }

        @JvmStatic
        fun getGestureTwoFingersRotateCW(context: Context): Int {
            return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_gesture_two_fingers_rotate_cw", "0"))
        }

        @JvmStatic
        fun getGestureTwoFingersUp(context: Context): Int {
            return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_gesture_two_fingers_up", "1"))
        }

        @JvmStatic
        fun getIntCustomDefault(context: Context, key: String, defaultValue: Int): Int {
            return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(key, defaultValue)
        }

        /**
         * An empty or missing setting falls back by screen height: more than 2000 px picks the 6_4
         * grid string, anything else the 5_4 one. Example: 2340 px picks drawer_portrait_grid_6_4.
         * The fallback is returned but not saved, and heightPixels follows the current
         * orientation.
         */
        @JvmStatic
        fun getPrefDrawerPortraitGrid(context: Context): String? {
            var mDrawerPortraitGridSize =
                getStringCustomDefault(context, "ui_drawer_portrait_grid", "")
            if (TextUtils.isEmpty(mDrawerPortraitGridSize)) {
                val height = context.resources.displayMetrics.heightPixels
                val defaultDrawerPortraitGridSize =
                    if (height > 2000)
                        context.resources.getString(R.string.drawer_portrait_grid_6_4)
                    else
                        context.resources.getString(R.string.drawer_portrait_grid_5_4)
                mDrawerPortraitGridSize = defaultDrawerPortraitGridSize
            }
            return mDrawerPortraitGridSize
        }

        @JvmStatic
        fun getPrefDrawerStyle(context: Context): String? {
            // Reads the stored style, falling back to the default_drawer_style_orientation string
            // resource.
            var drawerStyle = getString(context, "ui_drawer_style",R.string.default_drawer_style_orientation)
            var isNewUser =
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean("new_drawer_style_update_user", true);
            // One-time migration: while new_drawer_style_update_user is still at its default true,
            // a stored "vertical" is rewritten to "vertical_section". The flag is then set to
            // false, so later calls return the stored style unchanged.
            if (TextUtils.equals(drawerStyle, "vertical") && isNewUser) {
                PrefsHelper.getInstance(context).putString(
                    PrefsHelper.getPrefsName(context),
                    "ui_drawer_style",
                    "vertical_section"
                );
                drawerStyle = "vertical_section";
            }
            if (isNewUser) {
                PrefsHelper.getInstance(context).putBoolean(
                    PrefsHelper.getPrefsName(context),
                    "new_drawer_style_update_user",
                    false
                );
            }
            return drawerStyle;
        }

        /**
         * Reads key + "_shortcut_intent". When unset, it returns the URI form of an explicit
         * intent for Launcher, so gesture action 8 then starts the launcher activity itself.
         */
        @JvmStatic
        fun getShortcutIntent(context: Context, key: String): String? {
            return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(
                    key + "_shortcut_intent",
                    Intent(context, Launcher::class.java).toUri(0)
                )
        }

        @JvmStatic
        fun getShowBadgeApps(context: Context): String? {
            return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_show_badge_app", "");
        }

        @JvmStatic
        fun getStringCustomDefault(
            context: Context,
            key: String,
            defaultValue: String?
        ): String? {
            return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(key, defaultValue)
        }

        /**
         * Sends a GET through openQueryStream and returns the body decoded as UTF-8. readLine
         * drops line terminators and lines are joined directly, so "a\nb" comes back as "ab". A
         * null stream gives "". On any failure, the stream and reader are closed and the error is
         * rethrown.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun fetchUrlText(params: Bundle, url: String?): String {
            var reader: BufferedReader? = null
            var input: InputStream? = null
            var text = ""
            try {
                input = openQueryStream(params, url)
                if (input == null) {
                    ThemeResolver.closeQuietly(input)
                    return ""
                }
                reader =
                        BufferedReader(InputStreamReader(input, "UTF-8"))
                val buffer = StringBuffer()
                while (true) {
                    val str = reader.readLine() ?: break
                    buffer.append(str);
                }
                text = buffer.toString()
            } catch (e: Throwable) {
                ThemeResolver.closeQuietly(input)
                if (null != reader) {
                    try {
                        reader?.close()
                    } catch (e2: IOException) {
                    };
                }
                throw e;
            }
            ThemeResolver.closeQuietly(input)
            try {
                reader?.close()
            } catch (e2: IOException) {
            }
            return text;
        }

        /**
         * Clamps value into [0, max]. Example: clampInt(12, 10) = 10 and clampInt(-3, 10) = 0. A
         * negative max always yields 0, because the outer max wins.
         */
        @JvmStatic
        fun clampInt(value: Int, max: Int): Int {
            return Math.max(0, Math.min(value, max));
        }

        @JvmStatic
        @Throws(IOException::class)
        fun fetchUrlTextBuffered(bundle: Bundle, url: String?): String {
            // Same as fetchUrlText, but uses openQueryStreamAlt and the JalraRoHelper close
            // helpers.
            var reader: BufferedReader? = null
            var input: InputStream? = null
            var text = ""
            try {
                input = openQueryStreamAlt(bundle, url)
                if (input == null) {
                    JalraRoHelper.closeStreamQuietly(input)
                    return ""
                }
                reader = BufferedReader(
                    InputStreamReader(
                        input,
                        "UTF-8"
                    )
                )
                val buffer = StringBuffer()
                // Line terminators are dropped here too, so the lines are joined with nothing
                // between them.
                while (true) {
                    val str = reader.readLine() ?: break
                    buffer.append(str)
                }
                text = buffer.toString()
            } catch (e: Throwable) {
                JalraRoHelper.closeStreamQuietly(input)
                JalraRoHelper.closeReaderQuietly(reader)
                throw e;
            }
            JalraRoHelper.closeStreamQuietly(input)
            JalraRoHelper.closeReaderQuietly(reader)
            return text;
        }

        /**
         * Sends params as a GET query to the fixed config endpoint and reads the whole reply into
         * memory in 8192-byte chunks. A null stream gives null, while an empty body gives an empty
         * array. The finally block closes the stream on every path, including the return from
         * inside the read loop.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun fetchConfigBytes(params: Bundle): ByteArray? {
            var input: InputStream? = null
            try {
                input = openQueryStream(
                    params,
                    "https://config-server.example/personal/config.php"
                )
                if (input != null) {
                    val chunk = ByteArray(8192)
                    val output = ByteArrayOutputStream()
                    while (true) {
                        val i = input.read(chunk, 0, 8192)
                        if (i <= 0)
                            return output.toByteArray()
                        output.write(chunk, 0, i)
                    }
                }
            } finally {
                ThemeResolver.closeQuietly(input)
            }
            return null
        }

        /**
         * defaultValue is a string resource id, resolved through the context's resources; an
         * unknown id throws Resources.NotFoundException.
         */
        @JvmStatic
        fun getString(
            context: Context,
            key: String,
            defaultValue: Int
        ): String? {
            return getStringCustomDefault(
                context,
                key,
                context.resources.getString(defaultValue)
            );
        }

        @JvmStatic
        fun getVersionName(context: Context): String? {
            // Gives "unknown" when the package is not found. The versionName read back can itself
            // be null.
            var str: String? = "unknown";
            try {
                val packageInfo =
                        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
                if (packageInfo != null) str = packageInfo.versionName;
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace();
            }
            return str;
        }

        @JvmStatic
        fun isNotificationListenerServiceEnabled(context: Context): Boolean {
            // The secure setting lists enabled listener components as text. The check is a
            // substring match on NotificationListener's fully qualified class name, and a null or
            // empty setting gives false.
            val listeners: String? = Settings.Secure.getString(
                context.contentResolver,
                "enabled_notification_listeners"
            )
            if (listeners != null && !listeners.isEmpty()) {
                return listeners.contains(NotificationListener::class.java.name)
            }
            return false;
        }

        /**
         * These writers store through PrefsHelper under PrefsHelper.getPrefsName. The get* helpers
         * above read PreferenceManager's default preferences instead.
         */
        @JvmStatic
        fun putBoolean(context: Context, key: String, value: Boolean) {
            PrefsHelper.getInstance(context)
                .putBoolean(PrefsHelper.getPrefsName(context), key, value);
        }

        @JvmStatic
        fun putInt(context: Context, key: String, value: Int) {
            // PrefsHelper.putInt takes the value first, ahead of the store name and key, unlike
            // putBoolean and putString.
            PrefsHelper.getInstance(context)
                .putInt(value, PrefsHelper.getPrefsName(context), key);
        }

        @JvmStatic
        fun putString(context: Context, key: String, value: String?) {
            PrefsHelper.getInstance(context)
                .putString(PrefsHelper.getPrefsName(context), key, value);
        }

        // Opens the store page of the package, in Google Play first and in any store as a fallback
        @JvmStatic
        fun launchAppStore(context: Context, packageName: String?) {
            val intent = Intent("android.intent.action.VIEW")
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setData(Uri.parse("market://details?id=" + packageName))
            intent.setPackage("com.android.vending")
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                // Clearing the package lets any installed handler of market: links take the
                // intent. If none exists, the second start throws and ThemeResolver.makeToast
                // shows the no_app_store text.
                intent.setPackage(null)
                try {
                    context.startActivity(intent)
                } catch (e2: Exception) {
                    ThemeResolver.makeToast(R.string.no_app_store, context).show()
                }
            }
        }

        // Replaces the handler of the toast's internal TN object with a wrapping proxy
        @JvmStatic
        fun hookToastHandler(toast: Toast) {
            try {
                // Both fields are private and reached by reflection. If either field is missing,
                // NoSuchFieldException is printed and the toast is left unchanged.
                val declaredField = Toast::class.java.getDeclaredField("mTN")
                declaredField.isAccessible = true
                val tn = declaredField.get(toast)
                val handlerField = tn.javaClass.getDeclaredField("mHandler")
                handlerField.isAccessible = true
                val handler = handlerField.get(tn) as Handler?
                val proxy = ToastHandlerProxy(0)
                // The original handler is stored on the proxy before the proxy replaces it in the
                // TN object.
                proxy.handler = handler
                handlerField.set(tn, proxy)
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun setHideAppsPkg(context: Context, hideApps: String?) {
            val sWorker = LauncherModel.sWorker
            // With system-wide hiding on (the default), workspace shortcuts and folder items whose
            // package is one of hideApps' ';'-separated names are deleted from the database. The
            // restart flag records whether anything was removed or shown again. The list is stored
            // in every case, even null or empty.
            if (hideApps != null && !hideApps.isEmpty()
                && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_hide_apps_system_wide", true)) {
                var removed = false
                // Walks a clone of workspaceItems, so the loop sees a fixed snapshot while items
                // are deleted from the database.
                for (info in LauncherModel.sBgDataModel.workspaceItems.clone() as ArrayList<ItemInfo>) {
                    if (info is ShortcutInfo) {
                        val intent = info.intent
                        if (intent != null) {
                            val component = intent.component
                            // Matching uses whole ';'-separated package names. Example: with
                            // hideApps "a.b;c.d", package "c.d" matches but "c" does not.
                            if (component != null && hideApps.split(";").contains(component.packageName)) {
                                LauncherModel.deleteItemFromDatabase(context, info)
                                removed = true
                            }
                        }
                    }
                }
                // Folder contents are checked the same way. The folders themselves are neither
                // removed nor emptied here apart from the deleted items.
                val folders = BgDataModel.folders.clone()
                for (i in 0 until folders.size()) {
                    for (info in (folders.valueAt(i) as FolderInfo).contents) {
                        val intent = info.intent
                        if (intent != null) {
                            val component = intent.component
                            if (component != null && hideApps.split(";").contains(component.packageName)) {
                                LauncherModel.deleteItemFromDatabase(context, info)
                                removed = true
                            }
                        }
                    }
                }
                // In this branch the restart flag is overwritten with false when nothing was
                // removed.
                PrefsHelper.getInstance(context)
                    .putBoolean(PrefsHelper.getPrefsName(context), "pref_hide_apps_launcher_is_restart", removed)
            }
            // Apps shown again come back to the drawer once the launcher reloads, so a package that
            // leaves the list sets the restart flag too.
            val before = PrefsHelper.getInstance(context).getString(PrefsHelper.getPrefsName(context), "pref_hide_apps", "") ?: ""
            // Example: previous list "a;b" and new list "b" leave "a" unlisted, so the flag is set
            // to true. Empty pieces are skipped, so the "" produced by splitting an empty previous
            // list never counts.
            if (before.split(";").any { it.isNotEmpty() && !(hideApps ?: "").split(";").contains(it) }) {
                PrefsHelper.getInstance(context)
                    .putBoolean(PrefsHelper.getPrefsName(context), "pref_hide_apps_launcher_is_restart", true)
            }
            PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_hide_apps", hideApps)
        }

        /**
         * The first switch maps the gesture code to its stored action number: 3 swipe up, 4 swipe
         * down, 5 pinch in, 6 pinch out, 7 desktop double tap, 10 to 13 two fingers up, down,
         * rotate ccw and rotate cw. Along the way it records the gesture's *_string key and
         * shortcut intent URI. Code 9 and unknown codes give action 0, which matches no branch of
         * the second switch.
         */
        @JvmStatic
        fun startGestureAction(gesture: Int, launcher: Launcher) {
            var appInfo: Array<String>? = null
            val gestureAction: Int
            when (gesture) {
                3 -> {
                    gestureAction = getGestureSwipeUp(launcher)
                    switchLauncherAppStr = "pref_gesture_swipe_up_string"
                    shortcutUri = getShortcutIntent(launcher, "pref_gesture_swipe_up")
                }
                4 -> {
                    gestureAction = getGestureSwipeDown(launcher)
                    switchLauncherAppStr = "pref_gesture_swipe_down_string"
                    shortcutUri = getShortcutIntent(launcher, "pref_gesture_swipe_down")
                }
                5 -> {
                    gestureAction = getGesturePinchIn(launcher)
                    switchLauncherAppStr = "pref_gesture_pinch_in_string"
                    shortcutUri = getShortcutIntent(launcher, "pref_gesture_pinch_in")
                }
                6 -> {
                    gestureAction = getGesturePinchOut(launcher)
                    switchLauncherAppStr = "pref_gesture_pinch_out_string"
                    shortcutUri = getShortcutIntent(launcher, "pref_gesture_pinch_out")
                }
                7 -> {
                    // The double-tap default "15" has no branch in the action switch, so an unset
                    // double tap does nothing.
                    gestureAction = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(launcher)
                        .getString("pref_gesture_desktop_double_tap", "15"))
                    switchLauncherAppStr = "pref_gesture_desktop_double_tap_string"
                    shortcutUri = getShortcutIntent(launcher, "pref_gesture_desktop_double_tap")
                }
                9 -> {
                    shortcutUri = null
                    gestureAction = 0
                }
                10 -> {
                    gestureAction = getGestureTwoFingersUp(launcher)
                    switchLauncherAppStr = "pref_gesture_two_fingers_up_string"
                    shortcutUri = getShortcutIntent(launcher, "pref_gesture_two_fingers_up")
                }
                11 -> {
                    gestureAction = getGestureTwoFingersDown(launcher)
                    switchLauncherAppStr = "pref_gesture_two_fingers_down_string"
                    shortcutUri = getShortcutIntent(launcher, "pref_gesture_two_fingers_down")
                }
                12 -> {
                    gestureAction = getGestureTwoFingersRotateCCW(launcher)
                    switchLauncherAppStr = "pref_gesture_two_fingers_rotate_ccw_string"
                    shortcutUri = getShortcutIntent(launcher, "pref_gesture_two_fingers_rotate_ccw")
                }
                13 -> {
                    gestureAction = getGestureTwoFingersRotateCW(launcher)
                    switchLauncherAppStr = "pref_gesture_two_fingers_rotate_cw_string"
                    shortcutUri = getShortcutIntent(launcher, "pref_gesture_two_fingers_rotate_cw")
                }
                else -> gestureAction = 0
            }
            val workspace: Workspace = launcher.workspace
            when (gestureAction) {
                1 -> {
                    // With the common lock on, hidden apps open only through the unlock activity
                    // (request 1101), and only if a pattern is set. Otherwise the drag layer is
                    // made INVISIBLE first.
                    if (PreferenceManager.getDefaultSharedPreferences(launcher)
                            .getBoolean("pref_common_lock_hidden_app", false)) {
                        if (!TextUtils.isEmpty(FileUtils.getCommonChangeUnlockPattern(launcher))) {
                            UnlockPatternActivity.startUnlockActivity(1101, launcher)
                        }
                    } else {
                        if (launcher.dragLayer != null) {
                            launcher.dragLayer.setVisibility(View.INVISIBLE)
                        }
                        HideAppsShowActivity.startActivity(false, launcher)
                    }
                }
                2 -> {
                    // expand the notification panel through the hidden StatusBarManager API
                    val systemService = launcher.getSystemService("statusbar")
                    try {
                        Class.forName("android.app.StatusBarManager")
                            .getDeclaredMethod("expandNotificationsPanel").invoke(systemService)
                    } catch (e2: Exception) {
                        try {
                            val statusBarClass = Class.forName("android.app.StatusBarManager")
                            if (systemService != null) {
                                statusBarClass.getDeclaredMethod("expand").invoke(systemService)
                            }
                        } catch (e3: Exception) {
                            e3.printStackTrace()
                        }
                    }
                }
                // Actions 3 to 6 and 9 to 12 need no stored data: each is a single call on the
                // launcher, its workspace, or startSystemSettings.
                3 -> startSystemSettings(launcher)
                4 -> launcher.startActivity(Intent(launcher, SettingsActivity::class.java))
                5 -> launcher.showAppsView(true)
                6 -> workspace.moveToDefaultScreen(true)
                7 -> {
                    try {
                        // Action 7 splits the gesture's *_string value on ';' into a package at
                        // [0] and a class at [1], then starts that component with action MAIN
                        // unless its package is listed in pref_hide_apps. Example: "p.q;p.q.Main"
                        // starts p.q.Main. Any exception is swallowed, including a missing value
                        // or one with no ';', so the gesture then does nothing.
                        val hiddenApps = Pattern.compile(";").split(PreferenceManager.getDefaultSharedPreferences(launcher)
                            .getString("pref_hide_apps", ""))
                        val gestureAppsPkg = getGestureAppsPkg(launcher, switchLauncherAppStr!!)
                        if (gestureAppsPkg != null) {
                            appInfo = Pattern.compile(";").split(gestureAppsPkg)
                        }
                        var isHidden = false
                        for (i in hiddenApps.indices) {
                            if (TextUtils.equals(hiddenApps[i], appInfo!![0])) {
                                isHidden = true
                                break
                            }
                        }
                        if (!isHidden) {
                            val name = ComponentName(appInfo!![0], appInfo!![1])
                            val intent = Intent()
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.setComponent(name)
                            intent.setAction("android.intent.action.MAIN")
                            launcher.startActivity(intent)
                        }
                    } catch (e2: Exception) {
                    }
                }
                8 -> {
                    try {
                        // Action 8 parses the URI stored by getShortcutIntent. A parse or start
                        // failure is printed and nothing opens.
                        launcher.startActivity(Intent.parseUri(shortcutUri, 0))
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
                9 -> launcher.showOverviewMode(false)
                10 -> {
                    val intent = Intent("com.android.systemui.recent.action.TOGGLE_RECENTS")
                    // A failure to start the activity is ignored.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    intent.setComponent(ComponentName("com.android.systemui",
                        "com.android.systemui.recent.RecentsActivity"))
                    try {
                        launcher.startActivity(intent)
                    } catch (e2: Exception) {
                    }
                }
                11 -> launcher.startSearch(null, false, null, true)
                12 -> launcher.startVoice()
                else -> {}
            }
        }

        /**
         * Picks the Settings activity class by an exact, case-sensitive match on Build.BRAND; two
         * brand values select vendor classes and all others use com.android.settings.Settings. If
         * starting it throws, the generic android.settings.SETTINGS action is tried with NEW_TASK,
         * and a second failure is ignored.
         */
        @JvmStatic
        fun startSystemSettings(context: Context) {
            try {
                var settingsClass = "com.android.settings.Settings"
                val brand = Build.BRAND
                if (TextUtils.equals(brand, "Xiaomi")) {
                    settingsClass = "com.android.settings.MiuiSettings"
                } else if (TextUtils.equals(brand, "Huawei") || TextUtils.equals(brand, "HONOR")) {
                    settingsClass = "com.android.settings.HWSettings"
                }
                context.startActivity(Themes.getIntent("com.android.settings", settingsClass))
            } catch (e: Exception) {
                val intent = Intent("android.settings.SETTINGS")
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                try {
                    context.startActivity(intent)
                } catch (e2: Exception) {
                }
            }
        }

        /**
         * Returns true while no monitor exists yet; after that, returns whether the monitor's
         * callbacks list has any entry.
         */
        @JvmStatic
        fun hasNetworkCallbacks(): Boolean {
            val monitor = networkMonitor ?: return true
            return monitor.callbacks.size > 0
        }

        /**
         * Reads back what copyList stored. The list is cleared first, a missing key_size gives an
         * empty list, and a missing indexed entry is added as null.
         */
        @JvmStatic
        fun loadList(list: ArrayList<String?>, preferences: SharedPreferences, key: String) {
            list.clear()
            val size = preferences.getInt(key + "_size", 0)
            for (i in 0 until size) {
                list.add(preferences.getString(key + "_" + i, null))
            }
        }

        /**
         * Needs a current GL context. Returns the texture handle, or 0 when no handle could be
         * generated or the resource can't be decoded; in the second case the handle is deleted
         * first. inScaled = false keeps the resource's pixel size instead of scaling it for screen
         * density.
         */
        @JvmStatic
        fun loadTexture(resourceId: Int, context: Context): Int {
            val textureHandle = IntArray(1)
            GLES20.glGenTextures(1, textureHandle, 0)
            if (textureHandle[0] == 0) {
                return 0
            }
            val options = BitmapFactory.Options()
            options.inScaled = false
            val bitmap = BitmapFactory.decodeResource(context.resources, resourceId, options)
            if (bitmap == null) {
                GLES20.glDeleteTextures(1, textureHandle, 0)
                return 0
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0])
            // The minifying filter samples mipmaps, which is why glGenerateMipmap runs after the
            // upload.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D)
            // The bitmap is recycled once GLUtils.texImage2D has uploaded it, and the texture is
            // unbound before returning.
            bitmap.recycle()
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
            return textureHandle[0]
        }

        /**
         * Rounds halves away from zero, computed in Double because 0.5 is a Double literal.
         * Examples: 2.5 gives 3, -2.5 gives -3, and -2.4 gives -2.9, which truncates to -2.
         */
        @JvmStatic
        fun roundHalfAway(x: Float): Int {
            return (if (x < 0f) x - 0.5 else x + 0.5).toInt();
        }

        /**
         * Builds url?k1=v1&k2=v2 from the Bundle, sends a GET and returns the UTF-8 body with line
         * terminators dropped. Keys are appended as they are; only values are encoded. Pair order
         * follows the Bundle's key set.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun httpGetString(params: Bundle, url: String): String {
            val query = StringBuilder(url)
            val keys = params.keySet().iterator()
            // "?" is added only when there is at least one key, and "&" only between pairs.
            if (keys.hasNext())
               query.append("?")
            while (keys.hasNext()) {
                val str = keys.next()
                query.append(str);
                query.append("=");
                // getString gives null for a missing or non-String value. That pair is sent as
                // "key=" with an empty value; an encoding failure likewise leaves the value empty.
                val param = params.getString(str);
                if (param != null)
                {
                    var encoded = ""
                    var paramUrl: String? = null
                    try {
                        paramUrl = URLEncoder.encode(param, "UTF-8")
                    } catch (e: UnsupportedEncodingException) {
                    }
                    if (paramUrl != null)
                    {
                        val escaped = StringBuilder()
                        var i = 0
                        while (i < paramUrl.length)
                        {
                            val j = paramUrl[i]
                            // Adjusts URLEncoder output: '*' becomes %2A, '+' (its form of a
                            // space) becomes %20, and %7E goes back to '~'. Example: "a b*~"
                            // encodes to "a+b*%7E", which becomes "a%20b%2A~".
                            when (j.code) {
                                42 -> escaped.append("%2A")
                                43 -> escaped.append("%20")
                                37 -> if (((i + 1) < paramUrl.length) && (paramUrl[(i + 1)] == '7') && (paramUrl[(i + 2)] == 'E'))
                                {
                                    escaped.append('~');
                                    // Skips the "7E" after the '%', since '~' replaced all three
                                    // characters.
                                    i += 2;
                                } else escaped.append(j);
                                else -> escaped.append(j)

                            };
                            i += 1;
                        }
                        encoded = escaped.toString()
                    }
                    query.append(encoded);
                };

                if (keys.hasNext())
                    query.append("&");
            }

            val connection = URL(query.toString()).openConnection() as HttpURLConnection
            // Connect and read timeouts are 30 s each. The two headers ask caches between here and
            // the server not to answer with a stored copy.
            connection.setConnectTimeout(30000)
            connection.setReadTimeout(30000)
            connection.addRequestProperty("Cache-Control", "no-cache,max-age=0")
            connection.addRequestProperty("Pragma", "no-cache")
            connection.setRequestMethod("GET")
            connection.connect()
            // For an HTTP error status, getInputStream throws IOException, which reaches the
            // caller.
            val input = connection.getInputStream()
            if (input == null) return ""
            var result = ""
            try {
                val body = StringBuilder()
                BufferedReader(InputStreamReader(input, "UTF-8")).use {
                    while (true) {
                        val line = it.readLine() ?: break
                        body.append(line)
                    }
                }
                result = body.toString()
            } catch (e3: Throwable) {
                // On a read failure, the stream is closed and any close error is attached to the
                // original as suppressed before the original is rethrown.
                try {
                    input.close();
                } catch (t: Throwable) {
                    e3.addSuppressed(t);
                }
                throw e3
            }
            input.close()
            return result
        }

        /**
         * Encodes the query and sets up the request as httpGetString does, but returns the open
         * response stream. The caller must close it, as fetchUrlText and fetchConfigBytes do.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun openQueryStream(params: Bundle, url: String?): InputStream? {
            val query = StringBuffer()
            query.append(url)
            val iterator: Iterator<String> = params.keySet().iterator()
            if (iterator.hasNext())
                query.append("?")
            while (iterator.hasNext()) {
                val str = iterator.next()
                query.append(str)
                query.append("=")
                val param = params.getString(str)
                if (param != null) {
                    var paramUrl: String? = null
                    try {
                        paramUrl = URLEncoder.encode(param, "UTF-8")
                    } catch (e: UnsupportedEncodingException) {
                    }
                    val buffer = StringBuffer(paramUrl!!.length)
                    var i = 0
                    while (i < paramUrl.length) {
                        val c = paramUrl[i]
                        when (c.code) {
                            42 -> buffer.append("%2A")
                            43 -> buffer.append("%20")
                            37 -> if (((i + 1) < paramUrl.length) && (paramUrl[i + 1] == '7') && (paramUrl[i + 2] == 'E')) {
                                buffer.append('~')
                                i += 2
                            } else buffer.append(c)
                            else -> buffer.append(c)
                        }

                        i += 1
                    }
                    query.append(buffer.toString())
                };
                if (iterator.hasNext()) query.append("&")
            }

            val connection = URL(query.toString()).openConnection() as HttpURLConnection

            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.addRequestProperty("Cache-Control", "no-cache,max-age=0");
            connection.addRequestProperty("Pragma", "no-cache");
            connection.setRequestMethod("GET");
            connection.connect();
            return connection.getInputStream()
        }

        /**
         * Builds the query and request exactly as openQueryStream does; fetchUrlTextBuffered reads
         * through it.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun openQueryStreamAlt(bundle: Bundle, url: String?): InputStream? {
            val query = StringBuffer();
            query.append(url);
            val iterator = bundle.keySet().iterator()
            if (iterator.hasNext())
                query.append("?")
            while (iterator.hasNext()) {
                val str = iterator.next()
                query.append(str)
                query.append("=")
                val param = bundle.getString(str)
                if (param != null) {
                    var paramUrl: String? = null
                    try {
                        paramUrl = URLEncoder.encode(param, "UTF-8")
                    } catch (e: UnsupportedEncodingException) {
                    }
                    val buffer = StringBuffer(paramUrl!!.length)
                    var i = 0
                    while (i < paramUrl.length) {
                        val c = paramUrl[i]
                        when (c.code) {
                            42 -> buffer.append("%2A")
                            43 -> buffer.append("%20")
                            37 -> if (((i + 1) < paramUrl.length) && (paramUrl[i + 1] == '7') && (paramUrl[i + 2] == 'E')) {
                                buffer.append('~')
                                i += 2
                            } else buffer.append(c)
                            else -> buffer.append(c)
                        }
                        i += 1
                    }
                    query.append(buffer.toString())
                };
                if (iterator.hasNext()) query.append("&")
            }

            val connection = URL(query.toString()).openConnection() as HttpURLConnection

            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.addRequestProperty("Cache-Control", "no-cache,max-age=0");
            connection.addRequestProperty("Pragma", "no-cache");
            connection.setRequestMethod("GET");
            connection.connect();
            return connection.getInputStream()
        }

        /**
         * Creates the monitor only on the first call. It is stored before registration, so a
         * registration that throws, for example a SecurityException without the network-state
         * permission, is ignored and never retried. Registration uses the application context's
         * ConnectivityManager, with a request that has no extra criteria.
         */
        @JvmStatic
        fun initNetworkMonitor(context: Context) {
            if (networkMonitor == null) {
                val monitor = NetworkState()
                networkMonitor = monitor
                val manager =
                    context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                monitor.connectivityManager = manager
                if (manager != null) {
                    val request = NetworkRequest.Builder().build()
                    try {
                        manager.registerNetworkCallback(
                            request,
                            monitor.networkCallback
                        )
                    } catch (e: Exception) {
                    }
                }
            }
        }

        @JvmStatic
        fun getChineseCollator(): PinyinCollator { // chinese comparator
            val chars = PinyinCollator.chars
            // Lazily creates one shared PinyinCollator under a lock on its class. The constructor
            // flag is true when Collator lists Locale.CHINESE or Locale.CHINA among its available
            // locales.
            return synchronized(PinyinCollator::class.java) {
                var sInstance: PinyinCollator? = PinyinCollator.sInstance
                if (sInstance == null) {
                    var chinese = false
                    val locales = Collator.getAvailableLocales()
                    for (i in locales.indices) {
                        if (locales[i] == Locale.CHINESE || locales[i] == Locale.CHINA) {
                            chinese = true
                            break
                        }
                    }
                    sInstance = PinyinCollator(chinese)
                    PinyinCollator.sInstance = sInstance
                }
                sInstance
            }
        }

        // Parses SVG path data into an android.graphics.Path
        @JvmStatic
        fun parseSvgPath(s: String): Path? {
            val p = Path();
            val segments: ArrayList<PathSegment> = ArrayList()

            // end starts at 1 so that the leading command letter doesn't split off an empty
            // segment. Each segment runs from one command letter up to the next.
            var end = 1
            var start = 0
            // split the data at each command letter
            while (end < s.length) {
                while (end < s.length) {
                    val c = s[end].code
                    // (c-90)*(c-65) <= 0 holds exactly when 65 <= c <= 90, that is 'A' to 'Z'; the
                    // next test does the same for 'a' to 'z'. Example: 'M' (77) gives -13*12 <= 0,
                    // while '5' (53) gives -37*-12 = 444.
                    if ((c - 90) * (c - 65) <= 0) break
                    if ((c - 97) * (c - 122) <= 0) break
                    end++
                }
                // Inserting a space before each '-' not preceded by e or E separates packed
                // numbers: "10-5" becomes "10 -5", while a "1e-5" inside a segment keeps its sign.
                val str = s.substring(start, end).replace(Regex("(?<![eE])-"), " -")
                val fs: FloatArray
                if (str[0] != 'z' && str[0] != 'Z') {
                    // The string length bounds the number count, so the array is trimmed by copyOf
                    // afterwards. Parsing starts at index 1, after the command letter. Example:
                    // "L10,20 30" gives [10, 20, 30].
                    val values = FloatArray(str.length)
                    var pos = 1
                    var count = 0
                    while (true) {
                        var separator = str.indexOf(' ', pos)
                        val comma = str.indexOf(',', pos)
                        // The separator is whichever of space and comma comes first. Empty pieces
                        // between repeated separators are skipped by the pos < separator check.
                        if (separator == -1 || comma != -1 && comma <= separator) separator = comma
                        if (separator < 0) break
                        if (pos < separator) {
                            values[count] = str.substring(pos, separator).toFloat()
                            count++
                        }
                        pos = separator + 1
                    }
                    if (pos < str.length) {
                        values[count] = str.substring(pos, str.length).toFloat()
                        count++
                    }
                    fs = values.copyOf(count)
                } else fs = FloatArray(0)

                val segment = PathSegment()
                segment.type = str[0]
                segment.params = fs
                segments.add(segment)
                start = end
                end++
            }
            // Adds a one-letter final segment that the loop didn't reach. Example: "M0 0Z" ends
            // the loop with start at 'Z', so a closing segment with no parameters is added.
            if (end - start == 1 && start < s.length) {
                val segment = PathSegment()
                segment.type = s[start]
                segment.params = FloatArray(0)
                segments.add(segment)
            }
            val segmentArray = segments.toTypedArray()
            // current point x, y and last control point x, y
            val pen = FloatArray(4)
            // Starting from 'm' means the first S, s, T or t finds no previous curve and reflects
            // nothing.
            var previousCmd = 'm'
            for (idx in segmentArray.indices) {
                val pathSegment = segmentArray[idx]
                val cmd = pathSegment.type
                var currentX = pen[0]
                var currentY = pen[1]
                var ctrlPointX = pen[2]
                var ctrlPointY = pen[3]
                val incr: Int
                // incr is the number of parameters one repetition of the command takes, so
                // repeated parameters draw several pieces. Example: "L1 2 3 4" draws two lines
                // with k stepping by 2. The default of 2 covers M, L and T in both cases.
                when (cmd) {
                    'A', 'a' -> incr = 7
                    'C', 'c' -> incr = 6
                    'H', 'V', 'h', 'v' -> incr = 1
                    'Q', 'S', 'q', 's' -> incr = 4
                    'Z', 'z' -> {
                        p.close()
                        previousCmd = pathSegment.type
                        continue
                    }
                    else -> incr = 2
                }
                var k = 0
                while (true) {
                    val args = pathSegment.params
                    if (k >= args.size) break
                    var dx = 0.0f
                    when (cmd) {
                        'A' -> {
                            PathSegment.drawArc(
                                p, currentX, currentY, args[k + 5], args[k + 6], args[k], args[k + 1], args[k + 2],
                                args[k + 3] != 0.0f, args[k + 4] != 0.0f
                            )
                            currentX = args[k + 5]
                            currentY = args[k + 6]
                            ctrlPointY = currentY
                            ctrlPointX = currentX
                        }
                        'C' -> {
                            p.cubicTo(args[k], args[k + 1], args[k + 2], args[k + 3], args[k + 4], args[k + 5])
                            currentX = args[k + 4]
                            currentY = args[k + 5]
                            ctrlPointX = args[k + 2]
                            ctrlPointY = args[k + 3]
                        }
                        'H' -> {
                            p.lineTo(args[k], currentY)
                            currentX = args[k]
                        }
                        'L' -> {
                            p.lineTo(args[k], args[k + 1])
                            currentX = args[k]
                            currentY = args[k + 1]
                        }
                        'M' -> {
                            // Coordinate pairs after the first in an M segment are drawn as lines.
                            if (k == 0) p.moveTo(args[k], args[k + 1]) else p.lineTo(args[k], args[k + 1])
                            currentX = args[k]
                            currentY = args[k + 1]
                        }
                        'Q' -> {
                            p.quadTo(args[k], args[k + 1], args[k + 2], args[k + 3])
                            ctrlPointX = args[k]
                            ctrlPointY = args[k + 1]
                            currentX = args[k + 2]
                            currentY = args[k + 3]
                        }
                        'S' -> {
                            // After a cubic, the first control point is the reflection 2*current -
                            // previous control; otherwise it is the current point itself. Example:
                            // current (10,10) and previous control (8,6) give (12,14).
                            if (previousCmd == 'c' || previousCmd == 's' || previousCmd == 'C' || previousCmd == 'S') {
                                currentY = currentY * 2.0f - ctrlPointY
                                currentX = currentX * 2.0f - ctrlPointX
                            }
                            p.cubicTo(currentX, currentY, args[k], args[k + 1], args[k + 2], args[k + 3])
                            ctrlPointX = args[k]
                            ctrlPointY = args[k + 1]
                            currentX = args[k + 2]
                            currentY = args[k + 3]
                        }
                        'T' -> {
                            // The reflected or current control point is kept in ctrlPoint, so a
                            // following T reflects it again.
                            if (previousCmd != 'q' && previousCmd != 't' && previousCmd != 'Q' && previousCmd != 'T') {
                                ctrlPointX = currentX
                                ctrlPointY = currentY
                            } else {
                                ctrlPointX = currentX * 2.0f - ctrlPointX
                                ctrlPointY = currentY * 2.0f - ctrlPointY
                            }
                            p.quadTo(ctrlPointX, ctrlPointY, args[k], args[k + 1])
                            currentX = args[k]
                            currentY = args[k + 1]
                        }
                        'V' -> {
                            p.lineTo(currentX, args[k])
                            currentY = args[k]
                        }
                        'Z', 'z' -> p.close()
                        'a' -> {
                            PathSegment.drawArc(
                                p, currentX, currentY, args[k + 5] + currentX, args[k + 6] + currentY, args[k], args[k + 1],
                                args[k + 2], args[k + 3] != 0.0f, args[k + 4] != 0.0f
                            )
                            currentX += args[k + 5]
                            currentY += args[k + 6]
                            ctrlPointY = currentY
                            ctrlPointX = currentX
                        }
                        'c' -> {
                            p.rCubicTo(args[k], args[k + 1], args[k + 2], args[k + 3], args[k + 4], args[k + 5])
                            // Relative commands store absolute control and end points by adding
                            // the current point, so later reflections and absolute commands can
                            // use them.
                            ctrlPointX = currentX + args[k + 2]
                            ctrlPointY = currentY + args[k + 3]
                            currentX = args[k + 4] + currentX
                            currentY = args[k + 5] + currentY
                        }
                        'h' -> {
                            p.rLineTo(args[k], 0.0f)
                            currentX += args[k]
                        }
                        'l' -> {
                            p.rLineTo(args[k], args[k + 1])
                            currentX += args[k]
                            currentY += args[k + 1]
                        }
                        'm' -> {
                            if (k == 0) p.rMoveTo(args[k], args[k + 1]) else p.rLineTo(args[k], args[k + 1])
                            currentX += args[k]
                            currentY += args[k + 1]
                        }
                        'q' -> {
                            p.rQuadTo(args[k], args[k + 1], args[k + 2], args[k + 3])
                            ctrlPointX = currentX + args[k]
                            ctrlPointY = args[k + 1] + currentY
                            currentX = args[k + 2] + currentX
                            currentY += args[k + 3]
                        }
                        's' -> {
                            val dy: Float
                            // Reflection for the relative form: the control offset is current -
                            // previous control, and (0,0) when there is no previous cubic, which
                            // puts the control on the current point.
                            if (previousCmd != 'c' && previousCmd != 's' && previousCmd != 'C' && previousCmd != 'S') {
                                dy = 0.0f
                            } else {
                                dy = currentY - ctrlPointY
                                dx = currentX - ctrlPointX
                            }
                            p.rCubicTo(dx, dy, args[k], args[k + 1], args[k + 2], args[k + 3])
                            ctrlPointX = currentX + args[k]
                            ctrlPointY = currentY + args[k + 1]
                            currentX = args[k + 2] + currentX
                            currentY = args[k + 3] + currentY
                        }
                        't' -> {
                            val dy: Float
                            if (previousCmd != 'q' && previousCmd != 't' && previousCmd != 'Q' && previousCmd != 'T') {
                                dy = 0.0f
                            } else {
                                dx = currentX - ctrlPointX
                                dy = currentY - ctrlPointY
                            }
                            p.rQuadTo(dx, dy, args[k], args[k + 1])
                            ctrlPointX = dx + currentX
                            ctrlPointY = dy + currentY
                            currentX += args[k]
                            currentY += args[k + 1]
                        }
                        'v' -> {
                            p.rLineTo(0.0f, args[k])
                            currentY += args[k]
                        }
                        else -> {}
                    }
                    k += incr
                    // previousCmd is updated after each repetition, so repeated S or T parameters
                    // within one segment chain their reflections.
                    previousCmd = cmd
                }
                // The pen carries the current point and last control point over into the next
                // segment.
                pen[0] = currentX
                pen[1] = currentY
                pen[2] = ctrlPointX
                pen[3] = ctrlPointY
                previousCmd = segmentArray[idx].type
            }
            return p
        }
    }
}
