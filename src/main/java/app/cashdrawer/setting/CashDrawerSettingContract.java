/*
 * Declares the calls the cash drawer setting presenter makes to push the email list, default
 * starting cash, cash management state and cash delivery switch state into the settings screen.
 */
package app.cashdrawer.setting;

import java.math.BigDecimal;
import java.util.List;

import address.selection.EmailEntry;

import com.ixtefen.android.ocha.presentation.view.cashdrawer.CashDrawerChildView;

public interface CashDrawerSettingContract extends CashDrawerChildView {

    void showEmailList(List<EmailEntry> emails);

    void setCashManagementEnabled(boolean enable);

    void showStartingCash(BigDecimal cash);

    void setCashDeliveryState(boolean enabled, boolean checked);
}
