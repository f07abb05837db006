/*
 * Turns server push messages into local data refreshes for the POS app. handleSyncData asks the
 * PushMessage for its command ids with the shared Gson and, for each id in turn, starts one sync
 * against the matching repository, task or API. Most branches subscribe once with take(1) and
 * EMPTY_SUBSCRIBER, so the work runs in the background and its result is dropped. Many branches
 * run only for certain application types or sync modes read from the ResourceProvider, and several
 * first decode the message's trimmed reply or request JSON. The private parse helpers turn cart
 * JSON into lists and log parse errors instead of throwing.
 */
package com.ixtefen.android.ocha.framework.service.push;

import app.base.ResourceProvider;

import app.cart3.CartRepository;

import jalratro.CartItemRepository;

import app.cashdrawer.api.CashDrawerApi;

import app.catalog.CatalogApi;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ApplicationType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodStatus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.domain.interactor.order.model.OnlinePaymentUpdate;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.common.Logger2;
import app.config.model.CompactSettingGetReply;

import app.data.service.JalraTroService;

import datasource.IxreVexSource;

import app.milavio.CheckShopZendeVoTask;
import app.milavio.GetOchaZendeVoAdTask;

import app.grid.source.GridPageSource;

import host.model.HostInfo;

import app.host.model.HostInfoHolder;

import itemrepo.ItemRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.log5.Logger3;


import app.login.LogoutWithErrorUseCase;
import app.login.FensaTorTask;

import app.member.MemberRepository;

import app.member.model.MemberAccountInfo;
import app.member.model.MemberListGetReply;
import app.member.model.MemberPointGetByVerReply;
import app.member.model.MemberPointRuleGetReply;
import app.member.model.MemberPointRuleObjectData;
import app.member.model.MemberPointRuleUpdateRequest;
import app.member.model.MemberPointUpdateReply;

import app.membership.query.MembershipSyncTask;

import org.json.JSONObject;

import app.data.order.OrderDataSource;

import app.orderquery.OrderQueryApi;

import app.order.OrderDataStore;
import app.order.datastore.PaymentDataStore;

import app.payload.OrdersResponse;

import app.payment.PaymentApi;

import app.pos.CartView;

import printer.repository.PrinterListRepository;

import printing2.PrintingRepository;

import printjob.PrintJobListReply;

import app.di.factory.PrintLogStatusUseCase;

import rx.Observable;

import app.search.StringListSource;

import address.selection.CompactSetting;
import address.selection.ShopSetting;

import app.storage2.AppStore;

import app.subscription.FreeTrialUpdatedEvent;
import app.subscription.SubscriptionV2UpdatedEvent;

import app.tablemanager.LocationRepository;

import tax.model.Tax;

import app.tax.TaxListWrapper;

import translation.Translator;

import app.report.AppLog;
import app.report.StringUtils;

import static app.task.BaseTask.EMPTY_SUBSCRIBER;

/**
 * Holds one collaborator per kind of data a push can refresh; in the shown code every field is set
 * only in the constructor.
 */
public class PushSyncHandler {

    /**
     * Used both to read the command ids out of a push and to decode each branch's reply or request
     * JSON.
     */
    private Gson gson;
    private final PrintingRepository printingRepository;
    private final OrderQueryApi orderQueryApi;
    private final PrinterListRepository printerListRepository;
    private final CartItemRepository cartItemRepository;
    private CashDrawerApi cashDrawerApi;
    private final Translator translator;
    private ItemRepository menuService;
    private PaymentApi paymentApi;
    private OrderDataStore orderDataStore;
    private LogoutWithErrorUseCase logoutUseCase;
    private CartRepository cartUpdater;
    private CartView jalraTroUpdater;
    private AppStore shopService;
    private LocationRepository locationRepository;
    /**
     * Supplies the application type and sync mode that decide whether many branches run at all.
     */
    private ResourceProvider applicationTypeProvider;
    private OrderDataSource orderDataSource;
    private FensaTorTask fensaTorTask;
    private CatalogApi catalogApi;
    private final GridPageSource gridPageSource;
    private final JalraTroService cartRepository;
    private final PaymentDataStore paymentStatusService;
    private final PrintLogStatusUseCase printLogStatusUseCase;
    private final MembershipSyncTask membershipSyncTask;
    private final MemberRepository memberRepository;
    private final IxreVexSource notificationService;
    private final StringListSource freeTrialService;
    private final GetOchaZendeVoAdTask sessionInfoService;
    private final CheckShopZendeVoTask deviceSettingService;

