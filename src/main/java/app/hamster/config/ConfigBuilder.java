package app.hamster.config;

import com.dalveren.hamster.base.apm.api.log.HamsterLogState;
import com.dalveren.hamster.dem.reporter.DemReporterConfig;

import app.info.AppInfoProvider;
import app.task2.TaskReporterBuilder;

public interface ConfigBuilder {

    /**
     * Build the config: builds the reporters handed to setConfig.
     */
    default void build() {
        app.hamster2.HamsterReporter.INSTANCE.initReporters();
    }

    /**
     * Enable / Disable
     */
    ConfigBuilder setEnabled(boolean enabled);

    /**
     * Set the log state
     */
    ConfigBuilder setLogState(HamsterLogState state);

    /**
     * Set AppInfoProvider
     */
    ConfigBuilder setListener(AppInfoProvider dataProviderListener);

    /**
     * Set the task config
     */
    ConfigBuilder setConfig(TaskReporterBuilder taskConfig);

    /**
     * Set the DEM reporter config
     */
    ConfigBuilder setDemReporterConfig(DemReporterConfig demReporterConfig);

    /**
     * Holder for a shared apply step; apply ignores the builder it is given and changes nothing,
     * so calling it has no effect on the config.
     */
    final class BuilderHelper {
        public static void apply(ConfigBuilder configBuilder) {
            // no-op
        }
    }
}
