/*
 * Accepts file names made of the prefix followed by "v", so prefix "abc" accepts "abcv2"; a null
 * name is rejected.
 */
package com.lib.request

import java.io.File
import java.io.FilenameFilter

class PreviewNameFilter(private val prefix: String) : FilenameFilter {

    override fun accept(dir: File?, name: String?): Boolean {
        return name?.startsWith("${prefix}v") ?: false
    }
}