    /**
     * Stores each dependency without checks, so a null collaborator only shows up as a failure
     * when a command that uses it arrives.
     */
    public PushSyncHandler(
            Gson gson,
            CashDrawerApi cashDrawerApi,
            CartRepository cartUpdater,
            CartView jalraTroUpdater,
            PrinterListRepository printerListRepository,
            AppStore shopService,
            LocationRepository locationRepository,
            OrderDataSource orderDataSource,
            GridPageSource gridPageSource,
            OrderQueryApi orderQueryApi,
            CartItemRepository cartItemRepository,
            ItemRepository menuService,
            OrderDataStore orderDataStore,
            PrintingRepository printingRepository,
            PaymentApi paymentApi,
            LogoutWithErrorUseCase logoutUseCase,
            Translator translator,
            FensaTorTask fensaTorTask,
            CatalogApi catalogApi,
            JalraTroService cartRepository,
            PaymentDataStore paymentStatusService,
            PrintLogStatusUseCase printLogStatusUseCase,
            MembershipSyncTask membershipSyncTask,
            MemberRepository memberRepository,
            IxreVexSource notificationService,
            StringListSource freeTrialService,
            GetOchaZendeVoAdTask sessionInfoService,
            CheckShopZendeVoTask deviceSettingService,

            ResourceProvider applicationTypeProvider
    ) {
        this.gson = gson;
        this.cashDrawerApi = cashDrawerApi;
        this.cartUpdater = cartUpdater;
        this.jalraTroUpdater = jalraTroUpdater;
        this.shopService = shopService;
        this.locationRepository = locationRepository;
        this.orderDataSource = orderDataSource;
        this.gridPageSource = gridPageSource;
        this.orderQueryApi = orderQueryApi;
        this.printerListRepository = printerListRepository;
        this.cartItemRepository = cartItemRepository;
        this.menuService = menuService;
        this.paymentApi = paymentApi;
        this.orderDataStore = orderDataStore;
        this.logoutUseCase = logoutUseCase;
        this.printingRepository = printingRepository;
        this.translator = translator;
        this.fensaTorTask = fensaTorTask;
        this.catalogApi = catalogApi;
        this.cartRepository = cartRepository;
        this.printLogStatusUseCase = printLogStatusUseCase;
        this.paymentStatusService = paymentStatusService;
        this.membershipSyncTask = membershipSyncTask;
        this.memberRepository = memberRepository;
        this.notificationService = notificationService;
        this.freeTrialService = freeTrialService;
        this.sessionInfoService = sessionInfoService;
        this.deviceSettingService = deviceSettingService;

        this.applicationTypeProvider = applicationTypeProvider;
    }

    /**
     * Reads the "cart_packs" array of the JSON object, writes it back to text and lets Gson decode
     * it into CartDetail objects. Any exception, such as invalid JSON or a missing key, is logged
     * and yields an empty list, so callers never see a parse error.
     */
    private List<CartDetail> parseCartPacks(String json) {
        try {
            JSONObject payload = new JSONObject(json);
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // CartDetail objects rather than plain maps.
            return gson.fromJson(payload.getJSONArray("cart_packs").toString(), new TypeToken<List<CartDetail>>() {
            }.getType());
        } catch (Exception e) {
            Logger2.e(e);
        }
        // The empty list is immutable, so a caller that tries to add to it fails.
        return Collections.emptyList();
    }

