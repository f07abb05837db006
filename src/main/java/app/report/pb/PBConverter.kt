/*
 * Turns a TaskContext into serialized protobuf Data bytes. serialize first checks the task's
 * TimedActivatable extras, then dispatches the payload by its runtime type to one builder. Each
 * builder fills a Metric with a fixed numeric eventType plus numbered value and dimension fields.
 * The Metric is paired with a CommonInfo taken partly from the task's CommonData snapshot and
 * partly from the process-wide tracker and CommonInfoMonitor, read at conversion time. A null
 * result means nothing should be reported: the config is missing or inactive, or the payload type
 * has no builder.
 */
package app.report.pb

import app.diagnostics.ApmInfo
import app.diagnostics.CommonData
import app.anr.AnrEvent
import app.apm.BlockEvent
import app.core.AppGlobals
import app.fileinfo.FileInfoRequest
import app.hamster2.CommonInfoMonitor
import app.json.toJson
import app.dalnevia.NetworkRequestMetrics
import app.perf.ActivityInfo
import app.react.ReactInfo
import app.startup2.StartupInfo
import app.stats2.ThreadStatsEvent
import app.task2.TaskContext
import vallalio.apm.protocol.DataOuterClass
import vallalio.apm.protocol.setExtraNotEmpty
import com.dalveren.hamster.base.apm.api.log.HamsterLogState
import com.dalveren.hamster.base.log.HamsterLog
import com.dalveren.hamster.base.pagestack.UIStackState
import memory.MemoryReport
import numeric.NumericEvent
import storage.StorageInfo
import timing.TimedActivatable
import valueevent.ValueEvent

class PBConverter {

  /**
   * Returns the bytes of a Data message holding the common block and one metric. Each failed check
   * writes a debug log only when the log level is at least DEBUG, then returns null.
   */
  fun serialize(
    info: TaskContext
  ): ByteArray? {
    val config: TimedActivatable? = info.extras
    val type = info.taskName
    // The null check comes first so isActive is never read on a missing config, and the toMetric
    // calls below always receive a non-null config.
    if (config == null) {
      if (HamsterLog.intLevel >= HamsterLogState.DEBUG.value) {
        HamsterLog.logger.debug("PBConverter", "[report] name:$type empty config, ignore report PB")
      }
      return null
    }
    if (!config.isActive) {
      if (HamsterLog.intLevel >= HamsterLogState.DEBUG.value) {
        HamsterLog.logger.debug("PBConverter", "[report] name:$type config disable report PB")
      }
      return null
    }
    // The task name is passed through because only the HTTP builder uses it, both to choose the
    // event type and as a dimension.
    val metric = info.data.toMetric(type, config)
    if (metric == null) {
      if (HamsterLog.intLevel >= HamsterLogState.DEBUG.value) {
        HamsterLog.logger.debug("PBConverter", "[report] name:$type PBMetric not define")
      }
      return null
    }
    return DataOuterClass.Data.newBuilder()
      .setCommon(info.common.buildCommonInfo())
      .setMetric(metric)
      .build()
      .toByteArray()
  }

  /**
   * Branches are tried in order and the first matching type wins. Any ApmInfo subtype not listed
   * falls to null, so serialize drops it.
   */
  private fun ApmInfo.toMetric(
    type: String,
    config: TimedActivatable?
  ): DataOuterClass.Metric? {
    return when (this) {
      is ActivityInfo -> buildExceptionMetric()
      is AnrEvent -> buildCrashMetric()
      is ValueEvent -> buildValueMetric()
      is StartupInfo -> buildLaunchMetric()
      is FileInfoRequest -> buildStackMetric()
      is BlockEvent -> buildBlockMetric()
      is NumericEvent -> buildNumericMetric()
      is NetworkRequestMetrics -> buildHttpMetric(type, config)
      is ReactInfo -> buildResourceMetric()
      is StorageInfo -> buildPageMetric()
      is ThreadStatsEvent -> buildFrameMetric()
      is MemoryReport -> buildNumberMetric()
      else -> null
    }
  }

