/*
 * Edits how receipts look: the footer text, an optional logo, the layout of item modifiers and
 * several print toggles. The presenter's load result arrives in showReceiptSettings, which fills
 * the widgets and records the loaded values in the show* fields. Every later edit compares the
 * widgets against those values through isRefreshing, and the result enables or disables save. A
 * new logo passes through the gallery, then the crop screen, then onCropResult, which keeps the
 * cropped file path in imagePath. Saving builds a ReceiptSetting plus a list of string-valued shop
 * settings and passes both to the presenter's saveTaxRate.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import app.common.ApiConfig;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.report.StringUtils;
import app.report.SessionState;
import app.base.FileChange;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.report.AppLog;
import app.common.Logger2;
import app.setting.presenter.TaxRatePresenter;
import app.mvp.BasePresenter;
import photo.gallery.PhotoPickerUtils;
import address.selection.CompactSetting;
import address.selection.ReceiptSetting;
import address.selection.ShopSetting;

import com.ixtefen.android.ocha.commonui.helper.NotificationPermissionHelper;
import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ImageDataAction;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ImagePurpose;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.domain.interactor.enumdata.UserRoleType;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.view.item.CropImageActivity_;
import com.ixtefen.android.ocha.presentation.view.item.PhotoGalleryActivity_;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ixtefen.android.ocha.presentation.widget.OcListPickerActivity_;
import com.ochapos.th.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ReceiptModificationActivity_ binds the view fields and then calls init, so init and the handler
 * methods assume the views are already set.
 */
public class ReceiptModificationActivity extends EditTextHelperActivity implements ShopSettingView2 {
    OcActionBar actionBar;
    ImageView logoImage;
    OcTextView logoText;
    View removeButton;
    OcEditText footerInput;
    View loadingView;

    OcTitleSwitchRowView showUnitPriceSwitch;
    OcTitleSwitchRowView showSequenceNumberSwitch;
    OcTitleSwitchRowView showBillTypeSwitch;
    OcTitleSwitchRowView showQueueNumberSwitch;

    OcTitleContentRowView receiptFormatRow;

    private TaxRatePresenter presenter;

    private boolean inProgress = false;
    /**
     * Holds the setting as loaded. It is null until showReceiptSettings runs, and while it is null
     * every check counts as modified.
     */
    private ReceiptSetting receiptSetting;
    /**
     * Absolute path of the last cropped logo. A non-empty value means a new logo is waiting to be
     * uploaded.
     */
    private String imagePath;
    /**
     * Set by removeLogo and cleared by a new crop, so whichever of the two happened last decides
     * what save sends.
     */
    private boolean logoRemoved = false;
    /**
     * These are the loaded values and serve as the baseline for isRefreshing. Their initial values
     * only apply before settings load.
     */
    private boolean itemModifierSameLine = true;
    private boolean showUnitPrice = false;
    private boolean showSequenceNumber = false;
    private boolean showBillType = true;
    private boolean showQueueNumber = false;
    /**
     * Picker labels. Index 0 is same line and index 1 is new line, which matches
     * modifierLayoutOption.
     */
    ArrayList<String> modifierOptions = new ArrayList<>();
    /**
     * Current layout choice: 0 means same line and 1 means a separate line.
     */
    private int modifierLayoutOption;

    /**
     * Reports whether the screen differs from what was loaded, and this drives the save action.
     * For example, a loaded separate-line value of "0" makes itemModifierSameLine true; picking
     * option 1 then gives 1 != 0, so the method returns true. The footer is compared after
     * trimming, so adding trailing spaces alone does not count. A pending logo or a pending
     * removal always counts as a change.
     */
    @Override
    public boolean isRefreshing() {
        boolean modified = receiptSetting == null || !footerInput.getText().toString().trim().equals(receiptSetting.footer) ||
                !StringUtils.isEmpty(imagePath) ||
                (logoRemoved) ||
                modifierLayoutOption != (itemModifierSameLine ? 0 : 1) ||
                showUnitPrice != showUnitPriceSwitch.isChecked() ||
                showSequenceNumber != showSequenceNumberSwitch.isChecked() ||
                showBillType != showBillTypeSwitch.isChecked() ||
                showQueueNumber != showQueueNumberSwitch.isChecked();

        return modified;
    }

