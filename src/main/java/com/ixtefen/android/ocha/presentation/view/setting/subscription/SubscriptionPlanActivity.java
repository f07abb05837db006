/*
 * Runs the in-app purchase screen for subscription plans. init wires the plan list, the
 * BillingManager and the presenter, then asks the presenter for products. Tapping a plan records
 * selectedPlan, and startPurchase launches the billing flow for it. A successful purchase is
 * uploaded through the presenter, showPurchaseResult then consumes its token, and onTokenConsumed
 * hides the progress. Cancellations, errors and lost billing show a toast after hiding the
 * progress.
 */
package com.ixtefen.android.ocha.presentation.view.setting.subscription;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.report.AppLog;
import app.report.StringUtils;

import app.subscription.SubscriptionV2Data;
import app.subscription4.SubscriptionPlanPresenter;
import app.subscription4.SubscriptionPlanView;

import billing.model.MallProduct;

import billing.BillingManager;

import com.android.billingclient.api.Purchase;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.BasePresenterActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.List;

public class SubscriptionPlanActivity extends BasePresenterActivity<SubscriptionPlanPresenter> implements SubscriptionPlanView, BillingManager.BillingListener {
    OcActionBar actionBar;
    RecyclerView planList;

    private BillingManager billingManager;
    private SubscriptionPlanAdapter adapter;
    /**
     * Null until the user taps a plan, and reset to null whenever products are shown, so each
     * purchase needs a fresh tap.
     */
    private MallProduct selectedPlan;
    /**
     * Milliseconds of the last accepted purchase tap. It starts at 0, so the first tap always
     * passes the check in startPurchase.
     */
    private long lastClickTime;

    @Override
    public void onPurchaseResult(int responseCode, List<Purchase> purchases) {
        // 0 = OK, 7 = ITEM_ALREADY_OWNED, 1 = USER_CANCELED
        if (responseCode == 0) {
            AppLog.info("[IAP] Successful purchase, start uploading to server");
            presenter2.sendPurchaseData(purchases);
        } else if(responseCode == 7) {
            showEmpty();
            // Only when this result carries no purchases are the owned inapp purchases of the
            // selected product queried. With no plan selected, the empty product id is passed on.
            if(purchases == null || purchases.isEmpty()) {
                String productId = selectedPlan!= null ? selectedPlan.inAppProductId: "";
                billingManager.queryPurchases("inapp", productId, (未使用参数, itemsList) -> {
                    // A non-empty result means an earlier purchase was never consumed. It is
                    // uploaded like a new one, which leads on to consumption in
                    // showPurchaseResult.
                    if(!itemsList.isEmpty()) {
                        AppLog.warning("[IAP] Purchase successful before but not consumed yet, start consuming");
                        presenter2.sendPurchaseData(itemsList);
                    } else {
                        AppLog.warning("[IAP] Got item already owned but cannot consume");
                        DialogHelper2.showToastResWithIcon(R.string.oc_purchase_fail, R.drawable.oc_icon_toast_failed);
                        hideProgress();
                    }
                });

            }
        } else {
            if (responseCode == 1) {
                AppLog.info("[IAP] User canceled purchase be USER_CANCELED ");
                hideProgress();
                DialogHelper2.showToastResWithIcon(R.string.oc_label_fail_to_purchase, R.drawable.oc_icon_toast_failed);
            } else if (responseCode != 1) {
                AppLog.info("[IAP] User canceled purchase not be USER_CANCELED " + responseCode);
                hideProgress();
                DialogHelper2.showToastResWithIcon(R.string.oc_label_something_went_wrong, R.drawable.oc_icon_toast_failed);
            }
        }
    }

