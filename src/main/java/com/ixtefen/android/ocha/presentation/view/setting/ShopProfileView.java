/*
 * Edits the shop profile: shop and product category, shop name and phone, owner name and mobile,
 * address and email. When the view is attached, a presenter loads the profile and calls
 * showShopProfile, which fills the rows and asks for both category lists. Row clicks open the
 * category pickers or the address, email and owner-mobile screens, and each of these screens first
 * sets a launch type on the presenter. Edits live in the rows and the two selected category ids,
 * and isRefreshing compares them with the loaded shop to drive settingLoader.setAutoPrint.
 * saveShop copies them back into the shop when onViewShown runs.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;

import app.ui2.BooleanCallback;
import app.report.SessionState;
import app.report.StringUtils;

import com.ixtefen.android.ocha.commonui.widget.OcSectionView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.UserRoleType;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.setting.view.SetupPhoneActivity_;
import com.ixtefen.android.ocha.presentation.widget.OcListPickerActivity_;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.List;

import address.selection.CompactSetting;
import address.selection.EmailEntry;
import address.selection.OrderedText;
import address.selection.PrintableText;
import address.selection.ShopOwner;
import address.selection.ShopProfile;
import app.setting.presenter.ShopProfilePresenter;

public class ShopProfileView extends FrameLayout implements ProductCategorySettingView {
    OcTitleContentRowView shopCategoryRow;

    OcTitleContentRowView productCategoryRow;

    OcTitleEditRowView shopNameRow;

    OcTitleEditRowView shopPhoneRow;

    OcSectionView ownerSectionHeader;

    OcTitleEditRowView ownerNameRow;

    OcTitleContentRowView ownerMobileRow;

    View addressRow;

    OcTitleContentRowView emailRow;

    /**
     * The profile last shown by showShopProfile; saveShop writes the row contents into this same
     * object before passing it to the presenter.
     */
    private ShopProfile shop;
    private List<OrderedText> shopCategories;
    private List<PrintableText> productCategories;

    /**
     * Working category selections, seeded from the shop in showShopProfile and changed by the
     * pickers; 0 means no choice, and saveShop then leaves the shop's id as it is.
     */
    private long selectedShopCategoryId;
    private long selectedProductCategoryId;

    private boolean inProgress;
    private ShopProfilePresenter presenter;
    private SettingLoader settingLoader;
    private BooleanCallback saveListener;

    public ShopProfileView(Context context) {
        super(context);
    }

    /**
     * Must run after the rows are bound, since every line dereferences them; it also starts both
     * category lists empty so the pickers work before the presenter delivers any.
     */
    void setupFields() {
        this.shopCategories = new ArrayList<>();
        this.productCategories = new ArrayList<>();

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing a field to blank or whitespace turns auto print off; any other text
                // sets it to whether any field now differs from the loaded shop.
                if (s.toString().trim().length() == 0) {
                    settingLoader.setAutoPrint(false);
                } else {
                    settingLoader.setAutoPrint(isRefreshing());
                }
            }
        };

        ownerSectionHeader.setTitle(SessionState.isInStoreChain() ? R.string.oc_branch_manager_information : R.string.oc_label_shop_owner_information);
        int ownerName = SessionState.isInStoreChain() ? R.string.oc_branch_manager_name : R.string.oc_label_owner_name;
        ownerNameRow.setHint(ownerName);
        ownerNameRow.setTitle(ownerName);
        ownerNameRow.addTextWatcher(textWatcher);
        // Only owners may edit the owner name; validateInput skips the empty check for this row
        // when it is disabled.
        ownerNameRow.setEnabled(SessionState.getUserRole().isOwner());
        shopNameRow.addTextWatcher(textWatcher);
        shopPhoneRow.addTextWatcher(textWatcher);
        shopNameRow.setMaxInputLength(80);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Without a host component, no presenter is created or injected and nothing is loaded.
        if (OchaApp.getInstance().getHostComponent() == null) {
            return;
        }

        // The presenter is created and injected once and kept across detach and reattach; each
        // attach loads the profile again.
        if (this.presenter == null) {
            this.presenter = new ShopProfilePresenter(this);
            OchaApp.getInstance().getHostComponent().inject(this.presenter);
        }

        // The flag passed is true for every language other than "en".
        this.presenter.loadShopProfile(!"en".equals(OchaApp.getInstance().getLanguage()));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (this.presenter != null) {
            // Stops the presenter's work when the view leaves the window; the presenter object
            // itself is kept for the next attach.
            this.presenter.unsubscribe2();
        }
    }

    @Override
    public void onViewShown() {
        // Saving is triggered here, so what reaches the presenter is whatever the rows hold at
        // this call.
        saveShop();
    }

    public boolean validateInput() {

        if (StringUtils.isEmpty(shopNameRow.getContent())) {
            // title name is branch manager if it is a branch user
            int title = SessionState.isInStoreChain() ? R.string.oc_error_branch_manager_name_empty : R.string.oc_error_owner_name_empty;
            DialogHelper2.showOkDialog(getContext(), title);
            shopNameRow.requestFocus();
            return false;
        }


        if (ownerNameRow.isEnabled() && StringUtils.isEmpty(ownerNameRow.getContent())) {
            DialogHelper2.showOkDialog(getContext(), R.string.oc_error_owner_name_empty);
            ownerNameRow.requestFocus();
            return false;
        }

        return true;
    }

    private void saveShop() {
        // When validation fails, a dialog is shown, focus moves to the offending row, and nothing
        // is copied or saved.
        if (!validateInput()) {
            return;
        }

        // copy result
        this.shop.name = this.shopNameRow.getContent();
        this.shop.phone = this.shopPhoneRow.getContent();

        // A selected id of 0 keeps the shop's existing id; for example, shop.shopCategoryId 5 with
        // no picker selection stays 5.
        if (this.selectedShopCategoryId > 0) {
            shop.shopCategoryId = selectedShopCategoryId;
        }

        if (this.selectedProductCategoryId > 0) {
            shop.productCategoryId = selectedProductCategoryId;
        }

        // init owner if empty
        if (this.shop.owner == null) {
            this.shop.owner = new ShopOwner();
        }

        // The owner name is copied even when its row is disabled, in which case it carries the
        // text showShopProfile put there.
        this.shop.owner.name = this.ownerNameRow.getContent();
        this.shop.owner.mobileNo = this.ownerMobileRow.getContent();
        this.presenter.saveShopProfile(this.shop);
    }

    void onShopCategoryClicked() {
        this.openShopCategoryPicker();
    }

    void onProductCategoryClicked() {
        this.openProductCategoryPicker();
    }

    void openAddressSetup() {
        // Launch types 1, 2 and 3 mark the address, email and owner-mobile screens.
        // showShopProfile refreshes the rows from the profile only for 0 or 3, so in the other
        // cases unsaved edits stay in place.
        this.presenter.setLaunchType(1);
        EditShopAddressActivity_.intentBuilder(getContext()).start();
    }

    void openEmailSetup() {
        this.presenter.setLaunchType(2);
        SetupEmailActivity_.createIntentBuilder(getContext()).start();
    }

    void openOwnerMobileSetup() {
        this.presenter.setLaunchType(3);
        // The mode(2) path passes the whole profile for a first-time number; a missing owner is
        // created first so that the number has a place in it.
        if (shop.owner == null) {
            shop.owner = new ShopOwner();
        }
        if (StringUtils.isEmpty(shop.owner.mobileNo)) {
            // no mobile number yet
            SetupPhoneActivity_.createIntentBuilder(getContext()).mode(2).shopProfile(shop).start();
        } else {
            // edit the existing number
            SetupPhoneActivity_.createIntentBuilder(getContext()).currentPhone(shop.owner.mobileNo).start();
        }
    }

    public void openShopCategoryPicker() {
        final ArrayList<String> options = new ArrayList<>();
        // Stays -1 when no shop is loaded or no category matches the selected id, so the picker
        // opens with nothing selected.
        int selectedIndex = -1;
        for (int i = 0; i < shopCategories.size(); ++i) {
            OrderedText shopCategory = shopCategories.get(i);
            options.add(shopCategory.getText(OchaApp.getInstance().getLanguage()));
            if (shop != null && selectedShopCategoryId == shopCategory.id) {
                selectedIndex = i;
            }
        }

        OcListPickerActivity_.builder(getContext()).title(getContext().getString(R.string.oc_label_shop_category))
            .options(options).selectedOption(selectedIndex).startForResult(4097);
    }

    public void openProductCategoryPicker() {
        final ArrayList<String> options = new ArrayList<>();
        // Same matching as the shop category picker: -1 when the shop is missing or no product
        // category has the selected id.
        int selectedIndex = -1;
        for (int i = 0; i < productCategories.size(); ++i) {
            PrintableText category = productCategories.get(i);
            options.add(category.getText(OchaApp.getInstance().getLanguage()));
            if (shop != null && selectedProductCategoryId == category.id) {
                selectedIndex = i;
            }
        }

        OcListPickerActivity_.builder(getContext()).title(getContext().getString(R.string.oc_label_product_category))
            .options(options).selectedOption(selectedIndex).startForResult(4098);
    }

    public void setShopCategory(OrderedText item) {
        if (item == null) {
            return;
        }

        // Choosing the category that is already selected leaves the row untouched, but auto print
        // is still recomputed.
        if (item.id != this.selectedShopCategoryId) {
            this.selectedShopCategoryId = item.id;
            this.shopCategoryRow.setContent(item.getText(OchaApp.getInstance().getLanguage()));
        }

        settingLoader.setAutoPrint(isRefreshing());

    }

    public void setProductCategory(PrintableText item) {
        if (item == null) {
            return;
        }

        if (item.id != this.selectedProductCategoryId) {
            this.selectedProductCategoryId = item.id;
            this.productCategoryRow.setContent(item.getText(OchaApp.getInstance().getLanguage()));
        }

        settingLoader.setAutoPrint(isRefreshing());
    }

    @Override
    public void setShopCategorySelected(int shopCategoryIndex) {
        // Out-of-range indexes, such as -1, are ignored and leave the current selection unchanged.
        if (shopCategoryIndex >= 0 && shopCategoryIndex < this.shopCategories.size()) {
            setShopCategory(this.shopCategories.get(shopCategoryIndex));
        }
    }

    @Override
    public void setProductCategorySelected(int productCategoryIndex) {
        if (productCategoryIndex >= 0 && productCategoryIndex < this.productCategories.size()) {
            setProductCategory(this.productCategories.get(productCategoryIndex));
        }
    }

    @Override
    public boolean isInProgress() {
        return this.inProgress;
    }

    @Override
    public boolean isRefreshing() {
        if (this.shop == null) {
            return false;
        }

        // True when any editable value differs from the loaded shop; for example, shop name "Cafe"
        // with row text "Cafe 2" gives true. A missing owner or owner name is compared as "".
        // Returns false before any shop is loaded.
        return !this.shopNameRow.getContent().equals(shop.name)
            || !this.shopPhoneRow.getContent().equals(shop.phone)
            || !this.ownerNameRow.getContent().equals(shop.owner == null || shop.owner.name == null ? "" : shop.owner.name)
            || selectedShopCategoryId != shop.shopCategoryId
            || selectedProductCategoryId != shop.productCategoryId;
    }

    @Override
    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;

        if (settingLoader != null) {
            // The save control follows the in-progress flag directly.
            settingLoader.setSaveEnabled(inProgress);
        }
    }

    @Override
    public void showError(Throwable e) {
        SettingViewUtils.showError(this, e);
    }

    @Override
    public void setSettingLoader(SettingLoader settingLoader) {
        this.settingLoader = settingLoader;
        // Attaching a loader enables it at once.
        this.settingLoader.setEnabled(true);
    }

    @Override
    public void setShopCategories(List<OrderedText> categories) {
        this.shopCategories = categories;

        // Only the first category whose id matches the selection is shown; with no shop or no
        // match, the row keeps its previous text.
        for (int i = 0; i < this.shopCategories.size(); ++i) {
            OrderedText category = this.shopCategories.get(i);
            if (shop != null && selectedShopCategoryId == category.id) {
                shopCategoryRow.setContent(category.getText(OchaApp.getInstance().getLanguage()));
                break;
            }
        }
    }

    @Override
    public void setProductCategories(List<PrintableText> categories) {
        this.productCategories = categories;

        for (int i = 0; i < this.productCategories.size(); ++i) {
            PrintableText category = this.productCategories.get(i);
            if (shop != null && selectedProductCategoryId == category.id) {
                productCategoryRow.setContent(category.getText(OchaApp.getInstance().getLanguage()));
                break;
            }
        }
    }

    @Override
    public void setSettingSaveListener(BooleanCallback saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void setSaveEnabled(boolean success) {
        if (this.saveListener != null) {
            this.saveListener.onResult(success);
        }
    }

    @Override
    public void showShopProfile(CompactSetting setting, int launchType) {
        // With no setting, an empty profile is created and the method returns early, so the rows,
        // auto print and email are not updated.
        if (setting == null) {
            this.shop = new ShopProfile();
            return;
        } else if (setting.shopProfile != null && (launchType == 0 || launchType == 3)) {
            this.shop = setting.shopProfile;
            this.selectedShopCategoryId = this.shop.shopCategoryId;
            this.selectedProductCategoryId = this.shop.productCategoryId;

            // update ui results
            shopNameRow.setContent(shop.name);
            shopPhoneRow.setContent(shop.phone);

            if (this.shop.owner != null) {
                ownerNameRow.setContent(this.shop.owner.name);
                // Shop owners can always change the mobile number, chain owners only while none is
                // set, and other roles never; && binds tighter than || here.
                boolean enabled = SessionState.getUserRole() == UserRoleType.SHOP_OWNER ||
                    SessionState.getUserRole() == UserRoleType.CHAIN_OWNER && StringUtils.isEmpty(this.shop.owner.mobileNo);
                ownerMobileRow.setEnabled(enabled);
                ownerMobileRow.setContent(this.shop.owner.mobileNo);
            }

            // The lists are requested after the selected ids are set, so setShopCategories and
            // setProductCategories can find the match and label the rows.
            this.presenter.loadShopCategories();
            this.presenter.loadProductCategories();
        }

        settingLoader.setAutoPrint(isRefreshing());

        String email = "";
        // Cleared first, so the row stays blank when no address is both enabled and verified.
        emailRow.setContent(email);
        if (setting.emailSetting != null && setting.emailSetting.emails != null) {
            List<String> emails = new ArrayList<>();
            for (EmailEntry entry : setting.emailSetting.emails) {
                if (entry.enabled && entry.verified) {
                    emails.add(entry.email);
                }
            }

            // A single qualifying address is shown as it is; with more, only the count goes into
            // the label. For example, three enabled and verified entries give the label filled
            // with 3.
            if (emails.size() == 1) {
                email = emails.get(0);
                emailRow.setContent(email);
            } else if (emails.size() > 1) {
                email = getContext().getString(R.string.oc_label_x_emails, emails.size());
                emailRow.setContent(email);
            }
        }
    }
}
