/*
 * Adapts BillingManager's callbacks to the narrower PurchaseListener of the extend-plan flow. The
 * constructor creates the manager with this helper as its listener, so billing results come back
 * through the overrides here. queryPurchases and acknowledge forward requests to the manager, and
 * release destroys it. A lost service maps to onNetworkError, while billing being unavailable and
 * error messages both map to onPurchaseFailed.
 */
package billing;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * The subscription purchase steps of the extend-plan alert, on top of BillingManager: queries the
 * shop's purchases, settles a verified one and passes the billing results on to a PurchaseListener.
 */
public class PurchaseHelper implements BillingManager.BillingListener {

    /**
     * What the purchase steps report back.
     */
    public interface PurchaseListener {
        void onNetworkError();

        void onProductDetailsError(String message, int responseCode);

        void onPurchaseHistory(int status, List<Purchase> purchases);

        void onPurchaseFailed(String message);

        void onPurchaseCancelled();

        void onPurchasesQueried(List<Purchase> purchases);
    }

    private final PurchaseListener listener;
    private BillingManager billingManager;

    public PurchaseHelper(Activity activity, PurchaseListener listener) {
        this.listener = listener;
        this.billingManager = new BillingManager(activity, this);
    }

    public void queryPurchases() {
        billingManager.queryAllPurchases();
    }

    public void acknowledge(String purchaseToken) {
        billingManager.consumePurchase(purchaseToken);
    }

    public void release() {
        billingManager.destroy();
    }

    @Override
    public void onPurchasesQueried(List<Purchase> purchaseHistoryList) {
        listener.onPurchasesQueried(purchaseHistoryList);
    }

    /**
     * Code 1 is the user's cancel; any other code is reported with the purchases it came with.
     */
    @Override
    public void onPurchaseResult(int responseCode, List<Purchase> purchaseList) {
        if (responseCode == 1) {
            listener.onPurchaseCancelled();
        } else {
            // Success codes such as 0 also arrive here, so onPurchaseHistory receives both
            // successes and non-cancel failures and must check the status.
            listener.onPurchaseHistory(responseCode, purchaseList);
        }
    }

    @Override
    public void onTokenConsumed(String token, int responseCode) {
    }

    @Override
    public void onServiceUnavailable() {
        listener.onNetworkError();
    }

    @Override
    public void onBillingUnavailable() {
        // The null message is what separates billing being unavailable from the text that
        // showError passes.
        listener.onPurchaseFailed(null);
    }

    @Override
    public void showError(String errorMessage) {
        listener.onPurchaseFailed(errorMessage);
    }
}
