/*
 * Builds the launcher's executors once, in a static initializer: a LooperExecutor on the main
 * looper, a fixed-size background thread pool, and two executors backed by their own
 * HandlerThreads. Only MAIN_EXECUTOR is stored in a field; the pool and the other two executors
 * stay local to the initializer.
 */
package com.aries.launcher.util;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Executors used across the launcher.
 */
public abstract class Executors
{

  /**
   * Executor that runs on the main thread.
   */
  public static final LooperExecutor MAIN_EXECUTOR;

  static
  {
    // At least two threads.
    int minThreads = Math.max(Runtime.getRuntime().availableProcessors(), 2);
    ConcurrentHashMap map = new ConcurrentHashMap();
    TimeUnit seconds = TimeUnit.SECONDS;
    LinkedBlockingQueue queue = new LinkedBlockingQueue();
    // Core and maximum sizes are equal, so the pool stays fixed. Eight processors give 8 threads
    // and one gives 2, and extra tasks wait in the unbounded queue.
    ThreadPoolExecutor bgPool = new ThreadPoolExecutor(minThreads,
            minThreads, 1L, seconds, queue);
    Looper mainLooper = Looper.getMainLooper();

    MAIN_EXECUTOR = new LooperExecutor(mainLooper);

    HandlerThread uiWorkerThread = new HandlerThread(
            "UiThreadHelper",
            android.os.Process.THREAD_PRIORITY_FOREGROUND);

    // The thread must be started before getLooper, which waits until the thread's looper exists.
    uiWorkerThread.start();
    Looper looper = uiWorkerThread.getLooper();
    LooperExecutor uiExecutor = new LooperExecutor(looper);

    HandlerThread loaderThread = new HandlerThread("launcher-loader");
    loaderThread.start();
    Looper looper1 = loaderThread.getLooper();
    LooperExecutor mLooperExecutor = new LooperExecutor(looper1);

  }
}
