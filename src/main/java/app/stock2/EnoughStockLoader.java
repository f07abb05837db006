/*
 * Re-emits each ingredient list from PaymentApi.observeIngredients after passing it through
 * CollectionUtils2.rejectIf with a matcher that is true for StockStatus.ENOUGH. The constructor is
 * protected, so code outside app.stock2 obtains instances through EnoughStockLoaderFactory.
 */
package app.stock2;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.payment.PaymentApi;
import app.report.CollectionUtils2;
import app.task.BaseTask;
import com.ixtefen.android.ocha.domain.interactor.ingredient.StockStatus;
import ingredient.Ingredient;
import java.util.List;
import rx.Observable;
import rx.functions.Func1;

public class EnoughStockLoader extends BaseTask<List<Ingredient>> {

    private PaymentApi repository;

    protected EnoughStockLoader(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PaymentApi repository) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    protected Observable<List<Ingredient>> buildObservable() {
        return repository.observeIngredients().map(new Func1<List<Ingredient>, List<Ingredient>>() {
            @Override
            public List<Ingredient> call(List<Ingredient> ingredients) {
                return CollectionUtils2.rejectIf(ingredients, new CollectionUtils2.Matcher<Ingredient>() {
                    @Override
                    public boolean matches(Ingredient ingredient) {
                        // An ingredient whose getStockStatus returns anything other than ENOUGH,
                        // null included, does not match.
                        return ingredient.getStockStatus() == StockStatus.ENOUGH;
                    }
                });
            }
        });
    }
}
