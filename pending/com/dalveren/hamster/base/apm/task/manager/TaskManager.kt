/*
 * Keeps task factories by name and, when a dispatch type is dispatched, builds each matching task
 * and starts it as a coroutine on that type's dispatcher, while idle tasks are built one per
 * looper idle callback instead. Each factory is built at most once. An allowed task gets its
 * lifecycle callbacks registered, runs onStart, TaskRunner.execute and onStop in that order, and
 * is then unregistered and its job dropped.
 */
package com.dalveren.hamster.base.apm.task.manager

import android.app.Application
import android.content.ComponentCallbacks
import app.core.AppGlobals
import app.sync.contract.ExtensionItem
import task.SyncSource
import com.dalveren.hamster.base.apm.api.module.DispatchType
import com.dalveren.hamster.base.apm.task.TaskNameFilter
import com.dalveren.hamster.base.log.HamsterLog
import com.dalveren.hamster.base.thread.TaskRunner
import com.dalveren.hamster.base.thread.ThreadDispatchers
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.common.Logger2
import dispatch.DispatchTypeMapper

object TaskManager {

    private const val TAG = "TaskManager"

    /**
     * Pending factories by task name; each leaves once built, so an empty map means every
     * registered factory was built.
     */
    private val taskBuilderMap = ConcurrentHashMap<String, ExtensionItem>()
    private val jobMap = ConcurrentHashMap<String, Job>()
    /**
     * Every built task by name, disabled ones included; nothing here removes entries.
     */
    private val taskMap = ConcurrentHashMap<String, SyncSource>()

    /**
     * Register a task to run when call [dispatch]
     */
    fun addTask(taskFactory: ExtensionItem) {
        val taskName = taskFactory.taskInfo().name()
        // put stores the new factory before the check, so a second registration under the same
        // name replaces the first and only logs an error.
        val old = taskBuilderMap.put(taskName, taskFactory)
        if (old != null) {
            Logger2.error("[addTask] error, already contain task: $taskName")
            return
        }
    }

    /**
     * Launches every registered task whose dispatch type is [type].
     */
    fun dispatch(type: DispatchType) {
        // Snapshot taken at this call; factories already built are gone from the map and are not
        // dispatched again.
        val taskList = taskBuilderMap.values.filter { it.taskInfo().dispatchType() == type }
        if(type == DispatchType.IDLE) {
            dispatchIdle(taskList)
        } else {
            dispatchTasks(type, taskList)
        }
    }

    private fun dispatchTasks(type: DispatchType, taskList: List<ExtensionItem>) {
        taskList.forEach { taskFactory ->
            GlobalScope.launch(DispatchTypeMapper.toDispatcher(type)) {
                buildAndLaunch(taskFactory)
            }
        }
    }

    private fun buildAndLaunch(taskFactory: ExtensionItem) {
        val task = taskFactory.getSyncSource()
        val taskName = task.taskInfo().name()

        taskMap[taskName] = task
        if(TaskNameFilter.instance.isAllowed(taskName)) {
            launchTask(taskName, task)
        } else {
            HamsterLog.log(TAG, "[buildAndLaunch] disable task: $taskName")
        }

        // Removed whether or not the filter allowed it, so a disabled task is never rebuilt
        // either.
        taskBuilderMap.remove(taskName)

        // Means every factory was built, not that the jobs finished; the count includes disabled
        // tasks.
        if (taskBuilderMap.isEmpty()) {
            HamsterLog.log(TAG, "[buildAndLaunch] ${taskMap.size} tasks all done")
        }
    }

    // Builds one task per idle callback of the main looper until the list is exhausted
    private fun dispatchIdle(taskList: List<ExtensionItem>) {
        GlobalScope.launch(ThreadDispatchers.main) {
            var index = 0
            // Returning true keeps the handler: with three factories it builds indices 0, 1 and 2,
            // and the third call returns 3 <= 2, false, removing it; an empty list removes it
            // after one call. Looper.myQueue needs a Looper on the current thread.
            Looper.myQueue().addIdleHandler {
                val taskFactory = taskList.getOrNull(index++)
                if(taskFactory != null) {
                    buildAndLaunch(taskFactory)
                }
                index <= taskList.size - 1
            }
        }
    }

    private fun launchTask(taskName: String, task: SyncSource) {
        // Callbacks are attached before the coroutine starts and detached in finishTask after
        // onStop.
        registerLifecycleCallbacks(task)
        val dispatchType = task.taskInfo().dispatchType()
        jobMap[taskName] = GlobalScope.launch(DispatchTypeMapper.toDispatcher(dispatchType)) {
            HamsterLog.log(TAG, "[launchTask] $taskName on ${dispatchType.name}")
            task.onStart()
            TaskRunner.execute(task)
            task.onStop()
            finishTask(taskName, task)
        }
    }

    private fun finishTask(taskName: String, task: SyncSource?) {
        HamsterLog.log(TAG, "[finishTask] $taskName")
        // Falls back to the task recorded in taskMap when no instance is passed.
        val finishTask = (task ?: taskMap[taskName])
        if(finishTask != null) {
            unregisterLifecycleCallbacks(finishTask)
        }
        jobMap.remove(taskName)
    }

    private fun registerLifecycleCallbacks(task: SyncSource) {
        if (task is Application.ActivityLifecycleCallbacks) {
            AppGlobals.application.registerActivityLifecycleCallbacks(task)
        }
        if (task is ComponentCallbacks) {
            AppGlobals.application.registerComponentCallbacks(task)
        }
    }

    private fun unregisterLifecycleCallbacks(task: SyncSource) {
        if (task is Application.ActivityLifecycleCallbacks) {
            AppGlobals.application.unregisterActivityLifecycleCallbacks(task)
        }
        if (task is ComponentCallbacks) {
            AppGlobals.application.unregisterComponentCallbacks(task)
        }
    }
}
