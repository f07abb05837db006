// Stand-in for a class of the event tracker library, whose core is not in the first commit: written from the
// app's callers; events are kept and logged on the device, nothing is sent.
package com.dalveren.shopeetracker.model

import com.google.gson.annotations.SerializedName

/**
 * A tracked event in the V3 format, wrapping its info.
 */
class TrackingEventV3(@SerializedName("info") val info: InfoV3)
