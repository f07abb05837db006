/*
 * Builds request objects for cart operations and passes them to IxreVexService, returning the
 * service's observables without subscribing to them. Confirm, reject and cancel each wrap the
 * given cart in a fresh IxreVexData and add that operation's own fields, while update sends
 * caller-supplied cart data directly. The paging query turns version and server id pairs into
 * cursors of 30, and only the detail lookup is wrapped in NetworkUtils2.withAuthRetry.
 */
package app.ixrevex;

import app.base.BaseResponse2;
import app.common.NetworkUtils2;
import app.delivery.cart.CartPackResponse;
import app.delivery.cart.JalraTroResponse;
import app.delivery.cart.PackPairResponse;
import app.delivery.cart.PackRejectRequest;
import app.delivery.cart.PackRequest;
import app.delivery.cart.PageCursor;
import app.delivery.cart.PageQuery;
import app.delivery.cart.ProviderInfo2;
import delivery.CartRefreshRequest;
import app.util.Pair2;

import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.CartValidationResult;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVexData;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.OutOfStockResult;
import com.ixtefen.android.ocha.framework.service.delivery.ixrevex.service.IxreVexService;

import rx.Observable;

public class IxreVexApi {
    IxreVexService service;

    public IxreVexApi(IxreVexService service) {
        this.service = service;
    }

    public Observable<CartPackResponse> confirmCart(IxreVex cart, long merchantPrepare, String merchantNote) {
        PackRejectRequest request = new PackRejectRequest();
        request.cartPack = new IxreVexData();
        request.cartPack.setCart(cart);
        // A zero or negative preparation time leaves pickupTime as the new request holds it,
        // rather than sending a non-positive value.
        if (merchantPrepare > 0) {
            request.pickupTime = merchantPrepare;
        }
        // The note is copied as given, including null.
        request.merchantNote = merchantNote;
        return service.confirmIxreVex(request);
    }


    public Observable<CartPackResponse> rejectCart(IxreVex cart, CartValidationResult reason) {
        PackRejectRequest request = new PackRejectRequest();
        request.cartPack = new IxreVexData();
        request.cartPack.setCart(cart);
        request.rejectReason = reason;
        return service.rejectIxreVex(request);
    }

    public Observable<CartPackResponse> cancelCart(IxreVex cart,
                                                   OutOfStockResult reason) {
        // Cancel uses PackRequest with cancelReason, while confirm, reject and update use
        // PackRejectRequest.
        PackRequest request = new PackRequest();
        request.cartPack = new IxreVexData();
        request.cartPack.setCart(cart);
        request.cancelReason = reason;
        return service.cancelIxreVex(request);
    }

    /**
     * The caller's cart data is sent as is, without wrapping it in a new IxreVexData.
     */
    public Observable<CartPackResponse> updateCart(IxreVexData cart) {
        PackRejectRequest request = new PackRejectRequest();
        request.cartPack = cart;
        return service.updateIxreVex(request);
    }

    /**
     * Each pair is (deliveryOrderVersion, serverId) for one cursor; a null pair leaves that cursor
     * null. For example, cartPage (120, 45) gives a cart cursor with pageSize 30, version 120 and
     * serverId 45.
     */
    public Observable<JalraTroResponse> getCartsByVersion(Pair2<Long,Long> cartPage, Pair2<Long,Long> orderPage) {
        PageQuery pageQuery = new PageQuery();
        if (cartPage != null) {
            pageQuery.cartPage = new PageCursor();
            pageQuery.cartPage.pageSize = 30;
            pageQuery.cartPage.deliveryOrderVersion = cartPage.first;
            pageQuery.cartPage.serverId = cartPage.second;
        }
        if (orderPage != null) {
            pageQuery.orderPage = new PageCursor();
            pageQuery.orderPage.pageSize = 30;
            pageQuery.orderPage.deliveryOrderVersion = orderPage.first;
            pageQuery.orderPage.serverId = orderPage.second;
        }
        return service.getCartsByVersion(pageQuery);
    }

    public Observable<PackPairResponse> getCartDetail(String reference) {
        ProviderInfo2 request = new ProviderInfo2();
        request.providerReference2 = reference;
        // This is the only call here wrapped in withAuthRetry; every other method returns the
        // service observable unwrapped.
        return NetworkUtils2.withAuthRetry(service.getCartDetailByReference(request));
    }

    public Observable<BaseResponse2> refreshCart() {
        // The refresh request is sent with no fields set.
        CartRefreshRequest request = new CartRefreshRequest();
        return service.refreshCart(request);
    }
}
