/*
 * Creates one cached thread pool, through the holder class, on the first getInstance call, and
 * hands every task to it.
 */
package com.example.hedingding.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks off the main thread on one shared pool.
 */
public class ThreadUtils {

    /**
     * Idle threads are reused and new ones are made for busy tasks.
     */
    private final ExecutorService executorService = Executors.newCachedThreadPool();

    private ThreadUtils() {
    }

    private static class Holder {
        private static final ThreadUtils THREAD_UTILS = new ThreadUtils();
    }

    public static ThreadUtils getInstance() {
        return Holder.THREAD_UTILS;
    }

    public void startTask(Runnable task) {
        executorService.execute(task);
    }
}
