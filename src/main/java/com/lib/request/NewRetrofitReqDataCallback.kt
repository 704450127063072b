package com.lib.request

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import okhttp3.ResponseBody

/**
 * A response ends in a NullPointerException on the callback thread; a failure is dropped.
 */
class NewRetrofitReqDataCallback : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
    }

    override fun onResponse(
        call: Call<ResponseBody?>,
        response: Response<ResponseBody?>
    ) {
        throw NullPointerException()
    }
}
