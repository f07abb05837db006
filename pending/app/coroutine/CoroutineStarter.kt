/*
 * Runs suspend lambdas and blocks on the calling thread right away, without a dispatcher, so their
 * code up to the first suspension runs inside the caller's stack frame. The two startCoroutine
 * overloads install the completion's thread context around the first run and then report the
 * outcome to the completion. startCoroutineUndispatchedWithResult instead uses the ScopeCoroutine
 * itself as completion and hands the outcome back to the caller as a return value.
 */
@file:JvmName("CoroutineStarter")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * 在当前线程立即启动协程（不经过调度），执行期间使用 completion 的线程上下文
 */
fun <T> (suspend () -> T).startCoroutine(completion: Continuation<T>) {
    probeCoroutineCreated(completion).let { actualCompletion ->
        val value = try {
            val context = completion.context
            // Installs the context's thread-local elements for the synchronous part only; the
            // finally puts back the previous values even when the block throws.
            val oldValue = updateThreadContext(context, null)
            try {
                startCoroutineUninterceptedOrReturn(actualCompletion)
            } finally {
                restoreThreadContext(context, oldValue)
            }
        } catch (e: Throwable) {
            // A synchronous throw is handed to the completion, and the early return keeps it from
            // being resumed a second time below.
            actualCompletion.resumeWith(Result.failure(e))
            return
        }
        // On suspension nothing is done here, because the coroutine resumes the completion itself
        // when it later finishes.
        if (value !== COROUTINE_SUSPENDED) {
            actualCompletion.resumeWith(Result.success(value as T))
        }
    }
}

/**
 * 在当前线程立即启动带接收者的协程（不经过调度），执行期间使用 completion 的线程上下文
 */
fun <R, T> (suspend R.() -> T).startCoroutine(r: R, completion: Continuation<T>) {
    // Same steps as the lambda overload, with r passed as the block's receiver.
    probeCoroutineCreated(completion).let { actualCompletion ->
        val value = try {
            val context = completion.context
            val oldValue = updateThreadContext(context, null)
            try {
                startCoroutineUninterceptedOrReturn(r, actualCompletion)
            } finally {
                restoreThreadContext(context, oldValue)
            }
        } catch (e: Throwable) {
            actualCompletion.resumeWith(Result.failure(e))
            return
        }
        if (value !== COROUTINE_SUSPENDED) {
            actualCompletion.resumeWith(Result.success(value as T))
        }
    }
}

/**
 * 在当前线程立即执行 block；未挂起时直接返回结果，挂起或需等待子协程时返回 COROUTINE_SUSPENDED
 */
internal fun <T, R> ScopeCoroutine<T>.startCoroutineUndispatchedWithResult(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        // The scope coroutine acts as its own completion, so a later resume after suspension
        // completes the scope directly.
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // Wrapping the throw lets it go through the same completion path as a normal result.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    // Moves the scope into its completing state; if child coroutines are still active it reports
    // COMPLETING_WAITING_CHILDREN and finishes once they end.
    val state = makeCompletingOnce(result)
    return if (state === COMPLETING_WAITING_CHILDREN) {
        COROUTINE_SUSPENDED
    } else {
        // A failed final state is rethrown to the caller instead of being returned.
        if (state is CompletedExceptionally) throw state.cause
        // Unwraps the internal state box so the caller receives the plain T value.
        state.unboxState()
    }
}
