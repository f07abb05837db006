/*
 * Lists the callbacks the cart screen presenter drives, on top of the generic result view.
 */
package app.talrano;

import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex2;

import app.mvp.ResultView;

import account.AccountInfoModel;

import java.util.List;

public interface TalraNoView extends ResultView<IxreVex2> {
    void setDeliveryEnabled(boolean enabled);

    void showConfirmDialog();

    void onSettingsLoaded();

    void showDeliveryInfo(AccountInfoModel model);

    void onRefreshSuccess();

    void setAutoAcceptSwitch(boolean state);

    void showAutoAcceptEnabled();

    void showCartItems(List<IxreVex> items);

    void showShopStatus(int oldStatus, int newStatus, long startTime, long endTime);

    void setFilterVisible(boolean visible);

    void showLoadError();

    void onRefreshFinished();

    void onSettingsUpdated();

    /**
     * Consulted by the presenter before an enabled cart entry may be retired in favour of an
     * update.
     */
    boolean isItemSelectable(IxreVex item);

    /**
     * A true result makes the presenter drop the disabled entry from its cached list.
     */
    boolean shouldKeepCartItem(IxreVex oldCart, IxreVex newCart);

}