    /**
     * Returns null only for null input or an exception in the loop; because parseCartPacks gives
     * an empty list on bad JSON, a malformed payload yields an empty list here. Carts come out in
     * pack order: packs [{cart:A},{cart:B}] give [A, B], and a pack without a cart adds a null
     * element.
     */
    private List<Cart> parseCartsFromPacks(String json) {
        if (json == null) {
            return null;
        }
        try {
            List<CartDetail> cartPacks = parseCartPacks(json);
            if (cartPacks != null) {
                List<Cart> carts = new ArrayList<>();
                for (CartDetail cartPack : cartPacks) {
                    carts.add(cartPack.cart);
                }
                return carts;
            }
        } catch (Exception e) {
            Logger2.e(e);
        }
        return null;
    }

    /**
     * Decodes the "carts" array straight into Cart objects; unlike parseCartPacks, it returns null
     * on both null input and parse failure, so callers test for null as well as empty.
     */
    private List<Cart> parseCarts(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject payload = new JSONObject(json);
            return gson.fromJson(payload.getJSONArray("carts").toString(), new TypeToken<List<Cart>>() {
            }.getType());
        } catch (Exception e) {
            Logger2.e(e);
        }
        return null;
    }

    /**
     * Called from the sync-mode-1 path of command 22296 once shop settings arrive. It requires
     * shopInfo.hostInfo to be set, since it is read without a null check, and it forwards the cart
     * packs only when that host info is both enabled and isPrevious.
     */
    private void handleCartIncUpdate(PushMessage pushMessage, final CompactSetting shopInfo) {
        final HostInfo cachedServerHost = shopInfo.hostInfo;
        final boolean pushUpdateToHost = cachedServerHost.isEnabled() && cachedServerHost.isPrevious();
        Logger3.debug("TAG.PUSH", "CMD_CART_INC_UPDATE_FROM_H5: pushUpdateToHost=%b", pushUpdateToHost);
        if (pushUpdateToHost) {
            // A reply that fails to parse gives an empty list, which is still passed on to
            // showRemovedItems.
            final List<CartDetail> cartPacks = parseCartPacks(pushMessage.getTrimmedReply());
            Logger3.info("TAG.PUSH", "CMD_CART_INC_UPDATE_FROM_H5: push update to host");
            jalraTroUpdater.showRemovedItems(cartPacks);
        }
    }

    /**
     * A null message is logged and then ignored. Every branch starts its own async work without
     * waiting, so a later command id in the same message does not wait for an earlier one to
     * finish.
     */
    public void handleSyncData(PushMessage pushMessage) {
        Logger3.info("TAG.PUSH", "handle sync data: " + pushMessage);

        if (pushMessage == null) {
            return;
        }

        // Each break below leaves only the switch, so the loop goes on to the next command id.
        for (int command : pushMessage.parseCommandIds(gson)) {
            switch (command) {
                case 512:
                    // Reloads the shop only on the app and manager application types.
                    if (applicationTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_APP.id || applicationTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_MANAGER.id) {
                        shopService.observeReady().take(1).subscribe(EMPTY_SUBSCRIBER);
                    }
                    break;
                case 513:
                case 5634:
                case 5761:
                    // These three ids all trigger the same ingredient sync.
                    paymentApi.syncIngredients().take(1).subscribe(EMPTY_SUBSCRIBER);
                    break;
                case 8198:
                    // An empty reply does nothing. Otherwise, if the setting has shop settings,
                    // only the first is checked, and a receipt-count field is saved as a number.
                    // If the reply has no compact setting at all, the shop is reloaded instead.
                    if (!StringUtils.isEmpty(pushMessage.getTrimmedReply())) {
                        CompactSettingGetReply compactSettingGetReply = gson.fromJson(pushMessage.getTrimmedReply(), CompactSettingGetReply.class);
                        if (compactSettingGetReply.compactSetting != null) {
                            if (compactSettingGetReply.compactSetting.shopSettings != null && !compactSettingGetReply.compactSetting.shopSettings.isEmpty()) {
                                ShopSetting shopSetting = compactSettingGetReply.compactSetting.shopSettings.get(0);
                                if (shopSetting.field == ShopSettingField.RECEIPT_COUNT.id) {
                                    try {
                                        // A non-numeric value such as "abc" makes Integer.valueOf
                                        // throw, which is caught and logged, so the stored count
                                        // stays as it was; "12" stores 12.
                                        orderDataStore.saveCurrentReceiptCount(Integer.valueOf(shopSetting.value));
                                    } catch (Exception exception) {
                                        Logger2.d("" + exception.getMessage());
                                    }
                                }
                            }
                        } else {
                            shopService.observeReady().take(1).subscribe(EMPTY_SUBSCRIBER);
                        }
                    }
                    break;
                case 8199:
                    if (!StringUtils.isEmpty(pushMessage.getTrimmedReply())) {
                        CompactSettingGetReply shopInfoGetReply = gson.fromJson(pushMessage.getTrimmedReply(), CompactSettingGetReply.class);
                        if (shopInfoGetReply.compactSetting != null) {
                            // The pushed setting is handed to setItemFlag with false, and a reply
                            // without a compact setting is ignored.
                            shopService.setItemFlag(shopInfoGetReply.compactSetting, false);
                        }
                    }
                    break;
                case 21252:
                    sessionInfoService.resubscribe(true);
                    break;
                case 21253:
                    deviceSettingService.resubscribe(true);
                    break;
                case 516:
                    if (!StringUtils.isEmpty(pushMessage.getTrimmedReply())) {
                        // Applies the member point data carried in the reply; an empty reply skips
                        // it.
                        MemberPointGetByVerReply memberAccountReply = gson.fromJson(pushMessage.getTrimmedReply(), MemberPointGetByVerReply.class);
                        memberRepository.applyMemberPoints(memberAccountReply.getMembers()).take(1).subscribe(EMPTY_SUBSCRIBER);
                    }
                    break;
                case 517:
                    if ((applicationTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_APP.id || applicationTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_MANAGER.id)
                            && !StringUtils.isEmpty(pushMessage.getTrimmedReply())) {
                        // Collects each order's serverId in reply order. For orders with server
                        // ids 10 and 11, [10, 11] is passed with false to updateItemsSelection,
                        // and the same ids are then fetched; both calls start without waiting for
                        // each other.
                        OrdersResponse response = gson.fromJson(pushMessage.getTrimmedReply(), OrdersResponse.class);
                        if (response.orders != null && !response.orders.isEmpty()) {
                            List<Long> orderIds = new ArrayList<>();
                            for (OrderDraft orderDraft : response.orders) {
                                orderIds.add(orderDraft.serverId);
                            }

                            cartRepository.updateItemsSelection(
                                    orderIds, false
                            ).take(1).subscribe(EMPTY_SUBSCRIBER);
                            orderDataStore.fetchOrdersByIds(orderIds).take(1).subscribe(EMPTY_SUBSCRIBER);
                        }
                    }
                    break;
                case 518:
                    // Parsed before the sync-mode check because the validation step below uses the
                    // carts on every device.
                    List<Cart> sendToHostCarts = parseCarts(pushMessage.getTrimmedReply());
                    // sync mode 1 means this device is the host
                    if (applicationTypeProvider.getSyncMode() != 1) {
                        Logger3.info("TAG.PUSH", "handle sync data: not host");
                        if (sendToHostCarts != null && !sendToHostCarts.isEmpty()) {
                            // With no parsed carts, the device reloads its cart list rather than
                            // merging.
                            cartUpdater.mergeCarts(sendToHostCarts).take(1).subscribe(EMPTY_SUBSCRIBER);
                        } else {
                            cartUpdater.getCarts().take(1).subscribe(EMPTY_SUBSCRIBER);
                        }
                    }

                    if (sendToHostCarts != null && !sendToHostCarts.isEmpty()) {
                        // Runs whatever the sync mode, but only when at least one cart was parsed.
                        cartRepository.validateCarts(sendToHostCarts).take(1).subscribe(EMPTY_SUBSCRIBER);
                    }
                    break;
                case 528:
                    if ((applicationTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_APP.id || applicationTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_MANAGER.id)
                            && !StringUtils.isEmpty(pushMessage.getTrimmedReply())) {
                        OnlinePaymentUpdate onlinePaymentUpdate = gson.fromJson(pushMessage.getTrimmedReply(), OnlinePaymentUpdate.class);
                        // An order cid of 0 is treated as no order, and the whole update is
                        // skipped.
                        if (onlinePaymentUpdate.getOrderCid() != 0L) {

                            AppLog.info("payment status updated: " + onlinePaymentUpdate.getOrderCid());

                            // The payment store hears about every status; only succeeded and
                            // refunded payments also mark the order with true through
                            // updateItemsSelection.
                            paymentStatusService.onPaymentUpdated(onlinePaymentUpdate);

                            if (onlinePaymentUpdate.getStatus() == OrderPaymentMethodStatus.STATUS_SUCCEEDED.id || onlinePaymentUpdate.getStatus() == OrderPaymentMethodStatus.STATUS_REFUNDED.id) {
                                cartRepository.updateItemsSelection(
                                        Arrays.asList(onlinePaymentUpdate.getOrderCid()),
                                        true
                                ).take(1).subscribe(EMPTY_SUBSCRIBER);
                            }
                        }
                    }
                    break;
                case 4632:
                    fensaTorTask.execute().take(1).subscribe(EMPTY_SUBSCRIBER);
                    break;
                case 4864:
                case 4866:
                    // Same cash drawer fetch, with the same arguments, as the second step of the
                    // 5120/5122 branch.
                    cashDrawerApi.fetchByCategory("", -1).take(1).subscribe(EMPTY_SUBSCRIBER);
                    break;
                case 4897:
                    if (applicationTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_APP.id || applicationTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_MOBILE.id) {
                        // Locations are refetched with true, only on the app and mobile
                        // application types.
                        locationRepository.fetchLocations(true).take(1).subscribe(EMPTY_SUBSCRIBER);
                    }
                    break;
                case 5120:
                case 5122:
                    // A raw list lets two observables of different element types be concatenated.
                    // concatDelayError subscribes to the item fetch first and then the cash drawer
                    // fetch, still running the second if the first fails, and takeLast(1) keeps
                    // only the final emission.
                    List globalSyncList = new ArrayList<>();
                    globalSyncList.add(cartItemRepository.getAll());
                    globalSyncList.add(cashDrawerApi.fetchByCategory("", -1));
                    Observable.concatDelayError(globalSyncList).takeLast(1).subscribe(EMPTY_SUBSCRIBER);
                    break;
                case 5152:
                case 5154:
                    menuService.getAllItems(true).take(1).subscribe(EMPTY_SUBSCRIBER);
                    break;
                case 5218:
                    orderQueryApi.syncDiscounts().take(1).subscribe(EMPTY_SUBSCRIBER);
                    break;
                case 5282:
                    // Unlike most branches, this one reads the request text. Only the first tax is
                    // checked: a service charge reloads the service charge, and a taxable tax
                    // syncs taxes. Control then falls into the version check below, so a taxable
                    // push can start syncTaxes twice.
                    if (!StringUtils.isEmpty(pushMessage.getTrimmedRequest())) {
                        TaxListWrapper taxListWrapper = gson.fromJson(pushMessage.getTrimmedRequest(), TaxListWrapper.class);
                        if (taxListWrapper.taxes != null && !taxListWrapper.taxes.isEmpty()) {
                            Tax tax = taxListWrapper.taxes.get(0);
                            if (tax.isServiceCharge()) {
                                orderDataSource.getServiceCharge().take(1).subscribe();
                            } else if (tax.isTaxable()) {
                                orderDataSource.syncTaxes().take(1).subscribe();
                            }
                        }
                    }
                    // fall through: the pushed version is checked as well
                case 5284: {
                    // Reads the version the message carries for this command id. With a last sync
                    // time of 100, version 120 starts a sync, while version 100 does not, because
                    // equal is not less.
                    long version = pushMessage.versions.get(command);
                    if (orderDataSource.getLastSyncTime() < version) {
                        orderDataSource.syncTaxes().take(1).subscribe();
                    }
                    break;
                }
                case 5298:
                    printerListRepository.syncExtraFees().take(1).subscribe(EMPTY_SUBSCRIBER);
                    break;
                case 5378:
                    // Recent orders are refetched from 0 only on devices whose sync mode is not 1
                    // and whose application type is app or manager.
                    if (applicationTypeProvider.getSyncMode() != 1 && (applicationTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_APP.id || applicationTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_MANAGER.id)) {
                        orderDataStore.fetchRecentOrders(0L).take(1).subscribe(EMPTY_SUBSCRIBER);
                    }
                    break;
                case 5386:
                    // Devices in sync mode 1 ignore this command. Other devices delete the parsed
                    // carts, or reload the cart list when none were parsed.
                    List<Cart> deletedCarts = parseCartsFromPacks(pushMessage.getTrimmedReply());
                    if (applicationTypeProvider.getSyncMode() != 1) {
                        if (deletedCarts != null && !deletedCarts.isEmpty()) {
                            cartUpdater.deleteCarts(deletedCarts).take(1).subscribe(EMPTY_SUBSCRIBER);
                        } else {
                            cartUpdater.getCarts().take(1).subscribe(EMPTY_SUBSCRIBER);
                        }
                    }
                    break;
                case 5649:
                    catalogApi.getItems().take(1).subscribe(EMPTY_SUBSCRIBER);
                    break;
                case 5889:
                    if (applicationTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_APP.id || applicationTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_MOBILE.id) {
                        // Grid pages are resynced only on the app and mobile application types.
                        gridPageSource.syncPages().take(1).subscribe(EMPTY_SUBSCRIBER);
                    }
                    break;
                case 8706:
                    Logger2.INSTANCE.warnFormat("[Printer Log]", "receive printer update push");
                    printingRepository.getTemplates().take(1).subscribe(EMPTY_SUBSCRIBER);
                    break;
                case 17408:
                    if (applicationTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_APP.id || applicationTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_MOBILE.id) {
                        Logger2.d("Receive ShopHostInfo Update PUSH info ----> " + pushMessage.getTrimmedRequest());
                        if (!StringUtils.isEmpty(pushMessage.getTrimmedRequest())) {
                            // A reply that decodes to null still calls saveCartState, with null
                            // host info.
                            HostInfoHolder holder = gson.fromJson(pushMessage.getTrimmedRequest(), HostInfoHolder.class);

                            cartRepository.saveCartState(holder == null ? null : holder.hostInfo).
                                    take(1).
                                    subscribe(EMPTY_SUBSCRIBER);
                        }
                    }
                    break;
                case 22296:
                    Logger3.info("TAG.PUSH", "CMD_CART_INC_UPDATE_FROM_H5: sync_mode=" + applicationTypeProvider.getSyncMode());
                    // A non-host device clears the parsed carts and moves on to the next
                    // command id.
                    if (applicationTypeProvider.getSyncMode() != 1) {
                        // The carts are cleared directly; this call returns nothing to subscribe
                        // to.
                        List<Cart> carts = parseCartsFromPacks(pushMessage.getTrimmedReply());
                        cartUpdater.clearCarts(carts);
                        break;
                    }
                    // In sync mode 1 the shop settings are loaded once, and handleCartIncUpdate
                    // runs when they emit, possibly after handleSyncData has returned; pushMessage
                    // is captured by the lambda for that later call.
                    shopService.getItems().take(1).subscribe(shopInfo -> handleCartIncUpdate(pushMessage, shopInfo));
                    break;
                case 544:
                    if (applicationTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_APP.id) {
                        if (!StringUtils.isEmpty(pushMessage.getTrimmedReply())) {
                            SubscriptionV2UpdatedEvent event = gson.fromJson(pushMessage.getTrimmedReply(), SubscriptionV2UpdatedEvent.class);
                            // Only the app application type applies subscription changes, and an
                            // empty reply is ignored.
                            notificationService.updateSubscription(event.getSubscription());
                        }
                    }
                    break;
                case 545:
                    Logger2.d("Session ERROR when handle sync data info ----> ");
                    // The error code and throwable are set on the shared use case first, so they
                    // are in place when execute runs.
                    logoutUseCase.setErrorCode(4);
                    logoutUseCase.setThrowable(new Throwable("Session ERROR when handle sync data info"));
                    logoutUseCase.execute().take(1).subscribe(EMPTY_SUBSCRIBER);
                    break;
                case 546:
                    // The reply text is passed to translate even when it is empty.
                    translator.translate(pushMessage.getTrimmedReply()).take(1).subscribe(EMPTY_SUBSCRIBER);
                    break;
                case 547:
                    if ((applicationTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_APP.id || applicationTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_MOBILE.id)
                            && !StringUtils.isEmpty(pushMessage.getTrimmedReply())) {
                        PrintJobListReply printJobListReply = gson.fromJson(pushMessage.getTrimmedReply(), PrintJobListReply.class);
                        if (printJobListReply != null && printJobListReply.printJobs != null && !printJobListReply.printJobs.isEmpty()) {
                            // The print jobs are stored on the shared use case's field before
                            // execute, so a later push replaces the jobs of an earlier one.
                            printLogStatusUseCase.printLogs = printJobListReply.printJobs;
                            printLogStatusUseCase.execute().take(1).subscribe(EMPTY_SUBSCRIBER);
                        }
                    }
                    break;
                case 548:
                    freeTrialService.loadAll().take(1).subscribe(EMPTY_SUBSCRIBER);
                    break;
                case 549:
                    if (applicationTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_APP.id) {
                        if (!StringUtils.isEmpty(pushMessage.getTrimmedReply())) {
                            FreeTrialUpdatedEvent freeTrialUpdatedEvent = gson.fromJson(pushMessage.getTrimmedReply(), FreeTrialUpdatedEvent.class);
                            // Only the app application type handles this command; the free trial
                            // data is logged and then handed to the notification service.
                            AppLog.debug("Ocha Pos has received free trial push from server : %s", freeTrialUpdatedEvent.getFreeTrialData().toString());
                            notificationService.updateFreeTrial(freeTrialUpdatedEvent.getFreeTrialData());
                        }
                    }
                    break;
                case 8961: {
                    // The pushed version becomes the task's target before execute starts it.
                    long version = pushMessage.versions.get(command);
                    membershipSyncTask.setTargetVersion(version);
                    membershipSyncTask.execute().take(1).subscribe(EMPTY_SUBSCRIBER);
                    break;
                }
                case 8962:
                    if (!StringUtils.isEmpty(pushMessage.getTrimmedReply())) {
                        MemberListGetReply memberListReply = gson.fromJson(pushMessage.getTrimmedReply(), MemberListGetReply.class);
                        // Replaces local member data with the members in the reply; an empty reply
                        // skips it.
                        memberRepository.updateMembers(memberListReply.getMembers()).take(1).subscribe(EMPTY_SUBSCRIBER);
                    }
                    break;
                case 8963:
                    if (applicationTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_APP.id || applicationTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_MANAGER.id) {
                        memberRepository.syncMemberPoints().take(1).subscribe(EMPTY_SUBSCRIBER);
                    }
                    break;
                case 8965:
                    if (!StringUtils.isEmpty(pushMessage.getTrimmedReply())) {
                        // The single member in the reply is wrapped in a one-item list for
                        // applyMemberPoints. Control then falls into 8966, which syncs point rules
                        // on the app and manager application types.
                        MemberPointUpdateReply reply = gson.fromJson(pushMessage.getTrimmedReply(), MemberPointUpdateReply.class);

                        if (reply != null && reply.getMember() != null) {
                            List<MemberAccountInfo> memberAccounts = new ArrayList<>();
                            memberAccounts.add(reply.getMember());

                            memberRepository.applyMemberPoints(memberAccounts).take(1).subscribe(EMPTY_SUBSCRIBER);
                        }
                    }
                    // fall through: both commands refresh the member stats
                case 8966:
                    if (applicationTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_APP.id || applicationTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_MANAGER.id) {
                        memberRepository.syncPointRules().take(1).subscribe(EMPTY_SUBSCRIBER);
                    }
                    break;
                case 8967:
                    if ((applicationTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_APP.id || applicationTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_MANAGER.id)
                            && !StringUtils.isEmpty(pushMessage.getTrimmedReply())) {

                        // Merges the pushed point rules with the changes in the request, matched
                        // by clientId. An empty or missing request decodes to null with Gson,
                        // which the check below treats as having no changes. If several request
                        // rules share a clientId, the last one wins.
                        MemberPointRuleGetReply memberPointRuleGetReply = gson.fromJson(pushMessage.getTrimmedReply(), MemberPointRuleGetReply.class);

                        // apply the request's local changes to the pushed rules
                        final MemberPointRuleUpdateRequest memberPointRuleUpdateRequest = gson.fromJson(pushMessage.getTrimmedRequest(), MemberPointRuleUpdateRequest.class);
                        final HashMap<Object, MemberPointRuleObjectData> localChanges = new HashMap<>();
                        if (memberPointRuleUpdateRequest != null && memberPointRuleUpdateRequest.getObjectRules() != null && !memberPointRuleUpdateRequest.getObjectRules().isEmpty()) {
                            for (MemberPointRuleObjectData o : memberPointRuleUpdateRequest.getObjectRules()) {
                                localChanges.put(o.clientId, o);
                            }
                        }
                        if (memberPointRuleGetReply.getObjectRules() != null && !memberPointRuleGetReply.getObjectRules().isEmpty()) {
                            for (MemberPointRuleObjectData pr : memberPointRuleGetReply.getObjectRules()) {
                                // A matching local change overrides a field only when it is set.
                                // With a pushed amount of 50, a local amount of 0 and a local
                                // count of 3, the amount stays 50 and the count becomes 3.
                                MemberPointRuleObjectData pushWithOfflineChange = localChanges.get(pr.clientId);
                                if (pushWithOfflineChange != null) {
                                    if (pushWithOfflineChange.getAmount() > 0) {
                                        pr.setAmount(pushWithOfflineChange.getAmount());
                                    }
                                    if (pushWithOfflineChange.getCount() != null && pushWithOfflineChange.getCount() > 0) {
                                        pr.setCount(pushWithOfflineChange.getCount());
                                    }
                                    if (!StringUtils.isEmpty(pushWithOfflineChange.getDescription())) {
                                        pr.setDescription(pushWithOfflineChange.getDescription());
                                    }
                                }
                            }
                        }

                        // Passes the rewards from the reply together with the merged object rules,
                        // so the pushed values are applied with the local overrides in place.
                        memberRepository.applyLocalChanges(
                                memberPointRuleGetReply.getPayReward(),
                                memberPointRuleGetReply.getRedeemForMoney(),
                                memberPointRuleGetReply.getSignupReward(),
                                memberPointRuleGetReply.getObjectRules()
                        );
                    }
                    break;
                // Command ids without a case are ignored.
                default:
                    break;
            }
        }
    }

}
