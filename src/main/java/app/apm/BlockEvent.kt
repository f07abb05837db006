package app.apm

import app.diagnostics.ApmInfo
import com.google.gson.annotations.SerializedName

/**
 * Main-thread blocks seen over one recording window: how many, their longest, mean, shortest and
 * summed time in milliseconds, and what blocked (name, type, stack, page range).
 */
class BlockEvent(
        @SerializedName("blockCount")
        val blockCount: Long = 0,
        @SerializedName("maxBlockTime")
        val maxBlockTime: Long = 0,
        @SerializedName("avgBlockTime")
        val avgBlockTime: Long = 0,
        @SerializedName("minBlockTime")
        val minBlockTime: Long = 0,
        @SerializedName("blockTotal")
        val blockTotal: Long = 0,
        @SerializedName("blockName")
        val blockName: String? = null,
        @SerializedName("blockType")
        val blockType: String? = null,
        @SerializedName("blockStack")
        val blockStack: String? = null,
        @SerializedName("blockRange")
        val blockRange: String = "",
        @SerializedName("extra")
        val extra: String? = null
) : ApmInfo("block")
