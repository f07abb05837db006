package login;

import app.auth.OtpResponse;
import app.cart.api.CartApi;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;
import rx.Observable;

/**
 * Task that fetches the cart summary for one product id into an OtpResponse.
 */
public class ProductDetailLoader extends BaseTask<OtpResponse> {

    private CartApi service;
    private String productId;

    protected ProductDetailLoader(CartApi _service, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        service = _service;
    }

    /**
     * Reads productId when the observable is built, so setProductId must come first; otherwise
     * null is passed.
     */
    @Override
    protected Observable<OtpResponse> buildUseCaseObservable() {
        return service.fetchCartSummary(productId);
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

}
