/*
 * Drives the cash drawer settings screen. refresh() starts three loads: a cash drawer check, the
 * default starting cash and the shop's email setting. Loaded results are pushed into the view
 * through the contract. Writes go the other way: saveStartingCash stores an amount, and
 * updateEmailList or updateEmail send a rebuilt email setting to the update-and-sync use case. The
 * view's in-progress flag is the shared state. The email load and the email update refuse to start
 * while it is set, set it before executing, and clear it in onError or onNext.
 */
package app.cashdrawer.setting;

import app.cashdrawer3.CashSessionBalanceLoader;
import app.cashdrawer3.GetCashDrawerAmount;
import app.mvp.BasePresenter;
import app.common.NetworkUtils2;
import address.selection.CompactSetting;
import address.selection.EmailEntry;
import address.selection.EmailSetting;
import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.SettingCheckTask;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.common.Logger2;
import rx.Subscriber;

public class CashDrawerSettingPresenter extends BasePresenter<CashDrawerSettingContract> {

    GetCashDrawerAmount startingCashRepository;

    SettingCheckTask cashDrawerRepository;

    LoadSettingTask emailListRepository;

    CashSessionBalanceLoader saveStartingCashRepository;

    ShopSettingUpdateAndSync emailUpdateRepository;

    public CashDrawerSettingPresenter(CashDrawerSettingContract view) {
        super(view);
    }

    /**
     * Cancels every use case this presenter runs after the base class has cleaned up. The view
     * calls this from onDetachedFromWindow.
     */
    @Override
    public void unsubscribe2() {
        super.unsubscribe2();

        cashDrawerRepository.unsubscribe();

        saveStartingCashRepository.unsubscribe();
        startingCashRepository.unsubscribe();
        emailListRepository.unsubscribe();

        cashDrawerRepository.unsubscribe();

        startingCashRepository.unsubscribe();
        saveStartingCashRepository.unsubscribe();

        emailUpdateRepository.unsubscribe();
    }

    public void refresh() {
        // This check gets no result handler in this class, so its outcome never reaches this
        // presenter.
        cashDrawerRepository.executeOnEmptySubscriber();
        loadStartingCash();
        loadEmailList();
    }

    public void loadEmailList() {
        // A running load or update holds the flag, so a second request is dropped rather than
        // queued.
        if (view.isInProgress()) return;

        view.setInProgress(true);

        Subscriber subscriber = new Subscriber<CompactSetting>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);
                DialogHelper2.showToastById(R.string.oc_error_load_shop_profile_failed);
                Logger2.e(e);
            }

            @Override
            public void onNext(CompactSetting compactSetting) {
                // A missing setting, email setting or email list all end up as
                // showEmailList(null), which the view treats the same as an empty list.
                if (compactSetting == null || compactSetting.emailSetting == null
                        || compactSetting.emailSetting.emails == null) {
                    //load data error
                    view.showEmailList(null);
                } else {
                    //load data success
                    List<EmailEntry> displayEmails = new ArrayList<>();

                    // Only enabled entries are passed on. For example, three stored entries with
                    // one disabled show two.
                    for (EmailEntry emailEntry : compactSetting.emailSetting.emails) {
                        if (emailEntry.enabled)
                            displayEmails.add(emailEntry);
                    }
                    view.showEmailList(displayEmails);
                }

                // The flag is cleared only after the view has received the list, so the view is
                // never idle with stale data.
                view.setInProgress(false);
            }
        };

        emailListRepository.execute(subscriber);
    }

    public void updateEmailList(List<EmailEntry> emailEntries) {
        // A null or empty list returns silently, with no toast and no change to the progress flag.
        if (emailEntries == null || emailEntries.size() <= 0) {
            return;
        }
        // The network check comes before the busy check, so an offline user gets the toast even
        // while another request is running.
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showToastById(R.string.oc_error_network);
            return;
        }
        if (view.isInProgress()) {
            return;
        }

        // Each entry is copied into a fresh EmailEntry carrying only the address and purposes,
        // with enabled forced to true. Any other field of the caller's entries is not sent.
        EmailSetting emailSetting = new EmailSetting();
        emailSetting.emails = new ArrayList<>();

        for (EmailEntry emailEntry : emailEntries) {
            EmailEntry newEmailEntry = new EmailEntry();
            newEmailEntry.email = emailEntry.email;
            newEmailEntry.enabled = true;
            newEmailEntry.purposes = emailEntry.purposes;
            emailSetting.emails.add(newEmailEntry);
        }

        view.setInProgress(true);

        CompactSetting compactSetting = new CompactSetting();
        compactSetting.emailSetting = emailSetting;

        // The setting must be stored on the use case before execute below, which runs with
        // whatever was last set.
        emailUpdateRepository.setSettingsAndFullSave(compactSetting, true);

        Subscriber<Boolean> subscriber = new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);

                view.setInProgress(false);

                DialogHelper2.showToastById(R.string.oc_error_update_email_failed);
            }

            @Override
            public void onNext(Boolean success) {
                // The flag is cleared whatever the Boolean says, so a false result shows no error
                // toast.
                view.setInProgress(false);
            }
        };
        emailUpdateRepository.execute(subscriber);
    }

    /**
     * Wraps a single entry so it goes through the same guards and full-save path as a list.
     */
    public void updateEmail(EmailEntry email) {
        List<EmailEntry> emails = new ArrayList<>();
        emails.add(email);
        updateEmailList(emails);
    }

    /**
     * Not guarded by the progress flag. A failure is only logged, so the row keeps its previous
     * content.
     */
    public void loadStartingCash() {

        startingCashRepository.execute(new Subscriber<BigDecimal>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
            }

            @Override
            public void onNext(BigDecimal bigDecimal) {
                view.showStartingCash(bigDecimal);
            }
        });
    }

    /**
     * The amount is set on the use case and then executed. Exceptions thrown synchronously by
     * either call are caught and logged, and the emitted value is ignored. The view calls this on
     * every text change of the starting cash row.
     */
    public void saveStartingCash(BigDecimal startingCash) {
        try {
            saveStartingCashRepository.setAmount(startingCash);
            saveStartingCashRepository.execute(new Subscriber<BigDecimal>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Logger2.e(e);
                }

                @Override
                public void onNext(BigDecimal finalStartingCash) {

                }
            });
        } catch (Exception e) {
            Logger2.e(e);
        }
    }

}
