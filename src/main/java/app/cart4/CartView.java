/*
 * View contract for a list of carts that also shows staging-cart updates and progress, and closes
 * with a result.
 */
package app.cart4;

import android.content.Context;

import app.mvp.DataView;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import java.util.List;

public interface CartView extends DataView<List<Cart>> {
    void setInProgress(boolean inProgress);
    void showCartUpdate(StagingCart stagingCart);
    Context getContext();
    void finishActivity(int result);
}