    /**
     * Sends the whole state rather than only the changes: all five shop settings are always
     * listed, while logoData is set only when the logo was removed or replaced.
     */
    private void saveReceipt() {
        ReceiptSetting modifiedReceiptSetting = new ReceiptSetting();
        modifiedReceiptSetting.footer = footerInput.getText().toString().trim();
        // Removal wins over a pending image, and the DELETE change carries no path.
        if (logoRemoved) {
            FileChange fileChange = new FileChange();
            fileChange.action = ImageDataAction.DELETE.id;
            modifiedReceiptSetting.logoData = fileChange;
        } else {
            if (!StringUtils.isEmpty(imagePath)) {
                FileChange fileChange = new FileChange();
                fileChange.action = ImageDataAction.UPDATE.id;
                fileChange.path = imagePath;
                modifiedReceiptSetting.logoData = fileChange;
                // imagePurpose is set only for a new upload.
                modifiedReceiptSetting.imagePurpose = ImagePurpose.RECEIPT_ICON.id;
            }
        }

        List<ShopSetting> shopSettings = new ArrayList<>();
        // Values are the strings "0" and "1". In the same-line layout, unit price and sequence
        // number are forced to "0" whatever their switches show; for example, option 0 with unit
        // price checked still saves "0".
        shopSettings.add(new ShopSetting(ShopSettingField.SETTING_PRINTING_FORMAT_PRINT_ITEM_MODIFIER_ON_SEPARATE_LINE, modifierLayoutOption == 0 ? "0" : "1"));
        shopSettings.add(new ShopSetting(ShopSettingField.SETTING_PRINTING_FORMAT_PRINT_UNIT_PRICE_ON_RECEIPT, modifierLayoutOption == 0 || !showUnitPriceSwitch.isChecked() ? "0" : "1"));
        shopSettings.add(new ShopSetting(ShopSettingField.SETTING_PRINTING_FORMAT_PRINT_SEQUENCE_NUMBER_ON_RECEIPT, modifierLayoutOption == 0 || !showSequenceNumberSwitch.isChecked() ? "0" : "1"));
        // This field is stored inverted: a checked bill type switch saves "0", meaning the dine
        // type is not hidden.
        shopSettings.add(new ShopSetting(ShopSettingField.SETTING_PRINTING_FORMAT_HIDE_DINE_TYPE_ON_RECEIPT, showBillTypeSwitch.isChecked() ? "0" : "1"));
        shopSettings.add(new ShopSetting(ShopSettingField.SETTING_PRINTING_FORMAT_PRINT_QUEUE_NUMBER_ON_RECEIPT, showQueueNumberSwitch.isChecked() ? "1" : "0"));

        presenter.saveTaxRate(modifiedReceiptSetting, shopSettings);
    }

    /**
     * Handles request code 2, the crop result. A null output URI leaves the current logo as it is.
     */
    void onCropResult(int result, Intent data) {
        if (result == RESULT_OK) {
            Uri uri = UCrop.getOutput(data);
            if (uri != null) {
                imagePath = new File(uri.getPath()).getAbsolutePath();
                Glide.with(this)
                        .load(imagePath)
                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(logoImage);
                logoText.setVisibility(View.GONE);
                removeButton.setVisibility(View.VISIBLE);
                // A fresh crop cancels a pending removal.
                logoRemoved = false;
                actionBar.setActionRightEnabled(true);
            }
        }
    }

    void openModifierPicker() {
        // ReceiptModificationActivity_ routes request code 4097 to onModifierPicked. The current
        // option is preselected in the picker.
        OcListPickerActivity_.builder(getContext()).title(getContext().getString(R.string.oc_label_receipt_format)).options(modifierOptions).selectedOption(modifierLayoutOption).startForResult(4097);
    }

