/*
 * Lets the user edit a PromptPay number and account name, and previews a payment QR code for them.
 * The presenter loads the stored setting and hands it to showPromptPay, which fills both inputs.
 * Because this activity watches both inputs, every edit runs refreshButtonStatus, which validates
 * the pair, caches it in promptNumber and accountName, shows or hides the QR panel and toggles the
 * save action. Saving copies the cached pair into the presenter's setting and asks the presenter
 * to update it. When the presenter calls closeWithPromptPay, the setting goes back to the caller
 * and the screen closes.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.report.StringUtils;

import app.common.Logger2;
import app.payment3.PaymentQrBuilder;
import app.mvp.BasePresenter;
import app.setting.presenter.PromptPayPresenter;
import address.selection.CompactSetting;
import address.selection.PromptPaySetting;

import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.view.activity.BaseDialogStyleActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.math.BigDecimal;

/**
 * Serves as both the presenter's view and the text watcher for both inputs, so registering this in
 * init is what routes every edit to refreshButtonStatus.
 */
public class PromptPayEditActivity extends BaseDialogStyleActivity implements ShopImageView, TextWatcher {
    OcActionBar actionBar;
    OcEditText promptNumberInput;
    OcEditText accountNameInput;
    ImageView qrImage;
    ConstraintLayout qrLayout;
    OcTextView accountNameTips;
    OcTextView promptNumberTips;
    View loadingSpinner;

    /**
     * Created and injected in init; it stays null when no navigation controller is available, and
     * getPresenter then returns null.
     */
    private PromptPayPresenter presenter;
    /**
     * Written only through setInProgress, which also shows or hides the spinner.
     */
    private boolean inProgress = false;

    /**
     * These hold the last pair that passed the length check, not the raw input text, and they are
     * what the save action sends. They stay null until a valid pair has been typed or loaded.
     */
    private String promptNumber;
    private String accountName;

