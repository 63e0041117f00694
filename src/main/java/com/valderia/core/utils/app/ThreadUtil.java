/*
 * Runs tasks on a shared cached pool of daemon threads. Threads are created on demand and reused
 * when idle, and tasks get no ordering among themselves.
 */
package com.valderia.core.utils.app;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadUtil {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "valderia-bg");
            // Daemon threads never keep the JVM alive by themselves.
            t.setDaemon(true);
            return t;
        }
    });

    public static void runInBackground(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }
}
