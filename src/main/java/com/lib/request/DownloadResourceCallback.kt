package com.lib.request

import com.lib.request.util.ThreadPoolUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import okhttp3.ResponseBody as x0_2

class DownloadResourceCallback : Callback<x0_2> {
    /**
     * Every failure surfaces as a NullPointerException on the callback thread.
     */
    override fun onFailure(call: Call<x0_2?>, t: Throwable) {
        throw NullPointerException()
    }

    override fun onResponse(
        call: Call<x0_2?>,
        response: Response<x0_2?>
    ) {
        // A null body schedules nothing.
        response.body()?.apply {
            ThreadPoolUtils.threadPool.execute {
            }
        }
    }
}
