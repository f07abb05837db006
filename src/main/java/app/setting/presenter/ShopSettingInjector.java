/*
 * Static setters supplying each of the six package-private interactors of a ShopSettingPresenter:
 * cached printer, printing model list, setting loader, setting saver, bonding status and current
 * host info. All six must be set before unsubscribe2, which unsubscribes every one, and each
 * before the load or save method that uses it.
 */
package app.setting.presenter;

import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;
import com.ixtefen.android.ocha.domain.interactor.slave.task.CurrentHostInfoTask;
import printer.bond.BondingStatusLoader;
import printer.bond.CachedPrinterUseCase;
import printer.bond.PrintingModelListUseCase;

public final class ShopSettingInjector {

    public static void setPrinterInteractor(ShopSettingPresenter presenter, CachedPrinterUseCase interactor) {
        presenter.printerInteractor = interactor;
    }

    public static void setPrintingListInteractor(ShopSettingPresenter presenter, PrintingModelListUseCase interactor) {
        presenter.printingListInteractor = interactor;
    }

    public static void setSettingInteractor(ShopSettingPresenter presenter, LoadSettingTask interactor) {
        presenter.settingInteractor = interactor;
    }

    public static void setSettingSaver(ShopSettingPresenter presenter, ShopSettingUpdateAndSync interactor) {
        presenter.settingSaver = interactor;
    }

    public static void setIssueBillInteractor(ShopSettingPresenter presenter, BondingStatusLoader interactor) {
        presenter.issueBillInteractor = interactor;
    }

    public static void setHostInfoInteractor(ShopSettingPresenter presenter, CurrentHostInfoTask interactor) {
        presenter.hostInfoInteractor = interactor;
    }
}
