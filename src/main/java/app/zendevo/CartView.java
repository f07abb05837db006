package app.zendevo;

import address.selection.CompactSetting;
import app.member.model.MemberAccountInfo;
import app.member.model.OrderMemberData;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import java.math.BigDecimal;
import app.mvp.BaseView;
import payment.ChargeState;

/**
 * Screen contract for the customer-facing cart: item details, totals, payment, member data and
 * promotions.
 */
public interface CartView extends BaseView {

  void showItemDetails(StagingCart stagingCart);

  void showOrderSummary(OrderMemberData orderMemberData);

  void showPaymentMethod(CompactSetting paymentDetails);

  void showPaymentTotal(OrderMemberData orderMemberData);

  void clearCart();

  void setMemberInfoData(MemberAccountInfo memberAccountInfo);

  void showPromotion(ChargeState promotionDiscounts);

  void refreshView();

  void showQuantity(int quantityTotal);

  void showDiscount(BigDecimal discount);

  /**
   * Takes the note text together with the promotion id it belongs to.
   */
  void showNoteDialog(String note, int promotionId);

}
