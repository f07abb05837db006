/*
 * Rx contract around cart state held as HostInfo: validate carts, read, save and clear that state,
 * check whether it changed or a sync is pending since a time, and mark items selected or not by
 * id.
 */
package app.data.service;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

import java.util.List;

import host.model.HostInfo;
import rx.Observable;

public interface JalraTroService {


    Observable<Boolean> validateCarts(List<? extends Cart> list);
    Observable<HostInfo> getCartState();
    Observable<HostInfo> saveCartState(HostInfo coreHost);
    Observable<Boolean> updateItemsSelection(List<Long> list, boolean isSelected);

    void clearCartState(HostInfo hostInfo);
    Observable<Boolean> hasCartStateChanged(HostInfo hostInfo);

    Observable<Boolean> hasPendingSync(long updatedAt);

}
