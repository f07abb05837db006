/*
 * RxJava error callback for push message dispatch that only logs the throwable.
 */
package com.ixtefen.android.ocha.framework.service.push;

import app.common.Logger2;
import rx.functions.Action1;

class ErrorHandler implements Action1<Throwable> {
    final SocketListener listener;

    ErrorHandler(SocketListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(Throwable throwable) {
        Logger2.error(throwable);
    }
}
