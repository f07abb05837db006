/*
 * Shows and edits the shop's inventory settings: a switch that turns inventory tracking on or off,
 * a switch for warning emails, and a list of verified addresses that can receive those warnings.
 * The view creates an InventorySettingPresenter on attach, and that presenter loads a
 * CompactSetting and hands it back through showShopSettings, which spreads the values over the
 * switch and list setters. Taps call back into the presenter to save, and the presenter shows
 * progress through setInProgress. The widget fields are assigned from outside this class, and
 * setupEmailList must run after that and before any setter, since the setters read emailAdapter.
 */
package app.inventory;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import address.selection.CompactSetting;
import address.selection.EmailEntry;
import address.selection.EmailSetting;
import address.selection.ShopProfile;

import app.report.StringUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.EmailPurposeMask;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.domain.interactor.permission.UserAction;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.adapter.EmailAdapter;
import com.ixtefen.android.ocha.presentation.view.inventory.InventoryView2;
import com.ixtefen.android.ocha.presentation.view.setting.SetupEmailActivity_;
import com.ochapos.th.R;
import permission.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class InventorySettingLayout extends FrameLayout implements InventorySettingView {

    private InventorySettingPresenter presenter;
    /**
     * Receives the loading state from setInProgress; it stays null until setInventoryView is
     * called, so that call has to come before the presenter starts a save.
     */
    private InventoryView2 progressView;

    OcTitleSwitchRowView inventorySwitch;

    OcTitleSwitchRowView warningEmailSwitch;

    View emailLayout;

    RecyclerView emailRecycler;

    View setupEmailButton;

    private EmailAdapter emailAdapter;
    /**
     * Last setting passed to setEmail, with disabled and unverified entries included;
     * onWarningEmailSwitchClicked sends its full list to the presenter.
     */
    private EmailSetting email;
    private ShopProfile shopProfile;

    public InventorySettingLayout(@NonNull Context context) {
        super(context);
    }

    /**
     * Sets up the list with a vertical divider and an adapter given the inventory-warning purpose
     * mask; tapping an entry's tag sends that entry to the presenter to be saved.
     */
    void setupEmailList() {
        emailRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration divider = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.oc_line_divider));
        emailRecycler.addItemDecoration(divider);

        emailAdapter = new EmailAdapter();
        emailAdapter.setPurposeMask(EmailPurposeMask.EMAIL_PURPOSE_MASK_INVENTORY_WARNING);
        emailAdapter.setOnTagClickListener(new EmailAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(EmailEntry emailEntry) {
                presenter.addWarningEmail(emailEntry);
            }
        });
        emailRecycler.setAdapter(emailAdapter);
    }

    /**
     * A checked switch is treated as a request to turn inventory off, which needs a confirmation
     * dialog; an unchecked one is a request to turn it on, which needs only the on/off permission.
     */
    void onInventorySwitchClicked() {
        if (inventorySwitch.isChecked()) {
            new MaterialDialog.Builder(getContext())
                    .content(R.string.oc_alert_disable_inventory)
                    .positiveText(R.string.oc_button_yes)
                    .negativeText(R.string.oc_button_cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // On confirmation the email section is hidden at once, before the save
                            // finishes; the switch itself is not changed here.
                            emailLayout.setVisibility(View.GONE);
                            setupEmailButton.setVisibility(View.GONE);
                            presenter.enableInventory(false);
                        }
                    })
                    .show();
        } else {
            // Without the permission the tap does nothing at all.
            if (PermissionChecker.hasPermission(UserAction.INVENTORY_TURN_ON_OFF)) {
                presenter.enableInventory(true);
            }
        }
    }

    /**
     * Turns inventory on only when the loaded profile has both a shop name and an owner name;
     * before settings load, shopProfile is null and the request is ignored.
     */
    public void requestEnableInventory() {
        if (hasShopOwner()) {
            presenter.enableInventory(true);
        }
    }


    /**
     * Checked means turn warnings off, which is saved along with the current email list so the
     * presenter can remove the warning purpose from them. Turning warnings on only checks the
     * switch and shows the list so the user can tag an email; nothing is saved until a tag tap
     * reaches addWarningEmail.
     */
    void onWarningEmailSwitchClicked() {
        if (warningEmailSwitch.isChecked()) {
            presenter.setWarningEmailEnabled(false, email == null ? null : email.emails);
        } else {
            warningEmailSwitch.setChecked(true);
            emailRecycler.setVisibility(View.VISIBLE);
        }
    }

    void onSetupEmailClicked() {
        SetupEmailActivity_.createIntentBuilder(getContext()).start();
    }

    /**
     * Keeps only entries that are both enabled and verified, and marks warnings as on when any
     * kept entry has the inventory-warning bit set in its purposes mask.
     */
    private void setEmail(EmailSetting email) {
        this.email = email;
        List<EmailEntry> emails = new ArrayList<>();
        boolean isEmailWarningEnabled = false;
        if (email != null) {
            for (EmailEntry entry : email.emails) {
                if (entry.enabled && entry.verified) {
                    emails.add(entry);
                    if (!isEmailWarningEnabled && (entry.purposes & EmailPurposeMask.EMAIL_PURPOSE_MASK_INVENTORY_WARNING.id) > 0) {
                        isEmailWarningEnabled = true;
                    }
                }
            }
        }

        emailAdapter.setItems(emails);

        // With no usable address, the warning switch is disabled and unchecked, and the setup
        // button is offered in place of the list.
        if (emails.isEmpty()) {
            warningEmailSwitch.setEnabled(false);
            warningEmailSwitch.setChecked(false);

            setupEmailButton.setVisibility(VISIBLE);
            emailRecycler.setVisibility(GONE);
        } else {
            warningEmailSwitch.setEnabled(true);
            // The purposes found in the stored emails decide this switch and win over the
            // INVENTORY_WARNING_EMAIL_ENABLED flag, because showShopSettings calls setEmail after
            // setWarningEmailEnabled.
            warningEmailSwitch.setChecked(isEmailWarningEnabled);

            setupEmailButton.setVisibility(GONE);
            emailRecycler.setVisibility(isEmailWarningEnabled ? VISIBLE : GONE);
        }
    }

    /**
     * Reads the adapter count, so setEmail has to run first, as showShopSettings arranges; the
     * setup button appears only when inventory is on and there is no usable email.
     */
    private void setInventoryEnabled(boolean isInventoryEnabled) {
        inventorySwitch.setChecked(isInventoryEnabled);

        emailLayout.setVisibility(isInventoryEnabled ? VISIBLE : GONE);
        setupEmailButton.setVisibility(isInventoryEnabled && emailAdapter.getItemCount() == 0 ? VISIBLE : GONE);
    }

    /**
     * Shows warnings as on only if the adapter already holds an email. In showShopSettings this
     * runs before setEmail, so it sees the previous list, and setEmail then sets both widgets
     * again.
     */
    private void setWarningEmailEnabled(boolean isWarningEmailEnabled) {
        if (isWarningEmailEnabled && emailAdapter.getItemCount() > 0) {
            warningEmailSwitch.setChecked(true);
            emailRecycler.setVisibility(VISIBLE);
        } else {
            warningEmailSwitch.setChecked(false);
            emailRecycler.setVisibility(GONE);
        }
    }

    private void setShopProfile(ShopProfile shopProfile) {
        this.shopProfile = shopProfile;
    }

    /**
     * Returns false when the profile, the shop name, the owner or the owner name is missing or
     * empty.
     */
    private boolean hasShopOwner() {
        return shopProfile != null
                && !StringUtils.isEmpty(shopProfile.name)
                && shopProfile.owner != null
                && !StringUtils.isEmpty(shopProfile.owner.name);
    }

    @Override
    public void setInProgress(boolean inProgress) {
        progressView.setLoading(inProgress);
    }

    @Override
    public void showShopSettings(CompactSetting data) {
        // A null load result leaves the screen as it was.
        if (data == null) {
            return;
        }

        // Settings are stored as strings, and only the exact value "1" counts as on. setEmail must
        // come before setInventoryEnabled, which reads the count that setEmail fills.
        setWarningEmailEnabled("1".equals(data.getShopSettingValue(ShopSettingField.INVENTORY_WARNING_EMAIL_ENABLED)));
        setShopProfile(data.shopProfile);
        setEmail(data.emailSetting);
        setInventoryEnabled("1".equals(data.getShopSettingValue(ShopSettingField.INVENTORY_ENABLED)));
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without the host component the presenter cannot be injected, so nothing is loaded.
        if (OchaApp.getInstance().getHostComponent() == null) {
            return;
        }

        // The presenter is created once and reused on every later attach; each attach loads the
        // settings again.
        if (presenter == null) {
            presenter = new InventorySettingPresenter(this);
            OchaApp.getInstance().getHostComponent().inject(presenter);
        }
        presenter.loadSettings();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            // Releases the presenter's load and save subscriptions while the view is off screen;
            // the presenter is kept for the next attach.
            presenter.unsubscribe2();
        }
    }

    public void setInventoryView(InventoryView2 progressView) {
        this.progressView = progressView;
    }
}
