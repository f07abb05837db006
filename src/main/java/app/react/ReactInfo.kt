/*
 * Carries per-screen metrics for a React module as an ApmInfo tagged "react", with Gson keys that
 * match the property names. Times, costs and fps values default to -1, while block counts and ping
 * averages default to 0. equals, hashCode and toString are written by hand over the same thirteen
 * constructor properties, so a new property must be added to all three to keep them consistent.
 */
package app.react

import app.diagnostics.ApmInfo
import com.google.gson.annotations.SerializedName

class ReactInfo(
    @SerializedName("moduleName")
    val moduleName: String? = null,
    @SerializedName("bundleName")
    val bundleName: String? = null,
    @SerializedName("propsString")
    val propsString: String? = null,
    @SerializedName("createTime")
    val createTime: Long = -1L,
    @SerializedName("destroyTime")
    val destroyTime: Long = -1L,
    @SerializedName("bundleCost")
    val bundleCost: Long = -1L,
    @SerializedName("appearCost")
    val appearCost: Long = -1L,
    @SerializedName("uiFps")
    val uiFps: Int = -1,
    @SerializedName("jsFps")
    val jsFps: Int = -1,
    @SerializedName("jsBlockCount")
    val jsBlockCount: Int = 0,
    @SerializedName("nativeBlockCount")
    private val nativeBlockCount: Int = 0,
    @SerializedName("jsPingAverage")
    private val jsPingAverage: Long = 0,
    @SerializedName("nativePingAverage")
    private val nativePingAverage: Long = 0
) : ApmInfo("react") {

    /**
     * Equal only when every one of the thirteen properties matches, private ones included; nothing
     * held by ApmInfo is compared, as super.equals is not called.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReactInfo) return false

        if (moduleName != other.moduleName) return false
        if (bundleName != other.bundleName) return false
        if (propsString != other.propsString) return false
        if (createTime != other.createTime) return false
        if (destroyTime != other.destroyTime) return false
        if (bundleCost != other.bundleCost) return false
        if (appearCost != other.appearCost) return false
        if (uiFps != other.uiFps) return false
        if (jsFps != other.jsFps) return false
        if (jsBlockCount != other.jsBlockCount) return false
        if (nativeBlockCount != other.nativeBlockCount) return false
        if (jsPingAverage != other.jsPingAverage) return false
        return nativePingAverage == other.nativePingAverage
    }

    /**
     * Folds the same properties as equals, in the same order, multiplying by 31 at each step, so
     * equal objects give equal hashes.
     */
    override fun hashCode(): Int {
        // A null string hashes to 0 through Kotlin's nullable hashCode, so a ReactInfo with all
        // three strings null starts from 0.
        var result = moduleName.hashCode()
        result = 31 * result + bundleName.hashCode()
        result = 31 * result + propsString.hashCode()
        // Long.hashCode xors the high and low 32 bits; the default -1L becomes 0xFFFFFFFF00000000,
        // whose low half is 0, so an unset time adds 0 after the multiply by 31.
        result = 31 * result + createTime.hashCode()
        result = 31 * result + destroyTime.hashCode()
        result = 31 * result + bundleCost.hashCode()
        result = 31 * result + appearCost.hashCode()
        // An Int's hash is the value itself, so the fps and count fields are added directly; a
        // default fps of -1 subtracts 1.
        result = 31 * result + uiFps
        result = 31 * result + jsFps
        result = 31 * result + jsBlockCount
        result = 31 * result + nativeBlockCount
        result = 31 * result + jsPingAverage.hashCode()
        result = 31 * result + nativePingAverage.hashCode()
        return result
    }

    /**
     * Lists all thirteen properties, private ones too, in constructor order.
     */
    override fun toString(): String {
        return "ReactInfo(moduleName=$moduleName, bundleName=$bundleName, propsString=$propsString, createTime=$createTime, destroyTime=$destroyTime, bundleCost=$bundleCost, appearCost=$appearCost, uiFps=$uiFps, jsFps=$jsFps, jsBlockCount=$jsBlockCount, nativeBlockCount=$nativeBlockCount, jsPingAverage=$jsPingAverage, nativePingAverage=$nativePingAverage)"
    }
}
