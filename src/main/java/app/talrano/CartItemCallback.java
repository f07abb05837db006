/*
 * Declares a single callback that receives one changed cart item.
 */
package app.talrano;

import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;

public interface CartItemCallback {
    void onItemChanged(IxreVex item);
}
