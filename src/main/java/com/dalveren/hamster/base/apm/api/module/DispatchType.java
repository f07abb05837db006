/*
 * Lists the thread choices for dispatching work, from MAIN and IO to a single thread.
 */
package com.dalveren.hamster.base.apm.api.module;

public enum DispatchType {
    /**
     * 全局Main线程
     */
    MAIN,
    IDLE,
    /**
     * IO线程
     */
    IO,
    COMPUTE,
    /**
     * 单线程执行
     */
    SINGLE;
}
