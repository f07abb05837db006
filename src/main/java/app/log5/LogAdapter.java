/*
 * Implements Logger2 by forwarding each call unchanged to the matching MLog method: warn to w,
 * info to i, debug to d, error to e, and stack traces to printErrStackTrace. It is
 * package-private, so code outside app.log5 can use it only through Logger2.
 */
package app.log5;

import com.dalveren.xlog.MLog;

class LogAdapter implements Logger2{

    @Override
    public void warn(String tag, String message, Object... args) {
        MLog.w(tag, message, args);
    }

    @Override
    public void info(String tag, String message, Object... args) {
        MLog.i(tag,message, args);
    }

    @Override
    public void printErrorStackTrace(String tag, Throwable throwable) {
        MLog.printErrStackTrace(tag,throwable);
    }

    @Override
    public void debug(String tag, String message, Object... args) {
        MLog.d(tag,message,args);
    }

    @Override
    public void error(String tag, String message, Object... args) {
        MLog.e(tag,message,args);
    }
}
