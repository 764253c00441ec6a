/*
 * Lazily creates one shared, fixed pool of worker threads behind a synchronized getter.
 */
package net.velvolio.dg_mall.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 共用的线程池：execute(Runnable) 提交任务，remove(Runnable) 移除还没开始的任务。
 */
public class ThreadPoolProxyFactoryUtil {

    private static ThreadPoolExecutor normalThreadPoolProxy;

    public static synchronized ThreadPoolExecutor getNormalThreadPoolProxy() {
        if (normalThreadPoolProxy == null) {
            // Core and maximum sizes are both 5 and the queue is unbounded. At most five tasks run
            // at once, and further tasks wait instead of being rejected.
            normalThreadPoolProxy = new ThreadPoolExecutor(5, 5, 0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }
        return normalThreadPoolProxy;
    }
}
