/*
 * For each ingredient list from PaymentApi.observeIngredients, computes a StockSummary from two
 * CollectionUtils2.rejectIf passes over the same list. The pass with a matcher on isActive sets
 * hasActive, and the pass with a stock-level matcher sets hasLowStock. Each flag is true when its
 * rejectIf result is non-null and non-empty. The constructor is protected, so StockSummaryFactory
 * is the way to build it.
 */
package app.stock2;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.payment.PaymentApi;
import app.report.CollectionUtils2;
import app.task.BaseTask;
import ingredient.Ingredient;
import java.math.BigDecimal;
import java.util.List;
import rx.Observable;
import rx.functions.Func1;

public class StockSummaryLoader extends BaseTask<StockSummary> {

    private PaymentApi repository;

    protected StockSummaryLoader(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PaymentApi repository) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    protected Observable<StockSummary> buildObservable() {
        return repository.observeIngredients()
                .map(new Func1<List<Ingredient>, StockSummary>() {
                    @Override
                    public StockSummary call(List<Ingredient> ingredients) {
                        StockSummary summary = new StockSummary();
                        // has active item
                        List<Ingredient> active = CollectionUtils2.rejectIf(ingredients, new CollectionUtils2.Matcher<Ingredient>() {
                            @Override
                            public boolean matches(Ingredient ingredient) {
                                return ingredient.isActive;
                            }
                        });
                        // in stock : not = 0 and >= min
                        List<Ingredient> inStock = CollectionUtils2.rejectIf(ingredients, new CollectionUtils2.Matcher<Ingredient>() {
                            @Override
                            public boolean matches(Ingredient ingredient) {
                                // Matches only when stock is present, stockRemain is not zero and
                                // stockRemain is at least thresholdLow. For example, remain 5 with
                                // threshold 3 matches, remain 2 with threshold 3 does not, and
                                // remain 0 never matches whatever the threshold. A null stock
                                // never matches either.
                                if (ingredient.stock != null && 0 != ingredient.stock.stockRemain.compareTo(BigDecimal.ZERO)) {
                                    return ingredient.stock.stockRemain.compareTo(ingredient.stock.thresholdLow) >= 0;
                                } else {
                                    return false;
                                }
                            }
                        });
                        // The null checks let either rejectIf result be null, which leaves that
                        // flag false.
                        summary.hasActive = (active != null && active.size() > 0);
                        summary.hasLowStock = (inStock != null && inStock.size() > 0);
                        return summary;
                    }
                });
    }
}
