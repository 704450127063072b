package com.lib.request

import com.lib.request.util.ThreadPoolUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import okhttp3.ResponseBody

class DownloadResourceCallback : Callback<ResponseBody> {
    /**
     * Nothing waits on this download, so a failure has no one to be reported to.
     */
    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
    }

    override fun onResponse(
        call: Call<ResponseBody?>,
        response: Response<ResponseBody?>
    ) {
        // A null body schedules nothing.
        response.body()?.apply {
            ThreadPoolUtils.threadPool.execute {
            }
        }
    }
}
