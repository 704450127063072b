package app.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Holds an executor; a cached thread pool is shared by all instances. */
public final class ThreadPool {
    /**
     * One cached pool for every instance; idle threads get reused.
     */
    public static final ExecutorService sharedPool =
            Executors.newCachedThreadPool();

    public ExecutorService executor;
}
