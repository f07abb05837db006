/*
 * Drives a settings screen that loads a flag pair, the enabled areas as bill tabs and the
 * open-bill part of the shop settings, and saves a toggle or a list of shop settings. Each
 * operation configures one injected task and runs it with an RxJava Subscriber whose callbacks
 * update the view. Every operation except the area load turns the view's in-progress flag on
 * before running and off again in onNext or onError. The shop-setting load and save also use that
 * flag as a busy guard, so a second call while one is running returns at once.
 */
package app.setting.presenter;

import address.selection.CompactSetting;
import address.selection.FlagPair;
import address.selection.ShopSetting;
import app.common.NetworkUtils2;
import app.common.table.AreaData;
import app.mvp.BasePresenter;
import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.SettingsTask;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;
import app.zenrorix.usecase.ToggleTask;
import app.printing.EnabledAreasTask;
import app.cart.bill.BillTab;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.setting.DurationSettingView;
import com.ochapos.th.R;
import app.common.Logger2;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The five tasks are field-injected into package-private fields, and BillSettingPresenterInjector
 * writes the same fields directly.
 */
public class BillSettingPresenter extends BasePresenter<DurationSettingView> {


    @Inject
    LoadSettingTask shopSettingInteractor;
    @Inject
    ShopSettingUpdateAndSync updateSettingInteractor;
    @Inject
    EnabledAreasTask paymentMethodInteractor;
    @Inject
    SettingsTask openBillInteractor;
    @Inject
    ToggleTask billSettingInteractor;

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        shopSettingInteractor.unsubscribe();
        updateSettingInteractor.unsubscribe();
        paymentMethodInteractor.unsubscribe();
        openBillInteractor.unsubscribe();
        billSettingInteractor.unsubscribe();
        view.setInProgress(false);
    }

    /**
     * This load has no busy guard, so it starts even while another request holds the in-progress
     * flag. A null flag pair leaves the view unchanged but still clears progress.
     */
    public void loadOpenBillSetting() {
        view.setInProgress(true);
        openBillInteractor.execute(new Subscriber<FlagPair>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);
                Logger2.error(e);
            }

            @Override
            public void onNext(FlagPair flagPair) {
                if (flagPair != null) {
                    view.showNotificationState(flagPair);
                }
                view.setInProgress(false);
            }
        });
    }
    /**
     * The task is asked to notify and run through executeWithUnsubscribe with true. Errors are
     * swallowed and the in-progress flag is never touched, so a failed load leaves the tabs as
     * they were.
     */
    public void loadPaymentMethods() {
        paymentMethodInteractor.setNeedNotify(true);
        paymentMethodInteractor.<List<? extends AreaData>>executeWithUnsubscribe(new Subscriber<List<? extends AreaData>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<? extends AreaData> areaData) {
                // Only areas with the enabled flag set become tabs, in input order. For example,
                // areas [A enabled, B disabled, C enabled] give tabs [A, C]. A null or empty list
                // still reaches showAreas as an empty tab list, so the view is cleared rather than
                // left stale.
                List<BillTab> out = new ArrayList<>();
                if (areaData != null && areaData.size() > 0) {
                    for (AreaData area : areaData) {
                        if(!area.enabled)
                            continue;
                        out.add(new BillTab(area));
                    }
                }
                view.showAreas(out);
            }
        }, true);
    }

    public void loadShopSettingFields() {
        // This is the busy guard: a call made while any request holds the flag is dropped
        // silently.
        if (view.isInProgress())
            return;
        view.setInProgress(true);
        // Force-reload is set on the shared settings task before every execute, as each settings
        // load in these presenters does.
        shopSettingInteractor.setForceReload(true);
        shopSettingInteractor.execute(new Subscriber<CompactSetting>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);
                Logger2.error(e);
                DialogHelper2.showToastById(R.string.oc_error_update_open_bill_failed);
            }

            @Override
            public void onNext(CompactSetting setting) {
                // A null setting skips showLimit but still falls through to clear progress.
                if (setting != null)
                    view.showLimit(setting.getOpenBillSetting());
                view.setInProgress(false);

            }
        });
    }

    /**
     * The requested state goes into the second slot of a new FlagPair, and the first slot keeps
     * its default. This path has no busy guard. Success enables the save control and failure
     * disables it.
     */
    public void updateOpenBill(boolean open) {
        view.setInProgress(true);
        FlagPair setting = new FlagPair();
        setting.second = open;
        billSettingInteractor.setDrawerSetting(setting);
        billSettingInteractor.execute(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);
                view.setSaveEnabled(false);

            }

            @Override
            public void onNext(Boolean result) {
                view.setInProgress(false);
                view.setSaveEnabled(true);
            }
        });
    }
    public void saveShopSettingFields(List<ShopSetting> settings) {
        // The network check comes before the busy guard and returns without touching progress, so
        // a save while offline only shows the dialog.
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showOkDialog(view.getContext(), R.string.oc_error_network);
            return;
        }
        if (view.isInProgress())
            return;
        view.setInProgress(true);
        // The list is wrapped in an otherwise empty CompactSetting, so only shopSettings is filled
        // for this update.
        CompactSetting setting = new CompactSetting();
        setting.shopSettings = settings;
        updateSettingInteractor.setSettingsAndFullSave(setting, true);
        updateSettingInteractor.execute(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);
                DialogHelper2.showToastById(R.string.oc_error_update_open_bill_failed);
                // A failed save disables the save control and a successful one re-enables it.
                view.setSaveEnabled(false);

            }

            @Override
            public void onNext(Boolean result) {
                view.setInProgress(false);
                view.setSaveEnabled(true);
            }
        });
    }

    public BillSettingPresenter(DurationSettingView view) {
        super(view);
    }
}
