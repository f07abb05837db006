/*
 * Checks a list of carts by age and emits booleans saying whether the oldest dated cart has
 * reached the warning age of 80 days. One value is emitted at once, and a timer can emit true
 * later when the warning age falls within the next ten days. Carts whose isOutdated is true are
 * deleted at once through the local and remote stores, and a timer deletes the oldest cart when
 * its 90-day age falls within ten days. setCarts must be called before subscribing; the stream
 * never completes, and cancelling it stops both timers.
 */
package app.cart.task;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.report.AppLog;
import app.report.TimeUtils;
import app.task.BaseTask;
import cartdiscount.CartPairChecker;
import com.ixtefen.android.ocha.domain.exception.HostErrorException;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.slave.task.SyncWithHostTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;

public class OutdatedCartCheckTask extends BaseTask<Boolean> {

  UpdateCartTask localCartStore;
  CartListUsecase remoteCartStore;
  SyncWithHostTask syncSettings;
  List<Cart> carts;
  String userId;

  protected OutdatedCartCheckTask(BackgroundExecutor backgroundExecutor,
                                  SchedulerProvider schedulerProvider,
                                  UpdateCartTask localCartStore,
                                  CartListUsecase remoteCartStore,
                                  SyncWithHostTask syncSettings) {
    super(backgroundExecutor, schedulerProvider);
    this.localCartStore = localCartStore;
    this.remoteCartStore = remoteCartStore;
    this.syncSettings = syncSettings;
  }

  /**
   * Both values are read when the stream is subscribed: the carts by the emitter and the user id
   * by deleteCarts.
   */
  public void setCarts(List<Cart> carts, String userId) {
    this.carts = carts;
    this.userId = userId;
  }

  @Override
  protected Observable<Boolean> buildObservable() {
    return Observable.create(new OutdatedCartEmitter(this), Emitter.BackpressureMode.BUFFER);
  }

  /**
   * Holds the state of one check: the oldest dated cart, the outdated carts found and the two
   * timer subscriptions that the cancellation releases.
   */
  class OutdatedCartEmitter implements Action1<Emitter<Boolean>> {

    final OutdatedCartCheckTask outer;
    Subscription warningSubscription;
    Subscription deleteSubscription;
    Cart oldestCart;
    private List<Cart> outdatedCarts;

    OutdatedCartEmitter(OutdatedCartCheckTask outer) {
      this.outer = outer;
      outdatedCarts = new ArrayList<>();
    }

    /**
     * Finalizes each cart's deletion with Long.MAX_VALUE and the user id, then sends the same list
     * to the local store and to the remote store. Local errors go to DeleteErrorHandler, and both
     * results go to empty subscribers.
     */
    final void deleteCarts(List<Cart> carts) {
      AppLog.debug("deleteOutDatedCarts %s", carts.size());
      for (Cart cart : carts) {
        CartPairChecker.finalizeCartDeletion(cart, Long.MAX_VALUE, outer.userId);
      }
      outer.localCartStore.setCarts(carts);
      outer.localCartStore.buildObservable().doOnError(new DeleteErrorHandler(this)).subscribe(EMPTY_SUBSCRIBER);
      outer.remoteCartStore.setCarts(carts);
      outer.remoteCartStore.buildObservable().subscribe(EMPTY_SUBSCRIBER);
    }

