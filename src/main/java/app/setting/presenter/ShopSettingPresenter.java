/*
 * Backs a shop settings screen: it loads the current printer, printer models, print configuration,
 * host info and shop settings into the view, and saves single shop-setting changes. None of its
 * methods use the view's progress flag, so loads can overlap. Each save builds a CompactSetting
 * holding only the changed fields and hands it to the saver with setSettings and
 * resubscribe(true); the view gets no result or error. The setting field keeps the last loaded
 * CompactSetting for isAirpayDynamicEnabled.
 */
package app.setting.presenter;

import app.common.Logger2;
import app.mvp.BasePresenter;
import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;
import app.printer.PrinterConfig;
import app.printer.PrinterSelection;
import address.selection.CompactSetting;
import address.selection.ShopSetting;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.domain.interactor.slave.task.CurrentHostInfoTask;
import com.ixtefen.android.ocha.presentation.view.setting.ShopSettingView;
import host.model.HostInfo;
import java.util.ArrayList;
import java.util.List;
import printer.bond.BondingStatusLoader;
import printer.bond.CachedPrinterUseCase;
import printer.bond.PrintingModelListUseCase;
import rx.Subscriber;

public class ShopSettingPresenter extends BasePresenter<ShopSettingView> {

    CachedPrinterUseCase printerInteractor;
    PrintingModelListUseCase printingListInteractor;
    LoadSettingTask settingInteractor;
    ShopSettingUpdateAndSync settingSaver;
    BondingStatusLoader issueBillInteractor;
    CurrentHostInfoTask hostInfoInteractor;
    /**
     * Null until loadSettings receives a non-null setting; the save methods never update it, so
     * isAirpayDynamicEnabled reflects the last load, not the last save.
     */
    public CompactSetting setting = null;

    public ShopSettingPresenter(ShopSettingView view) {
        super(view);
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        printerInteractor.unsubscribe();
        printingListInteractor.unsubscribe();
        settingInteractor.unsubscribe();
        settingSaver.unsubscribe();
        issueBillInteractor.unsubscribe();
        hostInfoInteractor.unsubscribe();
    }

    public boolean isAirpayDynamicEnabled() {
        if (setting == null) {
            return false;
        }
        return setting.isShopSettingEnabled(ShopSettingField.SETTING_AIRPAY_CSB_DYNAMIC);
    }

    public void loadPrinterDetail() {
        // Cache use is turned on before execution, so the printer shown may come from the
        // interactor's cache.
        printerInteractor.setUseCache(true);
        printerInteractor.execute(new Subscriber<PrinterConfig>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
            }

            @Override
            public void onNext(PrinterConfig printer) {
                view.showPrinter(printer);
            }
        });
    }

    public void loadIssueBillSetting() {
        issueBillInteractor.setNeedBonding(true);
        issueBillInteractor.executeWithUnsubscribe(new Subscriber<PrinterSelection>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
            }

            @Override
            public void onNext(PrinterSelection printerStatus) {
                view.showPrintConfig(printerStatus);
            }
        }, true);
    }

    public void savePrintTimesLimit(int limit) {
        // Only the print-times limit is sent, as its decimal string, so a limit of 3 is stored as
        // "3"; no other shop setting is included.
        CompactSetting localsetting = new CompactSetting();
        localsetting.shopSettings = new ArrayList<>();
        ShopSetting shopSetting = new ShopSetting(ShopSettingField.SETTING_PRINT_TIMES_LIMIT, String.valueOf(limit));
        localsetting.shopSettings.add(shopSetting);
        settingSaver.setSettings(localsetting);
        settingSaver.resubscribe(true);
    }

    public void saveDeletedCartItemSetting(boolean value) {
        CompactSetting deletedCartItemSetting = new CompactSetting();
        // The boolean form of ShopSetting is used here, unlike the string form in
        // savePrintTimesLimit; loadSettings reads this field back and treats "1" as enabled.
        ShopSetting shopSetting = new ShopSetting(ShopSettingField.SETTING_PRINT_DELETED_CART_ITEM, value);
        deletedCartItemSetting.shopSettings = new ArrayList<>();
        deletedCartItemSetting.shopSettings.add(shopSetting);
        settingSaver.setSettings(deletedCartItemSetting);
        settingSaver.resubscribe(true);
    }

    public void saveIssueBillEnabled(boolean enabled) {
        CompactSetting localsetting = new CompactSetting();
        localsetting.shopSettings = new ArrayList<>();
        ShopSetting shopSetting = new ShopSetting(ShopSettingField.SETTING_PRINT_CART_ISSUE_BILL_ENABLED, enabled);
        localsetting.shopSettings.add(shopSetting);
        settingSaver.setSettings(localsetting);
        settingSaver.resubscribe(true);
    }

    /**
     * Both fields go into one CompactSetting, so a single saver run carries both changes.
     */
    public void saveIssueBillAndAirpay(boolean issueBillEnabled, boolean airpayEnabled) {
        CompactSetting settings = new CompactSetting();
        settings.shopSettings = new ArrayList<>();
        settings.shopSettings.add(new ShopSetting(ShopSettingField.SETTING_PRINT_CART_ISSUE_BILL_ENABLED, issueBillEnabled));
        settings.shopSettings.add(new ShopSetting(ShopSettingField.SETTING_AIRPAY_CSB_DYNAMIC, airpayEnabled));
        settingSaver.setSettings(settings);
        settingSaver.resubscribe(true);
    }

    public void loadHostInfo() {
        hostInfoInteractor.executeWithUnsubscribe(new Subscriber<HostInfo>() {
            @Override
            public void onCompleted() {
            }

            // Errors are neither logged nor shown; the view keeps its previous host info.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HostInfo currentHostInfo) {
                view.setHostInfo(currentHostInfo);
            }
        }, true);
    }

    public void loadPrintingList() {
        printingListInteractor.executeWithUnsubscribe(new Subscriber<List<Printer>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
            }

            @Override
            public void onNext(List<Printer> printerList) {
                view.showPrinters(printerList);
            }
        }, true);
    }

    public void loadSettings() {
        settingInteractor.executeWithUnsubscribe(new Subscriber<CompactSetting>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
            }

            @Override
            public void onNext(CompactSetting compactSetting) {

                // A null setting only turns the deleted-item option off; the issue-bill and
                // print-times values in the view stay as they were, and the cached setting is
                // kept.
                if (compactSetting != null) {
                    ShopSettingPresenter.this.setting = compactSetting;
                    view.setIssueBillEnabled(compactSetting.isPrintCartIssueBillEnabled());
                    view.showPrintTimesLimit(compactSetting.getPrintTimesLimit());
                    // the setting value "1" means enabled
                    String printDeletedCartItem = compactSetting.getShopSettingValue(ShopSettingField.SETTING_PRINT_DELETED_CART_ITEM);
                    view.setPrintDeletedItemEnabled("1".equals(printDeletedCartItem));
                } else {
                    view.setPrintDeletedItemEnabled(false);
                }

            }

        }, true);
    }
}
