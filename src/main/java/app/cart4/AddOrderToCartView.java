/*
 * View contract that receives a StagingCart, supports reloading, and also shows the member's
 * account info.
 */
package app.cart4;

import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import app.member.model.MemberAccountInfo;
import app.mvp.DataView;
import app.mvp.ReloadView;

public interface AddOrderToCartView extends DataView<StagingCart>, ReloadView {

  void setMemberInfo(MemberAccountInfo member);
}