    @Override
    public void call(Emitter<Boolean> emitter) {
      // A single pass finds the oldest cart with a positive updTime and collects every cart that
      // reports itself outdated; carts with updTime 0 or less can never be the oldest.
      for (Cart cart : outer.carts) {
        if (cart.updTime > 0) {
          if (oldestCart == null) {
            oldestCart = cart;
          } else if (cart.updTime < oldestCart.updTime) {
            oldestCart = cart;
          }
        }
        if (cart.isOutdated()) {
          // we will delete outdated cart
          AppLog.info("we will delete this outdated cart [cid: %s, server_id: %s, name: %s, update_time: %s]", cart.clientId, cart.serverId, cart.name, cart.updTime);
          outdatedCarts.add(cart);
        }
      }
      // When no cart has a positive updTime, only false is emitted and no timer is set.
      if (oldestCart != null && oldestCart.updTime > 0) {
        // 如果已经超过了警告日 (80 天), 发出 true
        if (TimeUtils.currentTimeMillis() - oldestCart.updTime >= 6912000000L) {
          emitter.onNext(true);
        } else {
          emitter.onNext(false);
          // 监听即将过期的警告日, 如果小于10天则通过定时任务发出 true
          long distanceToWarn = (oldestCart.updTime + 6912000000L) - TimeUtils.currentTimeMillis();
          // Only the coming ten days are scheduled. At 60 days old, with 20 days to go, no timer
          // is set and this stream stays at false.
          if (distanceToWarn < 864000000L) {
            long triggerTime = distanceToWarn;
            warningSubscription = Observable.timer(triggerTime, TimeUnit.MILLISECONDS).subscribe(new SoonExpiryTick(this, emitter));
          }
        }

        // 监听即将过期的删除日 (90 天), 如果小于10天则通过定时任务删除
        long distanceToDelete = (oldestCart.updTime + 7776000000L) - TimeUtils.currentTimeMillis();
        // Example: at 85 days old the distance is 5 days, so the delete timer is set. At 95 days
        // old the distance is negative and no timer is set.
        if (0 < distanceToDelete && distanceToDelete < 864000000L) {
          long triggerTime = distanceToDelete;
          deleteSubscription = Observable.timer(triggerTime, TimeUnit.MILLISECONDS).subscribe(new DeleteOutdatedTick(this));
        }

      } else {
        emitter.onNext(false);
      }

      // Immediate deletion runs after the first value has been emitted.
      if (outdatedCarts.size() > 0) {
        deleteCarts(outdatedCarts);
      }

      emitter.setCancellation(new EmitterCancel(this));
    }

    class SoonExpiryTick implements Action1<Long> {
      final OutdatedCartEmitter outerEmitter;
      final Emitter emitter;

      SoonExpiryTick(OutdatedCartEmitter outerEmitter, Emitter emitter) {
        this.outerEmitter = outerEmitter;
        this.emitter = emitter;
      }

      @Override
      public void call(Long aLong) {
        // 到了警告日，发出 true
        emitter.onNext(true);
      }
    }

    class DeleteOutdatedTick implements Action1<Long> {
      final OutdatedCartEmitter outerEmitter;

      DeleteOutdatedTick(OutdatedCartEmitter outerEmitter) {
        this.outerEmitter = outerEmitter;
      }

      @Override
      public void call(Long aLong) {
        // 删除到期的过老订单
        AppLog.info("we will delete this outdated cart [cid: %s, server_id: %s, name: %s, update_time: %s]", outerEmitter.oldestCart.clientId, outerEmitter.oldestCart.serverId, outerEmitter.oldestCart.name, outerEmitter.oldestCart.updTime);

        // Deletes only the oldest cart, the one the timer was computed from.
        outerEmitter.deleteCarts(Collections.singletonList(outerEmitter.oldestCart));
      }
    }

    class DeleteErrorHandler implements Action1<Throwable> {
      final OutdatedCartEmitter outerEmitter;

      DeleteErrorHandler(OutdatedCartEmitter outerEmitter) {
        this.outerEmitter = outerEmitter;
      }

      @Override
      public void call(Throwable throwable) {
        // Other errors, and host errors with any other code, are ignored.
        if (throwable instanceof HostErrorException) {
          // On host error code 13, a sync with the host runs again at once, without uploading
          // first.
          if (((HostErrorException) throwable).getErrorCode() == 13) {
            outerEmitter.outer.syncSettings.setUploadFirst(false);
            outerEmitter.outer.syncSettings.resubscribe(true);
          }
        }
      }
    }

    class EmitterCancel implements Cancellable {
      final OutdatedCartEmitter outerEmitter;

      EmitterCancel(OutdatedCartEmitter outerEmitter) {
        this.outerEmitter = outerEmitter;
      }

      @Override
      public void cancel() throws Exception {
        // Either timer may never have been created, hence the null checks.
        if (outerEmitter.warningSubscription != null) {
          outerEmitter.warningSubscription.unsubscribe();
        }
        if (outerEmitter.deleteSubscription != null) {
          outerEmitter.deleteSubscription.unsubscribe();
        }
      }
    }
  }
}
