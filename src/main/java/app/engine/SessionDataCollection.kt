/*
 * Groups the shared collaborators handed to each client handler: a Gson instance, the cache, and
 * the login, order, cart, staff, cash drawer, printing and sync services. All fields are lateinit
 * and are filled in TcpServer.initSessionData, so reading one before that runs throws
 * UninitializedPropertyAccessException.
 */
package app.engine

import app.cashdrawer.api.CashDrawerApi
import app.data.service.CartService2
import app.data.service.LoginSessionService
import app.data.service.OrderPackService
import app.data.service.ShopSettingsService
import app.gcache.Cache
import app.login.LoginLocalStore
import app.sync3.ServerSyncManager
import com.google.gson.Gson
import printing2.PrintingRepository

class SessionDataCollection {

  lateinit var gson: Gson

  /**
   * This a java memory based K/V store, can be shared across all session client handler
   */
  lateinit var gcache: Cache

  lateinit var hostLoginDataStore: LoginSessionService

  lateinit var hostOrderDataStore: OrderPackService

  lateinit var hostCartDataStore: CartService2

  lateinit var staffDataStore: ShopSettingsService

  lateinit var itemDatastore: CashDrawerApi

  lateinit var printerDataStore: PrintingRepository

  lateinit var staffLoginDataStore: LoginLocalStore
  lateinit var serverSyncManager: ServerSyncManager
}
