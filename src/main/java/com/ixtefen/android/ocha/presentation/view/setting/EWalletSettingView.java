/*
 * Settings row that shows two switches for an e-wallet payment mode and turns each switch change
 * into a shop-setting save. An AirpaySettingPresenter is created and injected on the first attach
 * and asked to load settings on every attach. It reports back through setToggleStates,
 * setInProgress and showError. Each switch change builds a CompactSetting holding one or two
 * ShopSetting entries and passes it to saveAirpaySettings. Turning on the main e-wallet switch
 * while issue-bill printing is off first shows a dialog, and issue-bill printing is saved together
 * with the e-wallet mode only if the user confirms.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.ixtefen.android.ocha.commonui.helper.AirpayIconHelper;
import com.ixtefen.android.ocha.commonui.helper.CommonDialogBuilder;
import com.ixtefen.android.ocha.commonui.widget.OcSectionView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ochapos.th.R;

import java.util.ArrayList;

import address.selection.CompactSetting;
import address.selection.ShopSetting;
import app.setting.presenter.AirpaySettingPresenter;
import app.ui2.BooleanCallback;

public class EWalletSettingView extends RelativeLayout implements SettingToggleView {

    OcSectionView sectionView;
    ImageView walletIcon;
    SwitchCompat eWalletSwitch;
    ImageView eWalletIcon;
    SwitchCompat customerQrSwitch;
    ImageView customerQrIcon;
    private SettingLoader settingLoader;
    /**
     * Last value given to setInProgress, returned unchanged by isInProgress.
     */
    private boolean inProgress;
    private AirpaySettingPresenter settingPresenter;

    public EWalletSettingView(Context context) {
        super(context);
    }

    @Override
    public boolean isRefreshing() {
        // Always false, because each toggle is sent to the presenter as soon as it changes.
        return false;
    }

    @Override
    public void setToggleStates(boolean isEWalletOn, boolean isCustomerQrOn) {
        // Changing a switch's checked state runs the change listener set in setupViews, so a value
        // that differs from the current one also goes through saveAirpaySettings.
        eWalletSwitch.setChecked(isEWalletOn);
        // Each icon uses the enabled or disabled drawable to match its switch.
        eWalletIcon.setImageResource(isEWalletOn ? R.drawable.qr_on_bill : R.drawable.qr_on_bill_disabled);
        customerQrSwitch.setChecked(isCustomerQrOn);
        customerQrIcon.setImageResource(isCustomerQrOn ? R.drawable.customer_qr : R.drawable.customer_qr_disabled);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Without a host component nothing can be injected, so the presenter is neither created
        // nor asked to load.
        if (OchaApp.getInstance().getHostComponent() == null) return;
        // The presenter is built once and kept across detach and re-attach; only the load repeats
        // on each attach.
        if (settingPresenter == null) {
            settingPresenter = new AirpaySettingPresenter(this);
            OchaApp.getInstance().getHostComponent().injectAirpaySettingPresenter(settingPresenter);
        }
        settingPresenter.loadAirpaySettings();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (settingPresenter != null) {
            // Releases the presenter's subscriptions, while the presenter object itself stays for
            // the next attach.
            settingPresenter.unsubscribe2();
        }
    }

    @Override
    public void onViewShown() {

    }

    /**
     * Needs the view fields already assigned. The listeners call settingPresenter, which exists
     * only after onAttachedToWindow has run with a host component.
     */
    void setupViews() {
        // The section title is a format string filled with the e-wallet name from
        // AirpayIconHelper.
        sectionView.setTitle(String.format(getContext().getString(R.string.oc_label_e_wallet_payment_mode),
                AirpayIconHelper.getEWalletName(getContext())));
        walletIcon.setImageDrawable(AirpayIconHelper.getEWalletIcon(getContext()));

        customerQrSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves only the SETTING_AIRPAY_BSC field, set to the new switch value.
                CompactSetting compactSetting=new CompactSetting();
                compactSetting.shopSettings=new ArrayList<>();
                ShopSetting shopSetting=new ShopSetting(ShopSettingField.SETTING_AIRPAY_BSC, isChecked);
                compactSetting.shopSettings.add(shopSetting);
                settingPresenter.saveAirpaySettings(compactSetting);
            }
        });



        eWalletSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The dialog is needed only when switching on while issue-bill printing is off.
                // Switching off, or switching on with issue-bill printing already enabled, saves
                // directly in the else branch.
                if (isChecked && !settingPresenter.isPrintCartIssueBillEnabled()) {
                    CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(getContext());
                    commonDialogBuilder.setMessage(getContext().getString(R.string.oc_label_csb_dynamic_require_issue_bill))
                            .setTitleRes(R.string.oc_label_switch_on_issue_bill_function)
                            .setNegativeRes(R.string.oc_button_cancel)
                            .setPositiveRes(R.string.oc_button_ok).setPositiveListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CompactSetting compactSetting = new CompactSetting();
                                    compactSetting.shopSettings = new ArrayList<>();
                                    // Confirming saves two fields in one request, the e-wallet
                                    // mode and issue-bill printing, both set to true.
                                    ShopSetting shopSetting = new ShopSetting(ShopSettingField.SETTING_AIRPAY_CSB_DYNAMIC, true);
                                    compactSetting.shopSettings.add(shopSetting);
                                    ShopSetting shopSetting2 = new ShopSetting(ShopSettingField.SETTING_PRINT_CART_ISSUE_BILL_ENABLED, true);
                                    compactSetting.shopSettings.add(shopSetting2);
                                    settingPresenter.saveAirpaySettings(compactSetting);

                                }
                            }).setPositiveColor(R.color.oc_new_green)
                            .setNegativeListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel unchecks the switch. That runs this listener again
                                    // with isChecked false, so SETTING_AIRPAY_CSB_DYNAMIC is saved
                                    // as false through the else branch.
                                    eWalletSwitch.setChecked(false);
                                }
                            })
                            .build().show();
                } else {
                    CompactSetting compactSetting = new CompactSetting();
                    compactSetting.shopSettings = new ArrayList<>();
                    ShopSetting shopSetting = new ShopSetting(ShopSettingField.SETTING_AIRPAY_CSB_DYNAMIC, isChecked);
                    compactSetting.shopSettings.add(shopSetting);
                    settingPresenter.saveAirpaySettings(compactSetting);
                }
            }
        });
    }

    @Override
    public boolean isInProgress() {
        return inProgress;
    }

    @Override
    public void showError(Throwable throwable) {
        SettingViewUtils.showError(this, throwable);
    }

    @Override
    public void setSettingSaveListener(BooleanCallback callback) {

    }

    @Override
    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
        if (settingLoader != null) {
            // The loader receives the in-progress flag itself as its save-enabled value.
            settingLoader.setSaveEnabled(inProgress);
        }
    }

    @Override
    public void setSettingLoader(SettingLoader settingLoader) {
        this.settingLoader = settingLoader;
        // The loader is switched off here, whereas TaxSettingView2 enables it.
        settingLoader.setEnabled(false);
    }
}
