/*
 * Base for upload tasks that holds a priority, COMMON by default, and a sequence order. It defines
 * the ordering a priority queue uses: priority first, then order.
 */
package xlog.upload.task;

import com.dalveren.xlog.interfaces.ITask;
import com.dalveren.xlog.upload.TaskPriority;

public abstract class AbstractUploadTask implements ITask {
    private TaskPriority taskPriority = TaskPriority.COMMON;

    private int taskOrder;

    @Override
    public int compareTo(ITask task) {
        TaskPriority priority = getTaskPriority();
        TaskPriority otherPriority = task.getTaskPriority();
        if (priority == otherPriority) {
            // With equal priorities the smaller order sorts first; orders 3 and 5 give -2, so
            // order 3 runs ahead.
            return this.getTaskOrder() - task.getTaskOrder();
        }
        // The subtraction is reversed, so the priority with the larger ordinal sorts first.
        return otherPriority.ordinal() - priority.ordinal();
    }

    @Override
    public int getTaskOrder() {
        return taskOrder;
    }

    @Override
    public TaskPriority getTaskPriority() {
        return taskPriority;
    }

    @Override
    public void setTaskOrder(int taskOrder) {
        this.taskOrder = taskOrder;
    }

    @Override
    public void setTaskPriority(TaskPriority taskPriority) {
        this.taskPriority = taskPriority;
    }
}
