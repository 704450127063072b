/*
 * Routes click events for many unrelated screens and views through one listener: each instance
 * holds a target object and an integer case index, and onClick casts the target to the type that
 * index expects and runs that screen's action. Actions range from storing a preference and
 * finishing an activity, to animating a floating menu open, to rendering a framed photo into
 * bitmaps, writing cache files and broadcasting an update. Every branch casts without checking, so
 * the index and the target's real type must match. Some helpers built here, such as the picker
 * callback and the deferred wallpaper task, receive this listener back.
 */
package app.click

import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.net.Uri
import android.os.Parcelable
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.PopupWindow
import android.widget.Toast

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil

import aries.horoscope.launcher.R

import com.da.config.activity.AppRecommendActivity
import com.da.config.view.NativeRootView
import com.aries.launcher.iconshape.IconShapeSettingActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.shape.MaterialShapeDrawable
import com.welrovan.select.activities.ChoseAppsActivity
import com.welrovan.theme.ThemePrefs
import com.aries.launcher.util.Themes
import com.welrovan.theme.store.ThemeApplyActivity
import com.welrovan.theme.store.ThemeDownloadActivity
import com.welrovan.theme.store.WallpaperCropperActivity
import com.welrovan.theme.store.livewallpaper.videowallpaper.VideoPreviewActivity
import com.lib.jalraro.views.ColorGradientPickerLayout
import com.midelor.photoframe.CropPhotoActivity
import com.midelor.photoframe.NewCropPhotoActivity
import com.material.widget.DelayedDecorViewTask
import com.material.widget.FloatingActionMenu
import com.evmeria.store.Wallpaper3dPreview
import com.evmeria.store.wallpaper3dStoreMain
import com.weather.widget.WidgetWeatherActivity
import com.weather.widget.galaxystylewidget.GalaxyWeatherWidget
import com.weather.widget.WeatherPanel

import app.renmeria.listeners.WallpaperSaveTask
import app.concurrent.AnimatorHolder
import app.concurrent.FileUtils
import app.helper.AppUtils
import app.effects.ColorAdapter
import app.jalraro.binding.ColorGradientPickerBinding
import app.jalraro.listeners.DialogClickListener
import app.jalraro.listeners.PickerResultCallback
import app.rahmen.RahmenWidget
import app.io.DelayedAppOpenShowTask
import theme.ThemeResolver
import config.PathConfig
import app.wallpaper.util.ToastUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import rounded.corners.roundcorner.CornerStyleActivity

/**
 * Both the target and the case index are fixed at construction, so one instance always acts on one
 * target type; the same class is reused as the listener for every screen handled below.
 */
class ClickHandler(val target: Any, val caseIndex: Int) : View.OnClickListener {

