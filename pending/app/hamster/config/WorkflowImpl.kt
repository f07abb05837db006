package app.hamster.config

import app.core.AppGlobals
import app.info.AppInfoProvider
import com.dalveren.hamster.base.apm.api.log.HamsterLogState
import com.dalveren.hamster.base.log.HamsterLog
import app.hamster2.HamsterReporter
import reporting.ReporterBuilder

/**
 * Each setter applies its effect to global state immediately and returns this, so calls can be
 * chained.
 */
class WorkflowImpl : ConfigBuilder {
    override fun logState(state: HamsterLogState): ConfigBuilder = this.apply {
        HamsterLog.updateLevel(state)
    }

    /**
     * Only delegates to the interface default.
     */
    override fun build() {
        super.build()
    }

    override fun listener(params: AppInfoProvider): ConfigBuilder = this.apply {
        AppGlobals.tracker = params
    }

    override fun reporter(reporterBuilder: ReporterBuilder) = this.apply {
        HamsterReporter.addReporterBuilder(reporterBuilder)
    }

    override fun enable(enable: Boolean) = this.apply {
        AppGlobals.initialized = enable
    }
}