    /**
     * A cancelled pick changes nothing. Passing true resets the two switches when the new-line
     * layout is chosen, and this happens before the save state is recomputed.
     */
    void onModifierPicked(int resultCode, int selectedOption) {
        if (resultCode != RESULT_OK) {
            return;
        }

        modifierLayoutOption = selectedOption;
        updateModifierLayout(true);
        actionBar.setActionRightEnabled(isRefreshing());
    }

    /**
     * Only logs the path. For the same request code 1, onActivityResult is what moves on to
     * cropping.
     */
    void onPhotoPicked(int resultCode, String filePath) {
        if (resultCode == RESULT_OK) {
            AppLog.debug(filePath == null ? "NULL ???" : filePath);
        }
    }

    void openGallery() {
        // onActivityResult answers request code 1 by starting the crop screen.
        PhotoPickerUtils.launch(this, 1);
    }

    /**
     * Only marks the removal and updates the buttons. The image view keeps its picture, and
     * nothing is deleted until save.
     */
    void removeLogo() {
        logoRemoved = true;
        removeButton.setVisibility(View.GONE);
        logoText.setVisibility(View.VISIBLE);
        actionBar.setActionRightEnabled(true);
    }

    @Override
    public void showReceiptSettings(CompactSetting compactSetting) {
        if (compactSetting != null && compactSetting.receiptSetting != null) {
            receiptSetting = compactSetting.receiptSetting;
            // An empty footer leaves the input unchanged.
            if (!StringUtils.isEmpty(receiptSetting.footer)) {
                footerInput.setText(receiptSetting.footer);
            }

            if (receiptSetting.logoData != null && !StringUtils.isEmpty(receiptSetting.logoData.path)) {
                String url = receiptSetting.logoData.path;
                // Relative paths are resolved against the image base address
                if (!url.startsWith("http") && !url.startsWith("/")) {
                    url = ApiConfig.getImageBaseUrl() + url;
                }
                // DiskCacheStrategy.SOURCE keeps the downloaded original on disk for reuse.
                Glide.with(this)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(logoImage);

                logoText.setVisibility(View.GONE);
                removeButton.setVisibility(View.VISIBLE);
            } else {
                logoText.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.GONE);
            }

            // A stored "1" hides the dine type, so any other value, including a missing one, shows
            // it.
            showBillType = !"1".equals(compactSetting.getShopSettingValue(ShopSettingField.SETTING_PRINTING_FORMAT_HIDE_DINE_TYPE_ON_RECEIPT));
            showBillTypeSwitch.setChecked(showBillType);

            // Only an explicit "0" means same line; a missing value selects the separate-line
            // layout.
            itemModifierSameLine = "0".equals(compactSetting.getShopSettingValue(ShopSettingField.SETTING_PRINTING_FORMAT_PRINT_ITEM_MODIFIER_ON_SEPARATE_LINE));
            modifierLayoutOption = itemModifierSameLine ? 0 : 1;

            showUnitPrice = "1".equals(compactSetting.getShopSettingValue(ShopSettingField.SETTING_PRINTING_FORMAT_PRINT_UNIT_PRICE_ON_RECEIPT));
            showUnitPriceSwitch.setChecked(showUnitPrice);

            showSequenceNumber = "1".equals(compactSetting.getShopSettingValue(ShopSettingField.SETTING_PRINTING_FORMAT_PRINT_SEQUENCE_NUMBER_ON_RECEIPT));
            showSequenceNumberSwitch.setChecked(showSequenceNumber);

            showQueueNumber = compactSetting.isShopSettingEnabled(ShopSettingField.SETTING_PRINTING_FORMAT_PRINT_QUEUE_NUMBER_ON_RECEIPT);
            showQueueNumberSwitch.setChecked(showQueueNumber);

            // Passing false keeps the loaded switch states instead of applying the new-line
            // defaults.
            updateModifierLayout(false);
            actionBar.setActionRightEnabled(false);
        }
    }

    void init() {
        // Runs once the views are bound. Without a navigation controller it returns before setting
        // up any listener or the presenter.
        if (getNavigationController() == null) {
            return;
        }

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onActionClick() {
                saveReceipt();
            }

            @Override
            public void onNavClick() {
                finish();
            }
        });

        presenter = new TaxRatePresenter(this);
        getNavigationController().inject(presenter);
        // Loading starts before the watchers and switch listeners are attached, but the results
        // arrive via showReceiptSettings, which disables save at its end either way.
        presenter.loadTaxRate();
        actionBar.setActionRightEnabled(false);

        footerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit recomputes the modified state from scratch, so undoing a change
                // disables save again.
                actionBar.setActionRightEnabled(isRefreshing());
            }
        });

        // The four switch listeners follow the same rule as the footer watcher.
        showUnitPriceSwitch.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                actionBar.setActionRightEnabled(isRefreshing());
            }
        });

        showSequenceNumberSwitch.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                actionBar.setActionRightEnabled(isRefreshing());
            }
        });

        showBillTypeSwitch.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                actionBar.setActionRightEnabled(isRefreshing());
            }
        });

        showQueueNumberSwitch.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                actionBar.setActionRightEnabled(isRefreshing());
            }
        });

        footerInput.setMaxInputLength(255);
        modifierOptions.add(getString(R.string.oc_label_print_item_modifier_in_the_same_line));
        modifierOptions.add(getString(R.string.oc_label_print_item_modifier_on_new_line));
        // Until settings load, the layout is same-line. showReceiptSettings then replaces it.
        modifierLayoutOption = 0;

        // Only owners and shop managers see the bill type and queue number switches. For other
        // roles the switches stay hidden but keep their loaded state, and saveReceipt still sends
        // that state.
        if (SessionState.getUserRole().isOwner()
                || SessionState.getUserRole() == UserRoleType.SHOP_MANAGER) {
            showBillTypeSwitch.setVisibility(View.VISIBLE);
            showQueueNumberSwitch.setVisibility(View.VISIBLE);
        } else {
            showBillTypeSwitch.setVisibility(View.GONE);
            showQueueNumberSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the unit price and sequence number switches only for the new-line layout. With
     * notDefault true, switching to new line resets them to unit price on and sequence number off.
     * In same-line mode their states are kept but saved as "0".
     */
    private void updateModifierLayout(boolean notDefault) {
        if (modifierLayoutOption == 0) {
            receiptFormatRow.setContent(R.string.oc_label_print_item_modifier_in_the_same_line);
            showUnitPriceSwitch.setVisibility(View.GONE);
            showSequenceNumberSwitch.setVisibility(View.GONE);

        } else {
            receiptFormatRow.setContent(R.string.oc_label_print_item_modifier_on_new_line);
            showUnitPriceSwitch.setVisibility(View.VISIBLE);
            showSequenceNumberSwitch.setVisibility(View.VISIBLE);
            if (notDefault) {
                showUnitPriceSwitch.setChecked(true);
                showSequenceNumberSwitch.setChecked(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                Logger2.info("ReceiptModificationActivity", "onActivity Result");
                if (data.getExtras() != null) {
                    Uri imageFileUri = data.getExtras().getParcelable("IMAGE_FILE_URI");
                    Intent intent = new Intent(this, CropImageActivity_.class);
                    intent.putExtra("IMAGE_FILE_URI", imageFileUri);
                    startActivityForResult(intent, 2);
                } else {
                    Logger2.info("ReceiptModificationActivity", "extras is null");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (NotificationPermissionHelper.hasMediaPermissions(this, permissions) && NotificationPermissionHelper.isNotificationPermission(permissions)) {
            PhotoGalleryActivity_.newIntentBuilder(this).createLauncher(1);
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public boolean isInProgress() {
        return inProgress;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
        loadingView.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        actionBar.setActionRightEnabled(!inProgress);
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showError(Throwable e) {
        SettingViewUtils.showError(this, e);
    }

}
