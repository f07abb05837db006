/*
 * Holds a saved Cart and a draft Cart that are set independently. Both start null, and either
 * getter may return null, as its annotation states.
 */
package app.cart.datastore;

import androidx.annotation.Nullable;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

public class CartPair {

    private Cart savedCart;
    private Cart draftCart;

    @Nullable
    public Cart getSavedCart() {
        return savedCart;
    }

    @Nullable
    public Cart getDraftCart() {
        return draftCart;
    }

    public void setSavedCart(Cart savedCart) {
        this.savedCart = savedCart;
    }

    public void setDraftCart(Cart draftCart) {
        this.draftCart = draftCart;
    }
}
