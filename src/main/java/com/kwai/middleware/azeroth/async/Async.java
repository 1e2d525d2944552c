/*
 * Gives one shared cached pool for short tasks and makes named fixed-size pools. Every thread
 * comes from factory, which names threads by pool and marks them daemon so they never keep the
 * process alive.
 */
package com.kwai.middleware.azeroth.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池: shared and named executors.
 */
public final class Async {

  /**
   * With no core threads and a SynchronousQueue, each task goes to an idle thread or a new one,
   * with no upper bound. Threads idle for 60 seconds end, so the pool shrinks to zero when unused.
   */
  private static final ThreadPoolExecutor CACHE_EXECUTOR = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
      60L, TimeUnit.SECONDS, new java.util.concurrent.SynchronousQueue<Runnable>(), factory("azeroth-async"));

  private Async() {
  }

  public static ThreadPoolExecutor getCacheThreadPoolExecutor() {
    return CACHE_EXECUTOR;
  }

  public static Future<?> submit(Runnable runnable) {
    return CACHE_EXECUTOR.submit(runnable);
  }

  public static ThreadPoolExecutor newFixedThreadPoolExecutor(String name, int count) {
    // The queue is unbounded, so tasks past count wait instead of being rejected. Allowing core
    // threads to time out lets even these threads end after 60 idle seconds.
    ThreadPoolExecutor executor = new ThreadPoolExecutor(count, count, 60L, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(), factory(name));
    executor.allowCoreThreadTimeOut(true);
    return executor;
  }

  public static ExecutorService newSingleThreadExecutor(String name) {
    return newFixedThreadPoolExecutor(name, 1);
  }

  private static ThreadFactory factory(final String name) {
    // Each factory counts on its own, so threads are named "name-1", "name-2" and so on per pool.
    final AtomicInteger count = new AtomicInteger();
    return runnable -> {
      Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
      thread.setDaemon(true);
      return thread;
    };
  }
}
