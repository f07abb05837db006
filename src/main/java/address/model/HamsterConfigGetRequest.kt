/*
 * Request body that serializes as a single performance_monitor flag, true by default.
 */
package address.model

import com.google.gson.annotations.SerializedName

data class HamsterConfigGetRequest(@SerializedName("performance_monitor") private val performanceMonitor: Boolean = true)
