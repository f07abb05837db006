/*
 * Logs the shop owner in through the proxy in three chained steps. It loads all staff from
 * ShopService, then asks for a password salt using the owner's mobile number and the first staff
 * entry's user name and server id. It then logs in with that staff's final password hash and the
 * salt. A session with a token is stored in LoginStore before it is emitted; each failed step ends
 * the stream with an error.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import com.ixtefen.android.ocha.domain.exception.NoStaffInfoException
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
import app.task.BaseTask
import app.report.SessionState

/**
 * Slave owner login task logic
 */
class OwnerLoginTask(
    private val staffDataStore: ShopService,
    private val slaveLoginStore: LoginStore,
    private val tcpClientProxyService: PosRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<LoginSession>(batchExecutor, postExecutionThread) {

    override fun buildObservable(): Observable<LoginSession> {
        return loginOwner()
    }

    fun loginOwner(): Observable<LoginSession> {
        return staffDataStore.getAll()
            .flatMap(Func1<MutableList<StaffUser>?, Observable<LoginSession>> { staffUsers ->
                loadOwnerStaff(
                    this,
                    staffUsers
                )
            })
    }

    private fun loadOwnerStaff(
        task: OwnerLoginTask,
        staffUsers: MutableList<StaffUser>?
    ): Observable<LoginSession> {
        // A null or empty staff list fails with NoStaffInfoException, which callers can tell apart
        // from the plain Throwables used in the later steps.
        if (staffUsers == null || staffUsers.isEmpty()) {
            return Observable.error(NoStaffInfoException("no staff info, cannot login"))
        }
        // Only the first entry is used, so the order returned by getAll decides which account logs
        // in.
        val staff = staffUsers[0]
        val ownerMobile = SessionState.getOwnerMobileNumber()
        val nmosAccount = staff.userName
        return task.tcpClientProxyService.loginWithShopMobile(ownerMobile, nmosAccount, staff.serverId)
            .flatMap(Func1<PasswordSalt?, Observable<LoginSession>> { salt ->
                prepareOwnerLogin(
                    task,
                    staff,
                    salt
                )
            })
            .flatMap(Func1<LoginSession?, Observable<LoginSession>> { session ->
                finishOwnerLogin(
                    task,
                    session
                )
            })
    }

    private fun prepareOwnerLogin(
        task: OwnerLoginTask,
        staff: StaffUser,
        passwordSalt: PasswordSalt?
    ): Observable<LoginSession> {
        // A non-zero errorCode or a missing salt stops the chain here, before the password hash is
        // sent.
        if (passwordSalt == null || passwordSalt.errorCode != 0 || passwordSalt.salt == null) {
            return Observable.error(Throwable("prepare login for owner failed"))
        }

        // The flags are passed as false then true; the token login in SlaveLoginTask passes them
        // the other way round, with no salt.
        return task.tcpClientProxyService.loginWithPasswordHash(
            staff.finalPwdHash,
            false,
            true,
            passwordSalt.salt
        )
    }

    private fun finishOwnerLogin(
        task: OwnerLoginTask,
        session: LoginSession?
    ): Observable<LoginSession> {
        // A session without a tokenModel counts as a failure, so LoginStore is never given an
        // empty token.
        if (session == null || session.tokenModel == null) {
            return Observable.error(Throwable("owner login with password failed"))
        }

        // This is the same LoginStore type that SlaveLoginTask reads through observeSession.
        task.slaveLoginStore.setSession(session.tokenModel)
        return Observable.just(session)
    }

}
