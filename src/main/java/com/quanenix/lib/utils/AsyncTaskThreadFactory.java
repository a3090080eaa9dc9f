/*
 * Names pool threads "AsyncTaskEx #1", "#2" and so on. The atomic counter keeps the numbers unique
 * when the pool creates threads concurrently.
 */
package com.quanenix.lib.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class AsyncTaskThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "AsyncTaskEx #" + this.count.getAndIncrement());
    }
}
