/*
 * Performs a two-step password login to the host. It looks up the staff record for the current
 * shop id, then asks the host for a salt using the owner mobile number, the staff user name and
 * the server id. It then sends the staff's stored password hash together with that salt, and saves
 * any token in the resulting session to the login store. SlaveConnectionTask uses
 * loginWithPassword as its fallback when auto login fails for a non-owner.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken
import app.network.dto.LoginSession
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.pos.LoginStore
import app.pos.PosRepository
import app.report.SessionState
import rx.Observable
import app.shop.api.ShopService
import app.task.BaseTask

/**
 * login to server, recommend to call after connected to server, maybe further operations are required
 */
class PwdLoginToHostTask(
    private val slaveLoginDataStore: LoginStore,
    private val staffDataStore: ShopService,
    private val tcpClientProxyService: PosRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<LoginSession>(batchExecutor, postExecutionThread) {

    override fun buildObservable(): Observable<LoginSession> = loginWithPassword()

    /**
     * Fetches salt, and login to hub with password hash
     */
    fun loginWithPassword(): Observable<LoginSession> {
        // A shop id of 0 fails at once, before any staff lookup or network call is made.
        return if (SessionState.getShopId() == 0L) {
            Observable.error(Throwable("login with password failed, UID is invalid!"))
        } else {
            staffDataStore.getById(SessionState.getShopId())
                .flatMap { staff ->
                    val ownerMobile = SessionState.getOwnerMobileNumber()
                    val userName = staff.userName
                    tcpClientProxyService.loginWithShopMobile(ownerMobile, userName, staff.serverId)
                        .flatMap { salt ->
                            if (salt != null && salt.errorCode == 0) {
                                val saltValue = salt.salt
                                if (saltValue != null) return@flatMap tcpClientProxyService.loginWithPasswordHash(
                                    staff.finalPwdHash,
                                    false,
                                    true,
                                    saltValue
                                )
                            }
                            Observable.error<LoginSession>(Throwable("prepare login with account info failed"))
                        }
                        .doOnNext {
                            // Sessions without a token model pass through without touching the
                            // login store.
                            it?.tokenModel?.let { tokenModel: LoginToken? ->
                                slaveLoginDataStore.setSession(tokenModel)
                            }
                            Observable.error<LoginSession>(Throwable("login with password failed"))
                        }
                }
        }
    }
}
