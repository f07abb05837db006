/*
 * Named, serializable group of device licenses that derives the earliest expiry and the latest
 * last-payment time from its list, both null when the list is null or empty.
 */
package billing.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DeviceGroup(@SerializedName("name") val name: String = "",
                  @SerializedName("devices") val deviceList: List<DeviceLicense>? = null):Serializable{

	/**
	 * Find the earliest expiry among the devices.
	 */
	fun findEarliestExpiry(): Long? {
		deviceList?.let {
			if (it.size > 1) {
				var lEarliest: Long = it[0].expiry
				it.forEach {
					lEarliest = if (it.expiry < lEarliest) {
						it.expiry
					} else {
						lEarliest
					}
				}
				return lEarliest
			} else if (it.size == 1) {
				return it[0].expiry
			}
		}
		return null
	}

	fun findLatestLastPayDate(): Long? {
		deviceList?.let {
			if (it.size > 1) {
				// With several devices, a null first date starts at 0 and null dates are skipped,
				// so all-null dates yield 0 rather than null; a single device returns its own
				// value, which may be null.
				var lLatest: Long = it[0].lastPayDate ?: 0
				it.forEach {
					run {
						it.lastPayDate?.let {
							lLatest = if (it > lLatest) {
								it
							} else {
								lLatest
							}
						}
					}
				}
				return lLatest
			} else if (it.size == 1) {
				return it[0].lastPayDate
			}
		}
		return null
	}
}
