/*
 * Starts or resumes coroutines by intercepting them and dispatching a cancellable resumption with
 * Unit. Each public entry point wraps its work in the same try/catch, so any throwable from
 * creation, interception or dispatch goes to resumeWithException, which fails the completion and
 * then rethrows.
 */
package app.coroutine;

import core.ExceptionUtils;
import core.LogUtils;
import core.Unit;

import function.Function1;
import function.Function2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

public final class CoroutineUtilsKt {
   /**
    * Resumes completion with the failure first, then rethrows so the caller unwinds too;
    * sneakyThrow lets checked throwables escape without a throws clause.
    */
   private static final void resumeWithException(Continuation completion, Throwable exception) {
      try {
         completion.resumeWith(LogUtils.create(ExceptionUtils.createFailure(exception)));
         throw exception;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static final void resumeCancellable(Continuation<? super Unit> continuation, Continuation<?> completion) {
      try {
         // Intercepting first makes the resume go through the continuation's dispatcher instead of
         // running in this frame.
         Continuation intercepted = IntrinsicsKt.intercepted(continuation);
         DispatchedContinuationKt.resumeCancellableWith$default(intercepted, LogUtils.create(Unit.INSTANCE), null, 2, null);
      } catch (Throwable e) {
         resumeWithException(completion, e);
      }
   }

   public static final <T> void startCoroutineCancellable(Function1<? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> completion) {
      try {
         // The coroutine is created unintercepted and then intercepted, so block only starts when
         // the dispatched resume runs.
         Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, completion));
         DispatchedContinuationKt.resumeCancellableWith$default(intercepted, LogUtils.create(Unit.INSTANCE), null, 2, null);
      } catch (Throwable e) {
         resumeWithException(completion, e);
      }
   }

   public static final <R, T> void startCoroutineWithReceiver(Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> completion, Function1<? super Throwable, Unit> onCancellation) {
      try {
         Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
         DispatchedContinuationKt.resumeCancellableWith(intercepted, LogUtils.create(Unit.INSTANCE), onCancellation);
      } catch (Throwable e) {
         resumeWithException(completion, e);
      }
   }

   public static void startCoroutineWithReceiver$default(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object handler) {
      // Bit 4 of mask marks onCancellation as omitted: mask 4 passes null, mask 0 keeps the given
      // handler.
      startCoroutineWithReceiver(block, receiver, completion, (mask & 4) != 0 ? null : onCancellation);
   }

   // Rethrows any throwable without declaring it as checked.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
