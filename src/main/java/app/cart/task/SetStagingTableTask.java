/*
 * Attaches the table given through setStagingTable to the staging cart. If the table is present
 * and enabled, the cart takes it and is marked dirty. The table's session key is then pointed at
 * the cart's client id, and a cart update is posted before the cart is emitted. Otherwise null is
 * emitted and the cart is left untouched.
 */
package app.cart.task;

import app.common.table.TableRecord;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.model.holder.CartHolder;
import app.task.ProvidedTask;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

public class SetStagingTableTask extends ProvidedTask<StagingCart> {

  private final StagingCart cart;
  private TableRecord stagingTable;

  public SetStagingTableTask(StagingCart cart, EventBus eventBus, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
    super(eventBus, backgroundExecutor, schedulerProvider);
    this.cart = cart;
  }

  @Override
  protected Observable<StagingCart> buildObservable() {
    // The table is captured when the stream is built, so setStagingTable must be called first.
    return Observable.just(stagingTable)
        .flatMap(new Func1<TableRecord, Observable<StagingCart>>() {
          @Override
          public Observable<StagingCart> call(final TableRecord table) {
            if (table != null && table.enabled) {
              cart.stagingTable = table;
              cart.dirty = true;

              String sessionKey = table.sessionKey;
              // A null or different session key is replaced, while one already equal to the cart
              // id is left as it is.
              if (sessionKey == null || !sessionKey.equals(cart.clientId)) {
                table.sessionKey = cart.clientId;
              }

              return Observable.fromCallable(new Callable<StagingCart>() {
                @Override
                public StagingCart call() throws Exception {
                  // Runs inside fromCallable, so the update is posted after the cart and table
                  // fields have been changed.
                  getCache().post(new CartHolder(new StagingCart(cart)));
                  return cart;
                }
              });
            }
            return Observable.just(null);
          }
        });
  }

  public void setStagingTable(TableRecord stagingTable) {
    this.stagingTable = stagingTable;
  }
}
