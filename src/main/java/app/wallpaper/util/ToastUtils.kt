/*
 * Collects static helpers for the wallpaper code: toasts whose internal handler is swapped by
 * reflection on API 24 and 25, analytics calls that swallow every error, preference setters for
 * live wallpaper paths, GL shader, program and texture setup, colour and drawable builders, and
 * stream, bitmap, time and Parcel helpers. Shared state sits in mutable fields: sThemeColor, set
 * by initColor or setThemeColor and read through getThemeColor, and isLandscape, which
 * setLandscape must set before updateWorldSize fills worldWidth and worldHeight. compileShader
 * feeds linkProgram, each step checked by checkGlError, on a thread with a current GL context.
 * Many trailing methods only forward to one implementation.
 */
package app.wallpaper.util

import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.net.Uri
import android.opengl.GLES20
import android.opengl.GLUtils
import android.os.Build
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.SharedHelpers
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.Pair
import android.util.SparseArray
import android.util.TypedValue
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.CommonHelpers

import aries.horoscope.launcher.R

import app.click.MultiTaskRunnable
import app.click.TaskRunnable
import app.completion.CompletionFailure
import app.completion.HashCodes
import app.concurrent.FileUtils
import app.coroutines.DelegatedContinuation
import app.filter.NullItemFilter
import app.handler.HandlerProxy
import app.http.HttpRequest
import app.oaid.OaidHelper
import app.oaid.OaidObserver
import app.strings.StringUtils
import executor.BackgroundExecutor
import app.task.TaskListener
import app.task.TaskScheduler
import theme.ThemeResolver
import app.toast.ToastHandlerProxy

import com.aries.launcher.ItemInfo
import com.aries.launcher.LauncherApplication
import com.aries.launcher.Utilities
import com.aries.launcher.util.IntSet
import com.badlogic.gdx.Gdx
import com.google.android.material.color.utilities.ContainerComparator
import com.welrovan.theme.store.livewallpaper.wave.WaveLiveWallpaperService
import com.umeng.analytics.MobclickAgent

import kotlin.jvm.functions.Function2
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.security.MessageDigest
import java.util.ArrayList
import java.util.Collections
import java.util.Date

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Collection of wallpaper-specific utilities: shader compilation, texture creation,
 * toast helpers, OAID, drawable/color helpers, Parcelable helpers and misc maths.
 */
object ToastUtils {

    @JvmField
    var appContext: Context? = null

    @JvmField
    var taskScheduler: TaskScheduler? = null

    /**
     * Read by updateWorldSize to decide whether the 800 or the 480 target goes to the width; set
     * through setLandscape.
     */
    @JvmField
    var isLandscape = false

    /**
     * worldWidth and worldHeight are written only by updateWorldSize and stay 0 until it has run.
     */
    @JvmField
    var worldWidth = 0

    @JvmField
    var worldHeight = 0

    /**
     * Starting theme colour, returned by getThemeColor unless the launcher flags and an
     * application context select the resource colour; initColor and setThemeColor overwrite it,
     * and initColor restores this same value when IS_13_LAUNCHER is set.
     */
    private var sThemeColor = -13848833

    /**
     * Builds a plain toast and, only on API 24 (N) or 25 (N_MR1), passes it to applyToastCompat so
     * its internal handler is wrapped; on every other level the toast is returned untouched, and
     * the caller still has to call show().
     */
    @JvmStatic
    fun makeToast(context: Context, message: String, duration: Int): Toast {
        val toast = Toast.makeText(context, message, duration)
        val sdk = Build.VERSION.SDK_INT
        if (sdk == Build.VERSION_CODES.N || sdk == Build.VERSION_CODES.N_MR1) {
            applyToastCompat(toast)
        }
        return toast
    }

