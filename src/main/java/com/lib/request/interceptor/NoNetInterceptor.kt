/*
 * Makes OkHttp answer only from its cache when the device reports no connected network, and passes
 * the request through unchanged otherwise.
 */
package com.lib.request.interceptor

import android.content.Context
import android.net.ConnectivityManager
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/** With no network the request is answered from the response cache only. */
class NoNetInterceptor : Interceptor {

    /**
     * Must be assigned before the first request, since lateinit throws when read unset.
     */
    lateinit var context: Context

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (cm?.activeNetworkInfo?.isConnected != true) {
            // A missing service or no active network counts as offline; with FORCE_CACHE, OkHttp
            // fails with a 504 when nothing is cached.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
        }
        return chain.proceed(request)
    }
}
