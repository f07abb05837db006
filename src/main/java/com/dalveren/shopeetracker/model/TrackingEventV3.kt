package com.dalveren.shopeetracker.model

import com.google.gson.annotations.SerializedName

/**
 * A tracked event in the V3 format, wrapping its info.
 */
class TrackingEventV3(@SerializedName("info") val info: InfoV3)
