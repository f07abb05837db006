/*
 * Loads the subscription product list and the current plan through two injected streams and shows
 * each on a ProductListView. The view's progress flag keeps loadProductList from overlapping
 * requests, and it is cleared on both result and error. unsubscribe2 cancels both streams.
 */
package app.subscription4;

import app.mvp.BasePresenter;
import app.mvp.ProgressSubscriber2;
import app.report.StringUtils;
import app.stream.DistinctStream;
import app.stream.PackListStream;
import app.subscription.SubscriptionV2Change;
import app.subscription.SubscriptionV2Data;
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import java.util.List;

public class ProductListPresenter extends BasePresenter<ProductListView> {

    PackListStream productListUseCase;
    DistinctStream currentPlanUseCase;

    public ProductListPresenter(ProductListView view) {
        super(view);
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        currentPlanUseCase.unsubscribe();
        productListUseCase.unsubscribe();
    }

    public void loadProductList() {
        // Returns early while a load is running, so repeated taps start only one request.
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);
        productListUseCase.execute(new ProgressSubscriber2<List<SubscriptionV2Change>>() {
            @Override
            public void onNext(List<SubscriptionV2Change> result) {
                view.setInProgress(false);
                view.showProductList(result);
            }

            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);
                // A non-empty mapped message is shown as an error toast; otherwise the generic
                // something-went-wrong string is shown.
                String errorMessage = ErrorMessages.getErrorMessage(e);
                if (!StringUtils.isEmpty(errorMessage)) {
                    DialogHelper2.showToastWithIcon(errorMessage, R.drawable.sliding_ic_error);
                } else {
                    DialogHelper2.showToastResWithIcon(R.string.oc_label_something_went_wrong, R.drawable.sliding_ic_error);
                }
            }
        });
    }

    public void loadCurrentPlan() {
        // There is no progress guard here, and only onNext is overridden, so any other callback
        // keeps ProgressSubscriber2's behaviour.
        currentPlanUseCase.execute(new ProgressSubscriber2<SubscriptionV2Data>() {
            @Override
            public void onNext(SubscriptionV2Data result) {
                view.showCurrentPlan(result);
            }
        });
    }
}
