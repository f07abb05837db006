/*
 * Holds upload tasks that wait for their start time and hands them to TaskQueue once they are due.
 * wakeUp scans the list and treats each task by its times: a task whose start is after its end is
 * dropped. A task whose start is more than 20 seconds away schedules a later wakeUp on the main
 * looper. Every other task is enqueued and removed, after which the queue is started. register
 * runs wakeUp on every trim-memory callback and once when the registering thread first goes idle.
 * The list, delayedConfigId and the handler are touched by the synchronized methods, and one
 * instance is created lazily by the holder class.
 */
package xlog.upload.task;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.dalveren.xlog.MLog;
import com.dalveren.xlog.storage.entity.UploadTaskEntity;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class WaitUploadList {

    /**
     * Created on first need and bound to the main looper; delayed wakeUp calls are posted here.
     */
    private Handler wakeHandler;
    private final List<UploadTask> uploadTasks = new ArrayList<>();

    /**
     * Config id of the task with the latest delayed wakeUp, so the same task does not post again
     * while it stays the latest. It is reset to 0 when that task is enqueued.
     */
    private int delayedConfigId;
    /**
     * Set in register and restored after each task's level is applied during enqueue.
     */
    private int defaultLogLevel;

    public synchronized void add(UploadTask uploadTask) {
        MLog.i("WaitUploadList", "sendUploadTask");
        // Null tasks, null entities and config ids that are already waiting are dropped without
        // notice.
        if (canAdd(uploadTask)) {
            uploadTasks.add(uploadTask);
        }
    }

    /**
     * Duplicates are matched by config id, not by equals on the task or entity.
     */
    public synchronized boolean canAdd(UploadTask uploadTask) {
        if (uploadTask == null || uploadTask.getUploadEntity() == null) {
            MLog.i("WaitUploadList", "canAddTask false 1");
            return false;
        }
        for (UploadTask task : uploadTasks) {
            if (task.getUploadEntity().getConfigId() == uploadTask.getUploadEntity().getConfigId()) {
                MLog.i("WaitUploadList", "canAddTask false 2");
                return false;
            }
        }
        MLog.i("WaitUploadList", "canAddTask true");
        return true;
    }

    @MainThread
    public void register(final Context context, int defaultLogLevel) {
        this.defaultLogLevel = defaultLogLevel;
        ComponentCallbacks2 componentCallbacks = new ComponentCallbacks2() {
            @Override
            public void onConfigurationChanged(@NonNull Configuration configuration) {
            }

            @Override
            public void onLowMemory() {
            }

            @Override
            public void onTrimMemory(int level) {
                // Any trim level triggers a scan.
                wakeUp();
            }
        };

        context.registerComponentCallbacks(componentCallbacks);
        // idleWakeUp returns false, which removes the idle handler after it runs once.
        Looper.myQueue().addIdleHandler(() -> {
            return WaitUploadList.this.idleWakeUp();
        });
    }

    public synchronized void wakeUp() {
        long currentTime = System.currentTimeMillis();
        MLog.i("WaitUploadList", "notUploadList size = " + uploadTasks.size());
        boolean taskWoken = false;
        for (int i = 0; i < uploadTasks.size(); i++) {
            MLog.i("WaitUploadList", "wakeUpload i=" + i);
            UploadTask task = uploadTasks.get(i);
            if (task != null) {
                UploadTaskEntity taskEntity = task.getUploadEntity();
                if (taskEntity != null) {
                    // A task with an inverted time range is dropped and the scan moves on.
                    if (taskEntity.getStartTime() > taskEntity.getEndTime()) {
                        MLog.i("WaitUploadList", "startTime > endTime");
                        uploadTasks.remove(i);
                        // Stepping the index back after a removal keeps the next task from being
                        // skipped.
                        i--;
                        continue;
                    }
                    MLog.i("Shopee-xlog", "wakeUpload configId=" + taskEntity.getConfigId()
                            + " startTime=" + taskEntity.getStartTime()
                            + " endTime=" + taskEntity.getEndTime()
                            + " currentTime=" + currentTime);
                    // A task is deferred only when its start is more than 20000 ms ahead. At 30000
                    // ms ahead a wakeUp is posted for 30000 ms later; at 15000 ms ahead, or after
                    // the start, the task is enqueued now.
                    if (currentTime < taskEntity.getStartTime() && Math.abs(taskEntity.getStartTime() - currentTime) > 20_000) {
                        // can not upload yet; wake up again once the start time is reached
                        MLog.i("WaitUploadList", "start time can not upload file");
                        if (delayedConfigId != taskEntity.getConfigId()) {
                            delayedConfigId = taskEntity.getConfigId();
                            if (wakeHandler == null) {
                                wakeHandler = new Handler(Looper.getMainLooper());
                            }
                            wakeHandler.postDelayed(this::wakeUp, taskEntity.getStartTime() - currentTime);
                        }
                    } else {
                        MLog.i("WaitUploadList", "start time can upload file");
                        // The task's level is applied only around enqueue and then reset to the
                        // default. The task sets its level again itself in run.
                        Log.setLogLevel(taskEntity.getLogLevel());
                        TaskQueue.getInstance().enqueue(task);
                        if (delayedConfigId == taskEntity.getConfigId()) {
                            delayedConfigId = 0;
                        }
                        // remove(Object) relies on UploadTask.equals, and stepping i back keeps
                        // the scan in step with the shortened list.
                        uploadTasks.remove(task);
                        i--;
                        taskWoken = true;
                        Log.setLogLevel(defaultLogLevel);
                    }
                }
            }
        }
        // The queue is started at most once per scan, and only if a task was enqueued.
        if (taskWoken) {
            MLog.i("WaitUploadList", "wakeUpload taskWoken true start");
            TaskQueue.getInstance().start();
        }
    }

    private boolean idleWakeUp() {
        wakeUp();
        return false;
    }

    private static final class InstanceHolder {
        static final WaitUploadList INSTANCE = new WaitUploadList();
    }

    private WaitUploadList() {
    }

    public static WaitUploadList getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
