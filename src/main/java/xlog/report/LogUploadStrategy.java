/*
 * Fetches the remote log-upload configs for this app and turns each one into a pending upload
 * task. report flushes the log appender and asks HttpManager for the config list, keyed by the
 * application's package name. On a non-empty response it calls executeRemoteTasks, which adds one
 * UploadTask per config to WaitUploadList, and then wakes the list once. A null or empty response
 * and a failed request are only logged.
 */
package xlog.report;

import com.dalveren.xlog.LogHelper;
import com.dalveren.xlog.MLog;
import com.dalveren.xlog.interfaces.ILogReportStrategy;
import com.dalveren.xlog.interfaces.ResponseListener;
import com.dalveren.xlog.network.response.ConfigResponseList;
import com.dalveren.xlog.storage.entity.ConfigObject;
import com.dalveren.xlog.storage.entity.UploadTaskEntity;
import com.dalveren.xlog.upload.TaskPriority;
import com.dalveren.xlog.upload.TaskStatus;

import app.http.HttpManager;
import xlog.upload.task.UploadTask;
import xlog.upload.task.WaitUploadList;

import java.util.List;

public class LogUploadStrategy implements ILogReportStrategy {

    private static final String TAG = "AppStartReportStrategy";

    private void executeRemoteTasks(List<ConfigObject> responseList) {
        MLog.i(TAG, "executeRemoteTask");
        for (ConfigObject config : responseList) {
            UploadTaskEntity task = new UploadTaskEntity.Builder()
                    .configId(config.getConfigId())
                    .status(TaskStatus.PENDING.getValue())
                    .priority(TaskPriority.COMMON.ordinal())
                    .logLevel(config.getLogLevel())
                    .startTime(config.getStartTime() * 1000L)
                    .endTime(config.getEndTime() * 1000L)
                    .build();
            MLog.i(TAG, "executeRemoteTask: " + config.toString());
            // No listener is attached, so callers of report get no result for these uploads.
            WaitUploadList.getInstance().add(new UploadTask(task));
        }
    }

    @Override
    public void report() {
        // The app id is the package name of the application that LogHelper holds, not a value
        // supplied by the caller.
        String appId = LogHelper.getInstance().getApplication().getPackageName();
        MLog.appenderFlush();
        HttpManager.getInstance().fetchConfigList(appId, new ResponseListener<ConfigResponseList>() {
            @Override
            public void onSuccess(ConfigResponseList response) {

                MLog.i(TAG, "onSuccess");

                List<ConfigObject> responseList = null;
                if (response != null) {
                    responseList = response.getConfigs();
                }

                // A missing response and an empty list both stop here, so nothing is queued and
                // the list is not woken.
                if (responseList == null || responseList.size() == 0) {
                    MLog.i(TAG, "responseList is null");
                    return;
                }

                MLog.i(TAG, "responseList: " + responseList.toString());

                executeRemoteTasks(responseList);
                // Woken once, after all configs are queued, rather than once per task.
                WaitUploadList.getInstance().wakeUp();
            }

            @Override
            public void onFailure(Object e) {
                // The failure is logged and dropped, with no retry and no callback.
                MLog.i(TAG, " getLogConfigList fail");
            }
        });
    }
}
