/*
 * Fills a HomePresenter with its tasks, use cases, repository, printer and controller from outside
 * the presenter, one static setter per dependency. Each setter writes its argument straight into
 * one field of the presenter with no check, so null clears that field and a second call replaces
 * the first value. The class keeps no state of its own and imposes no call order; whatever wires
 * the presenter must call every setter it needs before presenter code reads those fields. Many
 * target fields are named after how the presenter uses a dependency rather than after its type, so
 * the field written is noted below wherever the two differ.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import com.ixtefen.android.ocha.domain.interactor.login.LogoutTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.HostConnectionStatusTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.HostRecoverMonitorTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.NetworkRecoverTask;

import ixrevex.LocalCartStateTask;
import app.zenrorix.usecase.CashDrawerStatusCheck;
import app.cashdrawer3.SyncCashSessionWithServer;
import app.sync.ForceUpdateEnumConfigUseCase;
import printer.bond.AutoConnectSunmiUseCase;
import app.milavio.GetOchaZendeVoAdTask;
import app.login.LoginTokenFromEventUseCase;
import app.stream.SubscriptionInfoLoader;
import app.menu.loader.LoadStagingMenuDataTask;
import app.menu.loader.MoveItemAction;
import app.menu.loader.ObserveGridItemsTask;
import app.menu.loader.ObserveMenuLayoutTask;
import app.menu.loader.PageDisable;
import app.menu.loader.PageIndexSet;
import app.menu.loader.PageReorder;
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
import com.ixtefen.android.ocha.presentation.helper.ReceiptPrinter;
import app.printing3.DeliveryPrintKitchenCartTask;
import app.printing3.MonitorHostPrintingEventTask;
import app.zenrorix.usecase.LoadSettingTask;
import app.milavio.CheckShopZendeVoTask;
import app.monitor2.StagingCartUseCase;
import app.printing.StagingTableTask;
import app.zendevo.task.MonitorZendeVoTouchEventTask;
import grid.AddGridItemsTask;
import grid.AddGridObjectTask;
import app.login.LoginStatusTask;
import pushtoken.UploadTokenUseCase;
import grid.RefreshGridLayoutTask;
import settingtask.RefreshStaffTask;
import refresh.ObserveRefreshStateTask;
import display.StopRefreshTask;
import grid.ReloadGridPagesTask;
import reminder.StopRemindTask;
import display.RemoveDividerTask;
import reminder.StopStaffTask;
import app.sync.job.DataSyncJob;
import grid.UpdateGridItemTask;
import zendevo.ZendeVoController;

/**
 * Only static methods and no fields; the direct field writes compile only while the HomePresenter
 * fields stay visible to this package, so making one of them private breaks the matching setter.
 */
public final class HomePresenterInjector {
    public static void setAutoAcceptCartTask(HomePresenter presenter, AutoAcceptCartTask autoAcceptCartTask) {
        presenter.autoAcceptCartTask = autoAcceptCartTask;
    }

    /**
     * Writes AutoConnectSunmiUseCase into deviceInfoTask, so presenter code refers to it under
     * that name rather than one matching the type.
     */
    public static void setAutoConnectSunmiUseCase(HomePresenter presenter, AutoConnectSunmiUseCase autoConnectSunmiUseCase) {
        presenter.deviceInfoTask = autoConnectSunmiUseCase;
    }

    public static void setCashDrawerStatusCheck(HomePresenter presenter, CashDrawerStatusCheck cashDrawerStatusCheck) {
        presenter.cashDrawerStatusCheck = cashDrawerStatusCheck;
    }

    public static void setCheckShopZendeVoTask(HomePresenter presenter, CheckShopZendeVoTask checkShopZendeVoTask) {
        presenter.checkShopZendeVoTask = checkShopZendeVoTask;
    }

    /**
     * Stored as printKitchenCartTask, without the delivery prefix the type carries.
     */
    public static void setDeliveryPrintKitchenCartTask(HomePresenter presenter, DeliveryPrintKitchenCartTask deliveryPrintKitchenCartTask) {
        presenter.printKitchenCartTask = deliveryPrintKitchenCartTask;
    }

