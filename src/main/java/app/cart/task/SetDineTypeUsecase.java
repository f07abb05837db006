/*
 * Sets the staging cart's dine type and clears its name, table, table number and queue number in
 * one change. setDineType must be called before running, or the cart gets the default id 0.
 * buildObservable keeps only the first emitted cart.
 */
package app.cart.task;

import app.cart.pricing.CartTotalsUseCase;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;

import rx.Observable;

/**
 * clear related tags like QueueNumber, TableNumber, TableId
 */
public class SetDineTypeUsecase extends BaseCartTask {
  /**
   * Stays 0 until setDineType is called.
   */
  private int dineTypeId;
  @Override
  protected void prepareCart(StagingCart cart) {
    cart.dineType = dineTypeId;
    // The name is cleared to an empty string, not null.
    cart.name = "";
    cart.stagingTable = null;
    cart.tableNumber = 0;
    cart.setQueueNumber(0);
  }

  public SetDineTypeUsecase(EventBus eventBus, StagingCart stagingCart, CartTotalsUseCase cartTotalsUseCase, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
    super(eventBus, stagingCart, cartTotalsUseCase, backgroundExecutor, schedulerProvider);
  }

  public void setDineType(DineType dineType) {
    // Only the id is kept; a null dineType throws here.
    this.dineTypeId = dineType.id;
  }

  @Override
  protected Observable<StagingCart> buildObservable() {
    return super.buildObservable().take(1);
  }
}
