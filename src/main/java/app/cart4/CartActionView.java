/*
 * View contract for the cart action screen: progress and submit states, showing a cart and its
 * option values, and closing with a result code.
 */
package app.cart4;

import android.content.Context;

import app.mvp.ReloadView;

import address.model.EnumConfig;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

import java.util.List;

public interface CartActionView extends ReloadView {

    void setInProgress(boolean inProgress);
    void showCart(Cart cart);
    void showItems(List<EnumConfig.EnumValue> optInfos);
    void setSubmitting(boolean enable);
    Context getContext();
    void finishActivity(int result);
}
