/*
 * Combines view-callback access, start and stop hooks and component behaviour in one controller
 * type. Its Defaults helpers forward onStart and onStop to SyncLifecycle.Defaults, which return
 * Unit.INSTANCE straight away, so a controller that relies on them starts and stops without
 * suspending.
 */
package app.sync.contract;

import component.Component;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface SyncCoroutineController extends SyncProvider, SyncLifecycle, Component {

    final class Defaults {
        public static Object onStart(SyncCoroutineController controller, Continuation<? super Unit> continuation) {
            return SyncLifecycle.Defaults.onStart(controller, continuation);
        }

        public static Object onStop(SyncCoroutineController controller, Continuation<? super Unit> continuation) {
            return SyncLifecycle.Defaults.onStop(controller, continuation);
        }
    }

}
