package com.lib.request

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import okhttp3.ResponseBody as x0_2

/**
 * Either outcome ends in a NullPointerException on the callback thread.
 */
class NewRetrofitReqDataCallback : Callback<x0_2> {
    override fun onFailure(call: Call<x0_2?>, t: Throwable) {
        throw NullPointerException()
    }

    override fun onResponse(
        call: Call<x0_2?>,
        response: Response<x0_2?>
    ) {
        throw NullPointerException()
    }
}
