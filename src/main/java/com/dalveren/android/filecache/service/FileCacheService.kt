/*
 * Keeps one CacheDir per key for the whole process. init must be called before getOrCreate or
 * compactAll, which otherwise throw RuntimeException. Later init calls are logged and ignored, so
 * the first context, dispatcher and debug flag stay in effect.
 */
package com.dalveren.android.filecache.service

import android.content.Context
import com.dalveren.android.filecache.service.clean.CleanStrategies
import com.dalveren.android.filecache.service.clean.CleanStrategy
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import app.log.AppLog
import app.log3.Logger2
import app.text.transform.ConfigStore
import app.text.transform.TextTransformer

object FileCacheService {

  lateinit var appContext: Context
  lateinit var ioDispatcher: CoroutineDispatcher
  /**
   * For a key that is already present, getOrCreate ignores its other arguments: getOrCreate("img",
   * persist = true) after getOrCreate("img") returns the non-persistent entry.
   */
  private val caches by lazy { ConcurrentHashMap<String, CacheDir>() }

  /**
   * Volatile so that the values written by init are visible to callers on other threads.
   */
  @Volatile
  private var debugMode: Boolean = false

  @Volatile
  private var initialized: Boolean = false

  val isDebugMode: Boolean
    get() = debugMode

  val isInitialized: Boolean
    get() = initialized

  private fun ensureInitialized() {
    if (!initialized) {
      throw RuntimeException("Please init FileCacheService first!")
    }
  }

  /**
   * Iteration over a ConcurrentHashMap is weakly consistent, so an entry added during the loop may
   * or may not be compacted.
   */
  fun compactAll() {
    ensureInitialized()
    for ((_, cache) in caches) {
      cache.compact()
    }
  }

  fun getOrCreate(key: String,
                  persist: Boolean = false,
                  pathProvider: TextTransformer = ConfigStore.impl(),
                  cleanStrategy: CleanStrategy = CleanStrategies.getDefaultStrategy()): CacheFile {
    ensureInitialized()

    val cache = caches.getOrPut(key) {
      CacheDir(key, persist, pathProvider, cleanStrategy)
    }

    // Runs on every lookup, including the one that creates the entry, so a FETCH strategy
    // schedules a clean on each call.
    cache.onFetch()

    return cache
  }

  fun init(appContext: Context, ioDispatcher: CoroutineDispatcher, debugMode: Boolean) {
    if (initialized) {
      AppLog.logInfo("FileCacheService", "Init multiple times by ${Thread.currentThread().name} at ${System.currentTimeMillis()}")
      return
    }
    FileCacheService.debugMode = debugMode
    FileCacheService.appContext = appContext
    FileCacheService.ioDispatcher = ioDispatcher
    // Set last, after the lateinit fields, so isInitialized becoming true means context and
    // dispatcher are already assigned.
    initialized = true
  }

  /**
   * Does not call ensureInitialized, so it can be used before init.
   */
  fun setLogger(logger: Logger2) {
    AppLog.setLogger(logger)
  }
}
