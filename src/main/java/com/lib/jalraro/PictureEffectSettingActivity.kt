/*
 * Lets the user configure one picture-based live effect, named by the launching intent, and
 * preview it on two surfaces. onCreate reads the stored picture count, screen, edge, size and
 * shape choices from default shared preferences and JalraRoHelper, builds EffectEntry lists for
 * four-column grids, and binds each grid's adapter to a listener that receives this activity.
 * refreshPreview builds a fresh effect configuration from those fields and hands it to both
 * surfaces. Loading the original pictures, reprocessing after an edge change and saving on Done
 * each run on BackgroundExecutor behind a non-cancelable loading dialog. Companion helpers cache
 * the edge list, combine bitmaps with masks or frames, and write bitmaps to files.
 */
package com.lib.jalraro

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.animation.SpriteConfig
import aries.horoscope.launcher.R
import bubble.BubbleLiveEffect
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.shape.MaterialShapeDrawable
import app.effects.OnEffectSelectListener
import app.helper.AppUtils
import app.actions.CradleParams
import app.effects.ColorAdapter
import app.effects.EffectAdapter
import app.effects.EffectConfig
import app.effects.EffectEntry
import app.effects.GradientConfig
import app.effects.PickedImagesCallback
import app.effects.PictureCountInput
import app.effects.PictureSelectInput
import app.effects.SaveSettingsTask
import app.effects.SpacingDecoration
import app.effect.JalraRoHelper
import app.concurrent.FileUtils
import androidx.activity.result.ActivityResultCallback
import app.wallpaper.util.ToastUtils
import executor.BackgroundExecutor
import config.FeatureFlags
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

open class PictureEffectSettingActivity : AppCompatActivity(), View.OnClickListener {

