/*
 * Extends ResultView with callbacks for the sorted product list and for a purchase result paired
 * with the billing Purchase that produced it.
 */
package app.subscription4;

import billing.model.MallProduct;
import app.mvp.ResultView;
import app.subscription.SubscriptionV2Data;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface SubscriptionPlanView extends ResultView {

    void showPurchaseResult(SubscriptionV2Data subscription, Purchase purchase);

    void showProducts(List<MallProduct> products);
}
