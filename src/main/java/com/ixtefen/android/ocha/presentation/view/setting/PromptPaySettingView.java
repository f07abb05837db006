/*
 * Shows the PromptPay QR setting as a switch, a QR image and an edit button, and routes changes
 * through a PromptPaySettingPresenter. The presenter is created and injected on first attach and
 * asked to load the setting on every attach. It reports back through showPromptPay or
 * showSavedPromptPay, which set the switch and pick the enabled or disabled QR image. Turning the
 * switch sends an update only when an account name and number exist; otherwise it opens the edit
 * screen. Saving a non-null setting from that screen enables it.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import address.selection.CompactSetting;
import address.selection.PromptPaySetting;
import app.common.Logger2;
import app.common.ThrottledClickListener;
import app.log5.Logger3;
import app.report.StringUtils;
import app.setting.presenter.PromptPaySettingPresenter;
import app.ui2.BooleanCallback;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ochapos.th.R;

public class PromptPaySettingView extends RelativeLayout implements VatSettingView {
    OcTextView editButton;
    ImageView qrImage;
    View rootView;
    SwitchCompat promptPaySwitch;
    /**
     * Null until the first attach with a host component; handlePromptPayCheck and
     * saveEditedPromptPay rely on it.
     */
    private PromptPaySettingPresenter promptPayPresenter;
    private SettingLoader settingLoader;
    /**
     * Only stored here and reported by isInProgress.
     */
    private boolean inProgress;

    public PromptPaySettingView(Context context) {
        super(context);
        initViews();
    }

    private void onEditClicked(View view) {
        openPromptPayEdit();
    }

    private void openPromptPayEdit() {
        Intent intent = new Intent(getContext(), PromptPayEditActivity.class);
        getContext().startActivity(intent);
    }

    private void onSwitchClicked(View view) {
        handlePromptPayCheck(promptPaySwitch.isChecked());
    }

    /**
     * Sends a new CompactSetting holding only the PromptPay part. For example, switching on with a
     * name but no number sends no update. Instead, the switch is forced back off and
     * PromptPayEditActivity opens for result with request code 1007, but only if the context is an
     * Activity.
     */
    private void handlePromptPayCheck(boolean isChecked) {
        CompactSetting compactSetting = new CompactSetting();
        PromptPaySetting setting = promptPayPresenter.getSetting();
        Logger3.debug("QRPromptPaySettingView", "handlePromptPayCheckStatus isChecked! isChecked" + isChecked + " promptPaySetting: " + setting.toString());
        if (!StringUtils.isEmpty(setting.accountName) && !StringUtils.isEmpty(setting.accountNumber)) {
            setting.enabled = isChecked;
            compactSetting.promptPaySetting = setting;
            promptPayPresenter.updateSetting(compactSetting);
        } else {
            Logger2.INSTANCE.warn("QRPromptPaySettingView", "handlePromptPayCheckStatus -> prompt pay is not enabled and account number and name is empty");
            promptPaySwitch.setChecked(false);
            Intent intent = new Intent(getContext(), PromptPayEditActivity.class);
            Context context = getContext();
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 1007);
            }
        }
    }

    @Override
    public void showSavedPromptPay(PromptPaySetting promptPaySetting) {
        // Same display rule as showPromptPay: the switch follows enabled, and the QR image is the
        // normal or the disabled drawable.
        promptPaySwitch.setChecked(promptPaySetting.enabled);
        ImageView imageView = qrImage;
        if (promptPaySetting.enabled) {
            imageView.setImageResource(R.drawable.oc_ic_prompt_pay_qr);
        } else {
            imageView.setImageResource(R.drawable.oc_ic_prompt_pay_qr_disable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without a host component nothing is injected or loaded, and the presenter stays null if
        // this is the first attach.
        if (OchaApp.getInstance().getHostComponent() == null) {
            return;
        }
        // Created only once, so reattaching reuses the presenter and just reloads the setting.
        if (promptPayPresenter == null) {
            promptPayPresenter = new PromptPaySettingPresenter(this);
            OchaApp.getInstance().getHostComponent().injectPresenter(promptPayPresenter);
        }
        promptPayPresenter.loadSetting();
        Logger3.debug("QRPromptPaySettingView", "QRPromptPaySettingView onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PromptPaySettingPresenter promptPaySettingPresenter = promptPayPresenter;
        if (promptPaySettingPresenter != null) {
            // Calls unsubscribe2 on detach; the presenter itself is kept for the next attach.
            promptPaySettingPresenter.unsubscribe2();
        }
    }

    @Override
    public void saveEditedPromptPay(PromptPaySetting promptPaySetting) {
        // An edited setting is saved with enabled forced to true; a null one is only logged as an
        // error.
        if (promptPaySetting != null) {
            Logger3.debug("QRPromptPaySettingView", "save from edit page: " + promptPaySetting.toString());
            CompactSetting compactSetting = new CompactSetting();
            promptPaySetting.enabled = true;
            compactSetting.promptPaySetting = promptPaySetting;
            promptPayPresenter.updateSetting(compactSetting);
            return;
        }
        Logger3.error("QRPromptPaySettingView", "save from edit page: promptPaySetting is null");
    }

    @Override
    public void showPromptPay(PromptPaySetting promptPaySetting) {
        promptPaySwitch.setChecked(promptPaySetting.enabled);
        ImageView imageView = qrImage;
        if (promptPaySetting.enabled) {
            imageView.setImageResource(R.drawable.oc_ic_prompt_pay_qr);
        } else {
            imageView.setImageResource(R.drawable.oc_ic_prompt_pay_qr_disable);
        }
    }

    @Override
    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
        SettingLoader settingLoader = this.settingLoader;
        if (settingLoader != null) {
            // Forwards the same flag to the loader's setSaveEnabled once a loader is set; before
            // that, only the field changes.
            settingLoader.setSaveEnabled(inProgress);
        }
    }

    @Override
    public void setSettingLoader(SettingLoader settingLoader) {
        this.settingLoader = settingLoader;
        // Disables the loader as soon as it is attached; the loader must not be null here.
        settingLoader.setEnabled(false);
    }

    void initViews() {
        View viewInflate = View.inflate(getContext(), R.layout.ocha_view_setting_qr_prompt_pay, this);
        this.rootView = viewInflate;
        this.promptPaySwitch = (SwitchCompat) viewInflate.findViewById(R.id.pmp_static_switch);
        this.qrImage = (ImageView) this.rootView.findViewById(R.id.prompt_pay_img);
        // The switch reports its checked state after the click has toggled it, so
        // handlePromptPayCheck gets the new value.
        this.promptPaySwitch.setOnClickListener(view -> onSwitchClicked(view));
        OcTextView ocTextView = (OcTextView) this.rootView.findViewById(R.id.oc_btn_edit);
        this.editButton = ocTextView;
        // The edit click goes through ThrottledClickListener, unlike the switch.
        ocTextView.setOnClickListener(new ThrottledClickListener(view -> onEditClicked(view)));
    }

    @Override
    public void onViewShown() {
    }

    @Override
    public boolean isRefreshing() {
        return false;
    }

    @Override
    public boolean isInProgress() {
        return this.inProgress;
    }

    @Override
    public void showError(Throwable th) {
        SettingViewUtils.showError(this, th);
    }

    @Override
    public void setSettingSaveListener(BooleanCallback booleanCallback) {
    }
}
