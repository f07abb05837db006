/*
 * Contract for a member cart screen that receives a StagingCart as its data. It also offers calls
 * that toggle actions, buttons, progress and refresh, show messages, counts and a single Cart, and
 * take member, redeem, open-bill, QR order and queue number state.
 */
package app.cart4;

import android.content.Context;

import app.mvp.DataView;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import app.member.model.MemberAccountInfo;
import app.member.model.MemberRedeemData;
import address.selection.OpenBillSetting;

public interface MemberCartView extends DataView<StagingCart> {
    void setActionsEnabled(boolean enabled);

    void showEmptyCart();

    void showMessage(String msg, int duration, boolean restart);

    void setProgressVisible(boolean visible);

    void showDialog();

    void hideProgress();

    void setRefreshing(boolean enabled);

    Context getContext();

    void onRefresh();

    void showCart(Cart cart, boolean showLoader);

    void setPrintEnabled(boolean enabled);

    /**
     * Enabling and the paid state are passed together, so an implementation can set button state
     * from both in one call.
     */
    void setButtonsEnabled(boolean enabled, boolean isPaid);

    void showCount(int count);

    void setBillEnabled(boolean enabled);
    /**
     * Member account data and redeem data arrive through separate calls, so either can be updated
     * without the other.
     */
    void setMemberInfo(MemberAccountInfo data);
    void setMemberPointInfo(MemberRedeemData data);

    void setOpenBillSetting(OpenBillSetting setting);

    void setQrOrderEnabled(boolean isEnable);


    void setQueueNumberEnable(boolean isEnable);
}
