package app.payment3

/**
 * Builds the value at most once per instance; later args are ignored.
 */
open class SafeLazy<T : Any, A>(creator: (A) -> T) {
    @Volatile
    private var value: T? = null
    private var creator: ((A) -> T)? = creator

    // The creator is released once the value has been built
    fun get(arg: A): T = value ?: synchronized(this) {
        value ?: creator!!(arg).also {
            value = it
            creator = null
        }
    }

    fun getInstance(arg: A): T = get(arg)
}
