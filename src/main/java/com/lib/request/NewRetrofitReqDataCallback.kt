package com.lib.request

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import okhttp3.ResponseBody

/**
 * Either outcome ends in a NullPointerException on the callback thread.
 */
class NewRetrofitReqDataCallback : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        throw NullPointerException()
    }

    override fun onResponse(
        call: Call<ResponseBody?>,
        response: Response<ResponseBody?>
    ) {
        throw NullPointerException()
    }
}
