/*
 * View contract for showing a member's account and an amount, showing string-resource messages,
 * and closing the view.
 */
package app.cart5;

import androidx.annotation.StringRes;

import app.member.model.MemberAccountInfo;
import app.mvp.BaseView;

import java.math.BigDecimal;

public interface QueryView extends BaseView {
    void showAmount(BigDecimal amount);

    void showQuery(MemberAccountInfo account);

    void dismiss();

    void showMessage(@StringRes int message);

}
