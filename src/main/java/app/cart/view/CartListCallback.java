/*
 * Data view callback that receives a list of carts to display.
 */
package app.cart.view;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

import java.util.List;

import app.mvp.DataView;

public interface CartListCallback extends DataView<List<Cart>> {
}
