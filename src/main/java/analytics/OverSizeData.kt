/*
 * Carries one analytics record as a NetworkStats subtype, with every field nullable and serialized
 * by Gson under its snake_case key. All fields come from the constructor. Size, event type,
 * session id and sub type can be changed later through setters, while the other five stay as
 * constructed. A field left null is omitted from Gson output unless the Gson instance is set to
 * serialize nulls.
 */
package analytics

import com.google.gson.annotations.SerializedName

data class OverSizeData(@SerializedName("operation")
                        private var operation: String? = null,
                        @SerializedName("page_type")
                        private var pageType: String? = null,
                        @SerializedName("page_section")
                        private var pageSection: String? = null,
                        @SerializedName("target_type")
                        private var targetType: String? = null,
                        @SerializedName("size")
                        private var size: Int? = null,
                        @SerializedName("session_id")
                        private var sessionId: String? = null,
                        @SerializedName("sequence_id")
                        private var sequenceId: Int? = null,
                        @SerializedName("sub_type")
                        private var subType: Int? = null,
                        @SerializedName("event_type")
                        private var eventType: String? = null) : NetworkStats() {

    /**
     * Returns the fixed code 11 for every instance, whatever the field values are.
     */
    override fun getErrorCode() = 11

    fun setSize(size: Int?) {
        this.size = size
    }

    fun setEventType(eventType: String?) {
        this.eventType = eventType
    }

    fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    fun setSubType(subType: Int?) {
        this.subType = subType
    }
}
