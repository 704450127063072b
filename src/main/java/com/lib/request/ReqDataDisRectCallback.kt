package com.lib.request

import com.google.gson.reflect.TypeToken

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import okhttp3.ResponseBody

class ReqDataDisRectCallback : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        // Nothing waits on this request, so a failure has no one to be reported to.
    }

    override fun onResponse(
        call: Call<ResponseBody?>,
        response: Response<ResponseBody?>
    ) {
        val type = TypeToken.getParameterized(JsonResult::class.java, Any::class.java).type
        // The cast only drops generic nullability. Generics are erased, so nothing is converted at
        // runtime.
        Request.handleResponse<Any>(null, "", response as Response<ResponseBody>, null, type)
    }
}
