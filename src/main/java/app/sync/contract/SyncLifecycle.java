/*
 * Start and stop hooks in Kotlin coroutine calling style: each takes a Continuation and returns an
 * Object. The Defaults helpers return Unit.INSTANCE directly, which tells the coroutine machinery
 * that the call finished without suspending.
 */
package app.sync.contract;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface SyncLifecycle {
    Object onStart(Continuation<? super Unit> continuation);

    Object onStop(Continuation<? super Unit> continuation);

    final class Defaults {
        public static Object onStart(SyncLifecycle lifecycle, Continuation<? super Unit> continuation) {
            return Unit.INSTANCE;
        }

        public static Object onStop(SyncLifecycle lifecycle, Continuation<? super Unit> continuation) {
            return Unit.INSTANCE;
        }
    }

}
