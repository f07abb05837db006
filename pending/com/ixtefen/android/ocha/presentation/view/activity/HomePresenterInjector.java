package com.ixtefen.android.ocha.presentation.view.activity;

import com.ixtefen.android.ocha.domain.interactor.login.LogoutTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.HostConnectionStatusTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.HostRecoverMonitorTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.NetworkRecoverTask;
import com.ixtefen.android.ocha.presentation.helper.EventHelper;

import com.ixtefen.android.ocha.presentation.view.charge.chargedetail.airpay.AirpayStaticView;
import ixrevex.LocalCartStateTask;
import app.zenrorix.usecase.CashDrawerStatusCheck;
import app.cashdrawer3.SyncCashSessionWithServer;
import app.sync.ForceUpdateEnumConfigUseCase;
import cursor.CursorValues;
import printer.bond.AutoConnectSunmiUseCase;
import app.milavio.GetOchaZendeVoAdTask;
import app.login.LoginTokenFromEventUseCase;
import app.stream.SubscriptionInfoLoader;
import app.menu.loader.GridLayoutService;
import app.menu.loader.LoadStagingMenuDataTask;
import menu.MenuDataLoader;
import menu.MenuLayoutLoader;
import menu.MenuLoader;
import menu.MenuPageLoader;
import app.menu.loader.MoveItemAction;
import app.menu.loader.ObserveMenuLayoutTask;
import app.menu.loader.PageDisable;
import app.menu.loader.PageIndexSet;
import app.menu.loader.PageSwap;
import app.alnovan.EvvaRixDetailUseCase;
import app.alnovan.EvvaRixListUseCase;
import ixrevex.AutoAcceptCartTask;
import ixrevex.CartStateTask;
import app.cart.task.LoadSavedCartToStagingCartUsecase;
import app.order.payment.GetPaymentByCidUseCase;
import app.order.payment.OfflineTransactionsUseCase;
import app.order.payment.PaymentCompletionStreamUseCase;
import app.order.payment.TimedBooleanUseCase;
import app.pos.PosRepository;
import printer.LabelPrinterBondsView;
import com.ixtefen.android.ocha.presentation.helper.ReceiptPrinter;
import app.printing3.DeliveryPrintKitchenCartTask;
import app.printing3.MonitorHostPrintingEventTask;
import printing.PrintSettingsTask;
import app.zenrorix.usecase.LoadSettingTask;
import setting.SettingsUseCase;
import app.milavio.CheckShopZendeVoTask;
import app.monitor2.StagingCartUseCase;
import staging.StagingMonitorTask;
import app.printing.StagingTableTask;
import app.zendevo.task.MonitorZendeVoTouchEventTask;

/**
 * Static setters that each assign one dependency straight into a HomePresenter field. Nothing is
 * checked, so a null argument is stored as given and only surfaces when the presenter uses that
 * field.
 */
public final class HomePresenterInjector {
    /**
     * Each setter overwrites the field it targets. Calling one twice keeps only the last value.
     */
    public static void setAirpayStaticView(HomePresenter presenter, AirpayStaticView airpayStaticView) {
        presenter.airpayStaticView = airpayStaticView;
    }

    public static void setAutoAcceptCartTask(HomePresenter presenter, AutoAcceptCartTask autoAcceptCartTask) {
        presenter.autoAcceptCartTask = autoAcceptCartTask;
    }

    public static void setAutoConnectSunmiUseCase(HomePresenter presenter, AutoConnectSunmiUseCase autoConnectSunmiUseCase) {
        presenter.deviceInfoTask = autoConnectSunmiUseCase;
    }

    public static void setCashDrawerStatusCheck(HomePresenter presenter, CashDrawerStatusCheck cashDrawerStatusCheck) {
        presenter.cashDrawerStatusCheck = cashDrawerStatusCheck;
    }

    public static void setCheckShopZendeVoTask(HomePresenter presenter, CheckShopZendeVoTask checkShopZendeVoTask) {
        presenter.checkShopZendeVoTask = checkShopZendeVoTask;
    }

    public static void setCursorValues(HomePresenter homePresenter, CursorValues cursorValues) {
        homePresenter.cursorValues = cursorValues;
    }

