/*
 * Runs tasks on one process-wide pool of daemon threads; run is the same as execute, and the
 * unbounded queue holds tasks while all threads are busy.
 */
package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The app's shared pool for work off the main thread (loading, saving, decoding). */
public final class BackgroundExecutor {

    /**
     * Clamped to 2..4: one core gives 2, eight cores give 4.
     */
    private static final int THREADS = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));

    private static final ExecutorService EXECUTOR;

    static {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(THREADS, THREADS, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), r -> {
                    Thread t = new Thread(r, "BackgroundExecutor");
                    t.setDaemon(true);
                    return t;
                });
        // Core threads also end after 30 idle seconds, so an idle pool holds no threads.
        pool.allowCoreThreadTimeOut(true);
        EXECUTOR = pool;
    }

    private BackgroundExecutor() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void run(Runnable runnable) {
        execute(runnable);
    }
}
