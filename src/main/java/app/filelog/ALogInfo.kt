/*
 * Immutable value pairing a log string with its time and two flags.
 */
package app.filelog

data class ALogInfo(
    val time: Long,
    val log: String?,
    val forceFlush: Boolean?,
    val fromHost: Boolean
)
