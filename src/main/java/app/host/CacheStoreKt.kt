/*
 * Saves and reads back a per-key timestamp as a SyncMarker row through the session's version DAO.
 */
package app.host

import app.database.ObjectStore
import app.db.SyncMarker
import app.report.TimeUtils

fun ObjectStore.storeTimestamp(key: String, timestamp: Long) {
    val marker = SyncMarker().apply {
        this.key = key
        createdAt = timestamp
        version = TimeUtils.currentTime()
    }
    session.versionDao.insertOrReplace(marker)
}

fun ObjectStore.loadTimestamp(key: String): Long {
    val marker = session.versionDao.load(key)
    // Keys with no stored marker read as 0.
    return marker?.createdAt ?: 0
}