  /**
   * Nullable tracker fields are replaced with "" or 0L because generated protobuf-java setters
   * throw on null. Available memory, free storage and currentTime are sampled live when this runs.
   * The remaining fields are copied from the CommonData captured with the task.
   */
  private fun CommonData.buildCommonInfo(): DataOuterClass.CommonInfo {
    val tracker = app.core.AppGlobals.tracker
    val monitor = CommonInfoMonitor
    return DataOuterClass.CommonInfo.newBuilder()
      .setSessionId(this.sessionId)
      .setDeSessionId(tracker.deSessionId ?: "")
      .setRnBundleCount(tracker.rnBundleCount ?: 0L)
      .setRnBundleVersion(tracker.rnBundleVersion ?: "")
      .setBundleId(this.applicationId)
      .setAppVersion(this.appVersion)
      .setIsFirstLaunch(this.isFirstLaunch)
      .setIsFreshInstall(this.isFreshInstallation)
      .setUserId(tracker.userId ?: "")
      .setApmSdkVersion(this.apmSdkVersion)
      .setNetworkStatus(this.networkStatus)
      .setCarrierProviderName(this.carrierProviderName)
      .setCarrierProviderCode(this.carrierProviderCode)
      .setScreenWidth(this.screenWidthPx)
      .setScreenHeight(this.screenHeightPx)
      .setScreenDensity(this.screenDensity)
      .setOsType(1)
      .setOsVersion(this.osVersion)
      .setDeviceId(tracker.deviceId ?: "")
      .setDeviceType(this.deviceType)
      .setTimezone(this.timeZone)
      .setRegion(this.region)
      .setTotalMemory(this.totalMemoryKB)
      .setAvailableMemory(monitor.highFrequencyInfo.getAvailableMemory())
      .setTotalStorageSize(this.totalStorageMB)
      .setAvailableStorageSize(monitor.middleFrequencyInfo.getFreeStorage())
      .setLatitude(this.latitude)
      .setLongitude(this.longitude)
      .setCurrentTime(System.currentTimeMillis())
      .setIsRoot(this.isRooted)
      .setD0(tracker.appName ?: "")
      .setD1(this.appInstallDate.toString())
      .setD2(this.lastAppUpdateDate.toString())
      .setD3(tracker.deviceModel ?: "")
      .setD4(this.operator)
      .build()
  }

  /**
   * The event type is 3001 when name is exactly "okhttp" and 3002 for any other name, including
   * other HTTP stacks. Timing costs and byte counts go into value0 to value12, and text fields
   * into dimension0 to dimension13.
   */
  private fun NetworkRequestMetrics.buildHttpMetric(
    name: String,
    config: TimedActivatable?
  ): DataOuterClass.Metric {
    return DataOuterClass.Metric.newBuilder().apply {
      eventType = if (name == "okhttp") 3001L else 3002L

      value0 = this@buildHttpMetric.timestamp
      // queueingCost is widened to Double for this slot, while the neighbouring cost fields are
      // assigned as they are.
      value1 = this@buildHttpMetric.queueingCost.toDouble()
      value2 = this@buildHttpMetric.dnsCost
      value3 = this@buildHttpMetric.tcpCost
      value4 = this@buildHttpMetric.sslCost
      value5 = this@buildHttpMetric.sendCost
      value6 = this@buildHttpMetric.ttfbCost
      value7 = this@buildHttpMetric.downloadCost
      value8 = this@buildHttpMetric.totalCost
      value9 = this@buildHttpMetric.sendBytes
      value10 = this@buildHttpMetric.receiveBytes
      value11 = this@buildHttpMetric.redirectCount.toLong()
      value12 = this@buildHttpMetric.connectionCost
      // When serialize is the caller, config is always non-null here. Without a config, value13
      // would keep its protobuf default of 0.
      if (config != null) {
        // deviceSampleRate is sent when it is below 1000, otherwise timeSampleRate. For example,
        // deviceSampleRate=500 sends 500, while 1000 with timeSampleRate=1000 sends 1000.
        value13 = if (config.deviceSampleRate < 1000) config.deviceSampleRate else config.timeSampleRate
      }

      // Each nullable string falls back to "" because the protobuf setter would reject null. The
      // numeric codes are stored as their decimal text.
      dimension0 = this@buildHttpMetric.url ?: ""
      dimension1 = this@buildHttpMetric.dstIp ?: ""
      dimension2 = this@buildHttpMetric.statusCode.toString()
      dimension3 = this@buildHttpMetric.errorCode.toString()
      dimension4 = this@buildHttpMetric.netType
      dimension5 = this@buildHttpMetric.errorMsg ?: ""
      dimension6 = this@buildHttpMetric.errorCause ?: ""
      dimension7 = this@buildHttpMetric.returnCode?.toString() ?: ""
      dimension8 = name
      // Device model and brand come from global state rather than the request, so every request in
      // a process shares them.
      dimension9 = AppGlobals.tracker.deviceModel ?: ""
      dimension10 = CommonInfoMonitor.getCommonInfo().deviceBrand
      dimension11 = this@buildHttpMetric.requestId
      dimension12 = this@buildHttpMetric.protocol ?: ""
      dimension13 = this@buildHttpMetric.urlParams ?: ""
    }.build()
  }

