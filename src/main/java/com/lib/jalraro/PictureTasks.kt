package com.lib.jalraro

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import app.concurrent.FileUtils
import app.effects.SaveSettingsTask
import java.io.File

/**
 * Background jobs of [PictureEffectSettingActivity]. [PictureLoadTask] reads the pictures the user
 * picked last time (the stored origin paths) back into the activity's lists; [PictureProcessTask]
 * turns the picked pictures into the effect's pictures (edge frame for picture_disc, the chosen
 * shape masks for the others), writes them as preview files and hands them to the preview. Both end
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
        val disc = TextUtils.equals(activity.effectName, "picture_disc")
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
        val disc = TextUtils.equals(activity.effectName, "picture_disc")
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
        return PictureEffectSettingActivity.cropWithMask(bitmap, mask)
    }
}
