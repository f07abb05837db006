package app.userpath

import app.tracking2.PreSource

/**
 * 添加路径节点快照
 *
 * @property lvId  节点lv_id
 * @property visited 表示该节点是否重复出现
 * @property vId 子节点Id
 * @property info pathInfo参数
 *
 */
class PathSnapshot(
    val lvId: String,
    val visited: Boolean,
    val vId: String,
    val info: PreSource?
)
