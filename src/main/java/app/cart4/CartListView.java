/*
 * Contract for a screen that receives a List of Cart as its data and offers loading, selection and
 * progress controls.
 */
package app.cart4;

import android.content.Context;

import app.mvp.DataView;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

import java.util.List;

public interface CartListView extends DataView<List<Cart>> {
    void hideLoading();

    Context getContext();

    void setSelectable(Boolean enable);

    void setInProgress(boolean enabled);
}
