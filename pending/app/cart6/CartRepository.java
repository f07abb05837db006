package app.cart6;

import app.base.BaseResponse;
import delivery3.CartStateSnapshot;

import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.CartValidationResult;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVexData;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.OutOfStockResult;

import java.util.List;

import rx.Observable;

/**
 * Delivery cart operations. Everything except replaceCart returns an Observable, and replaceCart
 * returns nothing.
 */
public interface CartRepository {
    Observable<IxreVex> addCartItem(IxreVex cartItem, OutOfStockResult outOfStockResult);

    Observable<IxreVex> addItem(IxreVexData ixreVexData);

    Observable<IxreVex> addItemNote(IxreVex cartItem, long id, String note);

    /**
     * The result is Boolean values for the whole list, not a result per item.
     */
    Observable<Boolean> checkStock(List<IxreVex> list);

    Observable<List<IxreVex>> getCartItems();

    Observable<IxreVex> getItemByCode(String code);

    Observable<List<IxreVex>> getPendingItems();

    Observable<BaseResponse> getSubscriptionInfo();

    Observable<CartStateSnapshot> getSettings();

    /**
     * Synchronous and without a result, so callers get no completion or error signal.
     */
    void replaceCart(List<IxreVex> list);

    Observable<Boolean> setItemSelected(IxreVex cartItem, boolean selected);

    Observable<IxreVex> updateItem(IxreVex cartItem, CartValidationResult cartValidationResult);
}
