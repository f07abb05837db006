/*
 * Loads the shop's settings for the inventory screen and saves changes to the inventory switch,
 * the warning-email flag and the warning emails. Each save method checks the network, shows
 * progress, builds a CompactSetting holding only the fields that change, and passes it to
 * saveSettings, which runs the update-and-sync task. Both tasks are set through the injector
 * before loadSettings, any save or unsubscribe2 is called.
 */
package app.inventory;

import address.selection.CompactSetting;
import address.selection.EmailEntry;
import address.selection.EmailSetting;
import address.selection.ShopSetting;
import app.common.NetworkUtils2;
import app.mvp.BasePresenter;
import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;
import com.ixtefen.android.ocha.domain.interactor.enumdata.EmailPurposeMask;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;
import app.common.Logger2;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

public class InventorySettingPresenter extends BasePresenter<InventorySettingView> {

    LoadSettingTask loadInteractor;

    ShopSettingUpdateAndSync saveInteractor;

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        loadInteractor.unsubscribe();
        saveInteractor.unsubscribe();
    }

    public InventorySettingPresenter(InventorySettingView inventorySettingView) {
        super(inventorySettingView);
    }

    /**
     * Each CompactSetting emitted is passed to the view. Errors are ignored, so a failed load
     * leaves the screen unchanged and shows no message.
     */
    public void loadSettings() {
        loadInteractor.execute(new Subscriber<CompactSetting>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(CompactSetting data) {
                view.showShopSettings(data);
            }
        });
    }

    public void enableInventory(boolean enabled) {
        // With no network nothing is saved, and the progress indicator is never turned on.
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showOkDialog(view.getContext(), R.string.oc_error_network);
            return;
        }

        view.setInProgress(true);

        // Only the INVENTORY_ENABLED setting is included, so no other setting is part of this
        // save.
        CompactSetting data = new CompactSetting();
        data.shopSettings = new ArrayList<>();
        ShopSetting shopSetting = new ShopSetting(ShopSettingField.INVENTORY_ENABLED, enabled);
        data.shopSettings.add(shopSetting);

        saveSettings(data);
    }

    /**
     * Saves the inventory warning email flag. When disabling it, the inventory warning purpose
     * is also removed from every enabled email that carries it.
     */
    public void setWarningEmailEnabled(boolean enabled, List<EmailEntry> emails) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showOkDialog(view.getContext(), R.string.oc_error_network);
            return;
        }

        view.setInProgress(true);

        CompactSetting data = new CompactSetting();
        data.shopSettings = new ArrayList<>();
        ShopSetting shopSetting = new ShopSetting(ShopSettingField.INVENTORY_WARNING_EMAIL_ENABLED, enabled);
        data.shopSettings.add(shopSetting);

        if (!enabled) {
            if (emails != null && !emails.isEmpty()) {

                List<EmailEntry> updateList = new ArrayList<>();
                for (EmailEntry emailEntry : emails) {
                    if (emailEntry.enabled) {
                        if ((emailEntry.purposes & EmailPurposeMask.EMAIL_PURPOSE_MASK_INVENTORY_WARNING.id) > 0) {
                            EmailEntry newEmailEntry = new EmailEntry(emailEntry);
                            // AND with the inverted id clears just the warning bit and keeps the
                            // entry's other purpose bits; the change is made on a new EmailEntry
                            // built from the match.
                            newEmailEntry.purposes &= (~EmailPurposeMask.EMAIL_PURPOSE_MASK_INVENTORY_WARNING.id);
                            updateList.add(newEmailEntry);
                        }
                    }
                }

                // If no enabled email had the bit, emailSetting stays unset and only the flag is
                // saved.
                if (!updateList.isEmpty()) {
                    data.emailSetting = new EmailSetting();
                    data.emailSetting.emails = updateList;
                }
            }
        }

        saveSettings(data);
    }

    /**
     * Saves the entry exactly as the adapter's tag callback delivered it, with no settings flag
     * included.
     */
    public void addWarningEmail(EmailEntry emailEntry) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showOkDialog(view.getContext(), R.string.oc_error_network);
            return;
        }

        view.setInProgress(true);

        CompactSetting data = new CompactSetting();
        data.emailSetting = new EmailSetting();
        data.emailSetting.emails = new ArrayList<>();
        data.emailSetting.emails.add(emailEntry);


        saveSettings(data);
    }

    /**
     * The second argument to setSettingsAndFullSave is always true here. On success progress is
     * hidden; on failure the error is logged, progress is hidden and the network error dialog is
     * shown. The saved values are not pushed back to the view from here.
     */
    private void saveSettings(CompactSetting data) {
        saveInteractor.setSettingsAndFullSave(data, true);
        saveInteractor.execute(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                Logger2.e(throwable);
                view.setInProgress(false);
                DialogHelper2.showOkDialog(view.getContext(), R.string.oc_error_network);
            }

            @Override
            public void onNext(Boolean success) {
                view.setInProgress(false);
            }
        });
    }
}
