/*
 * Adapter whose call() routes through SafeCallHelper.callSafely, which calls back into safeCall to
 * run the wrapped callable, so a failure comes back as null.
 */
package app.safe;

import com.dalveren.shopeetracker.interfaces.SafeCallable;

public final class SafeCallableAdapter implements SafeCallable {
    public final SafeCallable callable;

    public SafeCallableAdapter(SafeCallable callable) {
        this.callable = callable;
    }

    @Override
    public Object call() {
        return SafeCallHelper.callSafely(this);
    }

    @Override
    public final Object safeCall() {
        return this.callable.call();
    }
}
