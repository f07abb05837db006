/*
 * Describes a configuration mapped by Gson: a global switch, phone-model and task-name exclusion
 * lists, sampling settings and one nested config per module. Every constructor parameter has a
 * default, so Kotlin also emits a no-argument constructor, and Gson keeps these defaults for keys
 * absent from the JSON. The companion's module names are the keys of moduleConfigs. That map
 * exposes the per-module configs under their shared TimedActivatable type, so callers can handle
 * every module the same way.
 */
package hamster.config

import com.google.gson.annotations.SerializedName
import config.ActivityConfig
import config.BlockConfig
import config.CellingConfig
import config.CrashConfig
import config.FileConfig
import config.FpsConfig
import config.LeakConfig
import config.OkHttpConfig
import config.OkTcpConfig
import config.ReactConfig
import config.SimpleReportConfig
import config.StartupConfig
import config.StorageConfig
import config.ThreadConfig
import timing.TimedActivatable

/**
 * sdkEnable defaults to true, while both exclusion lists default to null rather than empty, so
 * readers must handle null; each nested config defaults to its own no-argument instance.
 */
data class HamsterConfig(
    @SerializedName("sdkEnable")
    val sdkEnable: Boolean = true,

    @SerializedName("disablePhoneModel")
    val disablePhoneModel: List<String>? = null,

    @SerializedName("disableTaskName")
    val disableTaskName: List<String>? = null,

    @SerializedName("sampleConfig")
    val sampleConfig: SampleConfig = SampleConfig(),

    @SerializedName("leakConfig")
    val leakConfig: LeakConfig = LeakConfig(),

    @SerializedName("cellingConfig")
    val cellingConfig: CellingConfig = CellingConfig(),

    @SerializedName("storageConfig")
    val storageConfig: StorageConfig = StorageConfig(),

    @SerializedName("fileConfig")
    val fileConfig: FileConfig = FileConfig(),

    @SerializedName("fpsConfig")
    val fpsConfig: FpsConfig = FpsConfig(),

    @SerializedName("reactConfig")
    val reactConfig: ReactConfig = ReactConfig(),

    @SerializedName("blockConfig")
    val blockConfig: BlockConfig = BlockConfig(),

    @SerializedName("threadConfig")
    val threadConfig: ThreadConfig = ThreadConfig(),

    @SerializedName("activityConfig")
    val activityConfig: ActivityConfig = ActivityConfig(),

    @SerializedName("startupConfig")
    val startupConfig: StartupConfig = StartupConfig(),

    @SerializedName("okHttpConfig")
    val okHttpConfig: OkHttpConfig = OkHttpConfig(),

    @SerializedName("okTcpConfig")
    val okTcpConfig: OkTcpConfig = OkTcpConfig(),

    @SerializedName("vmConfig")
    val vmConfig: SimpleReportConfig = SimpleReportConfig(),

    @SerializedName("crashConfig")
    val crashConfig: CrashConfig = CrashConfig(),
) {

    // Module names used as the keys of moduleConfigs; each name maps to exactly one nested config.
    companion object {
        const val MODULE_STORAGE = "storage"
        const val MODULE_MEMORY_LEAK = "memory_leak"
        const val MODULE_MEMORY_CELLING = "memory_celling"
        const val MODULE_FILEINFO = "fileinfo"
        const val MODULE_FPS = "fps"
        const val MODULE_REACT = "react"
        const val MODULE_BLOCK = "block"
        const val MODULE_THREAD = "thread"
        const val MODULE_ACTIVITY = "activity"
        const val MODULE_STARTUP = "startup"
        const val MODULE_OKHTTP = "okhttp"
        const val MODULE_OKTCP = "oktcp"
        const val MODULE_VM = "vm"
        const val MODULE_CRASH = "crash"
    }

    // Builds a new map on each read from the current property values, in the order listed, since
    // mapOf preserves insertion order; sampleConfig is not included, and the "vm" key maps to a
    // SimpleReportConfig.
    val moduleConfigs: Map<String, TimedActivatable>
        get() = mapOf(
            MODULE_STORAGE to storageConfig,
            MODULE_MEMORY_LEAK to leakConfig,
            MODULE_MEMORY_CELLING to cellingConfig,
            MODULE_FILEINFO to fileConfig,
            MODULE_FPS to fpsConfig,
            MODULE_REACT to reactConfig,
            MODULE_BLOCK to blockConfig,
            MODULE_THREAD to threadConfig,
            MODULE_ACTIVITY to activityConfig,
            MODULE_STARTUP to startupConfig,
            MODULE_OKHTTP to okHttpConfig,
            MODULE_OKTCP to okTcpConfig,
            MODULE_VM to vmConfig,
            MODULE_CRASH to crashConfig
        )
}
