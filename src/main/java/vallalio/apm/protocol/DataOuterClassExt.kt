/*
 * Sets a metric's extra only for a non-null, non-empty string, and returns the builder for
 * chaining.
 */
package vallalio.apm.protocol

fun DataOuterClass.Metric.Builder.setExtraNotEmpty(value: String?): DataOuterClass.Metric.Builder {

    if (value != null && !value.isEmpty()) {
        setExtra(value)
    }
    return this
}