  /**
   * Event type 3007. The three string dimensions are set only when non-null, so an absent name
   * stays at the protobuf default instead of failing.
   */
  private fun ReactInfo.buildResourceMetric(): DataOuterClass.Metric {
    return DataOuterClass.Metric.newBuilder().apply {
      eventType = 3007L
      value0 = this@buildResourceMetric.createTime
      value1 = this@buildResourceMetric.destroyTime.toDouble()
      value2 = this@buildResourceMetric.bundleCost
      value3 = this@buildResourceMetric.appearCost
      value4 = this@buildResourceMetric.uiFps.toLong()
      value5 = this@buildResourceMetric.jsFps.toLong()
      value6 = this@buildResourceMetric.jsBlockCount.toLong()
      this@buildResourceMetric.moduleName?.let { dimension0 = it }
      this@buildResourceMetric.bundleName?.let { dimension1 = it }
      this@buildResourceMetric.propsString?.let { dimension2 = it }
    }.build()
  }

  /**
   * Event type 3014. The launch costs are sent as text dimensions rather than numeric values; for
   * example, a totalCost of 850 becomes the string "850" in dimension2.
   */
  private fun StartupInfo.buildLaunchMetric(): DataOuterClass.Metric {
    return DataOuterClass.Metric.newBuilder().apply {
      eventType = 3014L
      dimension0 = this@buildLaunchMetric.launchCase ?: ""
      dimension1 = this@buildLaunchMetric.mainPageName ?: ""
      dimension2 = this@buildLaunchMetric.totalCost.toString()
      dimension3 = this@buildLaunchMetric.createCost.toString()
      dimension4 = this@buildLaunchMetric.startCost.toString()
      dimension5 = this@buildLaunchMetric.resumeCost.toString()
      dimension6 = this@buildLaunchMetric.contentCost.toString()
      dimension7 = this@buildLaunchMetric.intentKey ?: ""
      dimension8 = this@buildLaunchMetric.intentPackageName ?: ""
      dimension9 = this@buildLaunchMetric.launchStartType ?: ""
      dimension10 = this@buildLaunchMetric.launchEndType ?: ""
      this.setExtraNotEmpty(this@buildLaunchMetric.extraMsg)
    }.build()
  }

  /**
   * Event type 3011. The top-file and top-directory lists are JSON-encoded with toJson, or sent as
   * "" when null. The date and size numbers are sent as text.
   */
  private fun StorageInfo.buildPageMetric(): DataOuterClass.Metric {
    return DataOuterClass.Metric.newBuilder().apply {
      eventType = 3011L
      dimension0 = this@buildPageMetric.topFiles?.toJson() ?: ""
      dimension1 = this@buildPageMetric.topDirs?.toJson() ?: ""
      dimension2 = this@buildPageMetric.appInstallDate.toString()
      dimension3 = this@buildPageMetric.lastAppUpdateDate.toString()
      dimension4 = this@buildPageMetric.appUsedSize.toString()
      dimension5 = this@buildPageMetric.externalTotalSize.toString()
      dimension6 = this@buildPageMetric.externalAvailSize.toString()
      dimension7 = this@buildPageMetric.rootTotalSize.toString()
      dimension8 = this@buildPageMetric.rootAvailSize.toString()
    }.build()
  }

  /**
   * Event type 3008, carrying the count in value0 and startDuration widened to Double in value1.
   */
  private fun ThreadStatsEvent.buildFrameMetric(): DataOuterClass.Metric {
    return DataOuterClass.Metric.newBuilder().apply {
      eventType = 3008L
      value0 = this@buildFrameMetric.count.toLong()
      value1 = this@buildFrameMetric.startDuration.toDouble()
    }.build()
  }

