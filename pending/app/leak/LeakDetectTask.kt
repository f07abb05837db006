/*
 * Installs leak detection when the task's release hook runs: ActivityWatcher first, then
 * LeakDetectInstaller, each through its own install call.
 */
package app.leak

import app.sync.contract.SyncProperty
import com.dalveren.hamster.base.apm.task.BaseTask
import com.dalveren.hamster.memory.leak.detect.ActivityWatcher
import com.dalveren.hamster.memory.leak.detect.LeakDetectInstaller

class LeakDetectTask(property: SyncProperty) : BaseTask(property) {
    override suspend fun releaseDetectors() {
        ActivityWatcher.install()
        LeakDetectInstaller.install()
    }
}
