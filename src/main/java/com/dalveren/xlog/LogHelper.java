/*
 * Sets up Mars xlog file logging and exposes it through a process-wide singleton. create stores
 * the Application and returns a Builder. The Builder's setters hold the configuration, and init
 * loads the native libraries, opens the appender, starts uploads in the main process and installs
 * a crash handler that flushes logs. The shared SO_SUCCESS_LOADED flag is set only by init and
 * gates most calls, so they return early or give defaults before the libraries load. Path and
 * handler getters read the Builder, so create must run before them.
 */
package com.dalveren.xlog;

import app.http.HttpManager;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import preferences.AppPreferences;

import com.dalveren.xlog.enums.LogLevel;
import com.dalveren.xlog.interfaces.IDomainProvider;
import com.dalveren.xlog.interfaces.IHandInternalError;
import com.dalveren.xlog.interfaces.ILogHandler;
import com.dalveren.xlog.interfaces.ISdkAction;
import com.dalveren.xlog.interfaces.ResponseListener;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import xlog.upload.task.WaitUploadList;

import app.util.logfile.ProcessUtils2;
import app.util.logfile.DateUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;

import app.log.sdk.SdkActionImpl;

import xlog.report.LogUploadStrategy;
import xlog.report.LogUploader;

public class LogHelper {

    private static final String CROP_LOG_DIR = "CropLog";

    private static final String LOG_DIR = "MLog";

    private static final String LOG_FILE_SUFFIX = ".xlog";

    private static final String UNDERSCORE = "_";

    private static final String INTERVAL_LINE = "-";

    private static final String ZIP_FILE_SUFFIX = ".zip";

    private static final String DEVICE_TYPE = "Android ";

    /**
     * Read by both LogHelper and MLog; it is true only after init has loaded both native
     * libraries.
     */
    public static volatile AtomicBoolean SO_SUCCESS_LOADED = new AtomicBoolean(false);

    /**
     * Receives the push-token, user-info, feedback and upload calls that this class forwards.
     */
    private ISdkAction sdkAction;
    private Application application;

    private Builder builder;

    private IDomainProvider domainProvider;

    private LogHelper() {
        sdkAction = new SdkActionImpl();
    }

    /**
     * Holder idiom: the single instance is built on first use of getInstance, through JVM class
     * initialization.
     */
    private static class LogHelperHolder {
        private static final LogHelper sInstance = new LogHelper();
    }

    public static LogHelper getInstance() {
        return LogHelperHolder.sInstance;
    }

    public void bindPushToken(String token) {
        if (!SO_SUCCESS_LOADED.get()) {
            return;
        }
        sdkAction.bindPushToken(token);
    }

    public void bindUserInfo(String userId, String email, String phone, String appVersion) {
        if (!SO_SUCCESS_LOADED.get()) {
            return;
        }
        sdkAction.bindUserInfo(userId, email, phone, appVersion);
    }

    public void closeLog() {
        if (!SO_SUCCESS_LOADED.get()) {
            return;
        }
        com.tencent.mars.xlog.Log.appenderClose();
    }

    public Builder create(Application application) {
        // application must be assigned before new Builder(), because the Builder's context field
        // reads getApplication() while it is being constructed.
        this.application = application;
        builder = new Builder();
        return builder;
    }

    public Application getApplication() {
        return application;
    }

    public static final String USER_ID = "user_id";

    public static final String USER_PHONE = "phone";

    public static final String EMAIL = "email";

    public static final String APP_VERSION = "app_version";

    public String getCropLogDir() {
        return builder.logPath + File.separator + CROP_LOG_DIR;
    }

    /**
     * Example: with prefix app the result is <logPath>/app_<start>_<end>.zip, with each time
     * formatted to date and hour by DateUtils.
     */
    public String getCropLogZipDir(long start, long end){
        return builder.logPath + File.separator + builder.namePrefix + UNDERSCORE + DateUtils.formatDateHour(start) + UNDERSCORE + DateUtils.formatDateHour(end)+ ZIP_FILE_SUFFIX;
    }