    /**
     * Same SDK gate as makeToast, but the reflection is done inline and a ToastHandlerProxy is
     * installed rather than a HandlerProxy.
     */
    @JvmStatic
    fun makeToastWithHandlerPatch(context: Context, message: String, duration: Int): Toast {
        val toast = Toast.makeText(context, message, duration)
        val sdk = Build.VERSION.SDK_INT
        if (sdk == Build.VERSION_CODES.N || sdk == Build.VERSION_CODES.N_MR1) {
            try {
                // mTN and mHandler are private framework fields; where they are absent,
                // NoSuchFieldException is caught, its stack trace printed, and the toast returned
                // unpatched. Other exceptions, such as a ClassCastException from the Handler cast,
                // are not caught here.
                val tnField = Toast::class.java.getDeclaredField("mTN")
                tnField.isAccessible = true
                val tnObj = tnField.get(toast)
                val handlerField = tnObj.javaClass.getDeclaredField("mHandler")
                handlerField.isAccessible = true
                val originalHandler = handlerField.get(tnObj) as Handler?
                val proxy = ToastHandlerProxy(1).apply { this.originalHandler = originalHandler }
                // The proxy keeps the original handler in originalHandler and takes its place
                // inside the TN object, so later messages for this toast pass through the proxy.
                handlerField.set(tnObj, proxy)
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
        return toast
    }

    /**
     * A null context is a no-op, and any Throwable from MobclickAgent, errors included, is
     * swallowed so analytics never fails the caller.
     */
    @JvmStatic
    fun logEvent(context: Context?, name: String) {
        if (context == null) return
        try {
            MobclickAgent.onEvent(context, name)
        } catch (_: Throwable) {
        }
    }

    /**
     * Sends the event with a single "type" parameter built by CommonHelpers.singleParam; only the
     * MobclickAgent call sits inside the try, so a failure while building the parameter still
     * propagates.
     */
    @JvmStatic
    fun logEventWithType(context: Context, name: String, type: String) {
        val params = CommonHelpers.singleParam("type", type)
        try {
            MobclickAgent.onEvent(context, name, params)
        } catch (_: Throwable) {
        }
    }

    /**
     * Reads the raw resource line by line with the platform default charset; readLine strips each
     * line ending and '\n' is appended after every line, so CRLF input comes back with '\n' only,
     * a non-empty result always ends in '\n', and an empty resource yields an empty string.
     */
    @JvmStatic
    fun readRawResource(resId: Int, context: Context): String {
        val sb = StringBuilder()
        try {
            val inputStream = context.resources.openRawResource(resId)
            val reader = BufferedReader(InputStreamReader(inputStream))
            // use closes the reader, and with it the resource stream, even when readLine throws.
            reader.use {
                while (true) {
                    val line = reader.readLine() ?: break
                    sb.append(line)
                    sb.append('\n')
                }
            }
        } catch (e: IOException) {
            // Both I/O and missing-resource failures are rethrown as unchecked RuntimeExceptions
            // whose message SharedHelpers.prefixInt builds from the id and a prefix, so callers
            // get no checked exception to handle.
            throw RuntimeException(SharedHelpers.prefixInt(resId, "Could not open resource: "), e)
        } catch (e: Resources.NotFoundException) {
            throw RuntimeException(SharedHelpers.prefixInt(resId, "Resource not found: "), e)
        }
        return sb.toString()
    }

    /**
     * Opens a stream chosen by uri scheme and pairs it with the connection used, which is non-null
     * only in the http branch so the caller can disconnect it; the caller owns and must close the
     * stream. A null uri throws IllegalArgumentException, while an unsupported scheme, https
     * included, or a failure in the content, asset or file branch yields two nulls.
     */
    @JvmStatic
    fun openUriStream(context: Context, uri: Uri?): Pair<InputStream?, URLConnection?> {
        if (uri == null) throw IllegalArgumentException("Uri cannot be empty")
        val scheme = uri.scheme
        if ("content" == scheme) {
            try {
                return Pair(context.contentResolver.openInputStream(uri), null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return Pair(null, null)
        }
        if ("file" == scheme) {
            val pathSegments = uri.pathSegments
            if (pathSegments != null && pathSegments.size > 1 && "android_asset" == pathSegments[0]) {
                val assetManager = context.assets
                val pathBuf = StringBuilder()
                for (i in 1 until pathSegments.size) {
                    if (i > 1) pathBuf.append("/")
                    pathBuf.append(pathSegments[i])
                }
                try {
                    return Pair(assetManager.open(pathBuf.toString()), null)
                } catch (ioe: IOException) {
                    ioe.printStackTrace()
                }
                return Pair(null, null)
            }
            try {
                val path = uri.path
                return Pair(FileInputStream(File(path)), null)
            } catch (fnfe: FileNotFoundException) {
                fnfe.printStackTrace()
            }
            return Pair(null, null)
        }
        if ("http" == scheme) {
            var conn: URLConnection? = null
            var input: InputStream? = null
            try {
                val url = URL(uri.toString())
                // Only a 6000 ms connect timeout is set and no read timeout. If connect or
                // getInputStream fails, the connection already created is still returned, beside a
                // null stream.
                conn = url.openConnection() as HttpURLConnection
                conn.doInput = true
                conn.connectTimeout = 6000
                conn.connect()
                input = conn.getInputStream()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return Pair(input, conn)
        }
        return Pair(null, null)
    }

    @JvmStatic
    fun buildRequestPath(request: HttpRequest): String {
        val schemeEnd = request.scheme.length + 3
        val url = request.url
        val slash = url.indexOf('/', schemeEnd)
        val query = StringUtils.indexOfAny(slash, url.length, url, "?#")
        val path = url.substring(slash, query)
        val params = request.query()
        return if (params != null) "$path?$params" else path
    }

    /**
     * Writes the bitmap as PNG into the activity's private files directory, named by the current
     * epoch milliseconds plus ".png", and returns only that file name, not a full path, or an
     * empty string on any failure. The quality value 100 has no effect because PNG is lossless.
     */
    @JvmStatic
    fun saveBitmapToFile(activity: AppCompatActivity, bitmap: Bitmap): String {
        var resultPath: String
        var outStream: OutputStream? = null
        val filename = "${Date().time}.png"
        try {
            outStream = activity.openFileOutput(filename, 4)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream)
            outStream.flush()
            outStream.close()
            resultPath = filename
        } catch (e: Exception) {
            resultPath = ""
            e.printStackTrace()
        } finally {
            // This cleanup closes the stream on the failure path; after a successful close in the
            // try, the repeated flush may throw, which the empty catch absorbs.
            try {
                outStream?.flush()
                outStream?.close()
            } catch (_: Exception) {
            }
        }
        return resultPath
    }

    /**
     * MODE_MULTI_PROCESS makes other processes, such as a wallpaper service, reload this
     * preferences file when they next fetch it, and commit writes synchronously, so the value is
     * stored before this returns.
     */
    @JvmStatic
    fun setBezierClockBackgroundPath(context: Context, path: String) {
        val prefs = context.applicationContext
            .getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_MULTI_PROCESS)
        prefs.edit()
            .putString("bezier_clock_wallpaper_background_path", path)
            .commit()
    }

    /**
     * Same file and synchronous commit as setBezierClockBackgroundPath, under its own key.
     */
    @JvmStatic
    fun setHypnoticClockBackgroundPath(context: Context, path: String) {
        val prefs = context.applicationContext
            .getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_MULTI_PROCESS)
        prefs.edit()
            .putString("hypnotic_clock_wallpaper_background_path", path)
            .commit()
    }

    /**
     * Must run before updateWorldSize, which reads isLandscape to choose its target dimensions.
     */
    @JvmStatic
    fun setLandscape(landscape: Boolean) {
        isLandscape = landscape
        Log.v("WorldSize", "Landscape: $isLandscape")
    }

    /**
     * Wraps the class in a MultiTaskRunnable; for an Activity context the runnable is handed to
     * ThemeResolver.resolve, which decides when it runs, while any other context runs it at once
     * on the calling thread.
     */
    @JvmStatic
    fun runWhenActivityReady(context: Context, clazz: Class<*>) {
        val runnable = MultiTaskRunnable(5, context, clazz)
        if (context is Activity) {
            ThemeResolver.resolve(context, runnable)
        } else {
            runnable.run()
        }
    }

    /**
     * Same preferences file and commit as the other path setters; only the key differs, here and
     * in the setters below.
     */
    @JvmStatic
    fun setParticleBackgroundPath(context: Context, path: String) {
        val prefs = context.applicationContext
            .getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_MULTI_PROCESS)
        prefs.edit()
            .putString("particle_wallpaper_background_path", path)
            .commit()
    }

    @JvmStatic
    fun setPaceResDirPath(context: Context, path: String) {
        val prefs = context.applicationContext
            .getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_MULTI_PROCESS)
        prefs.edit()
            .putString("pace_wallpaper_res_dir_path", path)
            .commit()
    }

