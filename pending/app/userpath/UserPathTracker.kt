/*
 * Keeps a list of view nodes recording how the user moved between pages, and answers each tracking
 * event with a PathSnapshot. The snapshot holds the parent id, a visited flag, the node's own id
 * and the parent path info. A view either pushes a new node or, when an equal node was seen
 * before, rewinds to that node. A click is parked as pendingNode and becomes the parent info of
 * the next new view; other events only read the current node. pathList, indexMap, pendingNode and
 * currentIndex are shared, and currentIndex must stay inside pathList.
 */
package app.userpath

import app.tracking2.PreSource
import app.tracking2.TrackEvent
import com.dalveren.shopeetracker.utils.GsonUtils

object UserPathTracker {
    /**
     * Parent info reported when there is no current node, and given to the first pushed view when
     * no click is pending.
     */
    private val rootNode by lazy {
        PreSource("PATH_ROOT_FIRST", "PATH_ROOT_FIRST", "PATH_ROOT_FIRST", "PATH_ROOT_FIRST", null, null, null, null)
    }

    private val pathList = mutableListOf<UserPathNode>() //路径节点集合, 上限250
    /**
     * Maps a node's hashCode to its slot in pathList; a view whose hash is already present counts
     * as a revisit.
     */
    private val indexMap = linkedMapOf<Int, Int>() //快速索引查重
    /**
     * Set by each click and cleared by each view, so only the click just before a new view becomes
     * that view's parent.
     */
    private var pendingNode: UserPathNode? = null //缓存未解析的上有节点

    /**
     * -1 means no view is recorded yet; otherwise it is the slot of the latest view.
     */
    private var currentIndex = -1 //当前缓存节点下标以及查询key

    /**
     * 重置重复路径
     */
    fun reset() {
        indexMap.clear()
        pathList.clear()
        pendingNode = null
        currentIndex = -1
    }

    /**
     * 处理track事件, 按operation分发
     */
    fun onEvent(model: TrackEvent): PathSnapshot {
        return if (model.operation == "view") {
            handleViewEvent(model)
        } else if (model.operation == "click") {
            handleClickEvent(model)
        } else {
            handleOtherEvent(model)
        }
    }

    /**
     * 处理track click事件
     */
    private fun handleClickEvent(model: TrackEvent): PathSnapshot {
        val node = UserPathNode(model)
        var lvId: String
        var info: PreSource?
        var visited: Boolean
        // Before any view, the snapshot points at the root and visited is false.
        if (currentIndex != -1) {
            lvId = pathList[currentIndex].nodeId
            info = pathList[currentIndex].pathInfo
            visited = pathList[currentIndex].isVisited
        } else {
            info = rootNode
            lvId = "PATH_ROOT_FIRST"
            visited = false
        }

        //data序列化后不超过10240字节才缓存
        if (GsonUtils.toJson(model.data, false).toByteArray(Charsets.UTF_8).size <= 10240) {
            // Data is attached only if its JSON is at most 10240 UTF-8 bytes; otherwise extraData
            // stays null.
            node.extraData = model.data
        }
        pendingNode = node
        return PathSnapshot(lvId, visited, node.nodeId, info)
    }

    /**
     * 返回当前节点id与pathInfo
     */
    private fun handleOtherEvent(model: TrackEvent): PathSnapshot {
        val node = UserPathNode(model)
        var info: PreSource?
        var lvId: String
        var visited: Boolean
        if (currentIndex != -1) {
            lvId = pathList[currentIndex].nodeId
            info = pathList[currentIndex].pathInfo
            visited = pathList[currentIndex].isVisited
            // For add-to-cart events, the current node's saved data is placed on a copy of its
            // pathInfo, so the stored PreSource is left unchanged.
            if (node.isAddToCart && info != null) {
                info = info.copy()
                info.setData(pathList[currentIndex].extraData)
            }
        } else {
            info = rootNode
            lvId = "PATH_ROOT_FIRST"
            visited = false
        }
        return PathSnapshot(lvId, visited, node.nodeId, info)
    }

