/*
 * Static setters that write each use case into the matching package-private field of a
 * CashDrawerSettingPresenter, which takes only its view in the constructor. The presenter
 * dereferences these fields without null checks. refresh() needs the cash drawer check, the
 * starting cash loader and the email list loader to be set. unsubscribe2() needs all five, so
 * every setter must run before either method is called.
 */
package app.cashdrawer.setting;

import app.cashdrawer3.CashSessionBalanceLoader;
import app.cashdrawer3.GetCashDrawerAmount;
import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.SettingCheckTask;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;

public final class CashDrawerSettingInjector {

    public static void injectStartingCashRepository(CashDrawerSettingPresenter presenter, GetCashDrawerAmount startingCashRepository) {
        presenter.startingCashRepository = startingCashRepository;
    }

    public static void injectCashDrawerRepository(CashDrawerSettingPresenter presenter, SettingCheckTask cashDrawerRepository) {
        presenter.cashDrawerRepository = cashDrawerRepository;
    }

    public static void injectEmailListRepository(CashDrawerSettingPresenter presenter, LoadSettingTask emailListRepository) {
        presenter.emailListRepository = emailListRepository;
    }

    public static void injectSaveStartingCashRepository(CashDrawerSettingPresenter presenter, CashSessionBalanceLoader saveStartingCashRepository) {
        presenter.saveStartingCashRepository = saveStartingCashRepository;
    }

    public static void injectEmailUpdateRepository(CashDrawerSettingPresenter presenter, ShopSettingUpdateAndSync emailUpdateRepository){
        presenter.emailUpdateRepository = emailUpdateRepository;
    }
}