    public static void setDeliveryPrintKitchenCartTask(HomePresenter presenter, DeliveryPrintKitchenCartTask deliveryPrintKitchenCartTask) {
        presenter.printKitchenCartTask = deliveryPrintKitchenCartTask;
    }

    public static void setEventHelper(HomePresenter presenter, EventHelper eventHelper) {
        presenter.eventHelper = eventHelper;
    }

    public static void setForceUpdateEnumConfigUseCase(HomePresenter presenter, ForceUpdateEnumConfigUseCase forceUpdateEnumConfigUseCase) {
        presenter.forceUpdateEnumConfigUseCase = forceUpdateEnumConfigUseCase;
    }

    public static void setGetOchaZendeVoAdTask(HomePresenter presenter, GetOchaZendeVoAdTask getOchaZendeVoAdTask) {
        presenter.getOchaZendeVoAdTask = getOchaZendeVoAdTask;
    }

    public static void setGetPaymentByCidUseCase(HomePresenter homePresenter, GetPaymentByCidUseCase getPaymentByCidUseCase) {
        homePresenter.billTask = getPaymentByCidUseCase;
    }

    public static void setGridLayoutService(HomePresenter presenter, GridLayoutService gridLayoutService) {
        presenter.gridLayoutService = gridLayoutService;
    }

    public static void setHostConnectionStatusTask(HomePresenter homePresenter, HostConnectionStatusTask hostConnectionStatusTask) {
        homePresenter.hostConnectionTask = hostConnectionStatusTask;
    }

    public static void setHostRecoverMonitorTask(HomePresenter homePresenter, HostRecoverMonitorTask hostRecoverMonitorTask) {
        homePresenter.hostMonitorTask = hostRecoverMonitorTask;
    }

    public static void setLabelPrinterBondsView(HomePresenter presenter, LabelPrinterBondsView view) {
        presenter.labelPrinterBondsView = view;
    }

    public static void setLoadSettingTask(HomePresenter presenter, LoadSettingTask loadSettingTask) {
        presenter.loadSettingTask = loadSettingTask;
    }

    public static void setLoadStagingMenuDataTask(HomePresenter homePresenter, LoadStagingMenuDataTask loadStagingMenuDataTask) {
        homePresenter.gridPageTask = loadStagingMenuDataTask;
    }

    public static void setCartStateTask(HomePresenter homePresenter, CartStateTask cartStateTask) {
        homePresenter.ixreVexStateTask = cartStateTask;
    }

    public static void setLoadSavedCartToStagingCartUsecase(HomePresenter homePresenter, LoadSavedCartToStagingCartUsecase loadSavedCartTask) {
        homePresenter.cartListTask = loadSavedCartTask;
    }

    public static void setLocalCartStateTask(HomePresenter homePresenter, LocalCartStateTask localCartStateTask) {
        homePresenter.syncDeliveryCartsTask = localCartStateTask;
    }

    public static void setLoginTokenFromEventUseCase(HomePresenter presenter, LoginTokenFromEventUseCase loginTokenFromEventUseCase) {
        presenter.getLoginTokenTask = loginTokenFromEventUseCase;
    }

    public static void setLogoutTask(HomePresenter homePresenter, LogoutTask logoutTask) {
        homePresenter.logoutTask = logoutTask;
    }

    /**
     * The field name differs from the type here. A MenuDataLoader goes into menuDataTask.
     */
    public static void setMenuDataLoader(HomePresenter presenter, MenuDataLoader menuDataLoader) {
        presenter.menuDataTask = menuDataLoader;
    }

    public static void setMenuLayoutLoader(HomePresenter presenter, MenuLayoutLoader menuLayoutLoader) {
        presenter.menuLayoutLoader = menuLayoutLoader;
    }

    public static void setMenuLoader(HomePresenter presenter, MenuLoader menuLoader) {
        presenter.menuLoader = menuLoader;
    }

    /**
     * The MenuPageLoader is stored in pageLoadTask, not in a field named after its type.
     */
    public static void setMenuPageLoader(HomePresenter presenter, MenuPageLoader menuPageLoaderTask) {
        presenter.pageLoadTask = menuPageLoaderTask;
    }

    public static void setMoveItemAction(HomePresenter homePresenter, MoveItemAction moveItemAction) {
        homePresenter.moveGridItemTask = moveItemAction;
    }

