/*
 * Requests feedback details for one device and time window, then queues a log upload for them.
 * report flushes the log appender and sends the stored platform, version, device, tags, keywords,
 * time window and page size through HttpManager. On success it builds an UploadTaskEntity from the
 * returned config id, adds it to WaitUploadList together with the caller's listener, and wakes the
 * list. A failed request and a null response both go to the caller's listener.
 */
package xlog.report;

import com.dalveren.xlog.MLog;
import com.dalveren.xlog.interfaces.ILogReportStrategy;
import com.dalveren.xlog.interfaces.ResponseListener;
import com.dalveren.xlog.network.exception.HttpException;
import com.dalveren.xlog.storage.entity.FeedBackObject;
import com.dalveren.xlog.storage.entity.UploadTaskEntity;

import app.http.HttpManager;
import xlog.upload.task.UploadTask;
import xlog.upload.task.WaitUploadList;

public class FeedbackReportStrategy implements ILogReportStrategy {

    private String appId;
    private String platForm;
    private String appVersion;
    private String deviceId;
    private String[] tags;
    private String[] keywordList;
    private long startTime;
    private long endTime;
    private int pageSize;
    private ResponseListener listener;

    public FeedbackReportStrategy(String appId, String platForm, String appVersion, String deviceId, String[] tags, String[] keywordList, long startTime, long endTime, int pageSize, ResponseListener listener) {
        this.appId = appId;
        this.platForm = platForm;
        this.appVersion = appVersion;
        this.deviceId = deviceId;
        this.tags = tags;
        this.keywordList = keywordList;
        this.startTime = startTime;
        this.endTime = endTime;
        this.pageSize = pageSize;
        this.listener = listener;
    }

    @Override
    public void report() {
        // Called before the request, so the flush happens ahead of any upload queued from the
        // response.
        MLog.appenderFlush();
        HttpManager.getInstance().sendAnnouncement(platForm, appVersion, deviceId, tags, keywordList, startTime, endTime, pageSize, new ResponseListener() {
            @Override
            public void onSuccess(Object response) {

                // The unchecked cast expects a FeedBackObject, and a null one is reported as an
                // HttpException with code -2.
                FeedBackObject feedbackInfo = (FeedBackObject) response;

                if (feedbackInfo == null) {
                    listener.onFailure(new HttpException(-2, "no FeedBackObject"));
                    return;
                }

                // Only the config id comes from the response. The window reuses this strategy's
                // own startTime and endTime, and status, priority and log level are left to the
                // builder.
                UploadTaskEntity task = new UploadTaskEntity.Builder()
                        .configId(feedbackInfo.getLogConfigId())
                        .startTime(startTime)
                        .endTime(endTime)
                        .build();
                // On success the caller's listener is not called here; it is handed to the
                // UploadTask instead.
                WaitUploadList.getInstance().add(new UploadTask(task, listener));
                WaitUploadList.getInstance().wakeUp();
            }

            @Override
            public void onFailure(Object e) {
                listener.onFailure(e);
            }
        });
    }
}