    public IDomainProvider getDomainProvider() {
        return builder.domainProvider;
    }

    /**
     * Returns a fresh no-op handler when none was set, so callers need no null check.
     */
    public IHandInternalError getHandInternalError() {
        if (builder.handInternalError == null) {
            return new IHandInternalError() {
                @Override
                public void handleInternalError(String method) {

                }
            };
        }
        return builder.handInternalError;
    }

    public ILogHandler getLogHandler() {
        if (builder.logHandler == null) {
            return new ILogHandler() {
                @Override
                public void handleLog(String tag, String format, Object... args) {

                }
            };
        }
        return builder.logHandler;
    }

    /**
     * Falls back to LEVEL_INFO without querying xlog when the native libraries are not loaded.
     */
    public LogLevel getLogLevel() {
        if (SO_SUCCESS_LOADED.get()) {
            return LogLevel.valueOf(com.tencent.mars.xlog.Log.getLogLevel());
        }
        return LogLevel.LEVEL_INFO;
    }

    public String getLogDirectoryPath() {
        return builder.logPath;
    }

    public String getLogPathFromDate(String logDir) {
        return builder.logPath + File.separator + logDir;
    }

    public String getOsVersion() {
        return DEVICE_TYPE + android.os.Build.VERSION.RELEASE;
    }

    /**
     * Reads the value stored under USER_PHONE in AppPreferences; getUserId and getEmail do the
     * same with their own keys.
     */
    public String getPhone() {
        return AppPreferences.from(application).getString(USER_PHONE);
    }

    public String getUserId() {
        return AppPreferences.from(application).getString(USER_ID);
    }

    public String getEmail() {
        return AppPreferences.from(application).getString(EMAIL);
    }

    /**
     * Builds <logPath>/CropLog/<xlogName>_<start>_<end>.xlog, a per-period file under
     * getCropLogDir().
     */
    public String getTargetPeriodLogPath(String xlogName, long start, long end) {
        return builder.logPath + File.separator
                + CROP_LOG_DIR + File.separator
                + xlogName + UNDERSCORE
                + DateUtils.formatDateHour(start) + UNDERSCORE
                + DateUtils.formatDateHour(end)
                + LOG_FILE_SUFFIX;
    }

    public boolean isDebugMode() {
        return builder.debugMode;
    }

    /**
     * Reports false, not the configured level, until the native libraries load.
     */
    public boolean isLoggable(LogLevel logLevel) {
        if (!SO_SUCCESS_LOADED.get()) {
            return false;
        }
        return com.tencent.mars.xlog.Log.isLoggable(logLevel);
    }

    public void uploadLogByPushData(Map<String, String> extras) {
        if (!SO_SUCCESS_LOADED.get()) {
            return;
        }
        sdkAction.uploadLogByPushData(extras);
    }

    /**
     * Unlike the methods above, this method and the two upload methods below forward to sdkAction
     * without checking SO_SUCCESS_LOADED.
     */
    public void reportFeedBackInfo(String feedbackId, String content, String feedbackSource, String country, String[] otherFilesPath, String[] otherFilesDesc, long startTime, long endTime, int limit) {
        sdkAction.reportFeedBackInfo(feedbackId, content, feedbackSource, country, otherFilesPath, otherFilesDesc, startTime, endTime, limit);
    }

    public void uploadLogOfPeriod(String source, String tag, String desc, int limit, long start, long end, ResponseListener callBack) {
        // Runs the user-report strategy with the fixed action name getLog and empty file and
        // description arrays.
        sdkAction.executeUserReportStrategy(source, tag, desc, "getLog", new String[0], new String[0], start, end, limit, callBack);
    }

    public void uploadLogOfCurrentDay(String tag, String desc, int limit, ResponseListener responseListener) {
        sdkAction.uploadLogOfCurrentDay(tag, desc, limit, responseListener);
    }

