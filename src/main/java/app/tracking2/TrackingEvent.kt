/*
 * Mutable tracking event whose constructor gives every field a default, most of them null, with
 * createTime stamped from the clock when each instance is built. updateFrom overwrites the
 * event-content fields from an EventDataSource, while fields such as pageId, sessionId, priority
 * and createTime keep their current values.
 */
package app.tracking2

import com.dalveren.shopeetracker.model.EventDataSource

class TrackingEvent(
    var operation: String = "",
    var pageSection: String? = null,
    var pageType: String? = null,
    var targetType: String? = null,
    var data: Map<String, Any?>? = null,
    var sourceName: String? = null,
    var targetName: String? = null,
    var positionName: String? = null,
    var pageId: String? = null,
    var traceId: String? = null,
    var clickId: String? = null,
    var sessionId: String? = null,
    var priority: Int = 0,
    var createTime: Long = System.currentTimeMillis(),
    var pubId: String? = null,
    var pubContextId: String? = null,
    var trackerId: Long? = null,
    var positionId: String? = null,
    var targetProperty: Map<String, Any?>? = null,
    var targetTypeExt: String? = null,
    var targetPropertyExt: Map<String, Any?>? = null,
    var beGroupId: List<Long>? = null,
    var adsInfo: Map<String, Any?>? = null,
    var timestamp: Long? = null,
    var itemInfo: Map<String, Any?>? = null
) {

    // Copies the event fields carried by the source; the other fields are left unchanged.
    fun updateFrom(source: EventDataSource) {
        operation = source.operation
        pageSection = source.page_section
        pageType = source.page_type
        targetType = source.target_type
        // The nullable-map casts let null through; generic arguments are not checked at runtime,
        // so only a value that is not a Map fails, with ClassCastException.
        data = source.data as Map<String, Any?>?
        pubId = source.pub_id
        pubContextId = source.pub_context_id
        // Nullable fields are assigned even when the source holds null, so a null there clears a
        // value set earlier.
        trackerId = source.tracker_id
        positionId = source.position_id
        targetProperty = source.target_property as Map<String, Any?>?
        targetTypeExt = source.target_type_ext
        targetPropertyExt = source.target_property_ext as Map<String, Any?>?
        beGroupId = source.be_group_id
        adsInfo = source.ads_info as Map<String, Any?>?
        itemInfo = source.item_info as Map<String, Any?>?
    }
}
