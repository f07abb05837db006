/*
 * Wraps one tracking event as a user-path node. If the event has a position or tracker id, the
 * node keeps its target fields; otherwise it keeps its page type and section. equals and hashCode
 * compare these fields plus a hash of the event data with the view_common entry removed, which
 * lets UserPathTracker spot a repeated view. nodeId differs for every instance and is left out of
 * equality. pathInfo, extraData and isVisited are set later by the tracker.
 */
package app.userpath

import app.tracking2.PreSource
import app.tracking2.TrackEvent
import java.util.UUID

/**
 * pathInfo属性
 *
 * @property screenName 上游事件pageType
 * @property actionName 上游事件pageSection
 * @property pageId 上游事件targetType
 * @property lvTime 上游事件positionId
 * @property timestamp Long型Tracker Id值
 * @property eventName 上游事件targetTypeExt
 *
 */
internal class UserPathNode(model: TrackEvent) {
    private val modelHash: Int
    private val pageId: String? = model.targetType //pageId上游targetType
    private var lvTime: String? = null
    private var timestamp: Long? = null
    private var eventName: String? = null
    private var extrasHash = 0 //targetProperty转成hashcode
    private var commonHash = 0 ///targetPropertyExt转成hashcode

    private var screenName: String? = null
    private var actionName: String? = null

    /**
     * A random UUID with the current millis appended; because it is left out of equals and
     * hashCode, equal nodes still carry different ids.
     */
    val nodeId: String = UUID.randomUUID().toString() + System.currentTimeMillis()
    var pathInfo: PreSource? = null // 该节点的父节点
    var extraData: Map<String, Any>? = null // 上游data数据
    var isVisited: Boolean = false
    /**
     * True only for an add-to-cart success event whose page type, page section and target type are
     * all null or blank.
     */
    val isAddToCart: Boolean

    init {
        isAddToCart = model.operation == "action_add_to_cart_success"
                && model.pageType.isNullOrBlank()
                && model.pageSection.isNullOrBlank()
                && model.targetType.isNullOrBlank()

        // Hashes a copy, so the event's own map keeps view_common; a null data map hashes as an
        // empty map.
        val copiedData = (model.data?.toMutableMap() ?: mutableMapOf()).apply {
            remove("view_common")
        }
        modelHash = copiedData.hashCode()

        // Target and page fields are exclusive: target events leave screenName and actionName
        // null, and page events leave the target fields null or zero.
        if (model.hasTarget()) {
            lvTime = model.positionId
            timestamp = model.trackerId
            eventName = model.targetTypeExt
            extrasHash = model.targetProperty?.hashCode() ?: 0
            commonHash = model.targetPropertyExt?.hashCode() ?: 0
        } else {
            screenName = model.pageType
            actionName = model.pageSection
        }
    }

    fun toPathInfo(): PreSource {
        // Carries nodeId so a view built from this click can name it as its parent; the last field
        // is passed as null.
        return PreSource(nodeId, screenName, actionName, pageId, lvTime, timestamp, eventName, null)
    }

    /**
     * Mixes the same fields that equals compares, using the multiply-by-31 scheme, so equal nodes
     * get equal hashes.
     */
    override fun hashCode(): Int {
        var result = screenName?.hashCode() ?: 0
        result = 31 * result + (actionName?.hashCode() ?: 0)
        result = 31 * result + (pageId?.hashCode() ?: 0)
        result = 31 * result + modelHash
        result = 31 * result + extrasHash
        result = 31 * result + (lvTime?.hashCode() ?: 0)
        result = 31 * result + (timestamp?.hashCode() ?: 0)
        result = 31 * result + (eventName?.hashCode() ?: 0)
        result = 31 * result + commonHash
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserPathNode) return false

        if (screenName != other.screenName) return false
        if (actionName != other.actionName) return false
        if (pageId != other.pageId) return false
        if (modelHash != other.modelHash) return false
        if (lvTime != other.lvTime) return false
        if (timestamp != other.timestamp) return false
        if (extrasHash != other.extrasHash) return false
        if (commonHash != other.commonHash) return false
        return eventName == other.eventName
    }

    companion object {
        private fun TrackEvent.hasTarget(): Boolean {
            return positionId != null || trackerId != null
        }
    }
}
