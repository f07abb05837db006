/*
 * Supplies log text through fetchLog, whose Continuation parameter lets Kotlin code call it as a
 * suspending function.
 */
package com.dalveren.hamster.base.logcat;

import kotlin.coroutines.Continuation;

public interface LogProvider {
    Object fetchLog(Continuation<? super String> continuation);
}