  /**
   * Event type 3013. The detection end type goes in value0, the from/to pages and load times go in
   * dimensions, and the UI stack goes in extra.
   */
  private fun ActivityInfo.buildExceptionMetric(): DataOuterClass.Metric {
    return DataOuterClass.Metric.newBuilder().apply {
      eventType = 3013L
      value0 = this@buildExceptionMetric.detectionEndType.toLong()
      dimension0 = this@buildExceptionMetric.fromPage
      dimension1 = this@buildExceptionMetric.toPage
      dimension2 = this@buildExceptionMetric.techLoadTime.toString()
      dimension3 = this@buildExceptionMetric.bizStartLoadTime.toString()
      dimension4 = this@buildExceptionMetric.bizEndLoadTime.toString()
      extra = this@buildExceptionMetric.uiStack
    }.build()
  }

  /**
   * Event type 3003. The time and process id are sent as text, and the content goes in extra.
   */
  private fun AnrEvent.buildCrashMetric(): DataOuterClass.Metric {
    return DataOuterClass.Metric.newBuilder().apply {
      eventType = 3003L
      dimension0 = this@buildCrashMetric.time.toString()
      dimension1 = this@buildCrashMetric.processId.toString()
      extra = this@buildCrashMetric.content
    }.build()
  }

  /**
   * Event type 3004. Only value1 is filled, so value0 stays 0.
   */
  private fun ValueEvent.buildValueMetric(): DataOuterClass.Metric {
    return DataOuterClass.Metric.newBuilder().apply {
      eventType = 3004L
      value1 = this@buildValueMetric.value
    }.build()
  }

  /**
   * Event type 3009. Each number is copied only when present, so a report with just a double
   * leaves value0 at 0.
   */
  private fun MemoryReport.buildNumberMetric(): DataOuterClass.Metric {
    return DataOuterClass.Metric.newBuilder().apply {

      eventType = 3009L

      // The null check lets the smart cast allow toLong below. A null field would otherwise fail
      // the conversion.
      if (this@buildNumberMetric.longValue != null) {
        this.value0 = this@buildNumberMetric.longValue.toLong()
      }

      if (this@buildNumberMetric.doubleValue != null) {
        this.value1 = this@buildNumberMetric.doubleValue.toDouble()
      }

    }.build()
  }

  /**
   * Event type 3006. The int goes to value0, the double to value1, and the long to dimension0 as
   * text. For example, longValue 42 becomes "42", and any unset field keeps its protobuf default.
   */
  private fun NumericEvent.buildNumericMetric(): DataOuterClass.Metric {
    return DataOuterClass.Metric.newBuilder().apply {

      eventType = 3006L

      if (this@buildNumericMetric.intValue != null) {
        // The value is narrowed with toInt before widening back to Long, so a value outside the
        // Int range wraps before it is stored.
        this.value0 = this@buildNumericMetric.intValue.toInt().toLong()
      }

      if (this@buildNumericMetric.doubleValue != null) {
        this.value1 = this@buildNumericMetric.doubleValue.toDouble()
      }

      if (this@buildNumericMetric.longValue != null) {
        this.dimension0 = this@buildNumericMetric.longValue.toLong().toString()
      }

    }.build()
  }

  /**
   * Event type 3010. Its only content is the file list as JSON, or "" when it is null.
   */
  private fun FileInfoRequest.buildStackMetric(): DataOuterClass.Metric {
    return DataOuterClass.Metric.newBuilder().apply {
      eventType = 3010L
      dimension0 = this@buildStackMetric.files?.toJson() ?: ""
    }.build()
  }

  /**
   * Event type 3012. The block statistics fill value0 to value4, and the name, type and range fill
   * the dimensions.
   */
  private fun BlockEvent.buildBlockMetric(): DataOuterClass.Metric {
    return DataOuterClass.Metric.newBuilder().apply {
      eventType = 3012L
      value0 = this@buildBlockMetric.blockCount
      value1 = this@buildBlockMetric.maxBlockTime.toDouble()
      value2 = this@buildBlockMetric.avgBlockTime
      value3 = this@buildBlockMetric.minBlockTime
      value4 = this@buildBlockMetric.blockTotal

      dimension0 = this@buildBlockMetric.blockName ?: ""
      dimension1 = this@buildBlockMetric.blockType ?: ""

      // the stack is only reported while the page stack is transiting
      if (this@buildBlockMetric.blockType == UIStackState.TRANSITING.value) {
        dimension2 = this@buildBlockMetric.blockStack ?: ""
      }

      // blockRange is assigned without a null fallback, unlike blockName and blockType above.
      dimension3 = this@buildBlockMetric.blockRange

      this.setExtraNotEmpty(this@buildBlockMetric.extra)
    }.build()
  }

  companion object
}
