/*
 * Runs syncMemberList on the repository and turns any emitted value into true. A build made while
 * the inProgress flag is set emits false instead. The flag is set when the observable is built and
 * is cleared only by callbacks on that observable, so each built observable must be subscribed
 * before later builds can sync. isFirstRequest decides whether a build waits first, and
 * setFirstRequest can restore the wait.
 */
package app.membership.query

import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.member.MemberRepository
import app.task.ProvidedTask
import rx.Notification
import rx.Observable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Syncs the member list up to targetVersion, allowing only one run at a time.
 */
class MembershipSyncTask(private val membershipDataStore: MemberRepository, eventBus: EventBus, batchExecutor: BackgroundExecutor,
                         postExecutionThread: SchedulerProvider) : ProvidedTask<Boolean>(eventBus, batchExecutor, postExecutionThread) {

    private var targetVersion: Long = 0

    private var isFirstRequest = true
    private val inProgress = AtomicBoolean(false)

    override fun buildObservable(): Observable<Boolean> {
        // The version is read at build time, so setTargetVersion after building only affects later
        // builds.
        val version = targetVersion
        return if (!inProgress.get()) {
            inProgress.set(true)
            if (!isFirstRequest) {
                membershipDataStore.syncMemberList(version)
                        .doOnEach { onCallFinished(it) }
                        .doOnTerminate { onCallDone() }
                        .map { mapResultTrue(it) }
            } else {
                // The first request waits 30 seconds before syncing. Later requests run at once.
                Observable.timer(30, TimeUnit.SECONDS)
                        .flatMap { startFallbackCall(version, it) }
                        .doOnTerminate { onCallTerminated() }
                        .map { mapFallbackResultTrue(it) }
            }
        } else {
            // False here means this build was skipped because another sync was in progress, not
            // that a sync failed.
            Observable.just(false)
        }
    }

    private fun startFallbackCall(targetVersion: Long, it: Long?): Observable<Boolean> {
        return membershipDataStore.syncMemberList(targetVersion)
                .doOnEach { onFallbackCallFinished(it) }
    }

    private fun onFallbackCallFinished(it: Notification<*>?) {
        inProgress.set(false)
    }

    private fun onCallFinished(it: Notification<*>?) {
        inProgress.set(false)
        isFirstRequest = false
    }

    private fun onCallDone() {
        inProgress.set(false)
        isFirstRequest = false
    }

    private fun onCallTerminated() {
        inProgress.set(false)
        isFirstRequest = false
    }

    /**
     * Any emitted value, including false or null, becomes true, while errors still pass through as
     * errors.
     */
    private fun mapResultTrue(it: Boolean?) = true

    private fun mapFallbackResultTrue(it: Boolean?) = true

    /**
     * Returns the AtomicBoolean itself, so callers can read or change the flag directly.
     */
    fun getInProgress() = inProgress

    fun setFirstRequest(firstRequest: Boolean) {
        this.isFirstRequest = firstRequest
    }

    fun setTargetVersion(targetVersion: Long) {
        this.targetVersion = targetVersion
    }
}
