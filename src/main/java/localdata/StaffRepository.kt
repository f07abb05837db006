/*
 * Looks up a staff member by server id among the ObjectStore's SyncEntry rows, logs the id first,
 * and converts the unique match to a StaffUser through EntityMapper.
 */
package localdata

import com.ixtefen.android.ocha.framework.db.model.DBStaffDao
import app.database.EntityMapper
import app.database.ObjectStore
import app.db.SyncEntry
import app.common.Logger2
import app.data.service.ShopSettingsService
import staff.StaffUser

class StaffRepository(private val dbManager: ObjectStore):ShopSettingsService {

    override fun getShopSettings(id: Long): StaffUser {
        Logger2.info("query staff info using serverId $id")
        return EntityMapper.convertToStaff(dbManager.queryFor(SyncEntry::class.java).where(DBStaffDao.Properties.serverId.eq(id)).unique())
    }
}
