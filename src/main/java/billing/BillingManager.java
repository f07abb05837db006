/*
 * Wraps a Play Billing client for one activity. It connects to the service on demand, looks up
 * product or SKU details to start a purchase flow, lists in-app and subscription purchases, and
 * consumes purchase tokens, passing each outcome to a BillingListener. Public operations go
 * through runWhenConnected, which runs the task at once when serviceConnected is set and otherwise
 * starts a connection, running the task only after setup reports code 0. Purchase-flow results
 * come back through onPurchasesUpdated, because the manager registers itself as the client's
 * purchases listener. Purchase lists are sorted newest first before the listener receives them.
 */
package billing;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.report.AppLog;

import com.ochapos.th.R;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles many of the billing-related tasks such as queries and purchases.
 */
public class BillingManager implements PurchasesUpdatedListener {
    // Current connection to the Google Play Billing service
    private BillingClient billingClient;
    /**
     * Used to build the client, as the host for launchBillingFlow, and to resolve the product_die
     * error string.
     */
    private final Activity activity;

    private final BillingListener listener;
    /**
     * Set to true only when setup returns code 0, and cleared on disconnect; runWhenConnected
     * checks it to decide whether a new connection is needed.
     */
    private boolean serviceConnected;
    /**
     * Holds -1 until the first setup finishes, then the response code of the most recent setup.
     */
    private int lastSetupResult = -1;

    // Tokens already scheduled for consumption
    private Set<String> pendingConsumeTokens;

    /**
     * Listener to the updates that happen when purchases list was updated or consumption of the
     * item was finished
     */
    public interface BillingListener {
        /**
         * Receives the in-app purchases merged with any subscriptions, sorted newest first, and is
         * called only when the in-app query succeeded.
         */
        void onPurchasesQueried(List<Purchase> purchaseHistoryList);

        /**
         * Receives the raw response code of a purchase flow together with its list, which may be
         * null.
         */
        void onPurchaseResult(int responseCode, List<Purchase> purchaseList);

        /**
         * Only called with response code 0, since the consume callback forwards nothing else.
         */
        void onTokenConsumed(String token, int responseCode);

        /**
         * Fired both on service disconnect and when setup returns code 2.
         */
        void onServiceUnavailable();

        /**
         * Fired when setup returns code 3.
         */
        void onBillingUnavailable();

        /**
         * Gets the product_die string when no details were found, or an empty string for any other
         * setup failure.
         */
        void showError(String errorMessage);
    }

    /**
     * Builds the client with this object as its purchases listener and pending purchases enabled,
     * but does not connect; the first runWhenConnected call opens the connection.
     */
    public BillingManager(Activity activity, BillingListener billingListener) {
        this.activity = activity;
        listener = billingListener;
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        AppLog.info("[IAP] BillingManager mBillingClient: " + billingClient);
    }

