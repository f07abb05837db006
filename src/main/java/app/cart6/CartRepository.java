/*
 * Declares delivery cart operations on IxreVex items: loading carts and reading local ones,
 * fetching one by code, and updating, confirming, cancelling and submitting an item. It also
 * covers marking a list as seen and setting a local selected flag. Delivery state is read as a
 * stream of CartStateSnapshot values, and a list of items is passed to sendDeliveryStateChange.
 */
package app.cart6;

import app.base.BaseResponse2;
import delivery3.CartStateSnapshot;

import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.CartValidationResult;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVexData;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.OutOfStockResult;

import java.util.List;

import rx.Observable;

/**
 * Delivery cart operations. Everything except sendDeliveryStateChange returns an Observable, and it
 * returns nothing.
 */
public interface CartRepository {
    /**
     * Cancelling takes an OutOfStockResult along with the item, just as submitting takes a
     * CartValidationResult.
     */
    Observable<IxreVex> cancelIxreVex(IxreVex cartItem, OutOfStockResult outOfStockResult);

    Observable<IxreVex> updateIxreVex(IxreVexData ixreVexData);

    Observable<IxreVex> confirmIxreVex(IxreVex cartItem, long id, String note);

    Observable<Boolean> markSeenDeliveryCarts(List<IxreVex> list);

    Observable<List<IxreVex>> loadDeliveryCarts();

    Observable<IxreVex> fetchIxreVex(String code);

    Observable<List<IxreVex>> getLocalDeliveryCarts();

    Observable<BaseResponse2> getDeliveryStatus();

    Observable<CartStateSnapshot> observeDeliveryState();

    void sendDeliveryStateChange(List<IxreVex> list);

    Observable<Boolean> localUpdateIxreVex(IxreVex cartItem, boolean selected);

    Observable<IxreVex> submitIxreVex(IxreVex cartItem, CartValidationResult cartValidationResult);
}
