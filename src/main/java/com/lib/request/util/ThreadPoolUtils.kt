package com.lib.request.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The pool that saves downloaded resources off the network callback thread. */
object ThreadPoolUtils {
    @JvmField
    val threadPool: ExecutorService = Executors.newFixedThreadPool(2)

    @JvmField
    val executor: ExecutorService = threadPool
}
