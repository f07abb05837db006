// Stand-in for Tencent Mars' xlog Log (com.tencent.mars:mars-xlog), which no registry here serves and whose
// writer is native code that can't load on the JVM. Log lines go to the Android log (android.util.Log); no
// xlog file is written, so there is nothing to cut out of one. The level set is kept and read back.
// Only the members the app calls.
package com.tencent.mars.xlog;

public class Log {

    private static volatile int logLevel;

    public static void setLogImp(Xlog imp) {
    }

    public static void setMaxAliveTime(int maxAliveTime) {
    }

    public static void setMaxFileSize(long maxFileSize) {
    }

    /**
     * Ignored: every line here reaches the Android log, while xlog sends lines to the console only
     * when this is on.
     */
    public static void setConsoleLogOpen(boolean open) {
    }

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix,
                                    int cacheDays, String pubKey) {
        logLevel = level;
    }

    public static void appenderClose() {
    }

    public static void appenderFlush() {
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /**
     * The callers' levels are the ordinals of their own level enum, as they pass to appenderOpen.
     */
    public static boolean isLoggable(Enum<?> level) {
        return level.ordinal() >= logLevel;
    }

    /**
     * Xlog's log files are not written here, so there are no period logs to cut out of them.
     */
    public static void getPeriodLogs(String sourcePath, String targetPath, int startHour, int endHour) {
    }

    /**
     * Lines below the set level are not dropped here, unlike xlog, which drops them.
     */
    public static void d(String tag, String format, Object... args) {
        android.util.Log.d(tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        android.util.Log.i(tag, format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        android.util.Log.w(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        android.util.Log.e(tag, format(format, args));
    }

    public static void f(String tag, String format, Object... args) {
        android.util.Log.println(android.util.Log.ASSERT, tag, format(format, args));
    }

    public static void printErrStackTrace(String tag, Throwable throwable) {
        android.util.Log.e(tag, "", throwable);
    }

    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
