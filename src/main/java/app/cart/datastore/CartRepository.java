/*
 * Uploads carts to the server and reads them back through CartService, with both Rx and blocking
 * variants. Before any upload, toRequest fills zero device, user and app-type ids on each cart
 * from SessionState. It then copies the cart's ids down to the cart's items, prices, discounts,
 * extra fees, add-ons and table records, and wraps each cart into a CartDetail pack. The Rx
 * methods hand the service Observable to NetworkUtils2.withAuthRetry. The blocking methods run the
 * Call on the calling thread and turn HTTP errors and exceptions from that call into a response
 * object with errorCode set.
 */
package app.cart.datastore;

import app.common.NetworkUtils2;
import app.common.table.TableRecord;
import app.report.SessionState;
import cart.CartIdRequest;
import cart.CartIdsRequest;
import cart.CartListResponse;
import cart.CartPackSyncResponse;
import cart.CartPacksResponse;
import cart.CartVersionResponse;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAddOn;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ApplicationType;
import com.ixtefen.android.ocha.framework.service.cart.CartService;

import java.util.ArrayList;
import java.util.List;

import app.common.Logger2;
import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

public class CartRepository {

    /**
     * Supplies both Observables, for the Rx methods, and Call objects, which the blocking methods
     * execute.
     */
    private final CartService service;

    public CartRepository(CartService service) {
        this.service = service;
    }

    /**
     * Mutates the given carts and their nested records in place, so callers see the filled ids
     * afterwards. The request holds one CartDetail per cart, in input order, including carts whose
     * ids were already all set.
     */
    private CartPacksResponse toRequest(List<Cart> carts) {
        List<CartDetail> cartPacks = new ArrayList<>();
        // update model before post
        for (Cart cart : carts) {
            // Cart-level ids are filled before the nested loops because those loops copy
            // cart.deviceId and cart.uid. For example, a cart with deviceId 0 and a SessionState
            // company id of 42 gets 42, and so does each of its items whose deviceId is 0.
            if (cart.deviceId == 0) {
                cart.deviceId = SessionState.getCompanyId();
            }
            if (cart.uid == 0) {
                cart.uid = SessionState.getShopId();
            }
            if (cart.appType == 0) {
                cart.appType = SessionState.getApplicationType().id;
            }
            CartDetail pack = new CartDetail();
            pack.cart = cart;
            // fill in the missing device and user ids of the nested records from the cart
            if (cart.cartItems != null) {
                for (CartItem item : cart.cartItems) {
                    if (item != null) {
                        if (item.deviceId == 0)
                            item.deviceId = cart.deviceId;
                        // The uid is copied only when the item's own appType is not
                        // APP_OCHA_TOC_H5, so such items keep uid 0. The item's price record below
                        // still gets the cart uid either way.
                        if (item.uid == 0 && item.appType != ApplicationType.APP_OCHA_TOC_H5.id)
                            item.uid = cart.uid;
                        CartItemPrice cip = item.cartItemPrice;
                        if (cip != null && cip.deviceId == 0)
                            cip.deviceId = cart.deviceId;
                        if (cip != null && cip.uid == 0)
                            cip.uid = cart.uid;
                    }
                }
            }
            // Items, discounts and extra fees are attached by reference even when null, so a null
            // cartItems leaves pack.items null.
            pack.items = cart.cartItems;
            if (cart.subItems != null) {
                for (CartDiscount discount : cart.subItems) {
                    if (discount != null) {
                        if (discount.deviceId == 0)
                            discount.deviceId = cart.deviceId;
                        if (discount.uid == 0)
                            discount.uid = cart.uid;
                    }
                }
            }
            pack.discounts = cart.subItems;
            if (cart.cartSets != null) {
                for (CartExtraFee extraFee : cart.cartSets) {
                    if (extraFee != null) {
                        if (extraFee.deviceId == 0)
                            extraFee.deviceId = cart.deviceId;
                        if (extraFee.uid == 0)
                            extraFee.uid = cart.uid;
                    }
                }
            }
            pack.extraFees = cart.cartSets;
            // Unlike items, discounts and extra fees, add-ons and table records are attached only
            // when their list is non-empty. Otherwise pack.editings and pack.tables keep
            // CartDetail's defaults.
            if (cart.comments != null && !cart.comments.isEmpty()) {
                for (CartAddOn addOn : cart.comments) {
                    if (addOn != null) {
                        if (addOn.deviceId == 0)
                            addOn.deviceId = cart.deviceId;
                        if (addOn.uid == 0)
                            addOn.uid = cart.uid;
                    }
                }
                pack.editings = cart.comments;
            }
            if (cart.tableOrders != null && !cart.tableOrders.isEmpty()) {
                for (TableRecord oneOrder : cart.tableOrders) {
                    if (oneOrder != null) {
                        if (oneOrder.uid == 0)
                            oneOrder.uid = cart.uid;
                        if (oneOrder.deviceId == 0)
                            oneOrder.deviceId = cart.deviceId;
                    }
                }
                pack.tables = cart.tableOrders;
            }
            if (cart.member != null) {
                pack.member = cart.member;
            }
            cartPacks.add(pack);
        }
        CartPacksResponse packs = new CartPacksResponse();
        packs.cartPacks = cartPacks;
        return packs;
    }

