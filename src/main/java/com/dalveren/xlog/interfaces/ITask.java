/*
 * Runnable unit of work with an id, a priority and an order number, comparable for queue ordering.
 */
package com.dalveren.xlog.interfaces;

import com.dalveren.xlog.upload.TaskPriority;

public interface ITask extends Comparable<ITask> {

    String getTaskId();

    void run();

    void setTaskPriority(TaskPriority taskPriority);

    TaskPriority getTaskPriority();

    void setTaskOrder(int order);

    int getTaskOrder();
}
