package com.lib.jalraro

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.Shader
import android.text.TextUtils
import app.concurrent.FileUtils
import app.effects.GradientConfig
import app.effects.SaveSettingsTask
import java.io.File

/**
 * Background jobs of [PictureEffectSettingActivity]. [PictureLoadTask] reads the pictures the user
 * picked last time (the stored origin paths) back into the activity's lists; [PictureProcessTask]
 * turns the picked pictures into the effect's pictures (edge frame for picture_disc, the chosen
 * shape masks for the others, with the stroke colour around the shape for cube_photo), writes them as preview files and hands them to the preview. Both end
 * on the main thread with SaveSettingsTask mode 1, which dismisses the loading dialog and refreshes
 * the preview.
 */
class PictureLoadTask(
    private val activity: PictureEffectSettingActivity,
    private val originPaths: Array<String>?,
    private val pictures: ArrayList<Any>,
    private val dialog: Dialog?
) : Runnable {
    override fun run() {
        val disc = TextUtils.equals(activity.pictureEffectName, "picture_disc")
        synchronized(activity.pendingItems) {
            for (path in originPaths ?: emptyArray()) {
                val bitmap = BitmapFactory.decodeFile(path) ?: continue
                if (disc) {
                    pictures.add(FileUtils.toDiscBitmap(FileUtils.resizeBitmap(bitmap, activity.itemSize)))
                    activity.thumbnails.add(Bitmap.CompressFormat.PNG)
                } else {
                    pictures.add(bitmap)
                    activity.thumbnails.add(if (path.endsWith(".jpg")) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG)
                    activity.loadedPaths.add(FileUtils.resizeBitmap(bitmap, activity.itemSize))
                }
            }
        }
        activity.runOnUiThread(SaveSettingsTask(activity, dialog, 1))
    }
}

class PictureProcessTask(
    private val activity: PictureEffectSettingActivity,
    private val dialog: Dialog?
) : Runnable {
    override fun run() {
        val disc = TextUtils.equals(activity.pictureEffectName, "picture_disc")
        synchronized(activity.pendingItems) {
            activity.pendingItems.clear()
            val sources = if (disc) activity.pickedPaths else activity.loadedPaths
            for ((index, source) in sources.withIndex()) {
                val bitmap = source as Bitmap
                val result = if (disc) {
                    PictureEffectSettingActivity.applyEdgeEffect(activity, bitmap, activity.edgeIndex) ?: bitmap
                } else {
                    shaped(bitmap, index)
                }
                activity.pendingItems.add(result)
            }
            if (activity.pendingItems.isNotEmpty()) {
                val dir = File(activity.cacheDir, "picture_effect_preview")
                dir.mkdirs()
                activity.displayPaths = Array(activity.pendingItems.size) { i ->
                    val path = dir.path + File.separator + i + ".png"
                    PictureEffectSettingActivity.saveBitmap(path, activity.pendingItems[i] as Bitmap, Bitmap.CompressFormat.PNG)
                    path
                }
            }
        }
        activity.runOnUiThread(SaveSettingsTask(activity, dialog, 1))
    }

    /** Cuts the picture with the mask of its shape; with several shapes chosen they take turns. */
    private fun shaped(bitmap: Bitmap, index: Int): Bitmap {
        val shapes = activity.shapeIndexes
        if (shapes.isEmpty()) return bitmap
        val value = shapes[index % shapes.size].toString()
        val entry = activity.shapeData.firstOrNull { TextUtils.equals(it.value, value) } ?: return bitmap
        val mask = BitmapFactory.decodeResource(activity.resources, entry.iconRes) ?: return bitmap
        val cropped = PictureEffectSettingActivity.cropWithMask(bitmap, mask)
        val stroke = activity.strokeConfig
        if (stroke == null || stroke.type > 2 || !TextUtils.equals(activity.pictureEffectName, "cube_photo")) return cropped
        return stroked(cropped, mask, stroke)
    }

    /**
     * The shape filled with the stroke colour (0 solid, 1 linear gradient at the angle in tileMode,
     * 2 radial around centerX/centerY), and the shaped picture drawn 4% smaller on top of it, so the
     * colour shows as a border along the shape.
     */
    private fun stroked(shaped: Bitmap, mask: Bitmap, config: GradientConfig): Bitmap {
        val w = shaped.width
        val h = shaped.height
        val out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = config.colors[0]
        if (config.colors.size > 1) {
            val size = Math.max(w, h) / 2f
            if (config.type == 1) {
                val angle = Math.toRadians(config.tileMode.toDouble())
                val dx = (Math.cos(angle) * size).toFloat()
                val dy = (Math.sin(angle) * size).toFloat()
                paint.shader = LinearGradient(w / 2f - dx, h / 2f - dy, w / 2f + dx, h / 2f + dy,
                        config.colors, config.positions, Shader.TileMode.CLAMP)
            } else if (config.type == 2) {
                paint.shader = RadialGradient(config.centerX * w, config.centerY * h, Math.max(1f, config.radius * size),
                        config.colors, config.positions, Shader.TileMode.CLAMP)
            }
        }
        canvas.drawRect(0f, 0f, w.toFloat(), h.toFloat(), paint)
        val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        canvas.drawBitmap(mask, Rect(0, 0, mask.width, mask.height), Rect(0, 0, w, h), maskPaint)
        val inset = (Math.min(w, h) * 0.04f).toInt()
        canvas.drawBitmap(shaped, Rect(0, 0, w, h), Rect(inset, inset, w - inset, h - inset), null)
        canvas.setBitmap(null)
        return out
    }
}
