package com.lib.request.services

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface NodeService {
    /** The nodes of reqName under the base URL, newer than version (0: all). */
    @GET("{reqName}")
    fun requestNodes(@Path("reqName") reqName: String, @Query("version") version: String): Call<ResponseBody>
}
