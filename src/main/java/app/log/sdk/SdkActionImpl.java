/*
 * Implements the logging SDK's action callbacks. It stores user details in app preferences,
 * reports them and the push token to the server, and turns upload requests into log uploads.
 * Day-log and feedback requests all pass through executeUserReportStrategy, which wraps the
 * arguments in a FeedbackReportStrategy and starts a LogUploader. Push-triggered uploads use a
 * SilentPushStrategy instead. Server responses are only logged.
 */
package app.log.sdk;

import android.app.Application;

import app.http.HttpManager;
import app.util.logfile.DateUtils;

import preferences.AppPreferences;

import com.dalveren.xlog.LogHelper;
import com.dalveren.xlog.MLog;
import com.dalveren.xlog.interfaces.ISdkAction;
import com.dalveren.xlog.interfaces.ResponseListener;
import com.dalveren.xlog.network.exception.HttpException;

import xlog.report.FeedbackReportStrategy;
import xlog.report.LogUploader;
import xlog.report.SilentPushStrategy;

import java.util.Map;

public class SdkActionImpl implements ISdkAction {

    @Override
    public void bindUserInfo(String userId, String phone, String email, String appVersion) {
        // The four values are written to preferences before the network report starts, so they are
        // kept locally whatever the report's outcome.
        Application application = LogHelper.getInstance().getApplication();
        AppPreferences.getInstance(application).putString("user_id", userId);
        AppPreferences.getInstance(application).putString("email", email);
        AppPreferences.getInstance(application).putString("app_version", appVersion);
        AppPreferences.getInstance(application).putString("phone", phone);

        HttpManager.getInstance().reportDeviceInfo(userId, phone, email, appVersion, new ResponseListener() {
            @Override
            public void onFailure(Object data) {
                MLog.i("SdkActionImpl", "bindUserInfo failure: " + ((HttpException) data).getErrMsg());
            }

            @Override
            public void onSuccess(Object data) {
                MLog.i("SdkActionImpl", "bindUserInfo successfully");

            }
        });
    }

    @Override
    public void executeUserReportStrategy(String userId, String phone, String logType, String action, String[] include, String[] exclude, long start, long end, int maxFileSize, ResponseListener listener) {
        FeedbackReportStrategy strategy = new FeedbackReportStrategy(userId,phone, logType, action, include, exclude, start, end, maxFileSize, listener);
        LogUploader LogUploader = new LogUploader(strategy);
        LogUploader.upload();
    }

    @Override
    public void uploadLogOfCurrentDay(String userId, String phone, int maxFileSize, ResponseListener listener) {
        // Passes empty include and exclude arrays and today's start and end millis, tagging the
        // request as dayLog with action getLog.
        executeUserReportStrategy(userId,phone, "dayLog", "getLog", new String[]{}, new String[]{}, DateUtils.todayStartMillis(), DateUtils.todayEndMillis(), maxFileSize, listener);
    }

    @Override
    public void bindPushToken(String pushToken) {
        HttpManager.getInstance().registerPushToken(pushToken, new ResponseListener() {
            @Override
            public void onFailure(Object data) {
                MLog.i("SdkActionImpl", "bindPushToken failure: " + ((HttpException) data).getErrMsg());
            }

            @Override
            public void onSuccess(Object data) {
                MLog.i("SdkActionImpl", "bindPushToken successfully");
            }
        });
    }

    @Override
    public void reportFeedBackInfo(String userId, String phone, String logType, String action, String[] include, String[] exclude, long start, long end, int maxFileSize) {
        // Takes the same path as a user report but passes a null listener, so the caller receives
        // no callback.
        executeUserReportStrategy(userId,phone, logType, action, include, exclude, start, end, maxFileSize,null);
    }

    @Override
    public void uploadLogByPushData(Map<String, String> data) {
        // The push payload map alone configures this upload.
        LogUploader mLogUploader = new LogUploader(new SilentPushStrategy(data));
        mLogUploader.upload();
    }
}
