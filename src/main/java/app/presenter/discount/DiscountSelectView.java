/*
 * Callbacks the discount presenter uses to show a discount and its client, toggle progress and
 * finish with a client id.
 */
package app.presenter.discount;

import android.content.Context;

import app.model.discount.Discount;
import app.mvp.DataView;
import menu.category.Category;

public interface DiscountSelectView extends DataView<Discount> {

    void showClient(Category client);

    void finishWithClientId(String clientId);

    void setInProgress(boolean inProgress);

    Context getContext();
}
