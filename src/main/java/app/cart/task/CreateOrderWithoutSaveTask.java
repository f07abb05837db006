/*
 * Runs the order creation from CreateOrderUsecase as a task of its own, passing all dependencies
 * to the base class unchanged.
 */
package app.cart.task;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.member.MemberRepository;
import app.order.payment.OrderCreateUseCase;
import app.order.task.TaxSettingUseCase;
import app.report.AppLog;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;

import app.order.OrderDataStore;

import rx.Observable;

public class CreateOrderWithoutSaveTask extends CreateOrderUsecase {
  public CreateOrderWithoutSaveTask(
      EventBus eventBus, BackgroundExecutor backgroundExecutor,
      SchedulerProvider schedulerProvider,
      TaxSettingUseCase taxSettingUsecase,
      OrderDataStore orderDataStore,
      MemberRepository memberRepository, OrderCreateUseCase orderCreateUseCase
  ) {
    super(eventBus, backgroundExecutor, schedulerProvider, taxSettingUsecase, orderDataStore, memberRepository, orderCreateUseCase);
  }

  @Override
  protected Observable<OrderDraft> buildObservable() {
    // Building the stream logs an info line and returns the base class's createOrder() result
    // directly, with no step added before or after it.
    AppLog.info("CreateOrderWithOutSaveUsecase");
    return createOrder();
  }

}
