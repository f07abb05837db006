/*
 * Screen contract for CartItemPresenter. It shows the loaded line and its discounts, reloads after
 * changes, and supplies the reason texts for return and weight-reduction actions.
 */
package presentation.availability;

import app.model.discount.DiscountHolder;
import app.mvp.DataView;
import app.mvp.ReloadView;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;

import java.util.List;

public interface CartItemView extends DataView<CartItem>, ReloadView {
    void showModifiers(List<DiscountHolder> modifiers);

    String getReturnReason();

    String getReduceWeightReason();
}
