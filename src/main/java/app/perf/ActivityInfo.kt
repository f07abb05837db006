/*
 * Holds one activity load measurement, reported under the "activity" ApmInfo type, with value
 * equality over all nine fields.
 */
package app.perf

import app.diagnostics.ApmInfo

class ActivityInfo(
    val techLoadTime: Long,
    val bizStartLoadTime: Long,
    val bizEndLoadTime: Long,
    val bizTotalLoadTime: Long,
    val screenShotTime: Long,
    val detectionEndType: Int,
    val fromPage: String,
    val toPage: String,
    val uiStack: String
) : ApmInfo("activity") {

    /**
     * True only when every field matches; any object that is not an ActivityInfo compares false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActivityInfo) return false
        return techLoadTime == other.techLoadTime &&
                bizStartLoadTime == other.bizStartLoadTime &&
                bizEndLoadTime == other.bizEndLoadTime &&
                bizTotalLoadTime == other.bizTotalLoadTime &&
                screenShotTime == other.screenShotTime &&
                detectionEndType == other.detectionEndType &&
                fromPage == other.fromPage &&
                toPage == other.toPage &&
                uiStack == other.uiStack
    }

    /**
     * Folds the fields in the same order as equals with multiplier 31, so equal objects get equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = techLoadTime.hashCode()
        result = 31 * result + bizStartLoadTime.hashCode()
        result = 31 * result + bizEndLoadTime.hashCode()
        result = 31 * result + bizTotalLoadTime.hashCode()
        result = 31 * result + screenShotTime.hashCode()
        // The Int adds its raw value; for example, detectionEndType 2 adds 2 to 31 times the
        // running result.
        result = 31 * result + detectionEndType
        result = 31 * result + fromPage.hashCode()
        result = 31 * result + toPage.hashCode()
        result = 31 * result + uiStack.hashCode()
        return result
    }

    /**
     * Lists every field for logging.
     */
    override fun toString(): String {
        return "ActivityInfo(techLoadTime=$techLoadTime, bizStartLoadTime=$bizStartLoadTime, bizEndLoadTime=$bizEndLoadTime, bizTotalLoadTime=$bizTotalLoadTime, screenShotTime=$screenShotTime, detectionEndType=$detectionEndType, fromPage=$fromPage, toPage=$toPage, uiStack=$uiStack)"
    }
}
