/*
 * Keeps login tokens as ShopRecord rows in an ObjectStore, with the token in label. getLoginToken
 * returns the decrypted label for an id. getLoginUser first purges expired rows, then converts the
 * row for the id. getCurrentLogin creates and stores a fresh token row.
 */
package localdata

import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken
import com.ixtefen.android.ocha.framework.db.model.host.DBHostLoginTokenDao
import app.database.LoginTokenConverters
import app.database.ObjectStore
import app.shop.model.ShopRecord
import app.common.CryptoUtil
import app.data.service.LoginSessionService

class LoginTokenRepository(
    private val dbManager: ObjectStore
) : LoginSessionService {

    override fun getLoginToken(id: Long): String? {
        val data =
            dbManager.queryFor(ShopRecord::class.java).where(DBHostLoginTokenDao.Properties.id.eq(id))
                .unique()
        // No row for the id, or a row without a label, gives null.
        if(data?.label==null){
            return null
        }
        // The stored label goes through CryptoUtil.decrypt before it is returned.
        return CryptoUtil.decrypt(data.label)
    }

    override fun getLoginUser(id: Long): LoginToken? {
        // Tokens past their expiry time (seconds, as getCurrentLogin stores it) are deleted before
        // the lookup, so an expired token is never handed out; live tokens stay.
        dbManager.queryFor(ShopRecord::class.java).where(DBHostLoginTokenDao.Properties.expiryTime.lt(System.currentTimeMillis()/1000))
            .buildDelete().executeDeleteWithoutDetachingEntities()
        val data =
            dbManager.queryFor(ShopRecord::class.java).where(DBHostLoginTokenDao.Properties.id.eq(id))
                .unique()
        if(data?.label==null){
            return null
        }
        return LoginTokenConverters.loginTokenConverter.convert(data, false)
    }

    override fun getCurrentLogin(): LoginToken {
        val current=ShopRecord()
        current.label = CryptoUtil.generateToken()
        current.startTime = System.currentTimeMillis()/1000
        // The lifetime is 30*24*3600 = 2592000 seconds, so a token started at 1000 ends at
        // 2593000.
        current.endTime = current.startTime +30*24*3600
        // The new row is written with update and then converted with the same converter
        // getLoginUser uses.
        dbManager.update(current)
        return LoginTokenConverters.loginTokenConverter.convert(current, false)
    }

}