    public static void setForceUpdateEnumConfigUseCase(HomePresenter presenter, ForceUpdateEnumConfigUseCase forceUpdateEnumConfigUseCase) {
        presenter.forceUpdateEnumConfigUseCase = forceUpdateEnumConfigUseCase;
    }

    public static void setGetOchaZendeVoAdTask(HomePresenter presenter, GetOchaZendeVoAdTask getOchaZendeVoAdTask) {
        presenter.getOchaZendeVoAdTask = getOchaZendeVoAdTask;
    }

    /**
     * The payment lookup by cid ends up in billTask.
     */
    public static void setGetPaymentByCidUseCase(HomePresenter homePresenter, GetPaymentByCidUseCase getPaymentByCidUseCase) {
        homePresenter.billTask = getPaymentByCidUseCase;
    }

    /**
     * Stored as hostConnectionTask; the recovery monitor in the next setter goes into
     * hostMonitorTask.
     */
    public static void setHostConnectionStatusTask(HomePresenter homePresenter, HostConnectionStatusTask hostConnectionStatusTask) {
        homePresenter.hostConnectionTask = hostConnectionStatusTask;
    }

    public static void setHostRecoverMonitorTask(HomePresenter homePresenter, HostRecoverMonitorTask hostRecoverMonitorTask) {
        homePresenter.hostMonitorTask = hostRecoverMonitorTask;
    }

    public static void setLoadSettingTask(HomePresenter presenter, LoadSettingTask loadSettingTask) {
        presenter.loadSettingTask = loadSettingTask;
    }

    /**
     * LoadStagingMenuDataTask is stored as gridPageTask, so the menu data loader is reached
     * through a grid page field name.
     */
    public static void setLoadStagingMenuDataTask(HomePresenter homePresenter, LoadStagingMenuDataTask loadStagingMenuDataTask) {
        homePresenter.gridPageTask = loadStagingMenuDataTask;
    }

    /**
     * CartStateTask goes into ixreVexStateTask, while the LocalCartStateTask of a later setter
     * goes into syncDeliveryCartsTask; the two cart state types never share a field.
     */
    public static void setCartStateTask(HomePresenter homePresenter, CartStateTask cartStateTask) {
        homePresenter.ixreVexStateTask = cartStateTask;
    }

    /**
     * The saved cart loader is stored as cartListTask.
     */
    public static void setLoadSavedCartToStagingCartUsecase(HomePresenter homePresenter, LoadSavedCartToStagingCartUsecase loadSavedCartTask) {
        homePresenter.cartListTask = loadSavedCartTask;
    }

    public static void setLocalCartStateTask(HomePresenter homePresenter, LocalCartStateTask localCartStateTask) {
        homePresenter.syncDeliveryCartsTask = localCartStateTask;
    }

    /**
     * Stored as getLoginTokenTask, whereas HostModePresenterInjector puts the same type into a
     * field named monitoringTask on its own presenter.
     */
    public static void setLoginTokenFromEventUseCase(HomePresenter presenter, LoginTokenFromEventUseCase loginTokenFromEventUseCase) {
        presenter.getLoginTokenTask = loginTokenFromEventUseCase;
    }

    public static void setLogoutTask(HomePresenter homePresenter, LogoutTask logoutTask) {
        homePresenter.logoutTask = logoutTask;
    }

    /**
     * MoveItemAction is written to moveGridItemTask.
     */
    public static void setMoveItemAction(HomePresenter homePresenter, MoveItemAction moveItemAction) {
        homePresenter.moveGridItemTask = moveItemAction;
    }

    /**
     * The host printing event monitor is stored as printerStateTask.
     */
    public static void setMonitorHostPrintingEventTask(HomePresenter presenter, MonitorHostPrintingEventTask monitorHostPrintingEventTask) {
        presenter.printerStateTask = monitorHostPrintingEventTask;
    }

    /**
     * NetworkRecoverTask goes into hostSessionTask, not a field named after network recovery.
     */
    public static void setNetworkRecoverTask(HomePresenter homePresenter, NetworkRecoverTask networkRecoverTask) {
        homePresenter.hostSessionTask = networkRecoverTask;
    }

