/*
 * Holds one node's name, typed resource and preview string; @Keep preserves it through code
 * shrinking.
 */
package com.lib.request

import androidx.annotation.Keep

@Keep
data class NodeBean<T>(
    /**
     * 节点名字
     */
    var name: String,
    /**
     * 资源
     */
    var resources: T,
    /**
     * 预览图
     */
    var preview: String,
)
