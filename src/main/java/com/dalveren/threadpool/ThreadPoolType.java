/*
 * Only names the pool kinds; the enum holds no sizes or settings.
 */
package com.dalveren.threadpool;

/**
 * Kinds of pool the thread pool manager keeps: CPU-bound work, blocking I/O, a cached pool that
 * grows on demand, one single thread, and fixed pools chosen by index.
 */
public enum ThreadPoolType {
    CPU,
    IO,
    Cache,
    Single,
    Fixed
}
