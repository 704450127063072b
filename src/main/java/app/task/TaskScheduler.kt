/*
 * Runs background wallpaper tasks on a thread pool whose workers are daemon threads, so they never
 * keep the process alive, and tasks wait in an unbounded queue.
 */
package app.task

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/** A pool of named worker threads for background wallpaper tasks. */
class TaskScheduler(core: Int, max: Int, keepAliveMs: Long, name: String) :
    ThreadPoolExecutor(core, max, keepAliveMs, TimeUnit.MILLISECONDS, LinkedBlockingQueue(), { r ->
        Thread(r, name + "-" + counter.incrementAndGet()).apply { isDaemon = true }
    }) {

    // Every pool shares this one counter, so thread numbers keep rising across pools: after two
    // threads of one pool, a pool named "io" starts at "io-3".
    private companion object {
        val counter = AtomicInteger()
    }
}
