/*
 * Builds one pending upload task from the string parameters of a push message. report flushes the
 * log appender, parses log_level, start_time, end_time and id from the map, adds a common-priority
 * UploadTask to WaitUploadList and wakes the list.
 */
package xlog.report;

import com.dalveren.xlog.MLog;
import com.dalveren.xlog.interfaces.ILogReportStrategy;
import com.dalveren.xlog.storage.entity.UploadTaskEntity;
import com.dalveren.xlog.upload.TaskPriority;
import com.dalveren.xlog.upload.TaskStatus;

import xlog.upload.task.UploadTask;
import xlog.upload.task.WaitUploadList;

import java.util.Map;

public class SilentPushStrategy implements ILogReportStrategy {

    private static final String TAG = "SilentPushStrategy";

    private Map<String, String> params;

    public SilentPushStrategy(Map<String, String> params){
        this.params = params;
    }

    @Override
    public void report() {
        MLog.appenderFlush();

        try {
            // A missing key, a non-numeric value or a null map throws inside this try, so the push
            // is logged and dropped and no task is queued.
            int logLevel = Integer.parseInt(params.get("log_level"));
            long startTime = Long.parseLong(params.get("start_time"));
            // The times are used as given, without the factor of 1000 that LogUploadStrategy
            // applies to config times.
            long endTime = Long.parseLong(params.get("end_time"));
            int configId = Integer.parseInt(params.get("id"));

            UploadTaskEntity task = new UploadTaskEntity.Builder()
                    .configId(configId)
                    .status(TaskStatus.PENDING.getValue())
                    .priority(TaskPriority.COMMON.ordinal())
                    .logLevel(logLevel)
                    .startTime(startTime)
                    .endTime(endTime)
                    .build();
            WaitUploadList.getInstance().add(new UploadTask(task));
            WaitUploadList.getInstance().wakeUp();
        } catch (Exception e) {
            MLog.printErrStackTrace(TAG, e);
        }
    }
}
