package login;

import app.auth.OtpResponse;
import app.cart.api.CartApi;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;
import rx.Observable;

/**
 * Task that fetches the cart summary for one mobile number into an OtpResponse.
 */
public class ProductDetailLoader extends BaseTask<OtpResponse> {

    private CartApi service;
    private String mobileNumber;

    protected ProductDetailLoader(CartApi _service, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        service = _service;
    }

    /**
     * Reads mobileNumber when the observable is built, so setMobileNumber must come first; otherwise
     * null is passed.
     */
    @Override
    protected Observable<OtpResponse> buildUseCaseObservable() {
        return service.fetchCartSummary(mobileNumber);
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

}
