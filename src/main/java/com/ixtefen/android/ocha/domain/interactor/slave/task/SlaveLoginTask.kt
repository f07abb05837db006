/*
 * Logs this slave back in using a saved login token. Each session token from LoginStore starts one
 * attempt. Owners use the first entry of the full staff list, while other roles look up a staff
 * record by the shop id. The proxy's loginWithToken must then report success before
 * loginWithPasswordHash is called with the saved login token. A null token or a failed step ends
 * the stream with an error asking for a password login.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken
import app.network.dto.LoginSession
import app.network.dto.PasswordSalt
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import rx.Observable
import rx.functions.Func1
import app.pos.LoginStore
import app.pos.PosRepository
import staff.StaffUser
import app.shop.api.ShopService
import app.login.LoginLocalStore
import app.task.BaseTask
import app.report.SessionState

/**
 * Slave auto-login with the saved token, as owner or as staff
 */
class SlaveLoginTask(
    private val slaveLoginStore: LoginStore,
    private val staffLoginStore: LoginLocalStore,
    private val staffDataStore: ShopService,
    private val tcpClientProxyService: PosRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<LoginSession>(batchExecutor, postExecutionThread) {
    override fun buildObservable(): Observable<LoginSession> {
        return loginSlave()
    }

    fun loginSlave(): Observable<LoginSession> {
        // With flatMap, each token that observeSession emits starts its own login, so several
        // attempts can run at the same time if the store emits more than once.
        return slaveLoginStore.observeSession()
            .flatMap(Func1<LoginToken?, Observable<LoginSession>> { token ->
                this@SlaveLoginTask.loginWithToken(this, token)
            })
    }

    private fun loginWithToken(
        task: SlaveLoginTask,
        token: LoginToken?
    ): Observable<LoginSession> {
        // Without a saved token there is nothing to try, so the caller is told to fall back to a
        // password login.
        if (token == null) {
            return Observable.error(Throwable("token unavailable, need re-login with password"))
        }
        // The role is read each time a token arrives, so a role change between tokens switches the
        // path.
        return if (SessionState.getUserRole().isOwner) {
            task.staffDataStore.getAll()
                .flatMap(Func1<MutableList<StaffUser>?, Observable<LoginSession>> { staffUsers ->
                    loginWithStaffList(
                        task,
                        token,
                        staffUsers
                    )
                })
        } else {
            // The staff record is fetched by shop id, and only its serverId is used below.
            task.staffDataStore.getById(SessionState.getShopId())
                .flatMap(Func1<StaffUser, Observable<LoginSession>> { staffUser ->
                    loginAsStaff(task, token, staffUser)
                })
        }
    }

    private fun loginWithStaffList(
        task: SlaveLoginTask,
        token: LoginToken,
        staffUsers: MutableList<StaffUser>?
    ): Observable<LoginSession> {
        if (staffUsers == null || staffUsers.isEmpty()) {
            return Observable.error(Throwable("no staff info, cannot login"))
        }

        // As in OwnerLoginTask, only the first staff entry supplies the user name and server id.
        val staff = staffUsers[0]
        return task.tcpClientProxyService.loginWithToken(
            staff.userName,
            token.tokenId,
            token.loginToken,
            staff.serverId
        )
            .flatMap(Func1<PasswordSalt?, Observable<LoginSession>> { salt ->
                this.verifyTokenLogin(task, token, salt)
            })
    }

    private fun verifyTokenLogin(
        task: SlaveLoginTask,
        token: LoginToken,
        salt: PasswordSalt?
    ): Observable<LoginSession> {
        // A null salt, or one not marked isSuccess, fails before the password-hash call; unlike
        // the owner flow, errorCode is not checked here.
        if (salt == null || !salt.isSuccess) {
            return Observable.error(Throwable("login with token failed, need re-login with password"))
        }
        // The saved login token is sent in place of a password hash, with the flags true then
        // false and no salt.
        return task.tcpClientProxyService.loginWithPasswordHash(
            token.loginToken,
            true,
            false,
            null
        )
    }

    private fun loginAsStaff(
        task: SlaveLoginTask,
        token: LoginToken,
        staff: StaffUser
    ): Observable<LoginSession> {
        // The account name comes from the local login store, matched by the owner mobile number
        // rather than taken from the staff record.
        val nmosAccount = task.staffLoginStore.findByMobile(SessionState.getOwnerMobileNumber())
        return task.tcpClientProxyService.loginWithToken(
            nmosAccount,
            token.tokenId,
            token.loginToken,
            staff.serverId
        )
            .flatMap(Func1<PasswordSalt?, Observable<LoginSession>> { salt ->
                this.verifyStaffLogin(task, token, salt)
            })
    }

    private fun verifyStaffLogin(
        task: SlaveLoginTask,
        token: LoginToken,
        salt: PasswordSalt?
    ): Observable<LoginSession> {
        // Same check and call as verifyTokenLogin; the two differ only in which login path reaches
        // them.
        if (salt == null || !salt.isSuccess) {
            return Observable.error(Throwable("login with token failed, need re-login with password"))
        }
        return task.tcpClientProxyService.loginWithPasswordHash(
            token.loginToken,
            true,
            false,
            null
        )
    }

}