    /**
     * The branch is chosen by caseIndex, not by the clicked view. The view's id is read only by
     * the two crop-photo branches, to tell the change-photo button from the action button.
     */
    override fun onClick(v: View) {
        when (caseIndex) {

            // ── CornerStyleActivity ──────────────────────────────────────────
            13 -> {
                val activity = target as CornerStyleActivity
                val selected = activity.styleAdapter.selectedPosition
                // The selection is written with commit, which writes synchronously, before the
                // style is applied and the screen closes, so the stored value is on disk by the
                // time finish runs.
                PreferenceManager.getDefaultSharedPreferences(activity)
                    .edit()
                    .putInt("pref_style_selected", selected)
                    .commit()
                // The same position is then pushed to the live style controller.
                activity.styleController.setStyle(activity.styleAdapter.selectedPosition)
                activity.finish()
            }

            // ── ColorAdapter ─────────────────────────────────────────────────
            10 -> {
                val defaultStyle = ColorGradientPickerLayout.DEFAULT_STYLE
                // The dialog is built on the adapter's activity, so its theme attributes and
                // resources come from that activity.
                val context = (target as ColorAdapter).activity

                // The callback wraps this listener and is handed to the done button's listener
                // below.
                val callback = PickerResultCallback(this)

                // resolveAttribute returns true only when the context's theme defines
                // materialAlertDialogTheme; in that case the builder uses it, otherwise it falls
                // back to the light MaterialComponents alert style.
                val builder = if (context.getTheme().resolveAttribute(R.attr.materialAlertDialogTheme, TypedValue(), true))
                    MaterialAlertDialogBuilder(context)
                else
                    MaterialAlertDialogBuilder(context, R.style.Theme_MaterialComponents_Light_Dialog_Alert)

                // Inflates the gradient picker with data binding and no parent, then stores the
                // binding on its root view so the layout can reach its bound children.
                val binding = DataBindingUtil.inflate<ColorGradientPickerBinding>(
                    LayoutInflater.from(context),
                    R.layout.live_color_gradient_picker_view_layout,
                    null, false, null
                )
                (binding.root as ColorGradientPickerLayout).binding = binding
                val dialogView = binding.root as ColorGradientPickerLayout

                // Only a positive button is set; it gets the callback, the picker view and 0.
                builder.setView(dialogView)
                    .setPositiveButton(R.string.done, DialogClickListener(callback, dialogView, 0))

                // The corners are rounded only when the builder's background is a
                // MaterialShapeDrawable; any other background keeps its own shape.
                val bg = builder.getBackground()
                if (bg is MaterialShapeDrawable) {
                    bg.setCornerSize(
                        context.getResources().getDimension(R.dimen.card_round_corner)
                    )
                }
                builder.show()
            }

            // ── ChoseAppsActivity ────────────────────────────────────────────
            12 -> {
                val activity = target as ChoseAppsActivity
                val resultIntent = Intent()
                // The cast assumes every selected app is Parcelable; the caller receives the
                // selected apps plus the clicked position.
                resultIntent.putParcelableArrayListExtra("intent_key_apps", activity.selectedApps as ArrayList<Parcelable>)
                resultIntent.putExtra("extra_click_position", activity.clickPosition)
                // The result is set before finish so the caller receives it.
                activity.setResult(-1, resultIntent)
                activity.finish()
            }

            // ── FloatingActionMenu ───────────────────────────────────────────
            1 -> {
                val fab = target as FloatingActionMenu
                // Toggle: an open menu only closes, and a closed menu runs the opening sequence
                // below.
                val open = fab.isOpen
                if (open) {
                    fab.close()
                } else if (!open) {
                    // isOpen is set before the animation starts, so a second click during the
                    // animation already takes the close path.
                    fab.isOpen = true
                    val spring = fab.spring
                    val widgetDatabase = spring.animatorRef
                    // The shared animator is cancelled before being reconfigured, so the new
                    // values, duration and interpolator apply to a fresh run.
                    val animatorHolder = widgetDatabase.animatorHolder as AnimatorHolder
                    (animatorHolder.animator as ValueAnimator).cancel()

                    val start = spring.startValue
                    val end = spring.endValue
                    val holder2 = widgetDatabase.animatorHolder as AnimatorHolder
                    (holder2.animator as ValueAnimator).setFloatValues(*floatArrayOf(start, end))

                    val duration = fab.duration
                    (holder2.animator as ValueAnimator).setDuration(duration.toLong())

                    val interpolator = spring.interpolator
                    (holder2.animator as ValueAnimator).setInterpolator(interpolator)

                    (holder2.animator as ValueAnimator).start()

                    // Reveal the child buttons one after another, skipping the main button
                    var delayIndex = 0
                    // Children are walked from the highest index down, and the center view is
                    // skipped without taking a delay slot. With delay 50 and children 3, 2
                    // (center), 1, 0, the reveals fire at 0, 50 and 100 ms for children 3, 1 and
                    // 0.
                    for (i in fab.buttonCount - 1 downTo 0) {
                        val child = fab.getChildAt(i)
                        if (child !== fab.centerView) {
                            // Each reveal is posted on the menu's handler instead of run now, so
                            // children appear staggered by delay times their order.
                            fab.animationHandler.postDelayed(
                                DelayedAppOpenShowTask(child, 1),
                                (fab.delay * delayIndex).toLong()
                            )
                            delayIndex++
                        }
                    }
                    fab.requestFocus()
                }
            }

            // ── WeatherPanel ─────────────────────────────────────────────────
            3 -> {
                val panel = target as WeatherPanel
                // The checkbox is flipped first, so the branch below reads the new state: checked
                // means C, unchecked means F.
                panel.unitCheck.setChecked(!panel.unitCheck.isChecked())
                val editor: SharedPreferences.Editor
                val unit: String
                if (panel.unitCheck.isChecked()) {
                    editor = panel.settings.prefsEditor
                    unit = "C"
                } else {
                    editor = panel.settings.prefsEditor
                    unit = "F"
                }
                // The unit goes to the preferences editor and is mirrored on the settings object,
                // so in-memory readers see it at once.
                editor.putString("unit", unit)
                panel.settings.unit = unit
            }

            // ── WidgetWeatherActivity ────────────────────────────────────────
            2 -> {
                val list = WidgetWeatherActivity.itemList
                val activity = target as WidgetWeatherActivity
                // The click only starts the activity's weather loader; what happens with the
                // loaded data is up to that loader.
                activity.weatherLoader.load()
            }

            // ── GalaxyWeatherWidget ──────────────────────────────────────────
            11 -> {
                val widget = target as GalaxyWeatherWidget
                // The widget is passed to WidgetWeatherActivity and the click event is logged
                // before the activity is opened from the widget's host context.
                WidgetWeatherActivity.bindWidget(widget)
                ToastUtils.logEvent(widget.context, "new_click_weather")
                WidgetWeatherActivity.open(widget.hostContext)
            }

            // ── CropPhotoActivity ────────────────────────────────────────────
            8 -> {
                val view = target as CropPhotoActivity
                // change_photo opens the picker and keeps the screen open; any other id finishes
                // the activity, and only the action id renders and saves the framed photo first.
                if (v.id == R.id.change_photo) {
                    val current = CropPhotoActivity.DEFAULT_VALUE
                    view.launchPhotoPicker()
                } else {
                    if (v.id == R.id.action) {
                        // Rendering, saving and broadcasting share one try, so an exception at any
                        // step is printed and the activity still finishes below.
                        try {
                            val preview = view.panelView
                            val w = preview.width
                            val h = preview.height
                            // Snapshots the panel as displayed by drawing it into a bitmap of its
                            // current size; the panel must already be laid out, since createBitmap
                            // throws on a zero width or height.
                            val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                            preview.draw(Canvas(bmp))
                            view.previewBitmap = bmp
                            if (bmp == null) return
                            // Centers a mask-sized crop in the snapshot: a 1080×1200 snapshot and
                            // a 600×600 mask give cropX = 240, cropY = 300, covering 240..840 by
                            // 300..900. The snapshot must be at least as large as the mask.
                            val cropX = (bmp.width - view.maskBitmap.width) / 2
                            val cropY = (view.previewBitmap.height - view.maskBitmap.height) / 2
                            val cropped = Bitmap.createBitmap(bmp, cropX, cropY,
                                view.maskBitmap.width, view.maskBitmap.height)
                            // applyMask shapes the crop with the mask over the mask's full bounds.
                            view.previewBitmap = CropPhotoActivity.applyMask(
                                cropped, view.maskBitmap,
                                Rect(0, 0, view.maskBitmap.width, view.maskBitmap.height)
                            )
                            // A frame resource id above 0 takes precedence; backFile is decoded
                            // only when no resource id is set and the path is not empty.
                            if (view.frameResId > 0) {
                                view.frameBitmap = BitmapFactory.decodeResource(
                                    view.resources, view.frameResId)
                            } else if (!TextUtils.isEmpty(view.backFile)) {
                                view.frameBitmap = BitmapFactory.decodeFile(view.backFile)
                            }
                            // With a frame bitmap the output has the frame's size: the masked
                            // photo is drawn at the origin first and the frame over it.
                            if (view.frameBitmap != null) {
                                view.resultBitmap = Bitmap.createBitmap(
                                    view.frameBitmap.width, view.frameBitmap.height,
                                    Bitmap.Config.ARGB_8888)
                                val cv = Canvas(view.resultBitmap)
                                cv.drawBitmap(view.previewBitmap, Matrix(), null)
                                cv.drawBitmap(view.frameBitmap, Matrix(), null)
                            } else {
                                // Without a frame, frames 16 and 20 keep the photo's size; others
                                // are fitted into a size×size square and then reduced by 10 px in
                                // each dimension. With size 500 and a 600×600 preview, ratio =
                                // min(500/600, 500/600) ≈ 0.833, giving 500×500, then 490×490.
                                if (view.frameNumber != 16 && view.frameNumber != 20) {
                                    val scale = view.themeHelper.size
                                    val srcW = view.previewBitmap.width
                                    val srcH = view.previewBitmap.height
                                    val ratio = Math.min(scale.toFloat() / srcW, scale.toFloat() / srcH)
                                    val sw = (srcW * ratio).toInt() - 10
                                    val sh = (srcH * ratio).toInt() - 10
                                    view.previewBitmap = Bitmap.createScaledBitmap(
                                        view.previewBitmap, sw, sh, true)
                                }
                                // The first returned rect is the output area; indices 1 and 2 are
                                // also read, so at least three rects are expected.
                                val rects = view.themeHelper.resolveRects(view.previewBitmap)
                                val outputRect = rects[0]
                                // Each output edge is divided by size over the preview's larger
                                // side. With size 500 and a 490×490 preview, scale2 ≈ 1.02, so an
                                // edge at 245 becomes 240.
                                val scale2 = view.themeHelper.size.toFloat() /
                                    Math.max(view.previewBitmap.width, view.previewBitmap.height)
                                // Edges are truncated to ints, so each can move by up to one pixel
                                // toward zero.
                                outputRect.top    = (outputRect.top    / scale2).toInt()
                                outputRect.right  = (outputRect.right  / scale2).toInt()
                                outputRect.left   = (outputRect.left   / scale2).toInt()
                                outputRect.bottom = (outputRect.bottom / scale2).toInt()
                                val dst = rects[1]
                                val src = rects[2]
                                src.width(); src.height()
                                dst.width(); dst.height()
                                // Frame 21 draws the cut area shifted 2 px left and 4 px up inside
                                // the output; every other frame copies it to the output's origin
                                // at the same size.
                                if (view.frameNumber == 21) {
                                    view.resultBitmap = Bitmap.createBitmap(
                                        outputRect.width(), outputRect.height(),
                                        Bitmap.Config.ARGB_8888)
                                    val cv2 = Canvas(view.resultBitmap)
                                    cv2.drawBitmap(view.previewBitmap,
                                        Rect(outputRect.left, outputRect.top,
                                             outputRect.right, outputRect.bottom),
                                        Rect(-2, -4,
                                             outputRect.width() - 2, outputRect.height() - 4), null)
                                } else {
                                    view.resultBitmap = Bitmap.createBitmap(
                                        outputRect.width(), outputRect.height(),
                                        Bitmap.Config.ARGB_8888)
                                    val cv3 = Canvas(view.resultBitmap)
                                    cv3.drawBitmap(view.previewBitmap,
                                        Rect(outputRect.left, outputRect.top,
                                             outputRect.right, outputRect.bottom),
                                        Rect(0, 0, outputRect.width(), outputRect.height()), null)
                                }
                            }
                            // The render is written as PNG to one fixed cache name, so each save
                            // replaces the previous file; a write failure is only printed and the
                            // flow continues.
                            val cacheFile = File(view.externalCacheDir, "four_bitmap.png")
                            try {
                                FileOutputStream(cacheFile).also {
                                    view.resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                                    it.close()
                                }
                            } catch (e: IOException) { e.printStackTrace() }
                            val fileUri = Uri.fromFile(cacheFile)
                            // The cache file's uri is appended to selectedImages, which some frame
                            // types send in the broadcast below.
                            view.selectedImages.add(fileUri)
                            // saveBitmap stores the result again; its returned path is what the
                            // widget record and the broadcast carry.
                            val path = ToastUtils.saveBitmap(view, view.resultBitmap)
                            // With a widget record attached, its first path is deleted and
                            // replaced by the new one; an empty list gets the path appended
                            // instead.
                            if (view.imageSelection != null) {
                                @Suppress("UNCHECKED_CAST")
                                val uris = view.imageSelection.paths as MutableList<Any?>
                                if (uris.size > 0) {
                                    view.deleteFile(uris[0] as String)
                                    uris[0] = path
                                } else {
                                    uris.add(path)
                                }
                                view.imageSelection.paths = uris
                                // The changed record is written back through widgetDatabase.
                                view.widgetDatabase.update(view.imageSelection)
                            }
                            RahmenWidget.DEFAULT_ID
                            // The update broadcast carries the saved path and the frame type;
                            // which photo lists are attached depends on frameNumber.
                            val updateIntent = Intent("com.xmodel.rahmen.ACTION_SHOW_RAHMEN_UPDATE_EVENT")
                            updateIntent.putExtra("photo_file_path", path)
                            updateIntent.putExtra("type_frame", view.frameType)
                            view.selectedImages.toString()
                            view.selectedUris.toString()
                            // Frames 12, 14, 17 and 21 send selectedImages under both the crop and
                            // file keys; every other frame sends only selectedUris under the file
                            // key.
                            if (view.frameNumber == 12) {
                                if (view.selectedImages.size > 1) {
                                    view.selectedImages[0].toString()
                                    view.selectedImages[1].toString()
                                }
                                updateIntent.putParcelableArrayListExtra(
                                    "selected_crop_photo_path", view.selectedImages as ArrayList<Parcelable>)
                                updateIntent.putParcelableArrayListExtra(
                                    "selected_photo_file_path", view.selectedImages as ArrayList<Parcelable>)
                            } else if (view.frameNumber == 14) {
                                updateIntent.putParcelableArrayListExtra(
                                    "selected_crop_photo_path", view.selectedImages as ArrayList<Parcelable>)
                                updateIntent.putParcelableArrayListExtra(
                                    "selected_photo_file_path", view.selectedImages as ArrayList<Parcelable>)
                            } else if (view.frameNumber == 17) {
                                updateIntent.putParcelableArrayListExtra(
                                    "selected_crop_photo_path", view.selectedImages as ArrayList<Parcelable>)
                                updateIntent.putParcelableArrayListExtra(
                                    "selected_photo_file_path", view.selectedImages as ArrayList<Parcelable>)
                            } else if (view.frameNumber == 21) {
                                updateIntent.putParcelableArrayListExtra(
                                    "selected_crop_photo_path", view.selectedImages as ArrayList<Parcelable>)
                                updateIntent.putParcelableArrayListExtra(
                                    "selected_photo_file_path", view.selectedImages as ArrayList<Parcelable>)
                            } else {
                                updateIntent.putParcelableArrayListExtra(
                                    "selected_photo_file_path", view.selectedUris as ArrayList<Parcelable>)
                            }
                            // Setting the package limits delivery to receivers in this app.
                            updateIntent.setPackage(view.getPackageName())
                            view.sendBroadcast(updateIntent)
                        } catch (e: Exception) { e.printStackTrace() }
                    }
                    view.finish()
                }
            }

            // ── NewCropPhotoActivity ─────────────────────────────────────────
            9 -> {
                val activity = target as NewCropPhotoActivity
                // change_photo launches the image-only visual media picker through the activity's
                // registered launcher and keeps the screen open.
                if (v.id == R.id.change_photo) {
                    val current = CropPhotoActivity.DEFAULT_VALUE
                    val intent = PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                        .build()
                    activity.pickLauncher.launch(intent)
                } else {
                    if (v.id == R.id.action) {
                        val preview = activity.panelView
                        val w = preview.width
                        val h = preview.height
                        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                        preview.draw(Canvas(bmp))
                        activity.previewBitmap = bmp
                        // A missing mask shows an error toast and skips all saving; the activity
                        // still finishes below.
                        if (bmp == null || activity.maskBitmap == null) {
                            ThemeResolver.makeToast(activity, "Something error happen", Toast.LENGTH_SHORT).show()
                        } else {
                            val cropX = (bmp.width - activity.maskBitmap.width) / 2
                            val cropY = (activity.previewBitmap.height - activity.maskBitmap.height) / 2
                            // The centered crop is kept as cropBitmap and becomes the source for
                            // masking.
                            activity.cropBitmap = Bitmap.createBitmap(bmp, cropX, cropY,
                                activity.maskBitmap.width, activity.maskBitmap.height)
                            activity.maskBitmap.width
                            activity.maskBitmap.height
                            val srcBmp = activity.cropBitmap
                            val mask = activity.maskBitmap
                            val frameRect = Rect(0, 0, activity.maskBitmap.width, activity.maskBitmap.height)
                            // Cut the mask shape out of the cropped photo
                            activity.previewBitmap = if (srcBmp != null && mask != null && !mask.isRecycled) {
                                val bw = srcBmp.width
                                val bh = srcBmp.height
                                val result = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888)
                                val cv = Canvas(result)
                                val paint = Paint()
                                val mw = mask.width
                                val mh = mask.height
                                // The crop is drawn into frameRect, the mask's size; since the
                                // crop was taken at the mask's size, the two match and the whole
                                // result is filled.
                                cv.drawBitmap(srcBmp,
                                    android.graphics.Rect(0, 0, bw, bh), frameRect, paint)
                                result.setHasAlpha(true)
                                // DST_OUT keeps the photo only where the mask is transparent and
                                // clears it where the mask is opaque; the mask is stretched over
                                // the result's full size.
                                paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.DST_OUT))
                                cv.drawBitmap(mask,
                                    android.graphics.Rect(0, 0, mw, mh),
                                    android.graphics.Rect(0, 0, bw, bh), paint)
                                // The crop is recycled once masked, so cropBitmap must not be
                                // drawn afterwards; when the mask is missing or recycled the
                                // unmasked crop is used and stays alive.
                                if (!srcBmp.isRecycled) srcBmp.recycle()
                                result
                            } else {
                                srcBmp
                            }
                            // With a back bitmap the output takes its size, and the photo is drawn
                            // at the origin under it.
                            if (activity.backBitmap != null) {
                                activity.outputBitmap = Bitmap.createBitmap(
                                    activity.backBitmap.width, activity.backBitmap.height,
                                    Bitmap.Config.ARGB_8888)
                                val cv2 = Canvas(activity.outputBitmap)
                                cv2.drawBitmap(activity.previewBitmap, Matrix(), null)
                                cv2.drawBitmap(activity.backBitmap, Matrix(), null)
                            } else {
                                // Only frame 16 keeps its size here; others are fitted into a
                                // size×size square and reduced by 10 px in each dimension.
                                if (activity.frameIndex != 16) {
                                    val scale = activity.photoManager.size
                                    val srcW = activity.previewBitmap.width
                                    val srcH = activity.previewBitmap.height
                                    val ratio = Math.min(scale.toFloat() / srcW, scale.toFloat() / srcH)
                                    val sw = (srcW * ratio).toInt() - 10
                                    val sh = (srcH * ratio).toInt() - 10
                                    activity.previewBitmap = Bitmap.createScaledBitmap(
                                        activity.previewBitmap, sw, sh, true)
                                }
                                val rects = activity.photoManager.resolveRects(activity.previewBitmap)
                                val outputRect = rects[0]
                                // Each output edge is divided by size over the preview's larger
                                // side and truncated, as in the other crop branch.
                                val scale2 = activity.photoManager.size.toFloat() /
                                    Math.max(activity.previewBitmap.width, activity.previewBitmap.height)
                                outputRect.top    = (outputRect.top    / scale2).toInt()
                                outputRect.right  = (outputRect.right  / scale2).toInt()
                                outputRect.left   = (outputRect.left   / scale2).toInt()
                                outputRect.bottom = (outputRect.bottom / scale2).toInt()
                                val src = rects[1]
                                val dst = rects[2]
                                dst.width(); dst.height()
                                src.width(); src.height()
                                activity.outputBitmap = Bitmap.createBitmap(
                                    outputRect.width(), outputRect.height(),
                                    Bitmap.Config.ARGB_8888)
                                val cv3 = Canvas(activity.outputBitmap)
                                val rect1 = Rect(0, 0, outputRect.width(), outputRect.height())
                                val rect2 = Rect(outputRect.left, outputRect.top,
                                    outputRect.right, outputRect.bottom)
                                // The source rect cuts outputRect out of the preview and draws it
                                // at the output size.
                                cv3.drawBitmap(activity.previewBitmap, rect2, rect1, null)
                            }
                            val output  = activity.outputBitmap
                            val uri     = activity.photoUri
                            // Both cache files share one timestamp prefix, ts_crop.png and
                            // ts_source.png, so the two files of one save can be paired.
                            val ts      = System.currentTimeMillis()
                            val cropFile = File(activity.externalCacheDir, "${ts}_crop.png")
                            try {
                                // A failure in either file write is only printed; the result
                                // intent is still set with both uris.
                                cropFile.createNewFile()
                                FileOutputStream(cropFile).also {
                                    output.compress(Bitmap.CompressFormat.PNG, 100, it)
                                    it.close()
                                }
                            } catch (e: Exception) { e.printStackTrace() }
                            val sourceFile = File(activity.externalCacheDir, "${ts}_source.png")
                            try {
                                sourceFile.createNewFile()
                                // Copies the picked photo's original bytes in 8192-byte chunks,
                                // and use closes both streams even on error. A null input stream
                                // makes the !! throw, which the catch below prints.
                                FileOutputStream(sourceFile).use { fos ->
                                    uri.toString()
                                    activity.contentResolver.openInputStream(uri).use { stream ->
                                        val buf = ByteArray(8192)
                                        var count = stream!!.read(buf)
                                        // The loop stops at the first read that returns no bytes.
                                        while (count > 0) {
                                            fos.write(buf, 0, count)
                                            count = stream.read(buf)
                                        }
                                        fos.flush()
                                    }
                                }
                            } catch (e: Exception) { e.printStackTrace() }
                            // Index 0 is the unmodified source copy and index 1 the masked crop;
                            // they return to the caller under the file and crop keys.
                            val result = arrayOf(Uri.fromFile(sourceFile), Uri.fromFile(cropFile))
                            val resultIntent = Intent()
                            resultIntent.putExtra("selected_photo_file_path", result[0])
                            resultIntent.putExtra("selected_crop_photo_path", result[1])
                            // The result is set before finish so the caller receives it.
                            activity.setResult(-1, resultIntent)
                            val path = ToastUtils.saveBitmap(activity, activity.outputBitmap)
                            // Unlike the other crop branch, the record also gets the source uri
                            // before being written back.
                            if (activity.widgetInfo != null) {
                                @Suppress("UNCHECKED_CAST")
                                val uris = activity.widgetInfo.paths as MutableList<Any?>
                                if (uris.size > 0) {
                                    activity.deleteFile(uris[0] as String)
                                    uris[0] = path
                                } else {
                                    uris.add(path)
                                }
                                activity.widgetInfo.uri = result[0]
                                activity.widgetInfo.paths = uris
                                activity.widgetDb.update(activity.widgetInfo)
                            }
                            RahmenWidget.DEFAULT_ID
                            // This broadcast carries no extras and is limited to this app's
                            // package.
                            val updateIntent = Intent("com.xmodel.rahmen.ACTION_SHOW_RAHMEN_UPDATE_EVENT")
                            updateIntent.setPackage(activity.getPackageName())
                            activity.sendBroadcast(updateIntent)
                        }
                    }
                    activity.finish()
                }
            }

            // ── ThemeApplyActivity ───────────────────────────────────────────
            16 -> {
                val activity = target as ThemeApplyActivity
                // Marks the download as clicked and clears any pending apply before launching.
                activity.downloadClicked = true
                activity.pendingApply = false
                val themeData    = activity.themeData
                val themeId      = themeData.themeId
                var name = ""
                val previewUrl: String
                // A theme with an id passes its name and an empty url; a theme without an id
                // passes an empty name and its download url.
                if (themeId != null) {
                    name = themeData.themeName
                    previewUrl = ""
                } else {
                    previewUrl = themeData.downloadUrl
                }
                ThemeDownloadActivity.startIconShapeActivity(activity, name, previewUrl)
            }

            // ── ThemeDownloadActivity ────────────────────────────────────────
            17 -> {
                val activity = target as ThemeDownloadActivity
                val themeData = activity.themeData
                // The count and liked flag are read from ThemePrefs by theme name, so the stored
                // values decide the toggle below.
                activity.themeLikeNum = ThemePrefs.getThemeLikeNum(activity, themeData.name, themeData.likeNum)
                activity.isLiked = ThemePrefs.getThemeIsLike(activity, activity.themeData.name)
                // Toggle: not liked adds one, liked removes one. With a stored count of 41 and not
                // liked, the text shows 42, 42 is stored, themeData.likeNum becomes 42 and the
                // heart turns selected.
                if (!activity.isLiked) {
                    ThemePrefs.setLikeNumAdd(activity.themeData)
                    activity.themeLikeNumText.setText("" + (activity.themeLikeNum + 1))
                    ThemePrefs.setThemeLikeNum(activity, activity.themeData.name, activity.themeLikeNum + 1)
                    activity.themeData.likeNum = activity.themeLikeNum + 1
                    activity.loveIcon.setImageResource(R.drawable.ic_love_selected)
                    ThemePrefs.setThemeIsLike(activity, activity.themeData.name, true)
                    activity.themeData.isLike = true
                } else {
                    ThemePrefs.setLikeNumMin(activity.themeData)
                    activity.themeLikeNumText.setText("" + (activity.themeLikeNum - 1))
                    ThemePrefs.setThemeLikeNum(activity, activity.themeData.name, activity.themeLikeNum - 1)
                    activity.themeData.likeNum = activity.themeLikeNum - 1
                    activity.loveIcon.setImageResource(R.drawable.ic_love)
                    ThemePrefs.setThemeIsLike(activity, activity.themeData.name, false)
                    activity.themeData.isLike = false
                }
                // The like animation plays after either direction of the toggle.
                activity.loveIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.like_icon_anim))
            }

            // ── IconShapeSettingActivity ─────────────────────────────────────
            14 -> {
                val activity = target as IconShapeSettingActivity
                activity.finish()
            }

            // ── wallpaper3dStoreMain ─────────────────────────────────────────
            5 -> {
                val activity = target as wallpaper3dStoreMain
                val loadTask = activity.loadTask
                // A new save task is created on each click and reports to the activity's handler.
                val saveTask = WallpaperSaveTask()
                saveTask.output = activity.handler
                // getExternalFilesDir returns null when external storage is unavailable. The folder
                // is then left unset before the task runs.
                val extDir = activity.getExternalFilesDir(null)
                if (extDir != null) {
                    // The target folder is the photo directory name under the app's external files
                    // directory.
                    val dir = extDir.toString() + File.separator + PathConfig.photoDirName
                    saveTask.tag = File(dir)
                }
                saveTask.execute()
            }

            // ── Wallpaper3dPreview ───────────────────────────────────────────
            4 -> {
                val activity = target as Wallpaper3dPreview
                val intent: Intent
                try {
                    // Live mode, a missing or invalid wallpaper, or a prime user all take the
                    // apply path; only a valid wallpaper for a non-prime user reaches the upgrade
                    // screen.
                    val liveMode = activity.isLiveMode
                    val wallpaper = activity.wallpaperBean
                    // Locked wallpapers open the upgrade screen instead of being applied
                    if (liveMode || wallpaper == null || !wallpaper.isValid || Themes.isPrimeUser(activity)) {
                        // In live mode the photo list is stored under picPreURL and success is
                        // reported without checking the wallpaper manager.
                        if (liveMode) {
                            activity.pendingApply = true
                            AppUtils.copyList(
                                activity.photoList as ArrayList<String>, activity.prefs, "picPreURL")
                            FileUtils.makeToast(activity.appContext, 0, "Set wallpaper successfully").show()
                            return
                        }
                        // Otherwise the list is stored under picURL first; if the wallpaper is not
                        // applied yet, checkAndRun gets a deferred task built from this listener
                        // with case 4, and this click ends there.
                        AppUtils.copyList(activity.photoList as ArrayList<String>, activity.prefs, "picURL")
                        if (!Wallpaper3dPreview.isWallpaperApplied(
                                activity.appContext, activity.wallpaperManager)) {
                            ThemeResolver.checkAndRun(activity, DelayedDecorViewTask(this, 4))
                            return
                        }
                        // Already applied: success toast, the list stored again, a setWallpaper
                        // broadcast inside this package, the wallpaper type committed and the
                        // applied state refreshed.
                        FileUtils.makeToast(activity.appContext, 0, "Set wallpaper successfully").show()
                        if (activity.photoList != null) {
                            AppUtils.copyList(
                                activity.photoList as ArrayList<String>, activity.prefs, "picURL")
                            val broadcast = Intent()
                            broadcast.setPackage(activity.getPackageName())
                            broadcast.setAction("setWallpaper")
                            activity.sendBroadcast(broadcast)
                            if (wallpaper != null) activity.prefs.edit()
                                .putInt("WALLPAPER_SET_TYPE", wallpaper.type)
                                .commit()
                            activity.updateAppliedState()
                        }
                        return
                    }
                    // The upgrade intent is only built inside the try and started after it.
                    intent = Intent("PrimeActivity")
                    intent.setPackage(activity.getPackageName())
                    intent.setFlags(268435456)
                } catch (e: ActivityNotFoundException) {
                    // An ActivityNotFoundException in the try opens the system live wallpaper
                    // chooser instead; if that is missing too, the click does nothing.
                    try {
                        activity.appContext.startActivity(
                            Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER")
                                .addFlags(268435456))
                        return
                    } catch (e2: ActivityNotFoundException) {
                        return
                    }
                }
                // Any exception from starting the upgrade screen is swallowed.
                try {
                    activity.startActivity(intent)
                } catch (e: Exception) { }
            }

            // ── VideoPreviewActivity ─────────────────────────────────────────
            7 -> {
                val activity = target as VideoPreviewActivity
                activity.finish()
            }

            // ── AppRecommendActivity ─────────────────────────────────────────
            0 -> {
                val activity = target as AppRecommendActivity
                activity.finish()
            }

            // ── NativeRootView ───────────────────────────────────────────────
            6 -> {
                val activity = target as NativeRootView
                // GONE hides the view and also removes its space from layout.
                activity.setVisibility(View.GONE)
            }

            // ── PopupWindow ──────────────────────────────────────────────────
            15 -> {
                val popup = target as PopupWindow
                popup.dismiss()
            }

            // ── WallpaperCropperActivity ─────────────────────────────────────
            else -> {
                // Every case index not matched above ends here, so the target must be a
                // WallpaperCropperActivity.
                val activity = target as WallpaperCropperActivity
                val bmpW: Int
                val bmpH: Int
                // The source bitmap is preferred and the cached one is the fallback; with neither,
                // nothing is shown. A 1080×2400 source shows "Wallpaper resolution: 1080 x 2400".
                if (activity.sourceBitmap != null) {
                    bmpW = activity.sourceBitmap.width
                    bmpH = activity.sourceBitmap.height
                } else {
                    if (activity.cachedBitmap == null) return
                    bmpW = activity.cachedBitmap.width
                    bmpH = activity.cachedBitmap.height
                }
                val info = "Wallpaper resolution: " + bmpW + " x " + bmpH
                ToastUtils.makeToast(activity, Toast.LENGTH_SHORT, info).show()
            }
        }
    }
}
