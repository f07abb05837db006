/*
 * Acts as one shared uncaught-exception handler that first passes each throwable to an optional
 * listener and then writes it to the error log.
 */
package com.dalveren.shpssdk.executor;

import android.util.Log;

import androidx.annotation.NonNull;

import com.dalveren.shpssdk.util.StringCodec;

/**
 * 线程崩溃处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String LOG_TAG = CrashHandler.class.getSimpleName();
    private CrashListener listener;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return CrashHandlerHolder.instance;
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        // Reading the field once means the null check and the call use the same listener even if
        // setListener runs in between; if the listener throws, the log line below is skipped.
        CrashListener listener = this.listener;
        if (listener != null) {
            listener.onUncaughtException(t, e);
        }
        // 记录线程中未捕获的异常
        Log.e(LOG_TAG, StringCodec.decode("0318141603121E03330E151207021C1919", "vvwwvuvwv") + e.toString());
    }

    /**
     * 设置线程崩溃事件监听器
     *
     * @param listener 监听器实例
     */
    public void setListener(CrashListener listener) {
        // Passing null stops the forwarding, while logging goes on.
        this.listener = listener;
    }

    public interface CrashListener {
        /**
         * 线程崩溃回调方法
         *
         * @param t 发生崩溃的线程
         * @param e 异常信息
         */
        void onUncaughtException(Thread t, Throwable e);
    }

    private static final class CrashHandlerHolder {
        private static final CrashHandler instance = new CrashHandler();
    }
}
