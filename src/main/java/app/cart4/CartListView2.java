/*
 * Declares what a cart list screen can be told: area details, progress, an empty state, print
 * settings, carts grouped under String keys, overdue status and bill tabs.
 */
package app.cart4;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

import java.util.HashMap;
import java.util.List;

import app.common.table.AreaData;
import app.mvp.BaseView;

import address.selection.CompactSetting;

import app.cart.bill.BillTab;

public interface CartListView2 extends BaseView {
    void showCartDetail(AreaData result);

    void showProgress(boolean progress);

    void showEmptyCarts();

    void showPrintStatus(CompactSetting compactSetting);

    void showCartGroups(HashMap<String, List<Cart>> table2Cart);

    void showOverdueStatus(Boolean overdue);

    void showItems(List<BillTab> data);
}