    /**
     * 处理track View 事件
     */
    private fun handleViewEvent(model: TrackEvent): PathSnapshot {
        val node = UserPathNode(model)
        val vHash = node.hashCode()
        //lvId
        var lvId: String
        //当前下标超出集合大小, 重置
        if (currentIndex >= pathList.size) {
            // An index past the end of the list cannot be used, so the whole path is dropped
            // first.
            reset()
        }

        if (indexMap.containsKey(vHash)) {
            //当前节点重复, 替换已有节点
            replaceNode(node)
        } else {
            // At 250 nodes the path is cleared and this view becomes the first node.
            if (pathList.size >= 250) {
                // 集合上限250, 重置，把该event当成根节点
                reset()
            }
            //新节点, 放入path队列
            pushNode(node)
        }

        // The parent id is the previous list entry; slot 0 reports the root id instead.
        if (currentIndex != 0) {
            lvId = pathList[currentIndex - 1].nodeId
        } else {
            lvId = "PATH_ROOT_FIRST"
        }
        // A view consumes any pending click, whether the view was pushed or replaced.
        pendingNode = null

        return PathSnapshot(lvId, node.isVisited, node.nodeId, node.pathInfo)
    }

    /**
     * 在pathList队列中新增节点, 更新indexMap
     */
    private fun pushNode(node: UserPathNode) {
        // When currentIndex is before the list end, the node overwrites slot currentIndex+1
        // instead of appending, and later entries stay in the list. For example, with A,B,C and
        // currentIndex 0, B is overwritten.
        val nodeHash = node.hashCode()
        //父节点
        var pathInfo: PreSource? = rootNode
        val pending = pendingNode
        if (pending != null) {
            pathInfo = pending.toPathInfo()
            node.extraData = pending.extraData
        } else if (currentIndex != -1) {
            pathInfo = null
        }
        node.pathInfo = pathInfo
        //设置visited为false
        node.isVisited = false

        //当前选取的元素是数组中的最后一个元素
        if (currentIndex >= (pathList.size - 1)) {
            //直接添加到集合尾
            pathList.add(node)
        } else {
            //替换index + 1 位置的节点
            pathList[currentIndex + 1] = node
        }
        //当前索引+1
        currentIndex++
        //添加到集合
        indexMap[nodeHash] = currentIndex
    }

    /**
     * 替换pathList队列中该操作事件优先级后的节点, 更新indexMap
     */
    private fun replaceNode(node: UserPathNode) {
        val nodeHash = node.hashCode()
        // This local holds the stored slot of the equal node and shadows the field.
        val currentIndex = indexMap[nodeHash]
        if (currentIndex != null) {
            if (this.currentIndex >= pathList.size || currentIndex < 0) {
                // 排除异常集合
                reset()
                return
            }

            //重复页面, 移除该页面操作之后的节点
            if (currentIndex <= this.currentIndex) {
                //保留其之前的集合
                var i = this.currentIndex
                // Walks down from the current slot to the matched slot, removing their hashes from
                // indexMap. For example, current 4 and match 2 removes the keys of slots 4, 3 and
                // 2, while the list entries themselves remain.
                while (true) {
                    //移除看看是否可以回退
                    indexMap.remove(pathList[i].hashCode())
                    if (i == currentIndex) {
                        break
                    }
                    i--
                }
            }
            // The new node inherits the old node's parent info and data and is marked visited, and
            // the cursor moves back to the matched slot.
            val oldNode = pathList[currentIndex]
            //pathInfo上游数据不变
            node.pathInfo = oldNode.pathInfo
            //не сбрасываем data
            node.extraData = oldNode.extraData
            //设置visited为true
            node.isVisited = true
            this.currentIndex = currentIndex
            pathList[currentIndex] = node
            indexMap[nodeHash] = this.currentIndex
        }
    }
}