    /**
     * The menu layout observer here and the grid items observer in the next setter fill
     * gridLayoutTask and gridItemsTask.
     */
    public static void setObserveMenuLayoutTask(HomePresenter homePresenter, ObserveMenuLayoutTask observeMenuLayoutTask) {
        homePresenter.gridLayoutTask = observeMenuLayoutTask;
    }

    public static void setObserveGridItemsTask(HomePresenter homePresenter, ObserveGridItemsTask observeGridItemsTask) {
        homePresenter.gridItemsTask = observeGridItemsTask;
    }

    /**
     * Stored as offlineTransactionTask.
     */
    public static void setOfflineTransactionsUseCase(HomePresenter presenter, OfflineTransactionsUseCase offlineTransactionsUseCase) {
        presenter.offlineTransactionTask = offlineTransactionsUseCase;
    }

    /**
     * The four page setters from here map PageDisable, PageIndexSet, PageReorder and PageSwap to
     * disableGridPageTask, updateGridPageTask, reorderGridPagesTask and swapGridPagesTask in that
     * order.
     */
    public static void setPageDisable(HomePresenter presenter, PageDisable pageDisable) {
        presenter.disableGridPageTask = pageDisable;
    }

    public static void setPageIndexSet(HomePresenter presenter, PageIndexSet pageIndexSet) {
        presenter.updateGridPageTask = pageIndexSet;
    }

    public static void setPageReorder(HomePresenter presenter, PageReorder pageReorder) {
        presenter.reorderGridPagesTask = pageReorder;
    }

    public static void setPageSwap(HomePresenter presenter, PageSwap pageSwap) {
        presenter.swapGridPagesTask = pageSwap;
    }

    /**
     * The payment completion stream is stored as airpayLinkTask.
     */
    public static void setPaymentCompletionStreamUseCase(HomePresenter presenter, PaymentCompletionStreamUseCase paymentCompletionStreamUseCase) {
        presenter.airpayLinkTask = paymentCompletionStreamUseCase;
    }

    /**
     * EvvaRixDetailUseCase goes into notificationTask while EvvaRixListUseCase, in the next
     * setter, goes into evvaRixTask, so the two are read through unrelated field names.
     */
    public static void setEvvaRixDetailUseCase(HomePresenter homePresenter, EvvaRixDetailUseCase evvaRixDetailUseCase) {
        homePresenter.notificationTask = evvaRixDetailUseCase;
    }

    public static void setEvvaRixListUseCase(HomePresenter homePresenter, EvvaRixListUseCase evvaRixListUseCase) {
        homePresenter.evvaRixTask = evvaRixListUseCase;
    }

    /**
     * The repository is stored as hostSessionManager, so presenter code reaches PosRepository
     * under that name.
     */
    public static void setPosRepository(HomePresenter presenter, PosRepository posRepository) {
        presenter.hostSessionManager = posRepository;
    }

    public static void setReceiptPrinter(HomePresenter presenter, ReceiptPrinter receiptPrinter) {
        presenter.receiptPrinter = receiptPrinter;
    }

    /**
     * The setter name and the target field follow the touch task, not the
     * MonitorZendeVoTouchEventTask type name.
     */
    public static void setZendeVoTouchTask(HomePresenter presenter, MonitorZendeVoTouchEventTask touchEventTask) {
        presenter.zendeVoTouchTask = touchEventTask;
    }

    /**
     * StagingCartUseCase is written to refreshCartPriceTask.
     */
    public static void setStagingCartUseCase(HomePresenter presenter, StagingCartUseCase stagingCartUseCase) {
        presenter.refreshCartPriceTask = stagingCartUseCase;
    }

    /**
     * StagingTableTask is written to openTableTask.
     */
    public static void setStagingTableTask(HomePresenter homePresenter, StagingTableTask stagingTableTask) {
        homePresenter.openTableTask = stagingTableTask;
    }

    /**
     * Stored as loadSubscriptionTask.
     */
    public static void setSubscriptionInfoLoader(HomePresenter presenter, SubscriptionInfoLoader subscriptionInfoLoader) {
        presenter.loadSubscriptionTask = subscriptionInfoLoader;
    }

