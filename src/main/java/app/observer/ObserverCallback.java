/*
 * Callback set whose implementations are held by the ListenerRegistry that ObserverProvider
 * exposes.
 */
package app.observer;

import java.lang.ref.WeakReference;

public interface ObserverCallback {

    void onStatus(boolean status, String message, String detail);

    void onReference(WeakReference<Object> reference, boolean flag);

    void onError(String message);

    void onWarning(String message);

    void onObject(Object object);

    void onCode(int code, String message);
}
