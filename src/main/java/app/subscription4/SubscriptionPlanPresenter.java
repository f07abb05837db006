/*
 * Loads store products for display and forwards a completed billing purchase to the server,
 * reporting the outcome to a SubscriptionPlanView. Both use cases run with a ProgressSubscriber2
 * bound to the view via executeWithUnsubscribe, and unsubscribe2 cancels them. Only the first
 * purchase in a list is sent, and a purchase listing several SKUs is rejected.
 */
package app.subscription4;

import billing.model.MallProduct;
import app.common.Logger2;
import app.mvp.BasePresenter;
import app.mvp.ProgressSubscriber2;
import app.shop.ShopListLoader;
import app.shop.SyncStatusLoader;
import app.subscription.SubscriptionV2Data;

import com.android.billingclient.api.Purchase;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import java.util.Collections;
import java.util.List;

public class SubscriptionPlanPresenter extends BasePresenter<SubscriptionPlanView> {
    ShopListLoader productsUseCase;
    SyncStatusLoader purchaseUseCase;

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        productsUseCase.unsubscribe();
        purchaseUseCase.unsubscribe();
    }

    public void loadProducts() {
        view.showEmpty();
        productsUseCase.executeWithUnsubscribe(new ProgressSubscriber2<List<MallProduct>>(view) {
            @Override
            public void onNext(List<MallProduct> result) {
                super.onNext(result);
                // A null or empty list shows a failure toast. Otherwise the products are sorted in
                // their natural order, so MallProduct must be Comparable, and then shown.
                if (result == null || result.isEmpty()) {
                    DialogHelper2.showToastResWithIcon(R.string.oc_label_fail_to_get_products_list, R.drawable.sliding_ic_error);
                } else {
                    Collections.sort(result);
                    view.showProducts(result);
                }
            }
        }, true);
    }

    public void sendPurchaseData(List<Purchase> purchases) {
        if (purchases == null || purchases.isEmpty()) {
            return;
        }
        // Only the first purchase is handled; any further entries are ignored.
        final Purchase p = purchases.get(0);
        List<String> skuList = p.getSkus();
        if (skuList == null) {
            Logger2.INSTANCE.errorFormat("SubscriptionPlanPresenter", "sendPurchaseData, skuList is null");
            return;
        }
        // A purchase with several SKUs is logged and rejected with a toast, because the use case
        // takes a single SKU.
        if (skuList.size() > 1) {
            Logger2.INSTANCE.errorFormat("SubscriptionPlanPresenter", "sendPurchaseData, sku size: " + skuList.size() + ", sku: " + skuList);
            DialogHelper2.showToastResWithIcon(R.string.oc_label_something_went_wrong, R.drawable.sliding_ic_error);
            return;
        }

        // The purchase token, the raw JSON and the SKU are set on the use case before it runs.
        purchaseUseCase.setConfig(p.getPurchaseToken(), p.getOriginalJson(), skuList.get(0));

        purchaseUseCase.executeWithUnsubscribe(new ProgressSubscriber2<SubscriptionV2Data>(view) {
            @Override
            public void onNext(SubscriptionV2Data result) {
                // A non-null result goes to the view with the purchase that produced it. A null
                // one hides the progress explicitly and shows a generic error.
                if (result != null) {
                    view.showPurchaseResult(result, p);
                } else {
                    view.hideProgress();
                    DialogHelper2.showToastResWithIcon(R.string.oc_label_something_went_wrong, R.drawable.sliding_ic_error);
                }
            }
        }, true);
        // showEmpty runs right after the request starts, not when it completes.
        view.showEmpty();
    }

    public SubscriptionPlanPresenter(SubscriptionPlanView view) {
        super(view);
    }
}