    public static void setSyncCashSessionWithServer(HomePresenter presenter, SyncCashSessionWithServer syncCashSessionWithServer) {
        presenter.syncCashSessionWithServer = syncCashSessionWithServer;
    }

    /**
     * TimedBooleanUseCase has two setters: this one fills timedBooleanUseCase and
     * setSyncOfflineTask fills syncOfflineTask; each touches only its own field, so the two fields
     * may hold the same instance or different ones.
     */
    public static void setTimedBooleanUseCase(HomePresenter presenter, TimedBooleanUseCase timedBooleanUseCase) {
        presenter.timedBooleanUseCase = timedBooleanUseCase;
    }

    public static void setAddGridItemsTask(HomePresenter presenter, AddGridItemsTask addGridItemsTask) {
        presenter.addGridItemsTask = addGridItemsTask;
    }

    public static void setAddGridObjectTask(HomePresenter presenter, AddGridObjectTask addGridObjectTask) {
        presenter.addGridObjectTask = addGridObjectTask;
    }

    /**
     * A LoginStatusTask is stored in appVersionTask, under a setter named after that field rather
     * than the type.
     */
    public static void setAppVersionTask(HomePresenter presenter, LoginStatusTask appVersionTask) {
        presenter.appVersionTask = appVersionTask;
    }

    /**
     * UploadTokenUseCase is stored as pushTokenTask.
     */
    public static void setPushTokenTask(HomePresenter presenter, UploadTokenUseCase pushTokenTask) {
        presenter.pushTokenTask = pushTokenTask;
    }

    public static void setRefreshGridLayoutTask(HomePresenter presenter, RefreshGridLayoutTask refreshGridLayoutTask) {
        presenter.refreshGridLayoutTask = refreshGridLayoutTask;
    }

    public static void setRefreshStaffTask(HomePresenter presenter, RefreshStaffTask refreshStaffTask) {
        presenter.refreshStaffTask = refreshStaffTask;
    }

    /**
     * ObserveRefreshStateTask goes into refreshStateTask.
     */
    public static void setRefreshStateTask(HomePresenter presenter, ObserveRefreshStateTask refreshStateTask) {
        presenter.refreshStateTask = refreshStateTask;
    }

    /**
     * This and the setters for StopRemindTask and StopStaffTask write into refreshStopTask,
     * remindStopTask and staffStopTask, with the word stop moved to the end of each field name.
     */
    public static void setRefreshStopTask(HomePresenter presenter, StopRefreshTask refreshStopTask) {
        presenter.refreshStopTask = refreshStopTask;
    }

    public static void setReloadGridPagesTask(HomePresenter presenter, ReloadGridPagesTask reloadGridPagesTask) {
        presenter.reloadGridPagesTask = reloadGridPagesTask;
    }

    public static void setRemindStopTask(HomePresenter presenter, StopRemindTask remindStopTask) {
        presenter.remindStopTask = remindStopTask;
    }

    public static void setRemoveDividerTask(HomePresenter presenter, RemoveDividerTask removeDividerTask) {
        presenter.removeDividerTask = removeDividerTask;
    }

    public static void setStaffStopTask(HomePresenter presenter, StopStaffTask staffStopTask) {
        presenter.staffStopTask = staffStopTask;
    }

    /**
     * The DataSyncJob is stored as syncDataTask.
     */
    public static void setSyncDataTask(HomePresenter presenter, DataSyncJob syncDataTask) {
        presenter.syncDataTask = syncDataTask;
    }

    /**
     * Takes the same type as setTimedBooleanUseCase, but writes the separate syncOfflineTask
     * field.
     */
    public static void setSyncOfflineTask(HomePresenter presenter, TimedBooleanUseCase syncOfflineTask) {
        presenter.syncOfflineTask = syncOfflineTask;
    }

    public static void setUpdateGridItemTask(HomePresenter presenter, UpdateGridItemTask updateGridItemTask) {
        presenter.updateGridItemTask = updateGridItemTask;
    }

    /**
     * Field and type names match here; like every setter in this class, it overwrites the field
     * without checking.
     */
    public static void setZendeVoController(HomePresenter presenter, ZendeVoController zendeVoController) {
        presenter.zendeVoController = zendeVoController;
    }
}