    /**
     * Handler to billing updates
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        AppLog.info("[IAP] BillingManager onPurchasesUpdated, billingResult: " + billingResult.getResponseCode() +
                ", msg: " + billingResult.getDebugMessage());
        if(purchases != null) {
            AppLog.info("[IAP] BillingManager onPurchasesUpdated, purchases: " + purchases);
        } else {
            AppLog.info("[IAP] BillingManager onPurchasesUpdated, purchases is null");
        }
        // Sorting happens in place and is skipped for a null list, so a null list reaches the
        // listener unchanged; the listener is notified whatever the response code.
        sortPurchases(purchases);
        // Notify the listener o purchases updated
        listener.onPurchaseResult(billingResult.getResponseCode(), purchases);
    }

    /**
     * Checks if subscriptions are supported for current client
     */
    public boolean areSubscriptionsSupported2() {
        // Any code other than 0 counts as unsupported and is logged at debug level.
        int responseCode = billingClient.isFeatureSupported("subscriptions").getResponseCode();
        if (responseCode != 0) {
            AppLog.debug("BillingManager areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }

    /**
     * Consumes the purchase with the given token, once per token
     */
    public void consumePurchase(final String token) {

        // The set is created lazily. A token is added before its request runs, so a second call
        // with the same token returns early while the first is still pending. No shown code
        // removes tokens, so each token is sent at most once for the lifetime of this manager,
        // even if the first consume fails.
        if (pendingConsumeTokens == null) {
            pendingConsumeTokens = new HashSet<>();
        } else if (pendingConsumeTokens.contains(token)) {
            AppLog.debug("BillingManager Token was already scheduled to be consumed - skipping...");
            return;
        }
        pendingConsumeTokens.add(token);

        // Generating consumeListener
        ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // Notify the listener about consumed finished

                if(billingResult.getResponseCode() == 0) {
                    // Only a zero code is forwarded; for any other code the listener gets no
                    // callback at all.
                    listener.onTokenConsumed(purchaseToken, billingResult.getResponseCode());
                }
            }
        };

        // Creating a runnable with args.
        Runnable consumeRequest = new Runnable() {
            @Override
            public void run() {
                // Consume the purchase async
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(token)
                                .build();

                // Runs on the connected client and uses the token captured from the enclosing
                // call.
                billingClient.consumeAsync(consumeParams, consumeListener);
            }
        };

        // May run immediately or only after a new connection's setup succeeds.
        runWhenConnected(consumeRequest);
    }

    public void destroy() {
        AppLog.info("[IAP] BillingManager destroy the manager");

        // The connection is ended and the field cleared only when the client reports ready;
        // otherwise the client is left in place.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Start a purchase or subscription replace flow
     * @param productId: id of product
     * @param type: product type
     */
    public void launchPurchaseFlow(final String productId, final String type) {
        AppLog.info("[IAP] BillingManager initiatePurchaseFlow, productId: " + productId + ", type: " + type);
        // Both the feature check and the details query need a connected client, so the whole
        // choice is deferred to runWhenConnected.
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                // Uses the ProductDetails API when the feature check passes, and falls back to the
                // SKU details API otherwise.
                if(isProductDetailsSupported()) {
                    queryProductDetails(productId, type);
                } else {
                    querySkuDetails(productId, type);
                }
            }
        });
    }

    /**
     * Check if the device supports the product details feature
     */
    public boolean isProductDetailsSupported() {
        // Code 0 from the feature query is read as supported, and the result is logged on every
        // call.
        boolean prodDetailsSupported = billingClient.isFeatureSupported("fff").getResponseCode() == 0;
        AppLog.info("BillingManager is product detail support : " + prodDetailsSupported);
        return prodDetailsSupported;
    }

    /**
     * Handle all transactions, INAPP and SUBS
     */
    public void queryAllPurchases() {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                // Taken once, so both logged elapsed times count from the start of the in-app
                // query.
                final long startTime = System.currentTimeMillis();
                // An empty product id means queryPurchases applies no product filter.
                queryPurchases("inapp", "", new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult result, @NonNull List<Purchase> list) {
                        AppLog.info("BillingManager Querying purchases elapsed time: "
                                + (System.currentTimeMillis() - startTime) + "ms");
                        AppLog.info("BillingManager Querying purchases result code: " + result.getResponseCode()
                                + " res: " + list.size());

                        // An in-app failure is handed to notifyPurchasesQueried, which drops it,
                        // so the listener hears nothing in that case.
                        if (result.getResponseCode() != 0) {
                            notifyPurchasesQueried(result, list);
                            return;
                        }

                        // Subscriptions are queried only after the in-app query succeeds, and the
                        // merge happens inside that second callback.
                        if (areSubscriptionsSupported2()) {
                            queryPurchases("subs", "", new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(@NonNull BillingResult subsResult, @NonNull List<Purchase> subscriptions) {
                                    AppLog.info("BillingManager Querying purchases and subscriptions elapsed time: "
                                            + (System.currentTimeMillis() - startTime) + "ms");
                                    AppLog.info("BillingManager Querying subscriptions result code: " + subsResult.getResponseCode()
                                            + " res: " + subscriptions.size());

                                    // A failed subscription query does not block the report. For
                                    // example, with 2 in-app purchases and a failed subscription
                                    // query, the listener still gets those 2 under the in-app
                                    // success result.
                                    if (subsResult.getResponseCode() == 0) {
                                        list.addAll(subscriptions);
                                    }

                                    // The in-app result, not subsResult, decides whether
                                    // notifyPurchasesQueried forwards the list.
                                    notifyPurchasesQueried(result, list);
                                }
                            });
                        } else {
                            AppLog.info("BillingManager Skipped subscription purchases query since they are not supported");
                            notifyPurchasesQueried(result, list);
                        }
                    }
                });
            }
        });
    }

    /**
     * Handle a callback that purchases were queried.
     */
    private void notifyPurchasesQueried(@NonNull BillingResult result, @NonNull List<Purchase> purchases) {
        // Returns silently when the client has been cleared by destroy or the code is non-zero, so
        // failures never reach onPurchasesQueried.
        if (billingClient == null || result.getResponseCode() != 0) {
            AppLog.debug("BillingManager Billing client was null or result code (" + result.getResponseCode()
                    + ") was bad - quitting");
            return;
        }

        AppLog.debug("BillingManager Query inventory was successful.");
        // Re-sorting here interleaves the merged in-app and subscription entries by purchase time.
        sortPurchases(purchases);
        // Notify the listener
        listener.onPurchasesQueried(purchases);
    }

    /**
     * Queries product details for product id and product type and launches the billing flow
     * for the first result
     */
    private void queryProductDetails(String productId, String skuType)
    {
        AppLog.info("[IAP][BillingManager] queryProductDetailsAsync. productId=" + productId +
                ", type=" + skuType);

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

        // Asks for exactly one product, identified by its id and type.
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(skuType).build());

        QueryProductDetailsParams.Builder params = QueryProductDetailsParams.newBuilder();
        params.setProductList(productList);

        billingClient.queryProductDetailsAsync(params.build(), new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                AppLog.info("[IAP][BillingManager] onProductDetailsResponse. billingResult=" +
                        billingResult.getResponseCode() + ", msg=" + billingResult.getDebugMessage() + ", list.size()=" + list.size());

                // Only the first detail entry starts a flow. An empty result is shown to the user
                // as the product_die message.
                if(list.size() > 0) {
                    // Requesting the purchase for first of the results
                    List<BillingFlowParams.ProductDetailsParams> productDetails = new ArrayList<>();
                    productDetails.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(list.get(0)).build());

                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetails).build();

                    // The flow's returned result is only logged here; the purchase outcome arrives
                    // later through onPurchasesUpdated.
                    BillingResult responseCode = billingClient.launchBillingFlow(activity, billingFlowParams);
                    AppLog.info("[IAP][BillingManager] launchBillingFlow.  responseCode=" +
                            responseCode.getResponseCode() + ", msg=" + responseCode.getDebugMessage());
                } else {
                    listener.showError(activity.getString(R.string.product_die));
                }
            }
        });
    }

    /**
     * Uses the legacy SKU details API with the same first-result and error handling as
     * queryProductDetails.
     */
    private void querySkuDetails(String productId, String skuType) {
        AppLog.info("[IAP][BillingManager] querySkuDetailsAsync. productId=" + productId + ", type=" + skuType);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

        params.setSkusList(Collections.singletonList(productId))
                .setType(skuType);

        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                AppLog.info("[IAP][BillingManager] onSkuDetailsResponse. billingResult=" +
                        billingResult.getResponseCode() + ", msg=" + billingResult.getDebugMessage() + ", list.size()=" + list.size());
                if(list.size() > 0) {
                    // Launch the purchase for the first returned SKU
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(list.get(0))
                            .build();

                    BillingResult responseCode = billingClient.launchBillingFlow(activity, billingFlowParams);
                    AppLog.info("[IAP][BillingManager] launchBillingFlow.  responseCode=" +
                            responseCode.getResponseCode() + ", msg=" + responseCode.getDebugMessage());
                } else {
                    listener.showError(activity.getString(R.string.product_die));
                }
            }
        });
    }

    /**
     * Query purchases across various use cases and deliver the result in a formalized way through
     * a listener
     */
    public void queryPurchases(String skuType, String productId, PurchasesResponseListener purchasesListener) {

        // Only the product type goes into the request; productId is applied afterwards as a local
        // filter.
        QueryPurchasesParams params = QueryPurchasesParams
                .newBuilder()
                .setProductType(skuType)
                .build();

        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult responseCode, @NonNull List<Purchase> list) {
                AppLog.info("BillingManager on query purchase result." +
                        " responseCode=" + responseCode.getResponseCode() + ", list.size=" + list.size() );
                // On success the list is sorted and optionally filtered; on failure it is passed
                // through unsorted and unfiltered.
                if(responseCode.getResponseCode() == 0) {
                    sortPurchases(list);
                    if(!TextUtils.isEmpty(productId)) {
                        List<Purchase> list1 = new ArrayList<>();
                        for(Purchase purchase : list) {
                            // Keeps any purchase whose product list contains the id. For example,
                            // filtering by "a" keeps a purchase of ["a","b"] and drops one of
                            // ["c"].
                            if(purchase.getProducts().contains(productId)) {
                                list1.add(purchase);
                            }
                        }
                        list = list1;
                    }
                }
                // A null listener is allowed, in which case the query result is only logged.
                if(purchasesListener != null)
                    purchasesListener.onQueryPurchasesResponse(responseCode, list);
            }
        });
    }

    /**
     * Sorts purchases by purchase time, newest first
     */
    public void sortPurchases(List<Purchase> purchases) {
        // Sorts in place and leaves null, empty and single-item lists untouched.
        if(purchases != null && purchases.size() > 1) {
            Collections.sort(purchases, new Comparator<Purchase>() {
                @Override
                public int compare(Purchase purchase, Purchase t1) {
                    // Descending by purchase time, so times 100, 300, 200 come out as 300, 200,
                    // 100.
                    if(purchase.getPurchaseTime() > t1.getPurchaseTime()) {
                        return -1;
                    }
                    if(purchase.getPurchaseTime() < t1.getPurchaseTime()) {
                        return 1;
                    }
                    return 0;
                }
            });
        }
    }

    /**
     * Connects to the billing service and runs the task once setup succeeds
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        AppLog.info("[IAP] BillingManager startServiceConnection enter");
        // Each call starts a new connection attempt, whatever state any earlier attempt is in.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                AppLog.info("[IAP] BillingManager onBillingServiceDisconnected");
                // Clearing the flag makes the next runWhenConnected reconnect before running its
                // task.
                serviceConnected = false;

                listener.onServiceUnavailable();
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                final int responseCode = billingResult.getResponseCode();
                AppLog.info("[IAP] BillingManager onBillingSetupFinished, billingResult: " + billingResult.getResponseCode());
                // The pending task runs only on code 0; for any other code it is dropped after the
                // listener is told.
                if(responseCode == 0) {
                    serviceConnected = true;

                    if(executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                } else if(responseCode == 2) {
                    listener.onServiceUnavailable();
                } else if(responseCode == 3) {
                    listener.onBillingUnavailable();
                } else {
                    listener.showError("");
                }

                // Recorded after the listener callbacks, whatever the outcome.
                lastSetupResult = responseCode;

            }
        });
    }

    /**
     * Runs the task now if connected, otherwise after the service connection is set up.
     */
    private void runWhenConnected(final Runnable executeOnConnected) {
        // While not connected, each call starts its own connection, and each task runs only when
        // its own setup succeeds.
        if (serviceConnected) {
            executeOnConnected.run();
        } else {
            startServiceConnection(executeOnConnected);
        }
    }
}
