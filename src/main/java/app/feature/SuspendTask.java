package app.feature;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

/**
 * 挂起模式的任务
 */
public interface SuspendTask {

    /**
     * 任务的执行方法
     */
    Object execute(Continuation<? super Unit> continuation);
}
