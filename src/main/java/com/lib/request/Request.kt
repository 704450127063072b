/*
 * Fetches a node list, first showing a stored copy and then asking the server for newer data, and
 * also finds and draws preview images kept on disk. newRetrofitReqData reads res/magic_finger and
 * its saved version and calls onCacheLoaded. It then queries NodeService with that version and
 * passes the reply to handleResponse, which parses it, calls onNetworkLoaded, and rewrites the
 * file and version through PrefUtils, or else calls onFailed. loadLocalBitmap finds a preview file
 * under res/preview, and setLocalPreview hands a file to Glide with LocalPreviewTarget. A single
 * OkHttp disk cache is created under a lock and shared across calls.
 */
package com.lib.request

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lib.request.interceptor.DecryptInterceptor
import com.lib.request.interceptor.NetInterceptor
import com.lib.request.interceptor.NoNetInterceptor
import com.lib.request.interceptor.UnzipInterceptor
import com.lib.request.services.NodeService

import java.io.File
import java.io.FileInputStream
import java.lang.reflect.Type
import java.util.HashMap
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import com.caverock.androidsvg.RenderOptions
import com.caverock.androidsvg.SVG

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.ResponseBody

class Request() {
    /**
     * Nodes arrive from the stored copy first and from the network second. onFailed has an empty
     * default, so implementers may ignore failures.
     */
    interface Callback<T> {
        fun onCacheLoaded(nodes: ArrayList<NodeBean<T>?>)
        fun onNetworkLoaded(nodes: ArrayList<NodeBean<T>?>)
        fun onFailed() {}
    }

    interface DownloadCallback {

    }

    companion object {
        /**
         * pendingPreviews is this same map under an unchecked cast, so both names refer to one
         * object.
         */
        @JvmField
        val cache = HashMap<Any, Any>()

        /**
         * Set on the first call to newRetrofitReqData and reused afterwards, so every client built
         * here shares one cache directory.
         */
        private var diskCache: Cache? = null

        /**
         * Java-callable entry point that simply forwards to newRetrofitReqData.
         */
        @JvmStatic
        fun <T> fetchNodes(context: Context, reqUrl: String, callback: Callback<T>, beanType: Type) =
            newRetrofitReqData(context, reqUrl, callback, beanType)

        /**
         * Java-callable entry point that simply forwards to setLocalPreview.
         */
        @JvmStatic
        fun showPreviewFile(context: Context, v: View, previewImg: File, corner: Int, drawableResId: Drawable?) =
            setLocalPreview(context, v, previewImg, corner, drawableResId)

        // CalteZaAdapter queues the views waiting on a preview download here; PreviewLoadTask reads them back through cache
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val pendingPreviews = cache as HashMap<String, ArrayList<java.lang.ref.WeakReference<android.widget.ImageView>>>

        /**
         * @param context context
         * @param reqUrl 请求地址
         */
        fun <T> newRetrofitReqData(
            context: Context,
            reqUrl: String,
            callback: Callback<T>,
            beanType: Type
        ) {
            // Retrofit rejects a base URL without a trailing slash, so "host/api" becomes
            // "host/api/".
            val rootUrl = if (reqUrl.endsWith("/") == true) {
                reqUrl
            } else {
                "${reqUrl}/"
            }
            val cacheFile = File(context.cacheDir, "request_cache")
            // At most 10 MiB of responses are kept.
            val cache = synchronized(this) {
                // Holding the companion lock means only the first caller creates the Cache; later
                // calls get the same one even with another context.
                diskCache ?: Cache(cacheFile, 10L * 1024 * 1024).also { diskCache = it }
            }
            // A new client is built on every call, and its interceptors run in the order added:
            // NetInterceptor, NoNetInterceptor, UnzipInterceptor, DecryptInterceptor. Writes may
            // take up to 300 s, while connecting and reading get 30 s each.
            val okHttpClient = OkHttpClient.Builder().apply {
                    cache(cache)
                    connectTimeout(30000L, TimeUnit.MILLISECONDS)
                    writeTimeout(300000L, TimeUnit.MILLISECONDS)
                    readTimeout(30000L, TimeUnit.MILLISECONDS)
                    addInterceptor(NetInterceptor().apply { this.context = context })
                    interceptors().add(NoNetInterceptor().apply { this.context = context })
                    interceptors().add(UnzipInterceptor().apply { this.context = context.applicationContext })
                    interceptors().add(DecryptInterceptor())
                }.build()


            val retrofit = Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(rootUrl)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .build()
            // This is the file handleResponse stores through PrefUtils.writeResource under the
            // same "magic_finger" name.
            val resFile = File(File(context.getExternalFilesDir(null), "res"), "magic_finger")
            val cached = if (resFile.exists()) PrefUtils.readFile(resFile) else ""
            // T is erased at runtime, so JsonResult<beanType> is built explicitly to let Gson fill
            // nodes with the right type.
            val pt =
                TypeToken.getParameterized(JsonResult::class.java, beanType).getType()
            val savedVersion = context.getSharedPreferences(PrefUtils.PREF_NAME, Context.MODE_PRIVATE)
                .getInt("magic_finger" + PrefUtils.VERSION_KEY, 0)
            // Stays 0 unless the stored copy parses and has nodes, so the server is asked for
            // everything when no usable copy exists. A saved version of 5 with a corrupt file
            // still sends "0".
            var version = 0
            //针对上次保存的结果先回调显示
            if (cached.isNotEmpty()) {
                // runCatching swallows both parse errors and exceptions thrown by onCacheLoaded,
                // so a bad file only skips the cached step.
                runCatching {
                    val jsonResult: JsonResult<T> = Gson().fromJson(cached, pt)
                    jsonResult.nodes?.let {
                        callback.onCacheLoaded(it)
                        //防止直接从网络加载未回显
                        version = savedVersion
                    }
                }
            }
            // The request is sent even after a cache hit, and its reply is parsed with the same
            // parameterized type.
            retrofit.create(NodeService::class.java)
                .requestNodes("magic_finger", version.toString())
                .enqueue(object : retrofit2.Callback<ResponseBody> {
                    // Network errors reach the caller only through onFailed, with no details.
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        callback.onFailed()
                    }

                    override fun onResponse(
                        call: Call<ResponseBody>,
                        response: Response<ResponseBody>
                    ) {
                        handleResponse(context, "magic_finger", response, callback, pt)
                    }
                })

        }

