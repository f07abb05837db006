/*
 * Holds the mutable fields of one tracking event so callers can fill them step by step. toPayload
 * copies them into a TrackingRecord, and setSourceName overwrites most of them from an
 * EventDataSource. The same instance can also be handed to TrackingEvent, which reads these fields
 * directly.
 */
package tracking.event

import app.tracking2.TrackingRecord
import com.dalveren.shopeetracker.model.EventDataSource

/**
 * Every field is a public var with a default, so a caller can build an empty instance and set only
 * what it needs. eventTimestamp is taken from the clock when the instance is constructed, not when
 * it is sent, so an instance reused later still carries its creation time.
 */
class EventDataBuilder(
    /**
     * build event data
     */
    var operation: String = "",
    var pageSection: String? = null,
    var pageType: String? = null,
    var targetType: String? = null,
    var data: Map<String, Any>? = null,

    /**
     * App Tracker Specific Group
     */
    var sourceName: String? = null,

    var platformImplementation: String? = null,
    var domain: String? = null,
    var userAgent: String? = null,
    var pubId: String? = null,
    var pubContextId: String? = null,
    var eventTimestamp: Long = System.currentTimeMillis(),
    var trackerId: Long? = null,
    var positionId: String? = null,
    var targetProperty: Map<String, Any>? = null,
    var targetTypeExt: String? = null,
    var targetPropertyExt: Map<String, Any>? = null,
    var beGroupId: List<Long>? = null,
    var realTimeType: List<String>? = null,
    var adsInfo: Map<String, Any>? = null,
    var sequenceId: Long? = null,
    var itemInfo: Map<String, Any>? = null,
) {

    /**
     * Builds a new TrackingRecord on each call and copies the current field values into it, so
     * later changes to this builder do not affect a record already returned. realTimeType is not
     * copied.
     */
    fun toPayload(): TrackingRecord {
        return TrackingRecord().apply {
            operation = this@EventDataBuilder.operation
            pageSection = this@EventDataBuilder.pageSection
            pageType = this@EventDataBuilder.pageType
            targetType = this@EventDataBuilder.targetType
            data = this@EventDataBuilder.data
            // Three fields are written to record properties with different names:
            // platformImplementation goes to positionName, domain to clickId, and userAgent to
            // sessionId.
            positionName = this@EventDataBuilder.platformImplementation
            clickId = this@EventDataBuilder.domain
            sessionId = this@EventDataBuilder.userAgent
            pubId = this@EventDataBuilder.pubId
            pubContextId = this@EventDataBuilder.pubContextId
            createTime = this@EventDataBuilder.eventTimestamp
            sourceName = this@EventDataBuilder.sourceName
            trackerId = this@EventDataBuilder.trackerId
            positionId = this@EventDataBuilder.positionId
            targetProperty = this@EventDataBuilder.targetProperty
            targetPropertyExt = this@EventDataBuilder.targetPropertyExt
            targetTypeExt = this@EventDataBuilder.targetTypeExt
            beGroupId = this@EventDataBuilder.beGroupId
            adsInfo = this@EventDataBuilder.adsInfo
            // sequenceId is stored in the record's timestamp property, while eventTimestamp goes
            // to createTime.
            timestamp = this@EventDataBuilder.sequenceId
            itemInfo = this@EventDataBuilder.itemInfo
        }
    }

    /**
     * Overwrites each listed field with the source's value, including any nulls the source
     * carries. sourceName, platformImplementation, domain, userAgent, eventTimestamp and
     * sequenceId are left unchanged.
     */
    fun setSourceName(source: EventDataSource) {
        operation = source.operation
        pageSection = source.page_section
        pageType = source.page_type
        targetType = source.target_type
        data = source.data
        pubId = source.pub_id
        pubContextId = source.pub_context_id
        trackerId = source.tracker_id
        positionId = source.position_id
        targetProperty = source.target_property
        targetTypeExt = source.target_type_ext
        targetPropertyExt = source.target_property_ext
        beGroupId = source.be_group_id
        realTimeType = source.real_time_type
        adsInfo = source.ads_info
        itemInfo = source.item_info
    }
}