    /**
     * Bound to the proceed button, and it does nothing while no plan is selected.
     */
    void startPurchase() {
        // ignore repeated taps within one second
        if (selectedPlan != null && System.currentTimeMillis() - lastClickTime > 1000) {
            AppLog.info("[IAP] User selected and processing to payment " + selectedPlan.name);
            lastClickTime = System.currentTimeMillis();
            showEmpty();
            billingManager.launchPurchaseFlow(selectedPlan.inAppProductId, "inapp");
        }
    }

    /**
     * The token and response code are not checked, so progress is hidden whatever the consume
     * result.
     */
    @Override
    public void onTokenConsumed(String purchaseToken, int responseCode) {
        AppLog.info("[IAP] Successful consume");
        hideProgress();
    }

    @Override
    public void showError(String message) {
        AppLog.info("[IAP] Billing unknow error " + message);
        hideProgress();
        // An empty message falls back to the generic string resource instead of an empty toast.
        if(StringUtils.isEmpty(message))
            DialogHelper2.showToastResWithIcon(R.string.oc_label_something_went_wrong, R.drawable.oc_icon_toast_failed);
        else
            DialogHelper2.showToastWithIcon(message, R.drawable.oc_icon_toast_failed);
    }

    @Override
    public void showPurchaseResult(SubscriptionV2Data data, Purchase purchase) {
        AppLog.info("[IAP] uploaded purchase to server, start consuming");
        // Consumption starts before the server data is checked. The screen shows success and
        // closes only when data.isActive() is false.
        billingManager.consumePurchase(purchase.getPurchaseToken());
        if (!data.isActive()) {
            DialogHelper2.showToastResWithIcon(R.string.oc_label_extend_successfully, R.drawable.oc_icon_toast_success);
            finish();
        }
    }

    void init() {

        // Returning here leaves billingManager and presenter2 null, which is why onDestroy
        // null-checks billingManager.
        if (getNavigationController() == null) return;

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                onBackPressed();
            }
            @Override
            public void onActionClick() { }
        });

        // The activity serves as both the context and the BillingListener that receives purchase,
        // consume and availability callbacks.
        billingManager = new BillingManager(this, this);
        loadingView = findViewById(R.id.oc_loading_spinner);
        adapter = new SubscriptionPlanAdapter();
        adapter.setOnItemClickListener(new OcRecyclerViewAdapterBase.OnItemClickListener<MallProduct>() {
            @Override
            public void onItemClick(MallProduct mallProduct, int position) {
                // Selecting only highlights the row and stores the plan; startPurchase does the
                // buying.
                adapter.setSelectedPosition(position);
                selectedPlan = mallProduct;
            }
        });

        planList.setLayoutManager(new LinearLayoutManager(this));
        planList.setHasFixedSize(true);
        planList.setAdapter(adapter);
        // presenter2 must be built and injected before loadProducts runs and before any billing
        // callback that uses it.
        presenter2 = new SubscriptionPlanPresenter(this);
        getNavigationController().inject(presenter2);
        presenter2.loadProducts();
    }

    @Override
    public void showProducts(List<MallProduct> data) {
        hideProgress();
        // A new product list drops the previous choice, so a stale plan cannot be bought.
        selectedPlan = null;
        adapter.setItems(data);
    }

    @Override
    public void onBillingUnavailable() {
        AppLog.info("[IAP] onBillingUnavailable");
        hideProgress();
        DialogHelper2.showToastResWithIcon(R.string.oc_msg_login_required, R.drawable.oc_icon_toast_failed);
        // Closes the screen, since no purchase can go ahead without billing.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // billingManager is still null when init returned early.
        if(billingManager != null) billingManager.destroy();
    }

    @Override
    public void onServiceUnavailable() {
        AppLog.info("[IAP] onBillingServiceDisconnected");
        hideProgress();
        DialogHelper2.showToastResWithIcon(R.string.oc_error_network, R.drawable.oc_icon_toast_failed);
    }

    @Override
    public void onPurchasesQueried(List<Purchase> purchases) {
        // Purchases found by a query take the same upload path as new ones.
        presenter2.sendPurchaseData(purchases);
    }
}
