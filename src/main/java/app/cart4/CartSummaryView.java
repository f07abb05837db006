/*
 * View contract for a cart summary that receives a list of cart discounts and can reload.
 */
package app.cart4;

import app.mvp.DataView;
import app.mvp.ReloadView;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;

import java.util.List;

public interface CartSummaryView extends DataView<List<CartDiscount>>, ReloadView {
}
