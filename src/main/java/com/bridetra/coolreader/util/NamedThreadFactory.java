/*
 * Names each thread it creates "thread  no" plus a counter starting at 0. The AtomicInteger keeps
 * the names distinct when threads are created concurrently.
 */
package com.bridetra.coolreader.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {
    NamedThreadFactory() {
        threadCount = new AtomicInteger();
    }

    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, (new StringBuilder()).append("thread  no").append(threadCount.getAndIncrement()).toString());
    }

    private final AtomicInteger threadCount;
}
