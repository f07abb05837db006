/*
 * A DataView for a list of carts that also takes an open-bill print setting and an overdue flag.
 */
package app.cart4;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

import java.util.List;

import address.selection.OpenBillSetting;

import app.mvp.DataView;

public interface CartLoadView extends DataView<List<Cart>> {
    void showPrintState(OpenBillSetting openBillSetting);

    void showOverdueStatus(Boolean overdue);
}
