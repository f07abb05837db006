/*
 * Lists the ways the advertising ID lookup can fail, each with a readable message. ADIDHelper
 * stores the constant's name in place of the ID. The contains operator lets a caller test a string
 * with "LAT" in AdvertisingIdError.
 */
package com.dalveren.shopeetracker.utils

enum class AdvertisingIdError {
    LAT,
    NoGoogleService,
    NoGoogleServiceRepairable,
    Exception;

    val message: String
        get() {
            return when (this) {
                LAT -> "LimitAdTracking is Enabled"
                NoGoogleService -> "GooglePlayServicesNotAvailableException"
                NoGoogleServiceRepairable -> "GooglePlayServicesRepairableException"
                Exception -> "Exception"
            }
        }

    companion object {
        @JvmStatic
        operator fun contains(element: String): Boolean {
            return AdvertisingIdError.values().map { it.name }.contains(element)
        }
    }
}
