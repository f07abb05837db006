/*
 * Contract BillsPagePresenter drives: area tabs, settings, table carts, checkout state, cart
 * detail, member flags and redeem results.
 */
package app.cart.presenter;

import android.content.Context;

import address.selection.FlagPair;
import address.selection.OnlineMenuSetting;
import address.selection.OpenBillSetting;

import app.common.table.AreaData;
import app.member.model.MemberRedeemData;
import app.mvp.BaseView;

import app.cart.bill.BillTab;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import java.util.HashMap;
import java.util.List;

public interface BillsView extends BaseView {
    Context getContext();

    /**
     * Boxed; it receives the outdated check's Boolean result unchanged.
     */
    void setCheckoutEnabled(Boolean enabled);

    void setInProgress(boolean inProgress);

    void showBill(AreaData areaData);

    void showBillList(List<BillTab> list);

    void showCartDetail(StagingCart stagingCart);

    void showMemberInfo(FlagPair flagPair);

    /**
     * memberRedeemData is null when the redeem lookup fails.
     */
    void showPaymentResult(MemberRedeemData memberRedeemData, StagingCart stagingCart);

    void showPoints(OnlineMenuSetting onlineMenuSetting);

    void showTable(OpenBillSetting openBillSetting);

    /**
     * May receive null, since loadTableCartMap passes a null or empty map straight through.
     */
    void showTableCarts(HashMap<String, List<Cart>> tableCarts);
}
