package core

/**
 * Creates an instance of internal marker [LogUtils.Failure] class.
 */
fun createFailure(exception: Throwable): Any =
    LogUtils.Failure(
        exception
    )

/**
 * Throws the encapsulated exception if the result is failure.
 */
@PublishedApi
internal fun LogUtils<*>.throwOnFailure() {
    // A success value passes through; only the Failure marker causes the rethrow.
    if (value is LogUtils.Failure) throw value.exception
}