    /**
     * Shows the panel only when both values are non-empty. It does no length check itself, so
     * showPromptPay can display a stored number of any length.
     */
    private void showPromptPayQr(String promptNumber, String accountName) {
        if (!StringUtils.isEmpty(promptNumber) && !StringUtils.isEmpty(accountName)) {
            Logger2.info("PromptPayEditActivity", "checkShouldShowPromptQrCode -> should show qr code");

            qrLayout.setVisibility(View.VISIBLE);
            // The payload is built from the number alone with a zero amount; the account name only
            // appears in the tip text and is not encoded.
            String promptPayload = PaymentQrBuilder.INSTANCE.buildPayload(promptNumber, BigDecimal.ZERO);

            accountNameTips.setText(String.format(getString(R.string.ocha_promptpay_name2), accountName));
            promptNumberTips.setText(String.format(getString(R.string.ocha_promptpay_no2), promptNumber));
            // The QR bitmap comes back asynchronously through setQrImage, so qrImage may still
            // show an older code until then.
            presenter.generateQrCode(promptPayload);
        } else {
            Logger2.info("PromptPayEditActivity", "checkShouldShowPromptQrCode -> should not show qr code");
            qrLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rechecks both inputs after each edit. It is the only place that updates the cached pair and
     * the only place that enables save.
     */
    private void refreshButtonStatus() {
        Editable promptNumberEditable = promptNumberInput.getText();
        Editable accountNameEditable = accountNameInput.getText();
        // A null Editable is treated like an empty field: the panel is hidden and save is
        // disabled.
        if (promptNumberEditable == null
        ||accountNameEditable == null) {
            Logger2.info("PromptPayEditActivity", "refreshButtonStatus -> promptNumber or account name null");
            qrLayout.setVisibility(View.GONE);
            actionBar.setActionRightEnabled(false);
            return;
        }

        String promptNumberText = promptNumberEditable.toString();
        String accountNameText = accountNameEditable.toString();

        if (!StringUtils.isEmpty(promptNumberText)
        && !StringUtils.isEmpty(accountNameText)) {
            // Only numbers of 10 or 13 characters are accepted
            if (promptNumberText.length() == 10 || promptNumberText.length() == 13) {
                Logger2.info("PromptPayEditActivity", "refreshButtonStatus -> promptNumberText length is valid");
                // For example, a 12-character entry hides the panel and disables save, but
                // promptNumber keeps the last valid value.
                promptNumber = promptNumberText;
                accountName = accountNameText;
                showPromptPayQr(promptNumberText, accountNameText);
                actionBar.setActionRightEnabled(true);
            } else {
                Logger2.info("PromptPayEditActivity", "refreshButtonStatus -> promptNumberText length is invalid");
                qrLayout.setVisibility(View.GONE);
                actionBar.setActionRightEnabled(false);
            }
        } else {
            Logger2.info("PromptPayEditActivity", "refreshButtonStatus -> promptNumberText or accountNameText null");
            qrLayout.setVisibility(View.GONE);
            actionBar.setActionRightEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        refreshButtonStatus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void closeWithPromptPay(PromptPaySetting promptPaySetting) {
        Logger2.info("PromptPayEditActivity", "updatePromptPaySuccess");

        Intent intent = new Intent();
        intent.putExtra("PROMPT_PAY_EDIT_SETTING", promptPaySetting);
        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void showPromptPay(PromptPaySetting promptPaySetting) {
        promptNumberInput.setText(promptPaySetting.accountNumber);
        accountNameInput.setText(promptPaySetting.accountName);

        showPromptPayQr(promptPaySetting.accountNumber, promptPaySetting.accountName);
    }

    /**
     * Must run after setContentView because it looks up views. Without a navigation controller it
     * returns at once, so no view is bound and no listener is attached.
     */
    void init() {
        if (getNavigationController() == null) {
            return;
        }

        // The presenter is injected before any call on it. loadSetting comes last, so its result
        // always finds the views and watchers in place.
        presenter = new PromptPayPresenter(this);
        getNavigationController().inject(presenter);

        actionBar = (OcActionBar) findViewById(R.id.oc_action_bar);
        qrLayout = (ConstraintLayout) findViewById(R.id.oc_qr_prompt_pay_layout);
        qrImage = (ImageView) findViewById(R.id.iv_qr_prompt_pay);
        promptNumberInput = findViewById(R.id.oc_prompt_number_context);
        promptNumberInput.addTextChangedListener(this);
        accountNameInput = findViewById(R.id.oc_account_name_content);
        accountNameInput.addTextChangedListener(this);
        accountNameTips = findViewById(R.id.oc_account_name_tips);
        promptNumberTips = findViewById(R.id.oc_prompt_number_tips);
        loadingSpinner = findViewById(R.id.oc_loading_spinner);

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onActionClick() {

                Logger2.info("PromptPayEditActivity", "save");

                CompactSetting compactSetting = new CompactSetting();

                // The presenter's setting receives the cached pair and is wrapped in a new
                // CompactSetting, whose only assigned field is promptPaySetting.
                PromptPaySetting promptPaySetting = presenter.getPromptPayInfo();
                promptPaySetting.accountNumber = promptNumber;
                promptPaySetting.accountName = accountName;

                compactSetting.promptPaySetting = promptPaySetting;
                presenter.updateSetting(compactSetting);
            }

            @Override
            public void onNavClick() {
                finish();
            }


        });

        presenter.loadSetting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ocha_activity_prompt_pay_edit);
        init();
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public boolean isInProgress() {
        return inProgress;
    }

    @Override
    public boolean isRefreshing() {
        return false;
    }

    @Override
    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
        loadingSpinner.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(Throwable e) {
        SettingViewUtils.showError(this, e);
    }

    @Override
    public void setQrImage(Bitmap qrBitmap) {
        qrImage.setImageBitmap(qrBitmap);
    }
}