    /**
     * Configuration is collected by chained setters, and none of it takes effect until init.
     */
    public static class Builder {

        /**
         * Evaluated when the Builder is constructed, so it holds the Application only if create
         * has already stored it.
         */
        Context context = LogHelper.getInstance().getApplication();
        /**
         * Default domain provider, replaced only if domainProvider() is called.
         */
        private IDomainProvider domainProvider = new ServerDomainProvider();
        private IHandInternalError handInternalError;
        private ILogHandler logHandler;
        private String pubKey;
        private boolean syncMode;
        private String namePrefix;
        /**
         * An empty logPath makes getLogPath choose a directory itself.
         */
        private String logPath = "";
        private String cachePath = "";
        private String logCatNamePrefix = "";
        private int cacheDays;
        private long maxFileSize;
        private int maxAliveTime;
        private int logLevel;
        private boolean consoleLogOpen;
        private OkHttpClient okHttpClient;
        private boolean debugMode;

        public Builder domainProvider(IDomainProvider domainProvider) {
            this.domainProvider = domainProvider;
            return this;
        }

        public Builder handInternalError(IHandInternalError handInternalError) {
            this.handInternalError = handInternalError;
            return this;
        }

        public Builder logHandler(ILogHandler logHandler) {
            this.logHandler = logHandler;
            return this;
        }

        /**
         * Returns the directory for today's log files and, if logPath was empty, sets logPath to
         * the base directory. External storage is tried first, then internal files. Example: if
         * the external dir for today D is /x/files/MLog/D, logPath becomes /x/files/MLog and
         * /x/files/MLog/D is returned. With only internal storage at /y, logPath is /y and
         * /y/MLog/D is returned. A preset logPath is returned as it is, and if neither directory
         * exists the empty string comes back.
         */
        private String getLogPath() {
            if (TextUtils.isEmpty(logPath)) {
                String todayLogDirName = DateUtils.todayDateString();
                File externalFilesDir = context.getExternalFilesDir(LOG_DIR + File.separator + todayLogDirName);
                if (externalFilesDir != null && externalFilesDir.exists()) {
                    logPath = externalFilesDir.getAbsolutePath().replace(File.separator + todayLogDirName, "");
                    return externalFilesDir.getAbsolutePath();
                }
                File filesDir = context.getFilesDir();
                if (filesDir != null && filesDir.exists()) {
                    logPath = filesDir.getAbsolutePath();
                    return new File(logPath + File.separator + LOG_DIR + File.separator + todayLogDirName).getAbsolutePath();
                }
            }
            return logPath;
        }

        public Builder pubKey(String pubKey) {
            this.pubKey = pubKey;
            return this;
        }

        public Builder namePrefix(String namePrefix) {
            this.namePrefix = namePrefix;
            return this;
        }

        public Builder syncMode(boolean syncMode) {
            this.syncMode = syncMode;
            return this;
        }

        public Builder logPath(String logPath) {
            this.logPath = logPath;
            return this;
        }

        public Builder cachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder logCatNamePrefix(String logCatNamePrefix) {
            this.logCatNamePrefix = logCatNamePrefix;
            return this;
        }

        public Builder cacheDays(int cacheDays) {
            this.cacheDays = cacheDays;
            return this;
        }

        public Builder maxFileSize(long maxFileSize) {
            this.maxFileSize = maxFileSize;
            return this;
        }

        public Builder maxAliveTime(int maxAliveTime) {
            this.maxAliveTime = maxAliveTime;
            return this;
        }

        public Builder logLevel(LogLevel logLevel) {
            // Stores the enum ordinal, which init passes unchanged to appenderOpen as the level
            // number.
            this.logLevel = logLevel.ordinal();
            return this;
        }

        public Builder consoleLogOpen(boolean consoleLogOpen) {
            this.consoleLogOpen = consoleLogOpen;
            return this;
        }

