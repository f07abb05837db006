/*
 * Static factory building CartListUsecase from outside its protected constructor, passing every
 * argument unchanged.
 */
package app.cart.task;

import app.cart3.CartRepository;
import app.eventbinding.EventBus;
import app.executor.SchedulerProvider;
import app.executor.UiExecutor;

public final class CartListUsecaseFactory {
  public static CartListUsecase create(CartRepository cartRepository, EventBus eventBus, UiExecutor uiExecutor, SchedulerProvider schedulerProvider) {
    return new CartListUsecase(cartRepository, eventBus, uiExecutor, schedulerProvider);
  }
}
