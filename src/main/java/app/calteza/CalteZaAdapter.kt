/*
 * Feeds a RecyclerView with finger-slide items and marks the one whose name matches the saved
 * preference. It starts from CalteZaRepository.items, then asks Request.fetchNodes for a node
 * list; onItemsLoaded turns those nodes into items, updates the repository and refreshes the
 * adapter on the UI thread. Binding shows a bundled drawable, a locally loaded bitmap, or a
 * preview file under the external "res" folder. If none of these exists, it queues the view under
 * the preview URL and starts one PreviewLoadTask per URL. A click applies the item to
 * FingerSlideAnimView, saves its name and redraws the old and new selected rows.
 */
package app.calteza

import android.content.Context
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import aries.horoscope.launcher.R
import app.concurrent.FileUtils
import app.preview.loader.PreviewLoadTask
import com.google.gson.reflect.TypeToken
import com.lib.jalraro.fingerslideanim.FingerSlideAnimView
import com.lib.jalraro.fingerslideanim.CalteZaContainerView
import com.lib.jalraro.fingerslideanim.CalteZaItem
import com.lib.request.NodeBean
import com.lib.request.PrefUtils
import com.lib.request.Request
import com.lib.request.util.ThreadPoolUtils
import prefs.PrefsHelper
import java.io.File
import java.io.FileFilter
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.regex.Pattern

/**
 * The adapter is also the click listener for every row's fl_item frame, so onClick finds the
 * tapped item through the position stored in that frame's tag.
 */
