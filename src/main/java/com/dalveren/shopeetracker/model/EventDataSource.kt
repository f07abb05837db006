/*
 * Mutable holder for one tracked event's fields, using snake_case property names and nested maps
 * for free-form data.
 */
package com.dalveren.shopeetracker.model

/**
 * Only operation is non-null, defaulting to an empty string; every other field defaults to null,
 * and the map fields accept null keys and values.
 */
data class EventDataSource(
        var operation: String = "",
        var page_type: String? = null,
        var page_section: String? = null,
        var target_type: String? = null,
        var data: Map<String?, Any?>? = null,
        var pub_id: String? = null,
        var pub_context_id: String? = null,
        var tracker_id: Long? = null,
        var position_id: String? = null,
        var target_property: Map<String?, Any?>? = null,
        var target_type_ext: String? = null,
        var target_property_ext: Map<String?, Any?>? = null,
        var be_group_id: List<Long>? = null,
        var real_time_type: List<String>? = null,
        var ads_info: Map<String?, Any?>? = null,
        var item_info: Map<String?, Any?>? = null )
