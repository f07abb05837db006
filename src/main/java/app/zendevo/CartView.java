package app.zendevo;

import address.selection.CompactSetting;
import app.member.model.MemberAccountInfo;
import app.member.model.OrderMemberData;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import java.math.BigDecimal;
import app.mvp.BaseView;
import payment.ChargeState;

/**
 * Screen contract for the customer-facing cart: item details, totals, member data, charge info
 * and ad updates.
 */
public interface CartView extends BaseView {

  void showItemDetails(StagingCart stagingCart);

  void showMemberPoints(OrderMemberData orderMemberData);

  void applyMembershipSetting(CompactSetting setting);

  void showMemberDiscount(OrderMemberData orderMemberData);

  void stopAdUpdate();

  void setMemberInfoData(MemberAccountInfo memberAccountInfo);

  void showChargeInfo(ChargeState chargeInfo);

  void startAdUpdate();

  void showViewType(int viewType);

  void showDiscount(BigDecimal discount);

  /**
   * Takes the take-away ticket code together with the queue number it was made from.
   */
  void showTakeAwayOrderNo(String orderNo, int queueNumber);

}
