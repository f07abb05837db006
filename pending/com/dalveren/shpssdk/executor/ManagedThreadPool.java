/*
 * Builds thread pools sized by ExecutorType, each with a TaskQueue and a NamedThreadFactory that
 * gets the priority and the type. The constructor is private, so createPool is the only way to
 * make one. createPool is package-private; TaskScheduler.resolvePool calls it and caches what it
 * returns. Pool sizes scale with the processor count, which is read once when the class loads.
 */
package com.dalveren.shpssdk.executor;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 托管的线程池
 */
public class ManagedThreadPool extends ThreadPoolExecutor {
    // 处理器数量
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    // 最大线程数
    private static final int MAX_POOL_SIZE = 128;

    /**
     * 根据核心线程数限制、最大线程数限制以及保活时间、阻塞队列创建线程池
     *
     * @param corePoolSize  核心线程数
     * @param maxPoolSize   最大线程数
     * @param keepAliveTime 保活时间
     * @param timeUnit      保活时间单位
     * @param taskQueue     阻塞队列
     */
    private ManagedThreadPool(
            int corePoolSize,
            int maxPoolSize,
            long keepAliveTime,
            TimeUnit timeUnit,
            TaskQueue taskQueue,
            ThreadFactory threadFactory
    ) {
        super(corePoolSize, maxPoolSize, keepAliveTime, timeUnit, taskQueue, threadFactory);
        // The queue can only be given its pool after super() returns, because this cannot appear
        // in the arguments of the superclass constructor call.
        taskQueue.setPool(this);
    }

    /**
     * 用于创建线程池的方法
     *
     * @param type        线程池类型
     * @param invalidSize 自定义类型线程池的线程数
     * @param oldPriority 需要创建的线程池的优先级
     * @return 根据指定属性所生成的ThreadPoolExecutor对象
     */
    @NonNull
    static ManagedThreadPool createPool(ExecutorType type, int invalidSize, int oldPriority) {
        switch (type) {
            case SINGLE:
                return new ManagedThreadPool(
                        1,
                        1,
                        0,
                        TimeUnit.MILLISECONDS,
                        new TaskQueue(),
                        new NamedThreadFactory(oldPriority, type)
                );
            case CACHED:
                // No core threads and up to 128 threads; each thread retires after 60 idle
                // seconds, so an idle pool shrinks back to none.
                return new ManagedThreadPool(
                        0,
                        MAX_POOL_SIZE,
                        60,
                        TimeUnit.SECONDS,
                        new TaskQueue(true),
                        new NamedThreadFactory(oldPriority, type)
                );
            // With 4 processors, for example, the IO pool keeps 5 core threads and can grow to 9,
            // and the 4 threads above core retire after 30 idle seconds.
            case IO:
                return new ManagedThreadPool(
                        CPU_COUNT + 1,
                        CPU_COUNT * 2 + 1,
                        30,
                        TimeUnit.SECONDS,
                        new TaskQueue(true),
                        new NamedThreadFactory(oldPriority, type)
                );
            case CPU:
                // Core equals max here (9 threads with 4 processors), so the 30-second keep-alive
                // has no threads above core to reclaim.
                return new ManagedThreadPool(
                        CPU_COUNT * 2 + 1,
                        CPU_COUNT * 2 + 1,
                        30,
                        TimeUnit.SECONDS,
                        new TaskQueue(),
                        new NamedThreadFactory(oldPriority, type)
                );
            // CUSTOM and any other type use invalidSize as the core size and as the max size, which
            // is at least 1. Callers always passing 0 reach this through obtainPool.
            default:
                // A negative invalidSize reaches ThreadPoolExecutor as a negative core size, and
                // its constructor then throws IllegalArgumentException; with 0 the pool has no
                // core threads and at most one thread.
                return new ManagedThreadPool(
                        invalidSize,
                        Math.max(1, invalidSize),
                        0,
                        TimeUnit.MILLISECONDS,
                        new TaskQueue(true),
                        new NamedThreadFactory(oldPriority, type)
                );
        }
    }
}
