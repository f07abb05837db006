/*
 * Supplies one lazily created TextTransformer that maps a key to a directory path under app
 * storage. It uses the files directory when priority is requested and the cache directory
 * otherwise, each preferring external storage and falling back to internal.
 */
package app.text.transform

import android.content.Context
import com.dalveren.android.filecache.service.FileCacheService
import fileutil.ensureTrailingSeparator
import java.io.File

object ConfigStore {
    fun impl(): TextTransformer {
        return lazyImpl.value
    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls to impl share one
     * CacheImpl.
     */
    private val lazyImpl = lazy { CacheImpl() }

    class CacheImpl : TextTransformer {
        override fun transform(
            key: String,
            transformToPriority: Boolean
        ): String { //如果对应外部存储为空，将路径更换到内部存储
            val context = FileCacheService.appContext
            val root = if (transformToPriority) filesDir(context) else
                cacheDir(
                    context
                )
            return ensureTrailingSeparator(ensureTrailingSeparator(root.absolutePath) + key)
        }
    }

    private fun cacheDir(context: Context): File {
        return context.externalOrInternalCacheDir
    }

    private fun filesDir(context: Context): File {
        return context.externalOrInternalFilesDir
    }

    private val Context.externalOrInternalCacheDir: File
        get() {
            // The internal cache is used when externalCacheDir is null or the lookup throws.
            return this.runCatching { externalCacheDir ?: cacheDir }.getOrDefault(cacheDir)
        }
    private val Context.externalOrInternalFilesDir: File
        get() {
            return this.runCatching { getExternalFilesDir(null) ?: filesDir }.getOrDefault(
                filesDir
            )
        }

}
