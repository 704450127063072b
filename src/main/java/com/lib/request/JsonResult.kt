package com.lib.request

import androidx.annotation.Keep

/**
 * The server's answer for one request name: its data version and the nodes. Keep preserves the
 * fields for Gson.
 */
@Keep
data class JsonResult<T>(
    var version: String?,
    var nodes: ArrayList<NodeBean<T>?>?,
)
