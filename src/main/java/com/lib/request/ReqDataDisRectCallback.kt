package com.lib.request

import com.google.gson.reflect.TypeToken

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import okhttp3.ResponseBody as x0_2

class ReqDataDisRectCallback : Callback<x0_2> {
    override fun onFailure(call: Call<x0_2?>, t: Throwable) {
        throw NullPointerException()
    }

    override fun onResponse(
        call: Call<x0_2?>,
        response: Response<x0_2?>
    ) {
        val type = TypeToken.getParameterized(JsonResult::class.java, Any::class.java).type
        // The cast only drops generic nullability. Generics are erased, so nothing is converted at
        // runtime.
        Request.handleResponse<Any>(null, "", response as Response<x0_2>, null, type)
    }
}
