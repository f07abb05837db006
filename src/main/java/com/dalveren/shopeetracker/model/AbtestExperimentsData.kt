/*
 * Gson-mapped A/B test record pairing a version number with group ids.
 */
package com.dalveren.shopeetracker.model

import com.google.gson.annotations.SerializedName

class AbtestExperimentsData(
        @SerializedName("version")
        val version: Long? = null,
        @SerializedName("groupId")
        val groupId: List<Long>? = null
)