    /**
     * Both paths are committed before any broadcast, so a running service reacting to it reads the
     * new background and mask together.
     */
    @JvmStatic
    fun setWaterRippleWallpaperPaths(context: Context, bgPath: String, maskPath: String) {
        val appPrefs = context.applicationContext
            .getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_MULTI_PROCESS)
        appPrefs.edit()
            .putString("water_ripple_wallpaper_background_path", bgPath)
            .commit()
        context.applicationContext
            .getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_MULTI_PROCESS)
            .edit()
            .putString("water_ripple_wallpaper_mask_path", maskPath)
            .commit()
        // The change broadcast goes out only when this app's wave service is the active live
        // wallpaper or its running flag is set, and setPackage keeps it within this package;
        // runWhenActivityReady is called for the wave service in every case.
        if (isWallpaperServiceActive(context, WaveLiveWallpaperService::class.java.name)
            || WaveLiveWallpaperService.running
        ) {
            val intent = Intent("action_change_wave_wallpaper")
            intent.setPackage(context.packageName)
            context.sendBroadcast(intent)
        }
        runWhenActivityReady(context, WaveLiveWallpaperService::class.java)
    }

    @JvmStatic
    fun setXpzria01BackgroundPath(context: Context, path: String) {
        val prefs = context.applicationContext
            .getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_MULTI_PROCESS)
        prefs.edit()
            .putString("xpzria01_wallpaper_background_path", path)
            .commit()
    }

    @JvmStatic
    fun setXpzria02BackgroundPath(context: Context, path: String) {
        val prefs = context.applicationContext
            .getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_MULTI_PROCESS)
        prefs.edit()
            .putString("xpzria02_wallpaper_background_path", path)
            .commit()
    }

    @JvmStatic
    fun setXpzria03BackgroundPath(context: Context, path: String) {
        val prefs = context.applicationContext
            .getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_MULTI_PROCESS)
        prefs.edit()
            .putString("xpzria03_wallpaper_background_path", path)
            .commit()
    }

    /**
     * Starts a suspending block with its receiver and continuation and converts the outcome for a
     * caller that follows the COROUTINE_SUSPENDED convention. A thrown exception is wrapped in
     * CompletionFailure instead of escaping, and a suspended result is returned unchanged.
     * Otherwise continuation.complete decides: HashCodes.pending also means suspended, a
     * CompletionFailure is rethrown as its cause, and anything else is returned through
     * HashCodes.unwrap.
     */
    @JvmStatic
    fun runCoroutineBlock(
        continuation: DelegatedContinuation<Any?>,
        receiver: DelegatedContinuation<Any?>,
        block: Function2<Any?, DelegatedContinuation<Any?>, Any?>
    ): Any? {
        val result: Any?
        result = try {
            block(receiver, continuation)
        } catch (t: Throwable) {
            CompletionFailure(t, false)
        }
        val bare = COROUTINE_SUSPENDED
        // Identity comparison is required because COROUTINE_SUSPENDED is a singleton marker
        // object, not a value compared by equals.
        if (result !== bare) {
            val unwrapped = continuation.complete(result)
            if (unwrapped !== HashCodes.pending) {
                if (unwrapped is CompletionFailure) {
                    throw unwrapped.cause
                }
                return HashCodes.unwrap(unwrapped)
            }
        }
        return bare
    }

    /**
     * Formats milliseconds as mm:ss and adds an hh: part only from one hour up: 65000 gives
     * "01:05", and 3723000 is 1 h 2 min 3 s, giving "01:02:03". Hours are not reduced modulo 24,
     * and a negative input such as -5000 gives "00:00" because twoDigits maps every negative part
     * to "00".
     */
    @JvmStatic
    fun formatDuration(ms: Int): String {
        val sb = StringBuilder()
        val rawMs = ms
        if (rawMs >= 3600000) {
            sb.append(twoDigits(rawMs / 3600000))
            sb.append(":")
        }
        sb.append(twoDigits((rawMs % 3600000) / 60000))
        sb.append(":")
        sb.append(twoDigits((rawMs % 60000) / 1000))
        return sb.toString()
    }

    /**
     * Int arithmetic: 1 h 30 min gives 5400000, but totals past Int.MAX_VALUE, from roughly 596
     * hours on, wrap negative.
     */
    @JvmStatic
    fun toMillis(hours: Int, minutes: Int): Int = hours * 3600000 + minutes * 60000

    /**
     * Computes WCAG relative luminance: each sRGB channel is scaled to 0..1, linearised (divided
     * by 12.92 below 0.03928, else offset, scaled and raised to 2.4), then weighted 0.2126,
     * 0.7152, 0.0722. Black gives 0.0, white 1.0 and a grey of 128 about 0.216; alpha is ignored.
     */
    @JvmStatic
    fun luminanceOf(color: Int): Double {
        val r = Color.red(color)
        val rf = r.toDouble() / 255.0
        val rLinear = if (rf < 0.03928) rf / 12.92 else Math.pow((rf + 0.055) / 1.055, 2.4)
        val g = Color.green(color)
        val gf = g.toDouble() / 255.0
        val gLinear = if (gf < 0.03928) gf / 12.92 else Math.pow((gf + 0.055) / 1.055, 2.4)
        val b = Color.blue(color)
        val bf = b.toDouble() / 255.0
        val bLinear = if (bf < 0.03928) bf / 12.92 else Math.pow((bf + 0.055) / 1.055, 2.4)
        return bLinear * 0.0722 + (gLinear * 0.7152 + rLinear * 0.2126)
    }

    /**
     * Rounds half away from zero, since toInt truncates toward zero after the shift by 0.5: 2.5
     * gives 3, -2.5 gives -3, and -2.4 becomes -2.9, truncated to -2. Out-of-range values saturate
     * at the Int bounds, as Kotlin's Double.toInt does.
     */
    @JvmStatic
    fun roundHalfUp(value: Float): Int {
        val d = value.toDouble()
        return if (value < 0.0f) (d - 0.5).toInt() else (d + 0.5).toInt()
    }

    /**
     * Reads the presence flag that writeParcelable writes; any non-zero int means a value follows
     * for the creator, so both calls must be paired at the same position in the parcel.
     */
    @JvmStatic
    fun readParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
        return if (parcel.readInt() != 0) creator.createFromParcel(parcel) else null
    }

    /**
     * Writes 1 followed by the value's own fields, or just 0 for null, matching readParcelable.
     */
    @JvmStatic
    fun writeParcelable(parcel: Parcel, value: Parcelable?, flags: Int) {
        if (value != null) {
            parcel.writeInt(1)
            value.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Returns null when OaidHelper reports no support. With no cached id it asks OaidHelper.load
     * for one and, only while no observer has been stored, registers a content observer on the
     * provider uri so later changes can reach OaidHelper; the id is then read again and may still
     * be null.
     */
    @JvmStatic
    fun getOaid(context: Context): String? {
        // Called for its effect on OaidHelper's shared state; the returned instance is not used.
        OaidHelper.getInstance(context)
        if (!OaidHelper.supported) return null
        var oaid = OaidHelper.oaid
        if (oaid == null) {
            OaidHelper.load(0, null)
            if (OaidHelper.observer == null) {
                val ctx = OaidHelper.context
                val observer = OaidObserver(OaidHelper.handler, 0)
                OaidHelper.observer = observer
                ctx.contentResolver.registerContentObserver(
                    Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"),
                    true,
                    observer
                )
            }
            oaid = OaidHelper.oaid
        }
        return oaid
    }

    /**
     * Returns null for a null handler; otherwise a dynamic proxy implementing only clazz, which
     * must be an interface visible to this object's class loader, or Proxy.newProxyInstance throws
     * IllegalArgumentException. Every method call on the proxy goes to handler.invoke.
     */
    @JvmStatic
    fun newProxy(clazz: Class<*>, handler: InvocationHandler?): Any? {
        return if (handler == null) {
            null
        } else {
            clazz.cast(
                Proxy.newProxyInstance(
                    ToastUtils::class.java.classLoader,
                    arrayOf(clazz),
                    handler
                )
            )
        }
    }

    /**
     * Reads one pending GL error flag; any non-zero code is logged under "GLUtil" and thrown as a
     * RuntimeException naming the operation, which stops the calling setup chain at the failing
     * step.
     */
    @JvmStatic
    fun checkGlError(op: String) {
        val error = GLES20.glGetError()
        if (error != 0) {
            Log.e("GLUtil", "$op: glError $error")
            throw RuntimeException("$op: glError $error")
        }
    }

    /**
     * Splits items into retain and discard by whether they belong to the given screens. The items
     * list itself is modified: entries matched by NullItemFilter are removed and the rest are
     * sorted in place with ContainerComparator(1).
     */
    @JvmStatic
    fun filterCurrentWorkspaceItems(
        screenIds: IntSet,
        items: ArrayList<ItemInfo>,
        retain: ArrayList<ItemInfo>,
        discard: ArrayList<ItemInfo>
    ) {
        items.removeIf(NullItemFilter())
        // seen holds the ids of items already retained, truncated to Int; an item whose container
        // is another item is kept only if that parent id was added earlier in the loop, so the
        // sort order decides whether nested items survive.
        val seen = IntSet()
        Collections.sort(items, ContainerComparator(1))
        for (item in items) {
            val container = item.container
            // Desktop and hotseat-like containers are matched by screen, others by an already kept parent
            val inWorkspace = if (container != -100L && container != -300L) {
                // Container -101 is kept whatever its screen, containers -100 and -300 are matched
                // against screenIds, and any other container value is looked up in seen as a
                // parent id.
                container == -101L || seen.contains(container.toInt())
            } else {
                screenIds.contains(item.screenId.toInt())
            }
            if (inWorkspace) {
                retain.add(item)
                seen.add(item.id.toInt())
            } else {
                discard.add(item)
            }
        }
    }

    /**
     * Deleting the shaders right after linking only flags them; GL frees them once they are no
     * longer attached to a program, so the caller keeps just the program handle and must not reuse
     * the shader handles.
     */
    @JvmStatic
    fun linkProgram(vertexShader: Int, fragmentShader: Int): Int {
        val program = GLES20.glCreateProgram()
        checkGlError("glCreateProgram")
        GLES20.glAttachShader(program, vertexShader)
        GLES20.glAttachShader(program, fragmentShader)
        GLES20.glLinkProgram(program)
        checkGlError("glLinkProgram")
        GLES20.glDeleteShader(vertexShader)
        GLES20.glDeleteShader(fragmentShader)
        return program
    }

    /**
     * ColorStateList takes the first state set that matches, so order matters: the negated
     * attribute matches a view that is not enabled and picks disabled, while the enabled entry and
     * the empty catch-all both map to enabled.
     */
    @JvmStatic
    fun getEnableColor(enabled: Int, disabled: Int): ColorStateList {
        val emptyArr = IntArray(0)
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_enabled),
            emptyArr
        )
        val colors = intArrayOf(disabled, enabled, enabled)
        return ColorStateList(states, colors)
    }

    /**
     * Builds a two-layer progress drawable: a grey rounded track and a theme-coloured copy inside
     * a ClipDrawable. The ids background and progress let a ProgressBar or SeekBar find the layers
     * and set the clip level; gravity 3 is Gravity.LEFT and orientation 1 is
     * ClipDrawable.HORIZONTAL, so the shown width grows from the left in proportion to level out
     * of 10000.
     */
    @JvmStatic
    fun getSeekBarDrawable(context: Context): LayerDrawable {
        val radius = Utilities.pxFromDp(5f, context.resources.displayMetrics).toFloat()
        val stroke = Utilities.pxFromDp(1f, context.resources.displayMetrics)
        // Eight radii are the x and y radius of each of the four corners, all 5 dp; the 1 dp
        // stroke value becomes the intrinsic height of both layers.
        val radii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)

        val background = ShapeDrawable(RoundRectShape(radii, null, null))
        background.intrinsicHeight = stroke.toInt()
        background.paint.color = -4210753

        val progressShape = ShapeDrawable(RoundRectShape(radii, null, null))
        progressShape.intrinsicHeight = stroke.toInt()
        // The colour is read once at creation, so a later setThemeColor does not repaint drawables
        // or colour state lists already built.
        progressShape.paint.color = getThemeColor()
        val clipDrawable = ClipDrawable(progressShape, 3, 1)

        val layer = LayerDrawable(arrayOf<Drawable?>(background, clipDrawable))
        layer.setId(0, android.R.id.background)
        layer.setId(1, android.R.id.progress)
        return layer
    }

    /**
     * The selected state picks selected; the empty set is the default for every other state.
     */
    @JvmStatic
    fun getSelectColor(selected: Int, normal: Int): ColorStateList {
        val emptyArr = IntArray(0)
        val states = arrayOf(intArrayOf(android.R.attr.state_selected), emptyArr)
        val colors = intArrayOf(selected, normal)
        return ColorStateList(states, colors)
    }

    /**
     * Disabled is listed first, so a disabled switch shows one colour whether checked or not;
     * otherwise the unchecked and checked entries pick the other two.
     */
    @JvmStatic
    fun getSwitchThumbColor(): ColorStateList {
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )
        val colors = intArrayOf(-723724, -1250068, getThemeColor())
        return ColorStateList(states, colors)
    }

    @JvmStatic
    fun getSwitchTrackColor(): ColorStateList {
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )
        // The checked track uses the theme colour with alpha set to 125 of 255 by
        // ColorUtils.setAlphaComponent.
        val colors = intArrayOf(-723724, -5066062, ColorUtils.setAlphaComponent(getThemeColor(), 125))
        return ColorStateList(states, colors)
    }

    /**
     * When IS_NEW_STYLE_LAUNCHER or IS_LOVE_LAUNCHER is set and LauncherApplication has a context,
     * the colour comes from R.color.theme_color_primary, so sThemeColor and setThemeColor have no
     * effect there; in every other case sThemeColor is returned.
     */
    @JvmStatic
    fun getThemeColor(): Int {
        return if (Utilities.IS_NEW_STYLE_LAUNCHER || Utilities.IS_LOVE_LAUNCHER) {
            val ctx = LauncherApplication.getContext()
            if (ctx != null) {
                ctx.resources.getColor(R.color.theme_color_primary)
            } else {
                sThemeColor
            }
        } else {
            sThemeColor
        }
    }

    /**
     * Same state order as getEnableColor, with a fixed grey for disabled and the theme colour,
     * read at call time, for enabled and the default.
     */
    @JvmStatic
    fun getTitleEnableColor(): ColorStateList {
        val emptyArr = IntArray(0)
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_enabled),
            emptyArr
        )
        val colors = intArrayOf(-4210753, getThemeColor(), getThemeColor())
        return ColorStateList(states, colors)
    }

    /**
     * The first 24 bytes, bit-inverted and reversed, form a Base64 key seed that is hashed
     * with SHA-256 into the AES key; the inverted remainder is the Base64 cipher text.
     */
    @JvmStatic
    fun decryptString(raw: ByteArray): String? {
        val prefixLen = 24
        val keyBytesOut = ByteArray(prefixLen)
        for (i in 0 until prefixLen) keyBytesOut[i] = (raw[i].toInt().inv()).toByte()
        // raw must hold at least 24 bytes; a shorter array already makes the loop above index past
        // its end.
        val dataBytesOut = ByteArray(raw.size - prefixLen)
        for (i in dataBytesOut.indices) {
            val idx = i + prefixLen
            if (idx >= raw.size) break
            dataBytesOut[i] = (raw[idx].toInt().inv()).toByte()
        }
        // String(bytes) here and below uses the platform default charset, UTF-8 on Android.
        val keyFragment = String(dataBytesOut)
        val revKeyStr = StringBuffer(String(keyBytesOut)).reverse().toString()
        // This decode runs outside the try, so malformed key Base64 throws
        // IllegalArgumentException to the caller; only failures from the digest onward return
        // null.
        val keySeedStr = String(Base64.decode(revKeyStr, 0))
        return try {
            val sha = MessageDigest.getInstance("SHA-256")
            sha.update(keySeedStr.toByteArray(charset("UTF-8")))
            val aesKey = ByteArray(32)
            // SHA-256 yields exactly 32 bytes, so the whole digest becomes a 256-bit AES key.
            System.arraycopy(sha.digest(), 0, aesKey, 0, 32)
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(
                2,
                SecretKeySpec(aesKey, "AES"),
                IvParameterSpec(byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0))
            )
            String(cipher.doFinal(Base64.decode(keyFragment, 0)), charset("UTF-8"))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Wraps the runnable in a TaskRunnable together with the listener before handing it to
     * BackgroundExecutor.
     */
    @JvmStatic
    fun runOnExecutor(runnable: Runnable, executor: TaskListener) {
        BackgroundExecutor.execute(TaskRunnable(runnable, 5, executor, false))
    }

    /**
     * Finds the stored accent name from FileUtils.getPrefAccentColor among the accent_color_values
     * names and takes the colour at the same index in accent_colors, so the two arrays must stay
     * parallel. The first match wins on duplicate names, and an unmatched or null name falls back
     * to the first colour.
     */
    @JvmStatic
    fun initColor(context: Context) {
        val colorNames = context.resources.getStringArray(R.array.accent_color_values)
        val colorValues = context.resources.getIntArray(R.array.accent_colors)
        val accentColor = FileUtils.getPrefAccentColor(context)
        var resolved = colorValues[0]
        for (i in colorNames.indices) {
            if (TextUtils.equals(colorNames[i], accentColor)) {
                resolved = colorValues[i]
                break
            }
        }
        sThemeColor = resolved
        // IS_13_LAUNCHER overrides the preference with the fixed starting colour.
        if (Utilities.IS_13_LAUNCHER) sThemeColor = -13848833
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP; adding 0.5 before truncating rounds positive values
     * to nearest, so 10 dp at density 2.75 is 27.5 px and returns 28.
     */
    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int {
        val f = TypedValue.applyDimension(
            1,
            dp.toFloat(),
            context.resources.displayMetrics
        )
        return (f + 0.5f).toInt()
    }

    /**
     * Returns -1 for a null bitmap. Otherwise it samples a grid, finds the hue bucket with the
     * largest sum of saturation times value, and returns one of the first 20 sampled colours in
     * that hue; with no sampled pixel at all, as in a fully transparent bitmap, it returns
     * Color.BLACK.
     */
    @JvmStatic
    fun dominantColor(bitmap: Bitmap?): Int {
        if (bitmap == null) return -1
        val h = bitmap.height
        val w = bitmap.width
        val totalPixels = h * w
        val INSPECT_NUM = 20
        // Integer division, then the square root, sets a grid of roughly 20 points: 100 by 100
        // gives 10000 / 20 = 500 and step 22, so rows and columns 0, 22, 44, 66, 88 yield 25
        // points. Under 20 pixels the step is 0 and is raised to 1, so every pixel is read.
        val step = Math.sqrt((totalPixels / INSPECT_NUM).toDouble()).toInt()
        var stepVal = step
        var normalizedStep = if (stepVal < 1) 1 else stepVal
        stepVal = normalizedStep

        val precise = FloatArray(3)
        val columns = FloatArray(360)
        val sampled = IntArray(20)
        var filled = 0
        var dominantHue = -1
        var maxWeight = -1.0f

        // Accumulate saturation * value per hue over a sampling grid
        var row = 0
        while (row < h) {
            var col = 0
            while (col < w) {
                val rawColor = bitmap.getPixel(col, row)
                // Pixels with alpha below 128 are skipped; ORing with -16777216 (0xFF000000) sets
                // alpha to 255 so the HSV conversion and the stored candidate are opaque.
                if (rawColor shr 24 and 255 < 128) { col += stepVal; continue }
                val opaqueColor = -16777216 or rawColor
                Color.colorToHSV(opaqueColor, precise)
                val hueIdx = precise[0].toInt()
                if (hueIdx < 0 || hueIdx >= 360) { col += stepVal; continue }
                // Only the first 20 accepted pixels, in row-major scan order, become candidates,
                // while every accepted pixel still adds to the hue weights; when the winning hue
                // has no candidate among those 20, black is returned.
                if (filled < 20) {
                    sampled[filled] = opaqueColor
                    filled++
                }
                // Weight s*v makes grey and dark pixels count little: pure red adds 1.0 to bucket
                // 0, a half-saturated, half-bright red 0.25. Because maxWeight starts at -1, even
                // a zero weight sets a dominant hue.
                val weight = precise[1] * precise[2]
                columns[hueIdx] += weight
                if (columns[hueIdx] > maxWeight) {
                    dominantHue = hueIdx
                    maxWeight = columns[hueIdx]
                }
                col += stepVal
            }
            row += stepVal
        }

        // Among the sampled colors of the dominant hue, pick the most weighted swatch
        val votes = SparseArray<Float>()
        var winningColorWeight = -1.0f
        var winningColor = Color.BLACK
        for (j in 0 until filled) {
            val clr = sampled[j]
            Color.colorToHSV(clr, precise)
            if (precise[0].toInt() != dominantHue) continue
            val sat = precise[1]
            val vVal = precise[2]
            // Candidates are grouped by value and saturation to two decimals: v = 0.5, s = 0.8
            // gives key 5000 + 80 = 5080. Each group's weight accumulates, and the candidate whose
            // addition lifts its group above the best total so far becomes the result.
            val swatchKey = ((10000.0f * vVal).toInt() + (100.0f * sat).toInt())
            var sw = vVal * sat
            votes.get(swatchKey)?.let { sw += it }
            votes.put(swatchKey, sw)
            if (sw > winningColorWeight) {
                winningColor = clr
                winningColorWeight = sw
            }
        }
        return winningColor
    }

    /**
     * Reused by resolveThemeColor instead of allocating a TypedValue per call; each call
     * overwrites it.
     */
    @JvmField
    var typedValueCache: TypedValue? = null

    /**
     * Resolves attr in the context's theme, following references. Types 16 through 31 are
     * TypedValue's integer range (TYPE_FIRST_INT to TYPE_LAST_INT), which holds colour literals,
     * so data is returned directly; type 3, TYPE_STRING, is loaded as a colour resource by
     * resourceId; any other type, an unresolved attribute or an exception returns fallback.
     */
    @JvmStatic
    fun resolveThemeColor(context: Context, attr: Int, fallback: Int): Int {
        if (typedValueCache == null) typedValueCache = TypedValue()
        try {
            val theme = context.theme
            if (theme != null && theme.resolveAttribute(attr, typedValueCache, true)) {
                val type = typedValueCache!!.type
                if (type < 16 || type > 31) {
                    return if (type == 3) {
                        context.resources.getColor(typedValueCache!!.resourceId)
                    } else {
                        fallback
                    }
                }
                return typedValueCache!!.data
            }
        } catch (_: Exception) {
        }
        return fallback
    }

    /**
     * Walks the diagonal from (0,0) to the first pixel whose ARGB value is not 0, then samples
     * four points 4 pixels further in from the matching corners: a first hit at i = 2 samples
     * (6,6), (w-6,6), (6,h-6) and (w-6,h-6). If red, green and blue each vary by at most 5 across
     * them, the top-left sample is returned; otherwise, for a null bitmap, or when no diagonal
     * pixel is non-zero, the fixed default colour is returned.
     */
    @JvmStatic
    fun findBorderColor(bitmap: Bitmap?): Int {
        if (bitmap == null) return -15584170
        val width = bitmap.width
        val height = bitmap.height
        var i = 0
        while (i < width && i < height) {
            if (bitmap.getPixel(i, i) != 0) {
                // getPixel throws IllegalArgumentException when a sample point falls outside the
                // bitmap, for example when the first non-zero diagonal pixel lies within 4 pixels
                // of the far edge.
                val topCorner    = bitmap.getPixel(i + 4,          i + 4)
                val topRight     = bitmap.getPixel(width - i - 4,  i + 4)
                val botLeft      = bitmap.getPixel(i + 4,          height - i - 4)
                val botRight     = bitmap.getPixel(width - i - 4,  height - i - 4)

                val maxR = Math.max(Math.max(Color.red(topCorner),   Color.red(botLeft)),   Math.max(Color.red(topRight),   Color.red(botRight)))
                val minR = Math.min(Math.min(Color.red(topCorner),   Color.red(botLeft)),   Math.min(Color.red(topRight),   Color.red(botRight)))
                val maxB = Math.max(Math.max(Color.blue(topCorner),  Color.blue(botLeft)),  Math.max(Color.blue(topRight),  Color.blue(botRight)))
                val minB = Math.min(Math.min(Color.blue(topCorner),  Color.blue(botLeft)),  Math.min(Color.blue(topRight),  Color.blue(botRight)))
                val maxG = Math.max(Math.max(Color.green(topCorner), Color.green(botLeft)), Math.max(Color.green(topRight), Color.green(botRight)))
                val minG = Math.min(Math.min(Color.green(topCorner), Color.green(botLeft)), Math.min(Color.green(topRight), Color.green(botRight)))

                return if (Math.abs(maxR - minR) <= 5 && Math.abs(maxB - minB) <= 5 && Math.abs(maxG - minG) <= 5)
                    topCorner else -15584170
            }
            i++
        }
        return -15584170
    }

    /**
     * Zero and negative values give "00", 1 to 9 go to SharedHelpers.prefixInt with a "0" prefix,
     * and 10 or more are printed whole, so 123 stays "123".
     */
    @JvmStatic
    fun twoDigits(value: Int): String {
        return if (value > 0) {
            if (value < 10) SharedHelpers.prefixInt(value, "0") else "" + value
        } else {
            "00"
        }
    }

    @JvmStatic
    fun currentTimeMillis(): Long = Date().time

    // Replaces the handler inside the toast's internal TN object with a wrapping handler
    @JvmStatic
    fun patchToastHandler(toast: Toast) {
        // Where the framework lacks these private fields, NoSuchFieldException is caught and
        // printed and the toast stays as it was.
        try {
            val tnField = Toast::class.java.getDeclaredField("mTN")
            tnField.isAccessible = true
            val tnObj = tnField.get(toast)
            val handlerField = tnObj.javaClass.getDeclaredField("mHandler")
            handlerField.isAccessible = true
            val originalHandler = handlerField.get(tnObj) as Handler?
            val proxy = HandlerProxy(3).apply { this.originalHandler = originalHandler }
            handlerField.set(tnObj, proxy)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * Same reflection as patchToastHandler but installs HandlerProxy(4) instead of
     * HandlerProxy(3), and it applies no SDK check itself, so callers must gate it as makeToast
     * does.
     */
    @JvmStatic
    fun applyToastCompat(toast: Toast) {
        try {
            val tnField = Toast::class.java.getDeclaredField("mTN")
            tnField.isAccessible = true
            val tnObj = tnField.get(toast)
            val handlerField = tnObj.javaClass.getDeclaredField("mHandler")
            handlerField.isAccessible = true
            val originalHandler = handlerField.get(tnObj) as Handler?
            val proxy = HandlerProxy(4).apply { this.originalHandler = originalHandler }
            handlerField.set(tnObj, proxy)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * Compares the point (lhs, rhs) with (lhs2, rhs2) per axis, inclusive of threshold: (1, 2)
     * against (1.05, 2.2) with 0.1 passes on the first axis but fails the second. A NaN in any
     * argument makes it false.
     */
    @JvmStatic
    fun withinTolerance(lhs: Float, rhs: Float, lhs2: Float, rhs2: Float, threshold: Float): Boolean {
        return Math.abs(lhs - lhs2) <= threshold && Math.abs(rhs - rhs2) <= threshold
    }

    /**
     * True only when the current live wallpaper's package is this app and its service name equals
     * serviceClassName exactly; a static wallpaper gives null info, and any exception from
     * WallpaperManager counts as not active.
     */
    @JvmStatic
    fun isWallpaperServiceActive(context: Context, serviceClassName: String): Boolean {
        val wm = WallpaperManager.getInstance(context)
        try {
            val info = wm.wallpaperInfo
            if (info != null) {
                val pkg = info.packageName
                val svc = info.serviceName
                if (pkg == context.packageName && svc == serviceClassName) return true
            }
        } catch (_: Exception) {
        }
        return false
    }

    /**
     * Updates sThemeColor, then broadcasts the change within this package so listeners can rebuild
     * the colour state lists and drawables, which capture the colour when created.
     */
    @JvmStatic
    fun setThemeColor(color: Int, context: Context) {
        sThemeColor = color
        val intent = Intent("action_theme_color_change")
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    /**
     * Collections.singletonList is fixed-size and immutable despite the MutableList type, so add,
     * remove or set throw UnsupportedOperationException.
     */
    @JvmStatic
    fun singletonListOf(element: Any?): MutableList<Any?> =
        Collections.singletonList(element)

    // ── GL helpers ───────────────────────────────────────────────────────────────

    @JvmStatic
    fun compileShader(shaderType: Int, shaderSource: String): Int {
        // Runs on the current GL context and returns the handle for linkProgram, which deletes it
        // after linking.
        val shader = GLES20.glCreateShader(shaderType)
        GLES20.glShaderSource(shader, shaderSource)
        GLES20.glCompileShader(shader)
        checkGlError("glCompileShader")
        return shader
    }

    /**
     * Uploads the bitmap as a level-0 texture with edge clamping, linear filtering and no mipmaps,
     * leaving it bound to GL_TEXTURE_2D. The bitmap is not recycled here, unlike in
     * createMipmapTexture. A zero handle from glGenTextures skips the setup and then throws.
     */
    @JvmStatic
    fun createTexture(bitmap: Bitmap): Int {
        val handles = IntArray(1)
        GLES20.glGenTextures(1, handles, 0)
        checkGlError("glGenTextures")

        val textureId = handles[0]
        if (textureId != 0) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
            checkGlError("texImage2D")
        }

        if (handles[0] == 0) {
            Log.e("GLUtil", "Error loading texture (empty texture handle)")
            throw RuntimeException("Error loading texture (empty texture handle).")
        }
        return handles[0]
    }

    /**
     * Returns 0 instead of throwing when no handle is generated or the bitmap is null, deleting
     * the handle in the latter case. A size array of exactly two slots receives width and height.
     * The bitmap is recycled after upload, so the caller must not draw or reuse it, and the
     * texture is unbound before returning. Under OpenGL ES 2.0, glGenerateMipmap needs
     * power-of-two dimensions.
     */
    @JvmStatic
    fun createMipmapTexture(bitmap: Bitmap?, size: IntArray?): Int {
        val handles = IntArray(1)
        GLES20.glGenTextures(1, handles, 0)
        if (handles[0] == 0) return 0
        if (bitmap == null) {
            GLES20.glDeleteTextures(1, handles, 0)
            return 0
        }
        if (size != null && size.size == 2) {
            size[0] = bitmap.width
            size[1] = bitmap.height
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handles[0])
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D)
        bitmap.recycle()
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        return handles[0]
    }

    /**
     * Fits a world of at least 480 by 800 (800 by 480 in landscape) to the screen's aspect ratio.
     * Screen sides are swapped when their order disagrees with isLandscape, then the larger scale
     * fixes one side at its target and stretches the other: portrait 1080 by 1920 gives scales
     * 0.444 and 0.417, so 480 by 853; landscape 1920 by 1080 gives 853 by 480. Gdx.graphics must
     * already exist.
     */
    @JvmStatic
    fun updateWorldSize() {
        val targetLongDim = if (isLandscape) 800 else 480
        val targetShortDim = if (isLandscape) 480 else 800
        var screenW = Gdx.graphics.width
        var screenH = Gdx.graphics.height
        val needSwap = if (isLandscape) screenW < screenH else screenW > screenH
        if (needSwap) {
            screenW = Gdx.graphics.height
            screenH = Gdx.graphics.width
        }
        val scaleX = targetLongDim.toFloat() / screenW.toFloat()
        val scaleY = targetShortDim.toFloat() / screenH.toFloat()
        if (scaleX > scaleY) {
            worldWidth = targetLongDim
            worldHeight = (screenH.toFloat() * scaleX).toInt()
        } else {
            worldWidth = (screenW.toFloat() * scaleY).toInt()
            worldHeight = targetShortDim
        }
        Log.v("WorldSize", worldWidth.toString())
        Log.v("WorldSize", worldHeight.toString())
    }

    /**
     * Resolves textId through Toast.makeText and wraps the handler with patchToastHandler on API
     * 24 or 25 only.
     */
    @JvmStatic
    fun makeToastWithResId(context: Context, textId: Int, duration: Int): Toast {
        val toast = Toast.makeText(context, textId, duration)
        if (Build.VERSION.SDK_INT in listOf(Build.VERSION_CODES.N, Build.VERSION_CODES.N_MR1)) {
            patchToastHandler(toast)
        }
        return toast
    }

    /**
     * Same gate and patch as makeToastWithResId, for text passed directly.
     */
    @JvmStatic
    fun makeToastFromSequence(context: Context, duration: Int, text: CharSequence): Toast {
        val toast = Toast.makeText(context, text, duration)
        if (Build.VERSION.SDK_INT in listOf(Build.VERSION_CODES.N, Build.VERSION_CODES.N_MR1)) {
            patchToastHandler(toast)
        }
        return toast
    }

    // ---- the forms other screens call ----

    @JvmStatic
    fun makeText(context: Context, text: CharSequence, duration: Int): Toast =
        makeToastFromSequence(context, duration, text)

    /**
     * Kotlin picks among the makeText overloads by argument types: an Int before the text selects
     * this form, and two Ints select the resource form below.
     */
    @JvmStatic
    fun makeText(context: Context, duration: Int, text: CharSequence): Toast =
        makeToastFromSequence(context, duration, text)

    @JvmStatic
    fun makeText(context: Context, textId: Int, duration: Int): Toast =
        makeToastWithResId(context, textId, duration)

    /**
     * Unlike makeToast(context, String, Int) above, which uses applyToastCompat, this overload
     * patches through patchToastHandler.
     */
    @JvmStatic
    fun makeToast(context: Context, duration: Int, text: CharSequence): Toast =
        makeToastFromSequence(context, duration, text)

    @JvmStatic
    fun makeMessage(context: Context, duration: Int, text: CharSequence): Toast =
        makeToastFromSequence(context, duration, text)

    @JvmStatic
    fun makeTextToast(context: Context, duration: Int, text: CharSequence): Toast =
        makeToastFromSequence(context, duration, text)

    @JvmStatic
    fun makeResToast(context: Context, textId: Int, duration: Int): Toast =
        makeToastWithResId(context, textId, duration)

    @JvmStatic
    fun makeToastFromRes(context: Context, textId: Int, duration: Int): Toast =
        makeToastWithResId(context, textId, duration)

    /** Patches the toast's handler on API 24 and 25 only. */
    @JvmStatic
    fun patchToast(toast: Toast) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) patchToastHandler(toast)
    }

    /**
     * Aliases; see formatDuration for the output format and toMillis for the Int overflow bound.
     */
    @JvmStatic
    fun formatTime(ms: Int): String = formatDuration(ms)

    @JvmStatic
    fun timeOf(hours: Int, minutes: Int): Int = toMillis(hours, minutes)



    /**
     * Aliases of logEvent, so a null context does nothing.
     */
    @JvmStatic
    fun onEvent(context: Context?, name: String) = logEvent(context, name)

    @JvmStatic
    fun reportEvent(context: Context?, name: String) = logEvent(context, name)

    /**
     * value is sent as the "type" parameter by logEventWithType.
     */
    @JvmStatic
    fun logEventWithValue(context: Context, name: String, value: String) =
        logEventWithType(context, name, value)

    @JvmStatic
    fun trackEvent(context: Context, name: String, value: String) =
        logEventWithType(context, name, value)

    /**
     * The three-argument logEvent takes a non-null context, unlike the two-argument one, and
     * forwards to logEventWithType.
     */
    @JvmStatic
    fun logEvent(context: Context, name: String, value: String) =
        logEventWithType(context, name, value)

    @JvmStatic
    fun logCategoryEvent(context: Context, category: String, value: String) =
        logEventWithType(context, category, value)

    /**
     * Reports through the same analytics event call as logEventWithType; nothing is written to
     * Logcat.
     */
    @JvmStatic
    fun logError(context: Context, category: String, value: String) =
        logEventWithType(context, category, value)

    /**
     * Aliases of dominantColor, all returning -1 for a null bitmap.
     */
    @JvmStatic
    fun getDominantColor(bitmap: Bitmap?): Int = dominantColor(bitmap)

    @JvmStatic
    fun getPrimaryColor(bitmap: Bitmap?): Int = dominantColor(bitmap)

    @JvmStatic
    fun getMainColor(bitmap: Bitmap?): Int = dominantColor(bitmap)

    @JvmStatic
    fun getIconColor(bitmap: Bitmap?): Int = dominantColor(bitmap)

    /**
     * Unlike the colour aliases above, this one forwards to findBorderColor.
     */
    @JvmStatic
    fun getFallbackColor(bitmap: Bitmap?): Int = findBorderColor(bitmap)

    /**
     * Rounds half away from zero through roundHalfUp.
     */
    @JvmStatic
    fun roundToInt(value: Float): Int = roundHalfUp(value)

    /** Runs the task on the background executor; the listener, when there is one, hears of it. */
    @JvmStatic
    fun execute(runnable: Runnable, listener: TaskListener?) {
        // Without a listener the runnable goes to BackgroundExecutor unwrapped, skipping
        // TaskRunnable.
        if (listener != null) runOnExecutor(runnable, listener) else BackgroundExecutor.execute(runnable)
    }

    @JvmStatic
    fun runInBackground(runnable: Runnable) = BackgroundExecutor.execute(runnable)

    /** Runs the task in the background; {@code origin} is where it was asked for, when known. */
    @JvmStatic
    fun runAsync(runnable: Runnable, origin: Throwable?) = BackgroundExecutor.execute(runnable)

    @JvmStatic
    fun saveBitmap(activity: AppCompatActivity, bitmap: Bitmap): String = saveBitmapToFile(activity, bitmap)

    /**
     * The cast holds because openUriStream creates a connection only in its http branch, where
     * openConnection is cast to HttpURLConnection; other schemes give null, which the nullable
     * cast accepts.
     */
    @JvmStatic
    fun openStreamPair(context: Context, uri: Uri?): Pair<InputStream?, HttpURLConnection?> {
        val pair = openUriStream(context, uri)
        return Pair(pair.first, pair.second as HttpURLConnection?)
    }

    /**
     * Always decodes as UTF-8, replacing malformed sequences with U+FFFD rather than throwing.
     */
    @JvmStatic
    fun bytesToString(bytes: ByteArray): String = String(bytes, Charsets.UTF_8)
}