    companion object {
        /**
         * Intent extra keys written by start and read back in onCreate.
         */
        private const val EXTRA_SCREEN_NUMBER = "extra_screen_number"
        private const val EXTRA_HOME_PAGE_INDEX = "extra_home_page_index"
        private const val EXTRA_PICTURE_EFFECT_NAME = "extra_picture_effect_name"

        /**
         * The only value ever assigned to layoutMode in this class, both at its declaration and in
         * onCreate.
         */
        private const val LAYOUT_THREE_COLUMN = 2

        /**
         * Column count for the style, screen, edge, size and shape grids; the stroke color grid
         * uses seven columns instead.
         */
        private const val GRID_SPAN_COUNT = 4

        @JvmStatic
        fun start(context: Context, screenNumber: Int, homePageIndex: Int, effectName: String) {
            val intent = Intent(context, PictureEffectSettingActivity::class.java)
            intent.putExtra(EXTRA_PICTURE_EFFECT_NAME, effectName)
            intent.putExtra(EXTRA_SCREEN_NUMBER, screenNumber)
            intent.putExtra(EXTRA_HOME_PAGE_INDEX, homePageIndex)
            context.startActivity(intent)
        }

        /**
         * Process-wide cache shared by every instance. Its titles come from the resources of the
         * first context passed to getPictureEffects and are then kept as they are.
         */
        @JvmField
        var pictureEffects: ArrayList<EffectEntry>? = null

        // Builds the edge entries once and caches them in pictureEffects.
        @JvmStatic
        fun getPictureEffects(context: Context): ArrayList<EffectEntry> {
            val cached = pictureEffects
            if (cached != null) {
                return cached
            }
            val effects = ArrayList<EffectEntry>()
            // The cache is assigned before it is filled, and it is filled only on this first call,
            // so every later call returns the same list object.
            pictureEffects = effects
            val resources = context.resources
            // Values run from "0" to "13" in list order. applyEdgeEffect matches them as strings
            // against its int effect, and for values 2 and up it decodes the same icon resource as
            // the frame mask.
            var entry = EffectEntry(R.drawable.ic_edge_default, resources.getString(R.string.picture_effect_edge_default), "0")
            effects.add(entry)
            entry = EffectEntry(R.drawable.ic_edge_blurry, resources.getString(R.string.picture_effect_edge_blurry), "1")
            effects.add(entry)

            entry = EffectEntry(R.drawable.ic_picture_edge1, resources.getString(R.string.picture_effect_edge1), "2")
            effects.add(entry)

            entry = EffectEntry(R.drawable.ic_picture_edge2, resources.getString(R.string.picture_effect_edge2), "3")
            effects.add(entry)

            entry = EffectEntry(R.drawable.ic_picture_edge_dolphin, resources.getString(R.string.picture_effect_edge_dolphin), "4")
            effects.add(entry)

            entry = EffectEntry(R.drawable.ic_picture_edge_ink_lotus, resources.getString(R.string.picture_effect_edge_ink_lotus), "5")
            effects.add(entry)


            entry = EffectEntry(R.drawable.ic_picture_edge_old_manor, resources.getString(R.string.picture_effect_edge_old_manor), "6")
            effects.add(entry)

            entry = EffectEntry(R.drawable.ic_picture_edge_charming, resources.getString(R.string.picture_effect_edge_charming), "7")
            effects.add(entry)

            entry = EffectEntry(R.drawable.ic_picture_edge7, resources.getString(R.string.picture_effect_edge_7), "8")
            effects.add(entry)

            entry = EffectEntry(R.drawable.ic_picture_edge8, resources.getString(R.string.picture_effect_edge_8), "9")
            effects.add(entry)

            entry = EffectEntry(R.drawable.ic_picture_edge9, resources.getString(R.string.picture_effect_edge_9), "10")
            effects.add(entry)

            entry = EffectEntry(R.drawable.ic_picture_edge10, resources.getString(R.string.picture_effect_edge_10), "11")
            effects.add(entry)

            entry = EffectEntry(R.drawable.ic_picture_edge11, resources.getString(R.string.picture_effect_edge_11), "12")
            effects.add(entry)

            entry = EffectEntry(R.drawable.ic_picture_edge12, resources.getString(R.string.picture_effect_edge_12), "13")
            effects.add(entry)

            return effects
        }

        @JvmStatic
        fun cropWithMask(src: Bitmap, mask: Bitmap): Bitmap {
            // Scales the mask to the source height and cuts a centered column of that width. For
            // example, a 1000x800 source with a 200x400 mask gives scale 2 and width 400, so
            // source columns 300 to 700 are copied into a 400x800 result.
            val scale: Float = src.height.toFloat() / mask.height.toFloat()
            val width = (mask.width * scale).toInt()

            val dst = Bitmap.createBitmap(width, src.height, src.config!!)
            val canvas = Canvas(dst)

            val sRect = Rect()
            val dRect = Rect()

            val left = (src.width - width) / 2
            sRect.set(left, 0, left + width, src.height)
            dRect.set(0, 0, width, src.height)
            canvas.drawBitmap(src, sRect, dRect, null)

            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            // DST_IN keeps the copied pixels only where the mask has alpha, scaling their alpha by
            // the mask's, so transparent mask areas become transparent in the result.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            sRect.set(0, 0, mask.width, mask.height)
            dRect.set(0, 0, width, src.height)
            canvas.drawBitmap(mask, sRect, dRect, paint)

            // Detaches the canvas from dst before dst is returned to the caller.
            canvas.setBitmap(null)
            return dst
        }

        @JvmStatic
        fun frameBitmap(src: Bitmap, mask: Bitmap, frameWidth: Float, imgWidth: Float): Bitmap {
            val zoom: Float = Math.max(0f, frameWidth) + 1f
            val width = (src.width * zoom).toInt()
            val height = (src.height * zoom).toInt()

            val dst = Bitmap.createBitmap(width, height, src.config!!)
            val canvas = Canvas(dst)

            // Example: a 1000x1000 source with frameWidth 0.04 and imgWidth 0.04 gives a 1040x1040
            // canvas and a 960x960 picture at offset 40,40.
            val imgZoom = 1f - Math.min(Math.max(0f, imgWidth), 0.5f)
            val iWidth = (src.width * imgZoom).toInt()
            val iHeight = (src.height * imgZoom).toInt()
            val left = (width - iWidth) / 2
            val top = (height - iHeight) / 2

            val sRect = Rect()
            val dRect = Rect()
            sRect.set(0, 0, src.width, src.height)
            dRect.set(left, top, left + iWidth, top + iHeight)
            canvas.drawBitmap(src, sRect, dRect, null)

            sRect.set(0, 0, mask.width, mask.height)
            dRect.set(0, 0, width, height)
            canvas.drawBitmap(mask, sRect, dRect, null)

            canvas.setBitmap(null)
            return dst
        }

        @JvmStatic
        fun applyEdgeEffect(context: Context, original: Bitmap, effect: Int): Bitmap? {
            var bitmap: Bitmap? = null
            if (effect == 0) {
                bitmap = original.copy(Bitmap.Config.ARGB_8888, true)
            } else if (effect == 1) {
                bitmap = FileUtils.copyBitmap(original, true)
            } else {
                val effects = getPictureEffects(context)
                effects.firstOrNull { TextUtils.equals("" + effect, it.value) }
                        ?.let {
                            // The edge icon itself serves as the frame mask and is decoded as a
                            // full-size resource each time this runs.
                            val mask = BitmapFactory.decodeResource(context.resources, it.iconRes).copy(Bitmap.Config.ARGB_8888, true)
                            // Per-value frame and inset fractions. Values 7, 8 and 10 fall through
                            // to else with 0.01 and 0.00. Example: value 9 on a 1000px-wide
                            // picture gives an 1100px canvas with the picture scaled to 940px at
                            // offset 80.
                            when (effect) {
                                2 -> bitmap = frameBitmap(original, mask, 0.04f, 0.04f)
                                3 -> bitmap = frameBitmap(original, mask, 0.01f, 0.00f)
                                4 -> bitmap = frameBitmap(original, mask, 0.01f, 0.00f)
                                5 -> bitmap = frameBitmap(original, mask, 0.01f, 0.00f)
                                6 -> bitmap = frameBitmap(original, mask, 0.05f, 0.04f)
                                9 -> bitmap = frameBitmap(original, mask, 0.10f, 0.06f)
                                11 -> bitmap = frameBitmap(original, mask, 0.02f, 0.01f)
                                12 -> bitmap = frameBitmap(original, mask, 0.02f, 0.01f)
                                13 -> bitmap = frameBitmap(original, mask, 0.04f, 0.01f)
                                else -> bitmap = frameBitmap(original, mask, 0.01f, 0.00f)
                            }
                        }
            }
            return bitmap
        }

        @JvmStatic
        fun saveBitmap(filename: String, bitmap: Bitmap, format: Bitmap.CompressFormat) {
            val file = File(filename)
            if (file.exists()) {
                try {
                    file.delete()
                } catch (t: Throwable) {
                    Result.failure<Unit>(t)
                }
            }
            try {
                file.parentFile!!.mkdirs()
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            var os: OutputStream? = null
            try {
                os = BufferedOutputStream(FileOutputStream(file))
                bitmap.compress(format, 100, os)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } finally {
                // Closing in finally releases the file handle even after a failed open; closing
                // the BufferedOutputStream also flushes the buffered bytes to disk.
                if (os != null) {
                    try {
                        os.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Loaded from the per-effect preference and used as the style grid's initial selection. A
     * value of -1 makes refreshPreview set mirrored and pass edgeIndex as alpha on the
     * SpriteConfig.
     */
    @JvmField var pictureNumber = 0
    /**
     * Initial selection for the screen grid, read through JalraRoHelper.getPictureDisplayScreen.
     */
    @JvmField var selectedScreen = 0
    /**
     * Size choice: 0, 1 and 2 map to preview scales 0.8, 1.0 and 1.2, and any other value maps to
     * 1.0.
     */
    @JvmField var sizeIndex = 0
    lateinit var sizeAdapter: EffectAdapter
    lateinit var shapeAdapter: EffectAdapter
    /**
     * Shape values parsed from a semicolon-separated preference in onCreate and assigned as the
     * shape adapter's selectedIds.
     */
    @JvmField var shapeIndexes: ArrayList<Int> = ArrayList()
    /**
     * Fraction of the display width chosen by effect name in onCreate; it stays 0 for names that
     * onCreate does not list.
     */
    @JvmField var itemSize = 0

    /**
     * Processed picture paths from JalraRoHelper.getPicturePaths. refreshPreview copies them into
     * each rebuilt effect, and a null value leaves the paths unset.
     */
    var displayPaths: Array<String>? = null
    lateinit var pickPictureLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    lateinit var thumbnails: ArrayList<Any>
    lateinit var pickedPaths: ArrayList<Any>
    /**
     * thumbnails, pickedPaths and loadedPaths are created only in the storage-available branch of
     * onCreate; pickedPaths is handed to PictureLoadTask.
     */
    lateinit var loadedPaths: ArrayList<Any>
    @JvmField val pendingItems = java.util.ArrayList<Any>()
    /**
     * Stroke color choices, filled only for cube_photo and before the ColorAdapter is created.
     */
    @JvmField val gradientConfigs = ArrayList<GradientConfig>()


    /**
     * The app's external files directory plus the effect name, created in onCreate if it is
     * absent.
     */
    @JvmField var picturesDir: String = ""
    var layoutMode = LAYOUT_THREE_COLUMN
    var screenNumber = 0
    var homePageIndex = 0
    var displayWidth = 0
    @JvmField var pictureEffectName: String? = null
    /**
     * Stored edge value. The edge grid's listener overwrites it and then starts reprocessing.
     */
    @JvmField var edgeIndex = 0
    
    /**
     * Looked up by effect name in onCreate. Its runtime type decides which branch refreshPreview
     * takes.
     */
    var effectSetting: EffectConfig? = null

    lateinit var sizeContainer: View
    lateinit var edgeContainer: View
    lateinit var shapeContainer: View
    lateinit var shapeStrokeView: View
    lateinit var shapeStrokeRV: RecyclerView
    
    @JvmField var strokeConfig: GradientConfig? = null

    /**
     * Both surfaces receive every effect that is set, and onPause, onResume and onDestroy forward
     * their lifecycle events to both.
     */
    lateinit var surfaceView: JalraRoSurfaceView
    lateinit var surfaceViewGL: JalraRoGLSurfaceView

    // Style
    lateinit var styleRecyclerView: RecyclerView
    lateinit var styleAdapter: EffectAdapter
    var styleData: ArrayList<EffectEntry> = ArrayList()

    // Screen
    lateinit var screenRecyclerView: RecyclerView
    lateinit var screenAdapter: EffectAdapter
    var screenData: ArrayList<EffectEntry> = ArrayList()

    // Edge
    lateinit var edgeRecyclerView: RecyclerView

    // Size
    lateinit var sizeRecyclerView: RecyclerView
    var sizeData: ArrayList<EffectEntry> = ArrayList()

    // Shape
    lateinit var shapeRecyclerView: RecyclerView
    var shapeData: ArrayList<EffectEntry> = ArrayList()


    lateinit var doneBtn: View
    lateinit var cancelBtn: View


    /**
     * Shows the loading dialog first and passes it to the background PictureProcessTask together
     * with the activity. The edge grid's listener calls this after each new edge choice.
     */
    fun showLoadingAndRefresh() {
        val dialog = createLoadingDialog()
        BackgroundExecutor.execute(PictureProcessTask(this, dialog))
    }

    /**
     * Builds a new configuration of the same type as effectSetting from the current sizeIndex,
     * pictureNumber, edgeIndex and displayPaths, without changing effectSetting itself. If
     * effectSetting is null or of any other type, nothing is rebuilt and the preview keeps its
     * current effect.
     */
    fun refreshPreview() {
        var result: EffectConfig? = null

        when (effectSetting) {
            is SpriteConfig -> {
                val oldEffect = effectSetting as SpriteConfig
                val effectName = oldEffect.name
 
                val order = oldEffect.kind
                val m1Effect = SpriteConfig(0, 0, order, effectName, true)

                m1Effect.labels = displayPaths
                val scale: Float
                when (sizeIndex) {
                    0 -> scale = 0.8f
                    1 -> scale = 1.0f
                    2 -> scale = 1.2f
                    else -> scale = 1.0f
                }
                m1Effect.scale = scale
                // A picture number of -1 turns on mirroring and reuses edgeIndex as the effect's
                // alpha.
                if (pictureNumber == -1) {
                    m1Effect.mirrored = true
                    m1Effect.alpha = edgeIndex
                }
                result = m1Effect
            }
            is CradleParams -> {
                val cradleEffect = effectSetting as CradleParams
                val effectName = cradleEffect.name
                
                val m2Effect = CradleParams(true, effectName, 0, 0)
                
                m2Effect.imagePaths = displayPaths
                val scale: Float
                when (sizeIndex) {
                    0 -> scale = 0.8f
                    1 -> scale = 1.0f
                    2 -> scale = 1.2f
                    else -> scale = 1.0f
                }
                m2Effect.scale = scale
                result = m2Effect
            }
            is BubbleLiveEffect -> {
                val m3Effect = BubbleLiveEffect(R.drawable.ic_wave)
                m3Effect.isAnimated = true
                
                // With no paths, the bubble effect keeps its own default items and itemsChanged
                // stays unset.
                if (displayPaths != null) {
                    val list = displayPaths!!.toList()
                    val items = m3Effect.items
                    items.clear()
                    items.addAll(list)
                    m3Effect.itemsChanged = true
                }
                
                val scale = when (sizeIndex) {
                    0 -> 0.8f
                    1 -> 1.0f
                    2 -> 1.2f
                    else -> 1.0f
                }
                m3Effect.scale = scale
                
                surfaceView.setEffect(m3Effect)
                surfaceViewGL.setEffect(m3Effect)
            }
        }

        // Reached with a value only from the SpriteConfig and CradleParams branches.
        if (result != null) {
            surfaceView.setEffect(result)
            surfaceViewGL.setEffect(result)
        }
    }

    lateinit var edgeRecyclerViewAdapter: EffectAdapter

    /**
     * Creates a non-cancelable loading dialog and shows it at once, so back presses and outside
     * taps do not dismiss it. Its width is half the shorter display side, for example 540px on a
     * 1080x2400 screen. Any exception from show() is swallowed and the dialog is still returned.
     */
    fun createLoadingDialog(): AlertDialog {
        val builder = MaterialAlertDialogBuilder(this, R.style.JalraRoLoadingDialog)
        builder.setView(R.layout.live_loading_layout)
        val dialog = builder.setCancelable(false).create()
        val window = dialog.window
        if (window != null) {
            val lp = window.attributes
            val metrics = this@PictureEffectSettingActivity.resources.displayMetrics
            val width = Math.min(metrics.widthPixels, metrics.heightPixels)
            lp.width = (width * 0.5).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }
        try {
            dialog.show()
        } catch (e: Exception) {
        }

        // The corner radius is applied after the dialog is shown, and only when the builder's
        // background is a MaterialShapeDrawable.
        val background = builder.background
        if (background is MaterialShapeDrawable) {
            background.setCornerSize(this@PictureEffectSettingActivity.resources.getDimension(R.dimen.card_round_corner))
        }
        return dialog
    }

    /**
     * Done saves through SaveSettingsTask behind a loading dialog, passing mode 0. Cancel closes
     * the screen without saving anything.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.done) {
            val dialog = createLoadingDialog()
            BackgroundExecutor.execute(SaveSettingsTask(this, dialog, 0))

        } else if (id == R.id.cancel) {
            finish()
        }
    }

    /**
     * The order matters here: intent extras and the effect lookup come first, then the storage
     * check, stored choices, entry lists and adapters, then the background picture load, and only
     * after that are the views bound.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_picture_effect_setting)
        FeatureFlags.setSystemBarsLight(window.decorView, true)
        
        displayWidth = resources.displayMetrics.widthPixels

        pictureEffectName = intent.getStringExtra(EXTRA_PICTURE_EFFECT_NAME)
        layoutMode = LAYOUT_THREE_COLUMN
        // Defaults to one screen when the extra is missing, so the screen grid then has the
        // all-screens entry plus one more.
        screenNumber = intent.getIntExtra(EXTRA_SCREEN_NUMBER, 1)
        homePageIndex = intent.getIntExtra(EXTRA_HOME_PAGE_INDEX, 0)

        effectSetting = JalraRoHelper.findEffectByName(pictureEffectName)

        val externalDir = this.getExternalFilesDir(null)
        // Without external storage, the activity closes and none of the preference, adapter or
        // picker setup below runs.
        if (externalDir == null) {
            ToastUtils.makeText(this, "SD card not ready", Toast.LENGTH_SHORT).show()
            finish()
            return
        } else {
            // Pictures for each effect go in their own subdirectory named after the effect.
            picturesDir = externalDir.path + File.separator + pictureEffectName

            // Ensure the directory exists.
            val dir = File(picturesDir)
            if (!dir.exists()) {
                dir.mkdirs()
            }

            val sp = PreferenceManager.getDefaultSharedPreferences(this)
            // Every preference key ends with the effect name, so each effect keeps its own
            // settings.
            pictureNumber = sp.getInt("pref_picture_effect_picture_number_" + pictureEffectName, 0)
            selectedScreen = JalraRoHelper.getPictureDisplayScreen(this, pictureEffectName)

            edgeIndex = sp.getInt("pref_picture_effect_edge_" + pictureEffectName, 0)
            sizeIndex = JalraRoHelper.getPictureSize(this, pictureEffectName)

            // Load shape index.
            shapeIndexes = ArrayList()
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            val key = "pref_picture_effect_shape_" + pictureEffectName
            try {
                // Example: "11;0;1" parses to [11, 0, 1]. Segments that are not numbers are
                // skipped, so "3;x" gives [3].
                val defValue = if (TextUtils.equals(pictureEffectName, "cube_photo")) "11;0;1" else "0"
                val numberString = prefs.getString(key, defValue)
                val strings = numberString!!.split(";".toRegex()).toTypedArray()
                for (i in strings.indices) {
                    try {
                        shapeIndexes.add(Integer.parseInt(strings[i]))
                    } catch (ignored: Exception) {
                    }

                }
            } catch (e: Exception) {
                try {
                    shapeIndexes.add(prefs.getInt(key, 0))
                } catch (ee: Exception) {
                    shapeIndexes.add(0)
                }

            }

            // Example with a 1080px-wide display: picture_disc gets 540, picture_paper and
            // picture_bubbles get 270, pendulums gets 216 and cube_photo gets 712.
            if (TextUtils.equals(pictureEffectName, "picture_disc")) {
                itemSize = (displayWidth * 0.5f).toInt()
            } else if (TextUtils.equals(pictureEffectName, "picture_paper")
                    || TextUtils.equals(pictureEffectName, "picture_bubbles")) {
                itemSize = (displayWidth * 0.25f).toInt()
            } else if (TextUtils.equals(pictureEffectName, "pendulums")) {
                itemSize = (displayWidth * 0.20f).toInt()
            } else if (TextUtils.equals(pictureEffectName, "cube_photo")) {
                itemSize = (displayWidth * 0.66f).toInt()
                // If the parsed shape list is empty, cube_photo starts with shape 11, which is the
                // square entry added only for that effect.
                if (AppUtils.isCollectionEmpty(shapeIndexes)) {
                    shapeIndexes.add(11)
                }
            }

            // Style
            styleData = ArrayList()
            // Picture limit: 12 for cube_photo, 5 for pendulums and 3 for the rest. It becomes the
            // style entry's value, the picker's maximum and the callback's limit.
            val maxNumbers = if (TextUtils.equals(pictureEffectName, "cube_photo")) 12 else 3
            val max = if (TextUtils.equals(pictureEffectName, "pendulums"))
                5
            else
                maxNumbers
            val styleEntry = EffectEntry(R.drawable.ic_picture_cube_select, resources.getString(R.string.more_string), max.toString() + "")
            styleData.add(styleEntry)

            // registerForActivityResult must be called before the activity reaches STARTED, which
            // is why it is registered here in onCreate.
            pickPictureLauncher = registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(max), PickedImagesCallback(this, max) as ActivityResultCallback<List<android.net.Uri>>)

            screenData = ArrayList()
            // Screen values: "-2" means all screens, "-1" means the home page, and the rest are
            // zero-based indexes. With three screens and home index 1, the values are -2, 0, -1,
            // 2, and the non-home entries show the text 1 and 3.
            val screenAllEntry = EffectEntry(R.drawable.ic_screen_all, resources.getString(R.string.picture_effect_all_screen), "-2")
            screenData.add(screenAllEntry)
            for (i in 0 until screenNumber) {

                val entry: EffectEntry = if (i == homePageIndex) {
                    EffectEntry(R.drawable.ic_screen_home, resources.getString(R.string.picture_effect_home_screen), "-1")
                } else {
                    val desc = resources.getString(R.string.picture_effect_screen, i + 1)
                    val screenEntry = EffectEntry()
                    screenEntry.iconRes = R.drawable.ic_screen_n
                    screenEntry.title = desc
                    screenEntry.value = i.toString() + ""
                    screenEntry.selected = true
                    screenEntry.text = (i + 1).toString() + ""
                    screenEntry
                }

                screenData.add(entry)
            }

            sizeData = ArrayList()
            // Values 0 to 2 match sizeIndex and the scale mapping in refreshPreview.
            var entry = EffectEntry(R.drawable.ic_size_small, resources.getString(R.string.picture_effect_size_small), "0")
            sizeData.add(entry)
            entry = EffectEntry(R.drawable.ic_size_medium, resources.getString(R.string.picture_effect_size_medium), "1")
            sizeData.add(entry)
            entry = EffectEntry(R.drawable.ic_size_large, resources.getString(R.string.picture_effect_size_large), "2")
            sizeData.add(entry)

            // Fills the companion cache so pictureEffects is set before the edge adapter reads it
            // a few steps below.
            getPictureEffects(this)

            shapeData = ArrayList()

            // Only cube_photo gets the square shape "11", listed first to match its default
            // "11;0;1".
            if (TextUtils.equals(pictureEffectName, "cube_photo")) {
                entry = EffectEntry(R.drawable.ic_picture_mask_square, resources.getString(R.string.picture_effect_shape_square), "11")
                shapeData.add(entry)
            }

            entry = EffectEntry(R.drawable.ic_picture_mask_round, resources.getString(R.string.picture_effect_shape_round), "0")
            shapeData.add(entry)

            entry = EffectEntry(R.drawable.ic_picture_mask_heart, resources.getString(R.string.picture_effect_shape_heart), "1")
            shapeData.add(entry)

            entry = EffectEntry(R.drawable.ic_picture_mask_star, resources.getString(R.string.picture_effect_shape_star), "2")
            shapeData.add(entry)

            entry = EffectEntry(R.drawable.ic_picture_mask_quadrilateral, resources.getString(R.string.picture_effect_shape_quadrilateral), "3")
            shapeData.add(entry)

            entry = EffectEntry(R.drawable.ic_picture_mask_egg, resources.getString(R.string.picture_effect_shape_egg), "4")
            shapeData.add(entry)

            entry = EffectEntry(R.drawable.ic_picture_mask_apple, resources.getString(R.string.picture_effect_shape_apple), "5")
            shapeData.add(entry)

            entry = EffectEntry(R.drawable.ic_picture_mask_6, "", "6")
            shapeData.add(entry)
            entry = EffectEntry(R.drawable.ic_picture_mask_7, "", "7")
            shapeData.add(entry)
            entry = EffectEntry(R.drawable.ic_picture_mask_8, "", "8")
            shapeData.add(entry)
            entry = EffectEntry(R.drawable.ic_picture_mask_9, "", "9")
            shapeData.add(entry)
            entry = EffectEntry(R.drawable.ic_picture_mask_10, "", "10")
            shapeData.add(entry)

            // Each single-choice adapter gets its initial selection as a string, in the same form
            // as the entry values.
            styleAdapter = EffectAdapter("" + pictureNumber, styleData)
            styleAdapter.listener = PictureCountInput(this, 0)

            screenAdapter = EffectAdapter("" + selectedScreen, screenData)
            screenAdapter.listener = PictureSelectInput(this, 0)

            edgeRecyclerViewAdapter = EffectAdapter("" + edgeIndex, pictureEffects)
            // Parses the selected value to an int, stores it in edgeIndex, reprocesses the
            // preview, and returns true.
            edgeRecyclerViewAdapter.listener = OnEffectSelectListener { value -> edgeIndex = value.toInt(); showLoadingAndRefresh(); true }

            sizeAdapter = EffectAdapter("" + sizeIndex, sizeData)
            sizeAdapter.listener = PictureCountInput(this, 1)

            // The shape adapter allows several selected values at once.
            val multiAdapter = EffectAdapter()
            multiAdapter.entries = shapeData
            multiAdapter.selectedIds = shapeIndexes
            shapeAdapter = multiAdapter
            multiAdapter.listener = PictureSelectInput(this, 1)

            pickedPaths = ArrayList()
            loadedPaths = ArrayList()
            // Original picture paths for this effect, passed to PictureLoadTask together with the
            // pickedPaths list.
            val originPaths = JalraRoHelper.getOriginPicturePaths(this, pictureEffectName)
            // pickedPaths is handed to the background loader below, so it has to start empty.
            pickedPaths.clear()
            thumbnails = ArrayList()
            val dialog = createLoadingDialog()
            BackgroundExecutor.execute(PictureLoadTask(this, originPaths, pickedPaths, dialog))
            // Read right away on this thread so that the refreshPreview call below can use the
            // processed paths.
            displayPaths = JalraRoHelper.getPicturePaths(this, pictureEffectName)
        }

        surfaceViewGL = ActivityCompat.requireViewById(this, R.id.glsurface_view)
        surfaceView = ActivityCompat.requireViewById(this, R.id.surface_view)
        // Each surface first gets the looked-up effect, and refreshPreview then replaces it with
        // the rebuilt configuration.
        surfaceViewGL.setEffect(effectSetting)
        surfaceView.setEffect(effectSetting)
        refreshPreview()

        sizeContainer = ActivityCompat.requireViewById(this, R.id.size_container)
        edgeContainer = ActivityCompat.requireViewById(this, R.id.edge_container)
        shapeContainer = ActivityCompat.requireViewById(this, R.id.shape_container)
        shapeStrokeView = ActivityCompat.requireViewById(this, R.id.display_shape_stroke)
        styleRecyclerView = ActivityCompat.requireViewById(this, R.id.recyclerview_style)
        screenRecyclerView = ActivityCompat.requireViewById(this, R.id.recyclerview_screen)
        edgeRecyclerView = ActivityCompat.requireViewById(this, R.id.recyclerview_edge)
        sizeRecyclerView = ActivityCompat.requireViewById(this, R.id.recyclerview_size)
        shapeRecyclerView = ActivityCompat.requireViewById(this, R.id.recyclerview_shape)
        shapeStrokeRV = ActivityCompat.requireViewById(this, R.id.recyclerview_shape_stroke)
        styleRecyclerView.layoutManager = GridLayoutManager(this, GRID_SPAN_COUNT, GridLayoutManager.VERTICAL, false)
        styleRecyclerView.adapter = styleAdapter

        screenRecyclerView.layoutManager = GridLayoutManager(this, GRID_SPAN_COUNT, GridLayoutManager.VERTICAL, false)
        screenRecyclerView.adapter = screenAdapter

        // picture_disc shows only the edge grid. The next five names hide the edge grid and get
        // size and shape grids. For any other name all containers stay visible, but the edge, size
        // and shape grids get no adapter.
        if (TextUtils.equals(pictureEffectName, "picture_disc")) {
            sizeContainer.visibility = View.GONE
            shapeContainer.visibility = View.GONE

            edgeRecyclerView.layoutManager = GridLayoutManager(this, GRID_SPAN_COUNT, GridLayoutManager.VERTICAL, false)
            edgeRecyclerView.adapter = edgeRecyclerViewAdapter

        } else if (TextUtils.equals(pictureEffectName, "picture_paper")
                || TextUtils.equals(pictureEffectName, "picture_bubbles")
                || TextUtils.equals(pictureEffectName, "pendulums")
                || TextUtils.equals(pictureEffectName, "cube_photo")) {
            edgeContainer.visibility = View.GONE

            sizeRecyclerView.layoutManager = GridLayoutManager(this, GRID_SPAN_COUNT, GridLayoutManager.VERTICAL, false)
            sizeRecyclerView.adapter = sizeAdapter
            shapeRecyclerView.layoutManager = GridLayoutManager(this, GRID_SPAN_COUNT, GridLayoutManager.VERTICAL, false)
            shapeRecyclerView.adapter = shapeAdapter

            if (TextUtils.equals(pictureEffectName, "cube_photo")) {
                shapeStrokeView.visibility = View.VISIBLE

                // Moves the shape grid and the stroke row next to each other at child positions 3
                // and 4. The indexes count children after both removals, so the parent needs at
                // least three other children.
                val parent = shapeStrokeView.parent as ViewGroup
                parent.removeView(shapeContainer)
                parent.removeView(shapeStrokeView)
                parent.addView(shapeContainer, 3)
                parent.addView(shapeStrokeView, 4)

                // Single-color entries come first, then two-color entries with stops at 0 and 1;
                // the first argument varies only on the last single-color entry and the final
                // entry.
                gradientConfigs.add(GradientConfig(0, intArrayOf(-16777216)))
                gradientConfigs.add(GradientConfig(0, intArrayOf(-35139)))
                gradientConfigs.add(GradientConfig(0, intArrayOf(-12301855)))
                gradientConfigs.add(GradientConfig(0, intArrayOf(-9209601)))
                gradientConfigs.add(GradientConfig(0, intArrayOf(-9510588)))
                gradientConfigs.add(GradientConfig(0, intArrayOf(-9192961)))
                gradientConfigs.add(GradientConfig(0, intArrayOf(-596166)))
                gradientConfigs.add(GradientConfig(0, intArrayOf(-37009)))
                gradientConfigs.add(GradientConfig(0, intArrayOf(-2014397)))
                gradientConfigs.add(GradientConfig(0, intArrayOf(-9959231)))
                gradientConfigs.add(GradientConfig(0, intArrayOf(-16722204)))
                gradientConfigs.add(GradientConfig(0, intArrayOf(-3815995)))
                gradientConfigs.add(GradientConfig(0, intArrayOf(-2105089)))
                gradientConfigs.add(GradientConfig(3, intArrayOf(-2105089)))

                gradientConfigs.add(GradientConfig(intArrayOf(-40338, -16783), floatArrayOf(0.0f, 1.0f)))
                gradientConfigs.add(GradientConfig(intArrayOf(-1128029, -1088865), floatArrayOf(0.0f, 1.0f)))
                gradientConfigs.add(GradientConfig(intArrayOf(-4500111, -997707), floatArrayOf(0.0f, 1.0f)))
                gradientConfigs.add(GradientConfig(intArrayOf(-4418106, -8534836), floatArrayOf(0.0f, 1.0f)))
                gradientConfigs.add(GradientConfig(intArrayOf(-5064258, -13680558), floatArrayOf(0.0f, 1.0f)))
                gradientConfigs.add(GradientConfig(intArrayOf(-10383128, -5783576), floatArrayOf(0.0f, 1.0f)))
                gradientConfigs.add(GradientConfig(intArrayOf(-11689272, -9981329), floatArrayOf(0.0f, 1.0f)))
                gradientConfigs.add(GradientConfig(intArrayOf(-2507082, -16609631), floatArrayOf(0.0f, 1.0f)))
                gradientConfigs.add(GradientConfig(intArrayOf(-9963052, -27308), floatArrayOf(0.0f, 1.0f)))
                gradientConfigs.add(GradientConfig(intArrayOf(-15872604, -3998508), floatArrayOf(0.0f, 1.0f)))
                gradientConfigs.add(GradientConfig(intArrayOf(-15182758, -920907), floatArrayOf(0.0f, 1.0f)))
                gradientConfigs.add(GradientConfig(intArrayOf(-457985, -16720930), floatArrayOf(0.0f, 1.0f)))
                gradientConfigs.add(GradientConfig(intArrayOf(-25954, -596155), floatArrayOf(0.0f, 1.0f)))
                gradientConfigs.add(GradientConfig(4, intArrayOf(-2105089)))

                // The stroke color grid uses seven columns and its own spacing decoration.
                shapeStrokeRV.layoutManager = GridLayoutManager(this, 7, GridLayoutManager.VERTICAL, false)
                shapeStrokeRV.adapter = ColorAdapter(this)
                shapeStrokeRV.addItemDecoration(SpacingDecoration(this))
            }

        }

        // Both buttons route to onClick, which tells them apart by view id.
        doneBtn = ActivityCompat.requireViewById(this, R.id.done)
        cancelBtn = ActivityCompat.requireViewById(this, R.id.cancel)
        doneBtn.setOnClickListener(this)
        cancelBtn.setOnClickListener(this)
    }

    /**
     * The isInitialized checks are needed because onCreate finishes and returns before binding the
     * surfaces when external storage is unavailable. The surface's context and launcher are
     * cleared after release.
     */
    final override fun onDestroy() {
        super.onDestroy()
        if (::surfaceView.isInitialized) {
            surfaceView.release()
            surfaceView.context = null
            surfaceView.launcher = null
        }
        if (::surfaceViewGL.isInitialized) {
            surfaceViewGL.releaseRenderer()
        }
    }

    @Suppress("MissingSuperCall")
    final override fun onBackPressed() {
    }

    /**
     * Pauses both surfaces before the framework's own pause handling.
     */
    final override fun onPause() {
        surfaceView.pause()
        surfaceViewGL.onPause()
        super.onPause()
    }

    /**
     * Resumes both surfaces after the framework's resume, reversing the order used in onPause.
     */
    final override fun onResume() {
        super.onResume()
        surfaceView.resume()
        surfaceViewGL.onResume()
    }

}
