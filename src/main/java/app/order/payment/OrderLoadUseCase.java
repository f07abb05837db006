/*
 * Saves the draft set through setOrder and, for each saved draft the store emits, calls
 * syncIngredients on the payment API and emits that saved draft once the sync yields its list. The
 * ingredient list is dropped; it only marks that the sync finished.
 */
package app.order.payment;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.order.OrderDataStore;
import app.payment.PaymentApi;
import app.task.ProvidedTask;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;

import ingredient.Ingredient;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class OrderLoadUseCase extends ProvidedTask<OrderDraft> {
  private final OrderDataStore repository;
  private final PaymentApi dataRepository;
  /**
   * Read when the stream is built, so setOrder must come first.
   */
  private OrderDraft order;

  protected OrderLoadUseCase(final OrderDataStore repository,
      final PaymentApi dataRepository, final EventBus cache,
      final BackgroundExecutor executor,
      final SchedulerProvider schedulerProvider) {
    super(cache, executor, schedulerProvider);
    this.repository = repository;
    this.dataRepository = dataRepository;
  }

  @Override
  protected Observable<OrderDraft> buildObservable() {
    return this.repository.updateOrder(order)
        .flatMap(new Func1<OrderDraft, Observable<OrderDraft>>() {
          @Override
          public Observable<OrderDraft> call(final OrderDraft draft) {
            return dataRepository.syncIngredients()
                .map(new Func1<List<Ingredient>, OrderDraft>() {
                  @Override
                  public OrderDraft call(final List<Ingredient> payments) {
                    return draft;
                  }
                });
          }
        });
  }

  public void setOrder(final OrderDraft order) {
    this.order = order;
  }
}
