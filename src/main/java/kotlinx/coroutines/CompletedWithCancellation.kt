package kotlinx.coroutines

/**
 * 取消过程中完成的表达式.
 */
internal data class CompletedWithCancellation(
        @JvmField val result: Any?,
        @JvmField val onCancellation: (cause: Throwable) -> Unit
)
