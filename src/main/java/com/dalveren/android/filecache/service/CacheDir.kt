/*
 * Represents one cache directory: its path is resolved once from the key and persist flag, and all
 * cleanup work is launched on FileCacheService.ioDispatcher. Construction starts observer setup,
 * which for an OBSERVE strategy creates a CacheFileObserver for CREATE events whose listener
 * triggers cleaning. onFetch cleans only when the strategy's trigger is FETCH, while compact calls
 * cleanUnderPressure whatever the trigger.
 */
package com.dalveren.android.filecache.service

import com.dalveren.android.filecache.service.clean.CleanStrategy
import com.dalveren.android.filecache.service.clean.TriggerType
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.file.CacheFileObserver
import app.text.transform.TextTransformer

data class CacheDir(private val key: String, private val persist: Boolean, private val pathProvider: TextTransformer, private val cleanStrategy: CleanStrategy) : CacheFile {

  private var fileWatcher: CacheFileObserver? = null
  /**
   * Computed once at construction, so later changes in pathProvider do not move an existing entry.
   */
  private val path: String = pathProvider.transform(key, persist)

  override fun getPath(): String = path

  init {
    // Reading ioDispatcher requires FileCacheService.init to have run first, since that property
    // is lateinit.
    GlobalScope.launch(FileCacheService.ioDispatcher) {
      initObserver()
    }
  }

  /**
   * Clean only when the event matches the strategy's trigger, so a FETCH strategy ignores OBSERVE
   * events and the reverse.
   */
  private fun clean(triggerType: TriggerType) {
    if (cleanStrategy.triggerType == triggerType) {
      GlobalScope.launch(FileCacheService.ioDispatcher) {
        cleanStrategy.clean(path, persist)
      }
    }
  }

  private suspend fun initObserver() {
    if (cleanStrategy.triggerType != TriggerType.OBSERVE) {
      return
    }

    fileWatcher = CacheFileObserver(watchedFile = File(path), eventMask = android.os.FileObserver.CREATE).addListener { event, path ->
      GlobalScope.launch(FileCacheService.ioDispatcher) {
        clean(TriggerType.OBSERVE)
      }
    }
  }

  /**
   * Skips the trigger check.
   */
  fun compact() {
    GlobalScope.launch(FileCacheService.ioDispatcher) {
      cleanStrategy.cleanUnderPressure(path, persist)
    }
  }

  fun onFetch() {
    GlobalScope.launch(FileCacheService.ioDispatcher) {
      clean(TriggerType.FETCH)
    }
  }

  override fun toFile(): File {
    return File(path)
  }
}