    public static void setMonitorHostPrintingEventTask(HomePresenter presenter, MonitorHostPrintingEventTask monitorHostPrintingEventTask) {
        presenter.printerStateTask = monitorHostPrintingEventTask;
    }

    public static void setNetworkRecoverTask(HomePresenter homePresenter, NetworkRecoverTask networkRecoverTask) {
        homePresenter.hostSessionTask = networkRecoverTask;
    }

    public static void setObserveMenuLayoutTask(HomePresenter homePresenter, ObserveMenuLayoutTask observeMenuLayoutTask) {
        homePresenter.gridLayoutTask = observeMenuLayoutTask;
    }

    public static void setOfflineTransactionsUseCase(HomePresenter presenter, OfflineTransactionsUseCase offlineTransactionsUseCase) {
        presenter.offlineTransactionTask = offlineTransactionsUseCase;
    }

    public static void setPageDisable(HomePresenter presenter, PageDisable pageDisable) {
        presenter.disableGridPageTask = pageDisable;
    }

    public static void setPageIndexSet(HomePresenter presenter, PageIndexSet pageIndexSet) {
        presenter.updateGridPageTask = pageIndexSet;
    }

    public static void setPageSwap(HomePresenter presenter, PageSwap pageSwap) {
        presenter.swapGridPagesTask = pageSwap;
    }

    public static void setPaymentCompletionStreamUseCase(HomePresenter presenter, PaymentCompletionStreamUseCase paymentCompletionStreamUseCase) {
        presenter.airpayLinkTask = paymentCompletionStreamUseCase;
    }

    public static void setEvvaRixDetailUseCase(HomePresenter homePresenter, EvvaRixDetailUseCase evvaRixDetailUseCase) {
        homePresenter.notificationTask = evvaRixDetailUseCase;
    }

    public static void setEvvaRixListUseCase(HomePresenter homePresenter, EvvaRixListUseCase evvaRixListUseCase) {
        homePresenter.evvaRixTask = evvaRixListUseCase;
    }

    public static void setPosRepository(HomePresenter presenter, PosRepository posRepository) {
        presenter.hostSessionManager = posRepository;
    }

    public static void setPrintSettingsTask(HomePresenter presenter, PrintSettingsTask printSettingsTask) {
        presenter.printSettingsTask = printSettingsTask;
    }

    public static void setReceiptPrinter(HomePresenter presenter, ReceiptPrinter receiptPrinter) {
        presenter.receiptPrinter = receiptPrinter;
    }

    public static void setSettingsUseCase(HomePresenter presenter, SettingsUseCase settingsUseCase) {
        presenter.settingsUseCase = settingsUseCase;
    }

    /**
     * The setter name and the target field follow the touch task, not the
     * MonitorZendeVoTouchEventTask type name.
     */
    public static void setZendeVoTouchTask(HomePresenter presenter, MonitorZendeVoTouchEventTask touchEventTask) {
        presenter.zendeVoTouchTask = touchEventTask;
    }

    public static void setStagingCartUseCase(HomePresenter presenter, StagingCartUseCase stagingCartUseCase) {
        presenter.refreshCartPriceTask = stagingCartUseCase;
    }

    public static void setStagingMonitorTask(HomePresenter homePresenter, StagingMonitorTask stagingMonitorTask) {
        homePresenter.stagingMonitorTask = stagingMonitorTask;
    }

    public static void setStagingTableTask(HomePresenter homePresenter, StagingTableTask stagingTableTask) {
        homePresenter.openTableTask = stagingTableTask;
    }

    public static void setSubscriptionInfoLoader(HomePresenter presenter, SubscriptionInfoLoader subscriptionInfoLoader) {
        presenter.loadSubscriptionTask = subscriptionInfoLoader;
    }

    public static void setSyncCashSessionWithServer(HomePresenter presenter, SyncCashSessionWithServer syncCashSessionWithServer) {
        presenter.syncCashSessionWithServer = syncCashSessionWithServer;
    }

    public static void setTimedBooleanUseCase(HomePresenter presenter, TimedBooleanUseCase timedBooleanUseCase) {
        presenter.timedBooleanUseCase = timedBooleanUseCase;
    }
}
