/*
 * Holds one page-view record for analytics: the current and previous event ids and page types,
 * optional parameters, mapped type and URL, and three timing fields. Equality, hashing and the
 * text form are written by hand over all ten properties, in declaration order.
 */
package app.analytics.page

class PageInfo(
    val eventId: String,
    val lastEventId: String,
    var pageType: String,
    val lastPageType: String,
    var paramString: String? = null,
    var mappedPageType: String? = null,
    var startTime: Long = 0,
    var systemStartTime: Long = 0,
    var stayTime: Long = 0,
    val url: String? = null
) {
    /**
     * Two records are equal only when all ten properties match, including the mutable ones, so a
     * record's equality and hash change whenever pageType, paramString, mappedPageType or a time
     * field is reassigned.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PageInfo) return false

        if (eventId != other.eventId) return false
        if (lastEventId != other.lastEventId) return false
        if (pageType != other.pageType) return false
        if (lastPageType != other.lastPageType) return false
        if (paramString != other.paramString) return false
        if (mappedPageType != other.mappedPageType) return false
        if (startTime != other.startTime) return false
        if (systemStartTime != other.systemStartTime) return false
        if (stayTime != other.stayTime) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the fields in declaration order with multiplier 31, and each null optional string
        // adds 0. Each Long hashCode folds its 64 bits into an Int, so equal records always give
        // equal hashes.
        var result = eventId.hashCode()
        result = 31 * result + lastEventId.hashCode()
        result = 31 * result + pageType.hashCode()
        result = 31 * result + lastPageType.hashCode()
        result = 31 * result + (paramString?.hashCode() ?: 0)
        result = 31 * result + (mappedPageType?.hashCode() ?: 0)
        result = 31 * result + startTime.hashCode()
        result = 31 * result + systemStartTime.hashCode()
        result = 31 * result + stayTime.hashCode()
        result = 31 * result + (url?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PageInfo(eventId=$eventId, lastEventId=$lastEventId, pageType=$pageType, lastPageType=$lastPageType, paramString=$paramString, mappedPageType=$mappedPageType, startTime=$startTime, systemStartTime=$systemStartTime, stayTime=$stayTime, url=$url)"
    }
}
