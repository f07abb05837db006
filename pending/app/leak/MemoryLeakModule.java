/*
 * Registers a leak-detection extension that owns one controller named "memory_leak" on the IO
 * dispatch type and passes it to each LeakDetectTask it builds.
 */
package app.leak;

import app.sync.contract.ExtensionItem;
import app.sync.contract.SyncController;
import app.sync.contract.SyncSource;
import com.dalveren.hamster.base.apm.api.module.DispatchType;

public final class MemoryLeakModule implements ExtensionItem {

    private final SyncController dispatcher = new SyncController("memory_leak", DispatchType.IO);

    @Override
    public SyncSource getSyncSource() {
        // A new task is made on every call, but all tasks share the one controller field.
        return new LeakDetectTask(getSyncController());
    }

    @Override
    public SyncController getSyncController() {
        return dispatcher;
    }

}