internal class CalteZaAdapter(
    val container: CalteZaContainerView,
    val context: Context
) : RecyclerView.Adapter<CalteZaViewHolder>(), View.OnClickListener {
    /**
     * The whole list is replaced in onItemsLoaded, so positions held in view tags are only valid
     * against the list that was current when the row was bound.
     */
    lateinit var items: ArrayList<CalteZaItem>
    /**
     * This is "none" when nothing has been saved, and it is compared null-safely with
     * TextUtils.equals during binding.
     */
    var selectedName: String? = null
    var vertical = false
    /**
     * This is set only when a matching row is bound and is never reset, so on a click it still
     * points at the previously selected row, which onClick then redraws.
     */
    var selectedPosition = RecyclerView.NO_POSITION

    init {
        this.items = CalteZaRepository.items
        this.selectedName = PreferenceManager.getDefaultSharedPreferences(this.context)
            .getString("pref_magic_finger_position_name", "none")
        this.vertical = false
        this.container.selectedName = this.selectedName

        // The Gson TypeToken supplies the reflective Type of CalteZaItem for the node request.
        val type = TypeToken.get(CalteZaItem::class.java).type
        Request.fetchNodes(
            this.context,
            FileUtils.calteZaUrl,
            ItemsLoadCallback(this),
            type
        )
    }

    companion object {
        @JvmStatic
        fun onItemsLoaded(adapter: CalteZaAdapter, nodes: ArrayList<NodeBean<*>>) {
            val repoItems = ArrayList<CalteZaItem>()
            for (i in 0 until nodes.size) {
                val node = nodes[i]
                // Throws ClassCastException if a node's resources are not a CalteZaItem.
                val item = node.resources as CalteZaItem
                item.apply {
                    this.name = node.name
                    this.previewUrl = node.preview
                }
                repoItems.add(item)
            }
            val container = adapter.container
            val context = container.context
            // The saved name is read again here because it may have changed since the adapter was
            // constructed.
            val savedName = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_magic_finger_position_name", "none")
            adapter.selectedName = savedName
            container.selectedName = savedName
            // post runs the update and refresh on the container's UI thread, whichever thread
            // delivered the nodes.
            container.post {
                CalteZaRepository.update(repoItems)
                // The list is taken back from the repository after update rather than reusing
                // repoItems.
                adapter.items = CalteZaRepository.items
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder: CalteZaViewHolder, position: Int) {
        val item = this.items[position]
        // A positive imageID means a bundled drawable. Otherwise the first entry of data names the
        // preview file inside the unpacked preview folder.
        if (item.imageID > 0) {
            holder.image.setImageResource(item.imageID)
        } else {
            if (item.data != null) {
                val loadedBitmap = Request.loadLocalBitmap(
                    this.container.context, item.data[0], item.previewUrl
                )
                if (loadedBitmap != null) {
                    holder.image.setImageBitmap(loadedBitmap)
                } else {
                    val previewContext = this.container.context
                    val view = holder.image
                    val name = item.data[0]
                    val urlZip = item.previewUrl
                    // An empty URL or the literal text "null" leaves the image blank, and no
                    // download is started.
                    if (urlZip.length == 0 || urlZip == "null") {
                        view.setImageDrawable(null)
                    } else {
                        val resDir = File(previewContext.getExternalFilesDir(null), "res")
                        // For "a/fingers.zip?v=12345678", queryIndex points at '?', fileName is
                        // "fingers.zip", baseName is "fingers", and dirName is "fingers" +
                        // "v=12345" = "fingersv=12345". Without a query, dirName is just
                        // "fingers".
                        var queryIndex = urlZip.lastIndexOf("?")
                        if (queryIndex == -1) {
                            queryIndex = urlZip.length
                        }
                        val fileName = urlZip.subSequence(urlZip.lastIndexOf("/") + 1, queryIndex)
                        val baseName = Pattern.compile(".zip").matcher(fileName).replaceAll("")
                        // the unpacked folder name carries up to 7 characters of the query as a version
                        val dirName = if (queryIndex < urlZip.length) {
                            // The end is clamped to the URL length, so a short query such as
                            // "?v=1" adds only "v=1".
                            val end = queryIndex + 8
                            val length = urlZip.length
                            baseName + urlZip.subSequence(queryIndex + 1, if (end > length) length else end)
                        } else {
                            baseName
                        }
                        val folderName = PrefUtils.PREVIEW_KEY
                        val targetDir = File(File(resDir, folderName), dirName)
                        // The extensions are tried in the order png, 9.png, jpg, jpeg, svg. If
                        // none exists, previewFile is left as the .svg path, and that path is
                        // stored as the expected file in the download branch.
                        var previewFile = File(targetDir, name + ".png")
                        if (!previewFile.exists()) {
                            previewFile = File(targetDir, name + ".9.png")
                            if (!previewFile.exists()) {
                                previewFile = File(targetDir, name + ".jpg")
                                if (!previewFile.exists()) {
                                    previewFile = File(targetDir, name + ".jpeg")
                                    if (!previewFile.exists()) {
                                        previewFile = File(targetDir, name + ".svg")
                                    }
                                }
                            }
                        }
                        if (previewFile.exists()) {
                            // This clears the URL and path tags that the download branch sets, so
                            // the view is no longer marked as waiting for a download.
                            view.setTag(R.id.preview_tag_id, null)
                            view.setTag(R.id.preview_tag_file_path, null)
                            Request.showPreviewFile(previewContext, view, previewFile, 0, null)
                        } else {
                            // remove stale copies of this preview before downloading it again
                            val oldFiles = File(resDir, folderName)
                                .listFiles(FileFilter { it.name.startsWith(baseName) })
                            // Every entry in the preview folder whose name starts with baseName is
                            // deleted, including folders from other query versions such as
                            // "fingersv=11111".
                            if (oldFiles != null) {
                                for (oldFile in oldFiles) {
                                    PrefUtils.deleteFile(oldFile)
                                }
                            }
                            view.setImageDrawable(null)
                            val pending = Request.pendingPreviews
                            // views waiting for a download already running only get queued
                            val alreadyQueued = synchronized(pending) {
                                // Checking and inserting under the map's lock keeps this step
                                // atomic for any other thread that synchronizes on
                                // pendingPreviews, so two views with the same URL cannot both
                                // start a download.
                                if (pending.containsKey(urlZip)) {
                                    val waiting = pending[urlZip]
                                    view.setTag(R.id.preview_tag_id, urlZip)
                                    view.setTag(R.id.preview_tag_file_path, previewFile.path)
                                    // The view is held through a WeakReference, so the pending
                                    // list does not keep it alive.
                                    waiting!!.add(WeakReference(view))
                                    true
                                } else {
                                    val waiting = ArrayList<WeakReference<ImageView>>()
                                    view.setTag(R.id.preview_tag_id, urlZip)
                                    view.setTag(R.id.preview_tag_file_path, previewFile.path)
                                    waiting.add(WeakReference(view))
                                    pending[urlZip] = waiting
                                    false
                                }
                            }
                            // Only the first view registered for a URL starts a PreviewLoadTask;
                            // later views just wait in its list.
                            if (!alreadyQueued) {
                                ThreadPoolUtils.executor.execute(
                                    PreviewLoadTask(previewContext, urlZip, targetDir)
                                )
                            }
                        }
                    }
                }
            }
        }
        // This runs for every bound row, including drawable rows, so the selection mark and
        // selectedPosition stay correct whichever way the image was loaded.
        if (TextUtils.equals(this.selectedName, this.items[position].name)) {
            holder.selectIcon.visibility = View.VISIBLE
            this.selectedPosition = position
        } else {
            holder.selectIcon.visibility = View.GONE
        }
        // The position stored here is read back in onClick to find the tapped item.
        holder.flItem.tag = position
    }

    override fun onClick(view: View) {
        if (view.id == R.id.fl_item) {
            val position = view.tag as Int
            val item = this.items[position]
            // The click takes effect only for the ic_none item, an item without data, or an item
            // whose preview bitmap is already available locally; otherwise it is ignored.
            if (item.imageID == R.drawable.ic_none || item.data == null || Request.loadLocalBitmap(
                    this.context,
                    item.data[0],
                    item.previewUrl
                ) != null
            ) {
                val fingerSlideAnimView = FingerSlideAnimView.instance
                if (fingerSlideAnimView != null) {
                    fingerSlideAnimView.setFingerItem(item, true)
                    fingerSlideAnimView.startAnimation()
                    // Choosing the item at position 0 disables the animation view and gives it
                    // CalteZaRepository.defaultItems() with false instead of the clicked item.
                    if (position == 0) {
                        fingerSlideAnimView.setEnabled(false)
                        fingerSlideAnimView.setFingerItem(
                            CalteZaRepository.defaultItems(), false
                        )
                        fingerSlideAnimView.startAnimation()
                    } else {
                        fingerSlideAnimView.setEnabled(true)
                    }
                }
                // calteZaChanged is set and the name is saved under the same key that init and
                // onItemsLoaded read.
                FileUtils.calteZaChanged = true
                this.selectedName = item.name
                PrefsHelper.editor(this.container.context).save(
                    PrefsHelper.fileName(this.container.context),
                    "pref_magic_finger_position_name",
                    item.name
                )
                // Both the new row and the previously bound selected row are redrawn, so the mark
                // moves without a full refresh.
                this.notifyItemChanged(position)
                if (this.selectedPosition >= 0) {
                    this.notifyItemChanged(this.selectedPosition)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalteZaViewHolder {
        // vertical is read only when holders are created, so changing it later affects only newly
        // inflated rows.
        val layoutRes =
            if (this.vertical) R.layout.magic_finger_item2_vertical else R.layout.magic_finger_item2
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        val viewHolder = CalteZaViewHolder(view)
        viewHolder.image = view.findViewById(R.id.iv_item)
        viewHolder.selectIcon = view.findViewById(R.id.iv_select)
        viewHolder.flItem = view.findViewById(R.id.fl_item)
        viewHolder.flItem.setOnClickListener(this)
        return viewHolder
    }
}
