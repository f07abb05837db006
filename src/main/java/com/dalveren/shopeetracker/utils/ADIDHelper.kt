/*
 * Reads the advertising ID from Google Play services and caches it. When the ID cannot be read,
 * the cache holds an AdvertisingIdError name instead. getAdvertisingId returns the cached value at
 * once, which is "" until a background fetch on Dispatchers.IO finishes. While the cache is empty,
 * each call to getAdvertisingId starts a fetch.
 */
package com.dalveren.shopeetracker.utils

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.dalveren.shopeetracker.ShopeeTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ADIDHelper {

    private var isRequesting = false
    private var adid = ""

    internal fun generateAdvertisingId() {
        // While isRequesting is set, a new call returns without starting another lookup.
        if (isRequesting) return
        isRequesting = true
        try {
            val info =
                AdvertisingIdClient.getAdvertisingIdInfo(ShopeeTracker.getInstance().context)
            val id = info.id ?: ""
            // An empty ID with limit-ad-tracking on is stored as "LAT". An empty ID without it
            // stays "", so the next getAdvertisingId call retries.
            if (id.isEmpty() && info.isLimitAdTrackingEnabled) {
                adid = AdvertisingIdError.LAT.name
            } else {
                adid = id
            }
        } catch (ex: GooglePlayServicesNotAvailableException) {
            adid = AdvertisingIdError.NoGoogleService.name
        } catch (ex: GooglePlayServicesRepairableException) {
            adid = AdvertisingIdError.NoGoogleServiceRepairable.name
        } catch (ex: Exception) {
            adid = AdvertisingIdError.Exception.name
        }
        // Every exception is caught above, so this reset runs after each outcome and allows later
        // fetches.
        isRequesting = false
    }

    /**
     * The first call normally returns "", because the fetch it launches completes later.
     */
    fun getAdvertisingId(): String {
        if (adid.isEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
                generateAdvertisingId()
            }
        }
        return adid
    }
}