    /**
     * The network check comes before the empty check, so an empty list still errors with
     * NetworkException(-1) when offline. An empty or null list emits a single null and never calls
     * the service.
     */
    public Observable<CartPackSyncResponse> createOrUpdateCart(List<Cart> carts) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            return Observable.error(new NetworkException(-1));
        }
        if (carts == null || carts.isEmpty()) {
            Logger2.d("Can't create or update cart to server with EMPTY list... ");
            return Observable.just(null);
        }
        // toRequest runs here, when the Observable is built, so the carts are mutated even if
        // nobody subscribes.
        Observable<CartPackSyncResponse> responseObs = service.createOrUpdateCart(toRequest(carts));
        return NetworkUtils2.withAuthRetry(responseObs);
    }

    /**
     * Blocking upload with no network-availability check. An empty input returns errorCode 0 with
     * null cartPacks. A non-2xx reply returns its HTTP code and message, and an exception from
     * execute returns errorCode 1 with its message. On success the server body itself is returned,
     * not res.
     */
    public CartPackSyncResponse createOrUpdateJalraTro(List<Cart> carts) {
        CartPackSyncResponse res = new CartPackSyncResponse();
        if (carts == null || carts.isEmpty()) {
            res.errorCode = 0;
            res.cartPacks = null;
            return res;
        }
        Call<CartPackSyncResponse> responseObs = service.createOrUpdateJalraTro(toRequest(carts));
        try {
            Response<CartPackSyncResponse> response = responseObs.execute();
            if (response.isSuccessful()) {
                return response.body();
            } else {
                res.errorCode = response.code();
                res.errorMessage = response.message();
                return res;
            }
        } catch (Exception e) {
            Logger2.d(e.getMessage());
            res.errorCode = 1;
            res.errorMessage = e.getLocalizedMessage();
            return res;
        }
    }

    /**
     * Blocking counterpart of getCartIdByVersion, with the same error mapping as
     * createOrUpdateJalraTro. It is the only method here that passes a failed response to
     * NetworkUtils2.handleSubscriptionExpired.
     */
    public CartListResponse fetchCartIdByVersionSync(long cartVersion) {
        CartListResponse res = new CartListResponse();
        CartVersionResponse request = new CartVersionResponse();
        request.cartVersion = cartVersion;

        Call<CartListResponse> responseObs = service.fetchCartIdByVersion(request);
        try {
            Response<CartListResponse> response = responseObs.execute();
            if (response.isSuccessful()) {
                return response.body();
            } else {
                res.errorCode = response.code();
                res.errorMessage = response.message();
                NetworkUtils2.handleSubscriptionExpired(res);
                return res;
            }
        } catch (Exception e) {
            Logger2.d(e.getMessage());
            res.errorCode = 1;
            res.errorMessage = e.getLocalizedMessage();
            return res;
        }
    }

    /**
     * Blocking counterpart of getCartDetail. Errors become errorCode values as in
     * createOrUpdateJalraTro, without the subscription-expired handling.
     */
    public CartPackSyncResponse fetchCartDetailSync(List<Long> cartIds) {
        CartPackSyncResponse res = new CartPackSyncResponse();
        CartIdsRequest request = new CartIdsRequest();
        request.cartIds = cartIds;

        Call<CartPackSyncResponse> responseObs = service.fetchCartDetail(request);
        try {
            Response<CartPackSyncResponse> response = responseObs.execute();
            if (response.isSuccessful()) {
                return response.body();
            } else {
                res.errorCode = response.code();
                res.errorMessage = response.message();
                return res;
            }
        } catch (Exception e) {
            Logger2.d(e.getMessage());
            res.errorCode = 1;
            res.errorMessage = e.getLocalizedMessage();
            return res;
        }
    }

    /**
     * Failures are not turned into errorCode fields here; whatever the service Observable signals
     * reaches the subscriber after the retry wrapper.
     */
    public Observable<CartListResponse> getCartIdByVersion(long cartVersion) {
        CartVersionResponse request = new CartVersionResponse();
        request.cartVersion = cartVersion;
        Observable<CartListResponse> responseObs = service.getCartIdByVersion(request);
        return NetworkUtils2.withAuthRetry(responseObs);
    }

    public Observable<CartPackSyncResponse> getCartDetail(List<Long> cartIds) {
        CartIdsRequest request = new CartIdsRequest();
        request.cartIds = cartIds;
        Observable<CartPackSyncResponse> responseObs = service.getCartDetail(request);
        return NetworkUtils2.withAuthRetry(responseObs);
    }

    /**
     * Sends a freshly constructed CartIdRequest with no fields set.
     */
    public Observable<CartListResponse> getCartId() {
        CartIdRequest request = new CartIdRequest();
        Observable<CartListResponse> responseObs = service.getCartId(request);
        return NetworkUtils2.withAuthRetry(responseObs);
    }

    /**
     * Stamps the caller's localVersion onto each response that getCartDetail emits. A null
     * emission would throw inside map and reach the subscriber as an error.
     */
    public Observable<CartPackSyncResponse> getCartDetailWithId(final long localVersion, List<Long> cartIds) {
        return getCartDetail(cartIds)
                .map(new Func1<CartPackSyncResponse, CartPackSyncResponse>() {
                    @Override
                    public CartPackSyncResponse call(CartPackSyncResponse cartListResponse) {
                        cartListResponse.localVersion = localVersion;
                        return cartListResponse;
                    }
                });
    }
}
