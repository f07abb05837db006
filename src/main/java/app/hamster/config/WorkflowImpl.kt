/*
 * Implements the config builder by writing each setting straight into a global holder: log level,
 * app info provider, reporter builders, enabled flag and DEM reporter config. Each setter returns
 * the builder itself so calls can be chained, and build only runs the interface's default.
 */
package app.hamster.config

import app.core.AppGlobals
import app.info.AppInfoProvider
import com.dalveren.hamster.base.apm.api.log.HamsterLogState
import com.dalveren.hamster.base.log.HamsterLog
import app.hamster2.HamsterReporter
import app.task2.TaskReporterBuilder
import com.dalveren.hamster.core.workflow.HamsterInit
import com.dalveren.hamster.dem.reporter.DemReporterConfig

class WorkflowImpl : ConfigBuilder {
    override fun setLogState(state: HamsterLogState): ConfigBuilder = this.apply {
        HamsterLog.updateLevel(state)
    }

    override fun build() {
        super.build()
    }

    override fun setListener(params: AppInfoProvider): ConfigBuilder = this.apply {
        AppGlobals.tracker = params
    }

    override fun setConfig(reporterBuilder: TaskReporterBuilder) = this.apply {
        HamsterReporter.addReporterBuilder(reporterBuilder)
    }

    /**
     * Each setter takes effect when it is called, not at build. Here the flag is stored in
     * AppGlobals.initialized.
     */
    override fun setEnabled(enable: Boolean) = this.apply {
        AppGlobals.initialized = enable
    }

    override fun setDemReporterConfig(config: DemReporterConfig) = this.apply {
        HamsterInit.demReporterConfig = config
    }
}
