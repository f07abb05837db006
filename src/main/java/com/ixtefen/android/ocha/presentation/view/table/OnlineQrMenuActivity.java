/*
 * Shows an online-menu QR code and lets the user print it. onCreate sets the layout and calls
 * init, which builds the presenter, binds the views and asks the presenter to load the setting.
 * The loaded setting arrives in showResult, which fills the shop name and instruction and asks for
 * a QR code of the menu URL; the image comes back through showImage. The action button prints and
 * the navigation button closes the screen.
 */
package com.ixtefen.android.ocha.presentation.view.table;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import address.selection.OnlineMenuSetting;

import app.log5.Logger3;
import app.mvp.BasePresenter;
import app.setting.presenter.OnlineQrMenuPresenter;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.view.activity.BaseDialogStyleActivity;
import com.ixtefen.android.ocha.presentation.view.setting.SettingResultView;
import com.ixtefen.android.ocha.presentation.view.setting.SettingViewUtils;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

public class OnlineQrMenuActivity extends BaseDialogStyleActivity implements SettingResultView {
    OcActionBar actionBar;
    ImageView qrImage;
    OcTextView shopName;
    OcTextView instruction;
    View loadingSpinner;
    private OnlineQrMenuPresenter presenter;
    private boolean inProgress = false;

    @Override
    public void showResult(OnlineMenuSetting data) {
        // Without a menu URL there is nothing to encode, so the text fields keep their layout
        // values and no image is requested.
        if(TextUtils.isEmpty(data.menuUrl)){
            Logger3.log("OnlineQrMenuActivity", "refreshOnlineMenuView menuUrl is empty");
            return;
        }
        shopName.setText(data.shopName);
        instruction.setText(data.instruction);
        presenter.generateQrCode(data.menuUrl);
    }

    void init() {
        // With no navigation controller it returns before anything is created, so the screen stays
        // blank and the presenter stays null.
        if(getNavigationController() == null) return;
        presenter = new OnlineQrMenuPresenter(this);
        getNavigationController().inject(presenter);
        actionBar = findViewById(R.id.oc_action_bar);
        qrImage = (ImageView)findViewById(R.id.iv_qr_online_menu);
        shopName = (OcTextView)findViewById(R.id.oc_shop_name);
        instruction = (OcTextView)findViewById(R.id.oc_instruction);
        loadingSpinner = (View) findViewById(R.id.oc_loading_spinner);

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {

            @Override
            public void onActionClick() {
                Logger3.log("OnlineQrMenuActivity","print");
                presenter.printQrCode();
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
        setContentView(R.layout.ocha_activity_online_qr_menu);
        init();
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public boolean isRefreshing() {
        return SettingViewUtils.isFeatureEnabled(this);
    }

    @Override
    public boolean isInProgress() {
        return inProgress;
    }

    /**
     * Keeps the flag read by isInProgress in step with the spinner.
     */
    @Override
    public void setInProgress(boolean show) {
        inProgress = show;
        loadingSpinner.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(Throwable error) {
        SettingViewUtils.showError(this, error);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showImage(Bitmap bitmap) {
        qrImage.setImageBitmap(bitmap);

    }
}
