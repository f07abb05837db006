/*
 * Builds the data services for the database named by dbName. Cart, login-token and order services
 * share one master CriticalDbManager opened when the factory is constructed. Cash drawer, printing
 * and staff services each get a new NormalDbManager on the plain name at every call, so none of
 * them shares a manager with the others or with the master.
 */
package localdata

import android.content.Context
import app.cart.datastore.CartRepository
import app.cashdrawer.api.CashDrawerApi
import com.google.gson.Gson
import app.database.CriticalDbManager
import app.database.NormalDbManager
import app.database.ObjectStore
import app.gcache.Cache
import app.cart.hostdata.HostCartDataStoreImpl
import app.cart.hostdata.HostOrderDataStore
import app.items.ItemRepositoryImpl
import app.order.OrderInteractor
import app.printer.interactor.PrinterSyncRepository
import printing2.PrintingRepository
import app.data.service.CartService2
import app.data.service.LoginSessionService
import app.data.service.OrderPackService
import app.data.service.ShopSettingsService

class RepositoryFactory(private val dbName: String, private val applicationContext: Context) {
    /**
     * Created in the initializer, so the master manager exists before any create method runs. It
     * is the one instance shared by every cart, login-token and order service from this factory.
     */
    private var dbManager: ObjectStore = createMasterDbManager()

    private fun createMasterDbManager(): ObjectStore {
        // The master file name is the base name with a suffix, so "shop" opens "shop_Master".
        return CriticalDbManager(applicationContext,dbName+"_Master")
    }

    private fun createDbManager():ObjectStore{
        return NormalDbManager(applicationContext,dbName)
    }

    fun createCartRepository(cartRequest: CartRepository): CartService2 {
        return HostCartDataStoreImpl(dbManager, cartRequest)
    }

    fun createLoginTokenRepository(): LoginSessionService {
        return LoginTokenRepository(dbManager)
    }

    fun createOrderRepository(orderRequest: OrderInteractor, gCache: Cache, gson: Gson): OrderPackService {
        return HostOrderDataStore(dbManager, orderRequest, gCache, gson)
    }

    fun createCashDrawerApi(): CashDrawerApi {
        // Each call opens its own NormalDbManager, and the two other constructor arguments are
        // passed as null.
        return ItemRepositoryImpl(createDbManager(),null,null)
    }

    fun createPrintingRepository(): PrintingRepository {
        return PrinterSyncRepository(createDbManager(),null,null)
    }

    fun createStaffRepository(): ShopSettingsService {
        // Each call builds a new StaffRepository on a new manager.
        return StaffRepository(createDbManager())
    }
}
