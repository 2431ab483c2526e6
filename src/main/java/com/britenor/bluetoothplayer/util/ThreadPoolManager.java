/*
 * Keeps one lazily created, fixed-size thread pool and runs every submitted task on it.
 */
package com.britenor.bluetoothplayer.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work.
 */
public class ThreadPoolManager {
    private static ThreadPoolManager instance;
    private final ExecutorService executor;

    private ThreadPoolManager() {
        // On 4 cores this gives 5 threads; further tasks wait in the pool's unbounded queue.
        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);
    }

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
