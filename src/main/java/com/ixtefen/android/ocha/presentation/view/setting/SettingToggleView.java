/*
 * Setting view that receives the on or off states of the e-wallet and customer QR toggles.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

public interface SettingToggleView extends SettingBaseView {
    void setToggleStates(boolean isEWalletOn, boolean isCustomerQrOn);
}
