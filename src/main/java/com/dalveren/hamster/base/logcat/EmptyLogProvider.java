/*
 * A LogProvider whose fetchLog returns an empty string at once, without suspending or using the
 * continuation.
 */
package com.dalveren.hamster.base.logcat;

import kotlin.coroutines.Continuation;

public final class EmptyLogProvider implements LogProvider {
    @Override
    public Object fetchLog(Continuation<? super String> continuation) {
        return "";
    }
}