        public Builder okHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        public Builder debugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        /**
         * The main process uses namePrefix alone, and another process uses namePrefix_suffix, or
         * nothing if it has no suffix. -<today> is then appended in every case. Example: prefix
         * app in a process with suffix push gives app_push-<today>.
         */
        private String getNamePrefixByProcess() {
            StringBuilder builder = new StringBuilder();
            if (ProcessUtils2.isMainProcess(context)) {
                builder.append(namePrefix);
                MLog.i("LogHelper", "main getNamePrefixByProcess: " + builder.toString());
            } else {
                String processSuffix = ProcessUtils2.getProcessSuffix(context);
                if (!TextUtils.isEmpty(processSuffix)) {
                    builder.append(namePrefix).append(UNDERSCORE).append(processSuffix);
                    android.util.Log.i("LogHelper", "child getNamePrefixByProcess: " + builder.toString());
                }
            }
            builder.append(INTERVAL_LINE).append(DateUtils.todayDateString());
            return builder.toString();
        }

        /**
         * Must follow create and the setters; synchronized so that concurrent calls run one at a
         * time. If loading fails twice, the flag is cleared and the error rethrown before any xlog
         * setup runs.
         */
        public synchronized void init() throws Throwable {

            try {
                System.loadLibrary("c++_shared");
                System.loadLibrary("marsxlog");
                // Set only after both libraries load, so MLog calls stay no-ops until this point.
                LogHelper.SO_SUCCESS_LOADED.set(true);
            } catch (Throwable e) {
                // retry once before giving up
                try {
                    System.loadLibrary("c++_shared");
                    System.loadLibrary("marsxlog");
                    LogHelper.SO_SUCCESS_LOADED.set(true);
                } catch (Throwable retryError) {
                    LogHelper.SO_SUCCESS_LOADED.set(false);
                    throw retryError;
                }
            }

            // The Xlog implementation is registered before the calls below that configure and open
            // the appender.
            com.tencent.mars.xlog.Log.setLogImp(new Xlog());

            // Zero or negative values skip the call and leave the library's own setting in place.
            if (maxAliveTime > 0) {
                com.tencent.mars.xlog.Log.setMaxAliveTime(maxAliveTime);
            }

            if (maxFileSize > 0) {
                com.tencent.mars.xlog.Log.setMaxFileSize(maxFileSize);
            }

            com.tencent.mars.xlog.Log.setConsoleLogOpen(consoleLogOpen);

            // getLogPath and getNamePrefixByProcess are evaluated here, so an empty logPath gets
            // its base value only at this call.
            com.tencent.mars.xlog.Log.appenderOpen(logLevel,
                    syncMode ? Xlog.AppednerModeSync : Xlog.AppednerModeAsync,
                    cachePath, getLogPath(), getNamePrefixByProcess(), cacheDays, pubKey);

            // Only the main process sets the HTTP client and starts uploading logs, while every
            // process registers with WaitUploadList.
            if (ProcessUtils2.isMainProcess(context)) {
                HttpManager.getInstance().setHttpClient(okHttpClient);

                LogUploader uploader = new LogUploader(new LogUploadStrategy());
                uploader.upload();
            }

            WaitUploadList.getInstance().register(context, logLevel);

            // Installed last; the new handler captures whatever default handler was set before
            // this line.
            Thread.setDefaultUncaughtExceptionHandler(new XlogUncaughtExceptionHandler());

        }

    }

    /**
     * Flushes buffered xlog output before passing the crash on to the previously installed
     * handler.
     */
    static class XlogUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

        private final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

        @Override
        public void uncaughtException(Thread t, Throwable ex) {
            try {
                MLog.appenderFlush();
            } catch (Throwable e) {
                // If flushing throws, the original crash message is logged instead, and the
                // finally block still delegates.
                MLog.i("LogHelper", "uncaughtException: " + ex.getMessage());
            } finally {
                // With no earlier handler, the crash handling ends here after the flush.
                if (defaultUncaughtExceptionHandler != null) {
                    defaultUncaughtExceptionHandler.uncaughtException(t, ex);
                }
            }
        }
    }

}