        /**
         * Derives a preview folder from the zip URL, then tries name with .png, .9.png, .jpg,
         * .jpeg and .svg in that order. It decodes the first file that exists and returns null
         * when none does.
         */
        fun loadLocalBitmap(context: Context, name: String, urlZip: String): Bitmap? {
            if (urlZip.isNotEmpty() && urlZip != "null") {
                val resBaseDir = File(context.getExternalFilesDir(null), "res")
                // The file name is the part after the last "/" and before any "?", so
                // ".../pack.zip?v=12345678" gives "pack.zip".
                val fileName = urlZip.subSequence(
                    urlZip.lastIndexOf("/") + 1,
                    minOf(
                        urlZip.lastIndexOf("?").takeIf { it != -1 } ?: urlZip.length,
                        urlZip.length
                    )
                )
                // Removes every match of ".zip", where "." matches any character, so "pack.zip"
                // becomes "pack".
                var itd = Pattern.compile(".zip").matcher(fileName).replaceAll("")
                val lastIndex =
                    urlZip.lastIndexOf("?").takeIf { it != -1 } ?: run {
                        return@run urlZip.length
                    }
                // With a query present, up to seven characters after "?" are appended, so the
                // example above gives itd "packv=12345".
                if (lastIndex < urlZip.length) {

                    itd += urlZip.subSequence(
                        lastIndex + 1,
                        minOf(lastIndex + 8, urlZip.length)
                    )//截取?后至多7位字符
                }

                // The folder is res/preview/<itd> under the app's external files directory.
                val preview = File(File(resBaseDir, PrefUtils.PREVIEW_KEY), itd)
                val file = File(preview, "$name.png")
                val fe = if (file.exists()) {
                    file
                } else {
                    File(preview, "$name.9.png")
                }
                val fe2 = if (fe.exists()) {
                    fe
                } else {
                    File(preview, "$name.jpg")
                }
                val fe3 = if (fe2.exists()) {
                    fe2
                } else {
                    File(preview, "$name.jpeg")
                }
                val fe4 = if (fe3.exists()) {
                    fe3
                } else {
                    File(preview, "$name.svg")
                }
                return when {
                    fe4.exists() -> {
                        when {
                            fe4.name.endsWith("svg") -> {
                                val svg = FileInputStream(fe4).use { SVG.getFromInputStream(it) }
                                // documentWidth/Height throw "SVG document is empty" without a root
                                // 文档未给出尺寸时按400绘制
                                val width: Number = if (svg.documentWidth > 0f) svg.documentWidth else 400
                                val height: Number = if (svg.documentHeight > 0f) svg.documentHeight else 400
                                // The bitmap takes the document size cut to whole pixels, so a
                                // width of 120.7 gives 120; ARGB_8888 keeps transparency.
                                val bitmap = Bitmap.createBitmap(width.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)
                                val canvas = Canvas(bitmap)
                                // A viewport covering the whole canvas makes the SVG render at the
                                // bitmap's size.
                                val options = RenderOptions().viewPort(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
                                svg.renderToCanvas(canvas, options)
                                bitmap
                            }
                            else -> FileInputStream(fe4).use { BitmapFactory.decodeStream(it) }
                        }
                    }
                    else -> null
                }
            } else {
                // An empty URL or the literal text "null" yields no bitmap.
                return null
            }
        }

        /**
         * For a positive corner, the image is center-cropped and then rounded by that radius in
         * pixels; the drawable is shown as a placeholder while loading. Glide.with ties the load
         * to the context's lifecycle.
         */
        fun setLocalPreview(context: Context, v: View, previewImg: File, corner: Int,drawableResId: Drawable?) {
            val glide: RequestBuilder<Drawable>
            if (corner > 0) {
                glide = Glide.with(context).load(previewImg)
                    .placeholder(drawableResId)
                    .apply(RequestOptions().transform(MultiTransformation(CenterCrop(), RoundedCorners(corner))))
            } else {
                glide = Glide.with(context).load(previewImg)
                    .placeholder(drawableResId)
            }
            // LocalPreviewTarget sets the result as v's background, not as image content.
            glide.into(LocalPreviewTarget(v))
        }

        /**
         * If parsing succeeds, it calls onNetworkLoaded when nodes exist, stores the text and
         * version, and returns. A parse or storage failure falls through to onFailed, while an
         * empty body or "[]" returns with no callback at all.
         */
        internal fun <T> handleResponse(context: Context?, reqName: String, response: Response<ResponseBody>, callback: Callback<T>?, type: Type) {
            response.body()?.apply {
                // string() consumes the body, so it can be read only once.
                val j = string()
                if (!TextUtils.isEmpty(j) && !TextUtils.equals("[]", j)) {
                    runCatching {
                        JSONObject(j).toString(2)
                    }
                    runCatching {
                        val jsonResult: JsonResult<T>? = Gson().fromJson(j, type)
                        jsonResult?.let {
                            it.nodes?.let {
                                callback!!.onNetworkLoaded(it)
                            }
                            // The text is stored only after the callback, so a throwing
                            // onNetworkLoaded leaves the old file and version in place and ends in
                            // onFailed.
                            PrefUtils.writeResource(context!!, reqName, j)
                            // A null version throws here after the file has already been
                            // rewritten, which also ends in onFailed.
                            PrefUtils.saveVersion(context, reqName, it.version?.toInt()!!)
                        } ?: throw NullPointerException()
                    }.onSuccess {
                        // Returning from handleResponse itself skips the onFailed call below.
                        return
                    }
                } else {
                    return
                }
            } ?: Throwable("response is null")
            // Reached after a parse or storage failure, or when the body is null.
            callback?.onFailed()
        }
    }
}
