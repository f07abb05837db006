/*
 * Drives an email settings screen: it loads the email setting together with the email-language
 * shop value, and saves the language, the account or the sender. Saving the language or the
 * account wraps the value in a fresh CompactSetting for the shared update task. Saving the sender
 * goes through a separate task keyed by a shop key. Every load and save checks the view's
 * in-progress flag first, so only one request runs at a time, and every save checks the network
 * before that.
 */
package app.setting.presenter;

import address.selection.CompactSetting;
import address.selection.EmailSetting;
import address.selection.ShopSetting;
import app.common.NetworkUtils2;
import app.mvp.BasePresenter;
import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.ShopSettingTask;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.setting.SettingItemPickerView;
import com.ochapos.th.R;
import app.common.Logger2;
import rx.Subscriber;

import java.util.Collections;

import javax.inject.Inject;

public class EmailSettingPresenter extends BasePresenter<SettingItemPickerView> {

    @Inject
    LoadSettingTask shopSettingInteractor;
    @Inject
    ShopSettingUpdateAndSync updateSettingInteractor;
    @Inject
    ShopSettingTask emailSettingInteractor;

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        shopSettingInteractor.unsubscribe();
        updateSettingInteractor.unsubscribe();
        emailSettingInteractor.unsubscribe();
    }

    public void loadEmailSetting() {
        if (view.isInProgress())
            return;
        view.setInProgress(true);
        // Force-reload is set before the task runs, so each call asks for the settings again.
        shopSettingInteractor.setForceReload(true);
        shopSettingInteractor.execute(new Subscriber<CompactSetting>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
                view.setInProgress(false);
                DialogHelper2.showToast(OchaApp.getInstance().getContext().getString(R.string.oc_error_load_email_setting_failed));
            }

            @Override
            public void onNext(CompactSetting setting) {
                // Both the whole setting and its emailSetting must be non-null. A null in either
                // gets the same failure toast as an error, and progress is cleared either way.
                if (setting != null && setting.emailSetting != null) {
                    view.showEmailSetting(setting.emailSetting, setting.getShopSettingValue(ShopSettingField.EMAIL_LANGUAGE));
                } else {
                    DialogHelper2.showToast(OchaApp.getInstance().getContext().getString(R.string.oc_error_load_email_setting_failed));
                }
                view.setInProgress(false);

            }
        });
    }


    /**
     * The language parameter is final so the anonymous success callback can show exactly the value
     * that was sent.
     */
    public void updateEmailLanguage(final String language) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            // When offline, the method returns before the busy guard and never sets progress.
            DialogHelper2.showToastById(R.string.oc_error_network);
            return;
        }
        if (view.isInProgress())
            return;
        view.setInProgress(true);
        CompactSetting setting = new CompactSetting();
        // The singleton list holds only the EMAIL_LANGUAGE entry, so no other shop setting is
        // carried in this update.
        setting.shopSettings = Collections.singletonList(new ShopSetting(ShopSettingField.EMAIL_LANGUAGE, language));
        updateSettingInteractor.setSettingsAndFullSave(setting, true);
        updateSettingInteractor.execute(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
                view.setInProgress(false);
                DialogHelper2.showToastById(R.string.oc_error_update_email_failed);

            }

            @Override
            public void onNext(Boolean result) {
                // The view shows the new language only after the save succeeds. On failure it
                // keeps the earlier value.
                view.showLanguage(language);
                view.setInProgress(false);
            }
        });
    }
    /**
     * The whole EmailSetting object is saved through the shared update task. Success only clears
     * progress and does not refresh the view.
     */
    public void updateEmailAccount(final EmailSetting emailSetting) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showToastById(R.string.oc_error_network);
            return;
        }
        if (view.isInProgress())
            return;
        view.setInProgress(true);
        CompactSetting setting = new CompactSetting();
        setting.emailSetting = emailSetting;
        updateSettingInteractor.setSettingsAndFullSave(setting, true);
        updateSettingInteractor.execute(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
                view.setInProgress(false);
                DialogHelper2.showToastById(R.string.oc_error_update_email_failed);

            }

            @Override
            public void onNext(Boolean result) {
                view.setInProgress(false);
            }
        });

    }

    /**
     * Unlike the other two saves, this one uses the dedicated ShopSettingTask. The shop key and
     * the setting value must both be set on that task before execute.
     */
    public void updateEmailSender(EmailSetting emailSetting, String shopKey) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showToastById(R.string.oc_error_network);
            return;
        }
        if (view.isInProgress())
            return;
        view.setInProgress(true);
        emailSettingInteractor.setShopKey(shopKey);
        emailSettingInteractor.setSettingValue(emailSetting);
        emailSettingInteractor.execute(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
                view.setInProgress(false);

            }

            @Override
            public void onNext(Boolean result) {
                view.setInProgress(false);
            }
        });

    }

    public EmailSettingPresenter(SettingItemPickerView view) {
        super(view);
    }
}
