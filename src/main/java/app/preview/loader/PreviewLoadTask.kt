package app.preview.loader

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import aries.horoscope.launcher.R
import com.lib.request.PrefUtils
import com.lib.request.Request
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList

// Runs PrefUtils.downloadZip for a preview key, then reloads the previews of the views waiting on that key
class PreviewLoadTask(
    private val context:Context,
    private val previewKey:String,
    private val file:File
):Runnable{

    /**
     * These fixed values are passed to Request.setLocalPreview for every view.
     */
    val mode:Int=0
    val placeholder:Drawable?=null

    override fun run() {

        // Any exception from downloadZip is captured, so success only means the call returned.
        val result = runCatching {
            PrefUtils.downloadZip(previewKey, file.path)
            true
        }

        if (result.isSuccess){

            // The walk over the waiting views and the removal of the key both happen under one
            // lock on Request.cache.
            synchronized(Request.cache){

                @Suppress("UNCHECKED_CAST")
                val views:ArrayList<WeakReference<View>>?=Request.cache.get(previewKey) as ArrayList<WeakReference<View>>?

                if (views!=null){
                    val iterator:MutableIterator<WeakReference<View>> = views.iterator()

                    while (iterator.hasNext()){

                        val ref:WeakReference<View> =iterator.next()
                        val v:View?=ref.get()

                        // Skips views that were collected or retagged to another key, so a reused
                        // view does not get this preview.
                        if (v!=null&&v.getTag(R.id.preview_tag_id)==previewKey){

                            // the tag holds the preview file path; files with the same base name and an image extension are tried
                            val filePath:Any?=v.getTag(R.id.preview_tag_file_path)
                            // A dot after the first character of the file name is required, and the base name ends
                            // at the first dot of the file name: "a.b.zip" gives "a".
                            if (filePath is String&&baseEnd(filePath)>0){

                                // Tries .png, .jpg, .jpeg, .svg and then .9.png; the first
                                // existing file wins.
                                var previewsFile:File=File(filePath.subSequence(0,baseEnd(filePath)).toString() + ".png")
                                if (!previewsFile.exists()) {
                                    previewsFile = File(filePath.subSequence(0, baseEnd(filePath)).toString() + ".jpg")
                                }
                                if (!previewsFile.exists()) {
                                    previewsFile = File(filePath.subSequence(0, baseEnd(filePath)).toString() + ".jpeg")
                                }
                                if (!previewsFile.exists()) {
                                    previewsFile = File(filePath.subSequence(0, baseEnd(filePath)).toString() + ".svg")
                                }
                                if (!previewsFile.exists()) {
                                    previewsFile = File(filePath.subSequence(0, baseEnd(filePath)).toString() + ".9.png")
                                }

                                // If no candidate exists, the view keeps what it shows.
                                if (previewsFile.exists()) {
                                    Request.setLocalPreview(context, v, previewsFile, mode, placeholder)
                                }

                            }

                        }

                    }

                }

                // the key is done; drop its waiting views
                Request.cache.remove(previewKey)

            }

        }

        // On failure the waiting views for the key are dropped without loading anything.
        if (result.exceptionOrNull()!=null){
            Request.cache.remove(previewKey)
        }

    }

    private fun baseEnd(path:String):Int{
        val nameStart=path.lastIndexOf(File.separatorChar)+1
        val dot=path.indexOf('.', nameStart)
        return if (dot>nameStart) dot else -1
    }

}
