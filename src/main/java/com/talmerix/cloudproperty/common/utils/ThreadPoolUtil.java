/*
 * Lazily created shared executor with three fixed worker threads; further tasks wait in its queue.
 * ImageUtils.startCompressImage submits its work here.
 */
package com.talmerix.cloudproperty.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 */
public class ThreadPoolUtil {

    private static ThreadPoolUtil single;
    private ExecutorService executor = Executors.newFixedThreadPool(3);

    public static ThreadPoolUtil getInstant() {
        if (single == null) {
            single = new ThreadPoolUtil();
        }
        return single;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
