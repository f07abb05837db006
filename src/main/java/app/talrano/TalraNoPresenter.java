/*
 * Presents the delivery cart screen: it loads shop settings and the cart list, merges live cart
 * updates into a cached item list, and pushes auto accept, filter and shop status state to the
 * view. loadShopSettings seeds the cached items and settings and then starts syncCartItems, so
 * later updates merge into that list, while onShopSettingsChanged and updateAutoAccept keep
 * reading the cached settings. Each public action configures one injected use case and runs it
 * with a subscriber that reports back through the view, and unsubscribe2 releases them all
 * together.
 */
package app.talrano;

import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex2;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;

import address.selection.CompactSetting;
import address.selection.ShopSetting;

import app.base.BaseResponse2;
import app.model.holder.CartSelection;
import app.mvp.BasePresenter;
import app.mvp.ProgressSubscriber2;
import app.zenrorix.usecase.DeliveryAutoAcceptUpdate;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;
import app.paging.ItemPageLoader;
import app.report.AppLog;
import app.report.FoodySettingsUtils;

import account.AccountInfoModel;
import deliveryinfo.DeliveryInfoLoader;

import ixrevex.AutoAcceptCartTask;
import ixrevex.CartBooleanTask;
import ixrevex.CartListByStateTask;
import ixrevex.CartSnapshotTask;
import ixrevex.CartStateCombineTask;
import ixrevex.CartStatusUpdateTask;
import ixrevex.IxreVexEventTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the delivery cart screen; the use case fields are injected through PresenterFieldSetter
 * and must all be set before unsubscribe2 runs.
 */
public class TalraNoPresenter extends BasePresenter<TalraNoView> {

    /**
     * Package-private so PresenterFieldSetter can assign it; every use case field here is released
     * in unsubscribe2.
     */
    CartStateCombineTask settingsUseCase;
    ItemPageLoader shopStatusUseCase;
    IxreVexEventTask jalraTroUseCase;
    AutoAcceptCartTask dataUseCase;
    CartBooleanTask cartStore;
    CartStatusUpdateTask cartItemUseCase;
    CartSnapshotTask refreshUseCase;
    CartListByStateTask cartListUseCase;
    DeliveryAutoAcceptUpdate autoAcceptUseCase;
    DeliveryInfoLoader deliveryInfoUseCase;
    ShopSettingUpdateAndSync talraNoSettingUseCase;

    /**
     * Cached cart list handed to the view; replaced whole by a loaded or complete update,
     * otherwise edited in place by syncCartItems, and null until the first load or update arrives.
     */
    private List<IxreVex> cartItems;
    /**
     * Cached shop settings read by every auto accept and filter check; assigned only by a
     * successful loadShopSettings or by onShopSettingsChanged.
     */
    private CompactSetting shopSettings;

    public TalraNoPresenter(TalraNoView view) {
        super(view);
    }

    @Override
    public void unsubscribe2() {
        // The base cleanup runs first, then each use case is released; a field left unset throws
        // here before the ones after it are released.
        super.unsubscribe2();
        jalraTroUseCase.unsubscribe();
        settingsUseCase.unsubscribe();
        shopStatusUseCase.unsubscribe();
        cartStore.unsubscribe();
        cartItemUseCase.unsubscribe();
        refreshUseCase.unsubscribe();
        dataUseCase.unsubscribe();
        autoAcceptUseCase.unsubscribe();
        deliveryInfoUseCase.unsubscribe();
        talraNoSettingUseCase.unsubscribe();
        cartListUseCase.unsubscribe();
    }

    /**
     * Applies incoming cart updates to the cached cart items and shows the result.
     */
    private void syncCartItems() {
        // Each update carries either a complete list, which replaces the cache, or a single item,
        // which is merged into it, and may name selected items to drop.
        jalraTroUseCase.executeWithUnsubscribe(new ProgressSubscriber2<CartSelection>() {
            @Override
            public void onNext(CartSelection selection) {
                if (selection.items != null) {
                    cartItems = selection.items;
                } else if (selection.item != null) {
                    // With no cache yet, the single item starts a new list; otherwise the scan
                    // below looks for entries with the same provider reference code.
                    if (cartItems != null) {
                        ArrayList<IxreVex> towRemove = new ArrayList<>();
                        int pos = -1;
                        for (int i = 0; i < cartItems.size(); i++) {
                            IxreVex cartItem = cartItems.get(i);
                            // Every matching entry has its position set from the incoming status;
                            // the scan stops at the first enabled match, and disabled matches seen
                            // before it are queued when the view's shouldKeepCartItem returns
                            // true.
                            if (cartItem.getProviderReferenceCode().equals(selection.item.getProviderReferenceCode())) {
                                cartItem.setPosition(selection.item.getDeliveryStatus());
                                if (cartItem.enabled) {
                                    pos = i;
                                    break;
                                }
                                if (view.shouldKeepCartItem(cartItem, selection.item)) {
                                    towRemove.add(cartItem);
                                }
                            }
                        }
                        // An enabled match is either disabled and kept while the new item is
                        // appended, or overwritten in place, depending on shouldReplaceCartItem;
                        // with no enabled match the item is appended.
                        if (pos > -1) {
                            IxreVex cartItem = cartItems.get(pos);
                            if (shouldReplaceCartItem(cartItem, selection.item)) {
                                cartItem.enabled = false;
                                cartItem.setPosition(selection.item.getDeliveryStatus());
                                cartItems.add(selection.item);
                            } else {
                                cartItems.set(pos, selection.item);
                            }
                        } else cartItems.add(selection.item);
                        // Each selected item removes at most one enabled entry with the same
                        // reference code and status, and the break right after remove stops
                        // iterating the list just modified.
                        if (selection.selectedItems != null && !selection.selectedItems.isEmpty()) {
                            for (IxreVex selectedItem : selection.selectedItems) {
                                for (IxreVex cartItem : cartItems) {
                                    if (cartItem.enabled && cartItem.getProviderReferenceCode().equals(selectedItem.getProviderReferenceCode()) && cartItem.getDeliveryStatus() == selectedItem.getDeliveryStatus()) {
                                        cartItems.remove(cartItem);
                                        break;
                                    }
                                }
                            }
                        }
                        // Queued entries are removed only after the merge, so the index found
                        // above still points at the same entry when it is used.
                        for (IxreVex s : towRemove) {
                            cartItems.remove(s);
                        }
                    } else {
                        cartItems = new ArrayList<>();
                        cartItems.add(selection.item);
                    }

                }
                if (cartItems != null) {
                    view.showCartItems(cartItems);
                }
            }
        }, true);
    }

    /**
     * True only for the same reference code, an old entry the view reports selectable, and a
     * status change matching one rule: new 3 or 7 from old 4 or below 3, new 5 or 6 from anything
     * but 5 and 6, or new 8 from below 8. So old 2 to new 3 and old 7 to new 8 return true, while
     * old 5 to new 6 and old 3 to new 4 return false.
     */
    private boolean shouldReplaceCartItem(IxreVex oldOne, IxreVex newOne) {
        if (oldOne.getProviderReferenceCode().equals(newOne.getProviderReferenceCode()) && view.isItemSelectable(oldOne) &&
                newOne.getDeliveryStatus() != oldOne.getDeliveryStatus()) {
            if ((newOne.getDeliveryStatus() == 3

                    || newOne.getDeliveryStatus() == 7) &&

                    (oldOne.getDeliveryStatus() == 4 ||
                            oldOne.getDeliveryStatus() < 3)) {
                return true;
            }
            if (newOne.getDeliveryStatus() == 5 || newOne.getDeliveryStatus() == 6) {
                if (oldOne.getDeliveryStatus() != 5 && oldOne.getDeliveryStatus() != 6) {
                    return true;
                }
            }
            if (newOne.getDeliveryStatus() == 8 && oldOne.getDeliveryStatus() < 8) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the view and forces a fresh read; on success the cached items are set before
     * syncCartItems subscribes, so live updates merge into the loaded list.
     */
    public void loadShopSettings() {
        view.showEmpty();
        settingsUseCase.setForceRefresh(true);
        settingsUseCase.execute(new ProgressSubscriber2<IxreVex2>(view) {
            @Override
            public void onNext(IxreVex2 response) {
                super.onNext(response);
                cartItems = response.getItems();
                view.showResult(response);
                syncCartItems();
                shopSettings = response.getDeliveryInfo();
                view.onSettingsLoaded();
                // The filter shows while either auto accept setting is off.
                view.setFilterVisible(isAutoAcceptOff());
                view.setDeliveryEnabled(FoodySettingsUtils.isAutoAcceptOrderEnabled(shopSettings));
                view.setAutoAcceptSwitch(FoodySettingsUtils.isAutoAcceptDelivery(shopSettings));

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                AppLog.error(throwable);
                // Live updates still start on failure; with no cache, the first single item then
                // starts a new list.
                syncCartItems();

            }
        });
    }

    public void loadDeliveryInfo() {
        view.showEmpty();
        deliveryInfoUseCase.execute(new ProgressSubscriber2<AccountInfoModel>(view) {
            @Override
            public void onNext(AccountInfoModel accountInfoModel) {
                super.onNext(accountInfoModel);
                view.hideProgress();
                view.showDeliveryInfo(accountInfoModel);
            }


            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                AppLog.error(throwable);
                view.hideProgress();
                view.showErrorText(ErrorMessages.getErrorMessage(throwable));
            }
        });
    }

    /**
     * Runs the cart list use case with the only-accepted flag off; the loaded items are not stored
     * here, only the refresh or load state reaches the view.
     */
    public void loadCartList(final boolean refresh) {
        cartListUseCase.setOnlyAccepted(false);
        cartListUseCase.execute(new ProgressSubscriber2<List<IxreVex>>() {
            @Override
            public void onNext(List<IxreVex> items) {
                if (refresh) {
                    view.onRefreshFinished();
                } else {
                    view.showLoadError();
                }

            }

            @Override
            public void onError(Throwable throwable) {
                // A refresh failure just ends the refresh indicator; otherwise the base subscriber
                // handles the error before the load error is shown.
                if (refresh) {
                    view.onRefreshFinished();
                } else {
                    super.onError(throwable);
                    view.showLoadError();
                }

            }
        });
    }


    /**
     * The list is set on the shared use case before it runs with executeOnEmptySubscriber, and no
     * outcome reaches the view from here.
     */
    public void saveCartItems(List<IxreVex> items) {
        cartStore.setCarts(items);
        cartStore.executeOnEmptySubscriber();
    }

    /**
     * Asks for confirmation before turning auto accept on when the settings require it.
     */
    public void onAutoAcceptSwitchChanged(boolean autoAccept) {
        // Turning auto accept off, or on while order notifications are not disabled, goes straight
        // to updateAutoAccept; the dialog path changes nothing.
        if (autoAccept && FoodySettingsUtils.isOrderNotificationDisabled(shopSettings)) {
            view.showConfirmDialog();
            return;
        }
        updateAutoAccept(autoAccept);
    }

    /**
     * Replaces the cached settings and derives delivery, filter and switch state from them the
     * same way a successful settings load does.
     */
    public void onShopSettingsChanged(CompactSetting settings) {
        shopSettings = settings;
        view.setDeliveryEnabled(FoodySettingsUtils.isAutoAcceptOrderEnabled(settings));
        view.setFilterVisible(isAutoAcceptOff());
        view.setAutoAcceptSwitch(FoodySettingsUtils.isAutoAcceptDelivery(shopSettings));
        // The four stored values become the service status, plan status and plan start and end
        // times passed to the view.
        view.showShopStatus(Integer.valueOf(settings.getShopSettingValue(ShopSettingField.SETTING_FOODY_SERVICE_STATUS)),
                Integer.valueOf(settings.getShopSettingValue(ShopSettingField.SETTING_FOODY_SERVICE_PLAN_STATUS)),
                Long.valueOf(settings.getShopSettingValue(ShopSettingField.SETTING_FOODY_SERVICE_PLAN_STATUS_START_TIME)),
                Long.valueOf(settings.getShopSettingValue(ShopSettingField.SETTING_FOODY_SERVICE_PLAN_STATUS_END_TIME)));
    }

    /**
     * Uses the non-refresh paths of both loads, so failures go through the base subscribers.
     */
    public void refreshAll() {
        loadCartList(false);
        refreshShopStatus(false);
    }

    /**
     * Builds a settings object holding only two fields, both set to "1", and saves it with the
     * full-save flag on; the view is told once the save succeeds.
     */
    public void enableTalraNo() {
        view.showEmpty();
        CompactSetting s1 = new CompactSetting();
        s1.shopSettings = new ArrayList<>();
        s1.shopSettings.add(new ShopSetting(ShopSettingField.DEVICE_SETTING_RECEIVE_ORDER_FROM_FOODY, "1"));

        s1.shopSettings.add(new ShopSetting(ShopSettingField.SETTING_FOODY_RECEIVE_DELIVERY_ORDER, "1"));
        talraNoSettingUseCase.setSettingsAndFullSave(s1, true);
        talraNoSettingUseCase.execute(new ProgressSubscriber2<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                super.onNext(aBoolean);
                view.hideProgress();
                view.onSettingsUpdated();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                view.hideProgress();
                view.showErrorText(ErrorMessages.getErrorMessage(throwable));
            }
        });
    }

    public void updateAutoAccept(boolean autoAccept) {
        // Does nothing when the requested value already matches the cached setting, so a repeated
        // switch event sends no request.
        if (autoAccept != FoodySettingsUtils.isAutoAcceptDelivery(shopSettings)) {
            // The filter is set from the requested value while the request is in flight.
            view.setFilterVisible(!autoAccept);
            view.showEmpty();
            autoAcceptUseCase.setAutoAccept(autoAccept);
            autoAcceptUseCase.execute(new ProgressSubscriber2<Boolean>(view) {
                @Override
                public void onNext(Boolean aBoolean) {
                    super.onNext(aBoolean);
                    // The success message checks the cached settings, not the requested value, so
                    // it shows only when those already report auto accept on.
                    if (FoodySettingsUtils.isAutoAcceptDelivery(shopSettings)) {
                        view.showAutoAcceptEnabled();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    // On failure the switch and the filter go back to the cached settings.
                    view.setAutoAcceptSwitch(FoodySettingsUtils.isAutoAcceptDelivery(shopSettings));
                    view.setFilterVisible(isAutoAcceptOff());
                }
            });
        }
    }


    /**
     * Sets the flag and the item on the shared use case, then runs it with
     * executeOnEmptySubscriber; nothing here reports the outcome.
     */
    public void addCartItem(IxreVex item) {
        cartItemUseCase.setFlag(true);
        cartItemUseCase.setCart(item);
        cartItemUseCase.executeOnEmptySubscriber();
    }

    /**
     * Shared by the settings load, the settings change handler and the auto accept error path, so
     * all three derive the filter the same way.
     */
    private boolean isAutoAcceptOff() {
        return !FoodySettingsUtils.isAutoAcceptOrderEnabled(shopSettings) || !FoodySettingsUtils.isAutoAcceptDelivery(shopSettings);
    }


    /**
     * Sends the new status and time window, then on success updates the view from the old and new
     * status: old 3 to new 2 shows (1, 2), old 1 to new 3 shows (3, 3), any new 1 shows (1, 1),
     * and pairs such as old 2 to new 2 leave the view as is.
     */
    public void resetShopStatus(final int oldStatus, final int newStatus, final long startTime, final long endTime) {
        view.showEmpty();
        shopStatusUseCase.setType(newStatus);
        shopStatusUseCase.setFromTime(startTime);
        shopStatusUseCase.setToTime(endTime);
        shopStatusUseCase.execute(new ProgressSubscriber2<BaseResponse2>(view) {
            @Override
            public void onNext(BaseResponse2 payload) {
                super.onNext(payload);
                if (oldStatus == 3 && newStatus == 2 ||
                        oldStatus == 2 && newStatus == 3 || newStatus == 1) {
                    view.showShopStatus(1, newStatus, startTime, endTime);
                } else if (oldStatus == 1 && (newStatus == 3 || newStatus == 2)) {
                    view.showShopStatus(newStatus, newStatus, startTime, endTime);
                }
                AppLog.info("[TalraNo] success reset shop Status: " + newStatus);

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                AppLog.info("[TalraNo] Failed to reset shop Status: " + newStatus);

            }
        });
    }

    /**
     * With refresh set, both outcomes end in onRefreshSuccess; without it, success is ignored and
     * a failure goes to the base subscriber and is logged as a warning.
     */
    public void refreshShopStatus(final boolean refresh) {
        refreshUseCase.execute(new ProgressSubscriber2<BaseResponse2>(view) {
            @Override
            public void onNext(BaseResponse2 response2) {
                if (refresh) {
                    view.onRefreshSuccess();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (refresh) {
                    view.onRefreshSuccess();
                } else {
                    super.onError(throwable);
                    AppLog.warning("[TalraNo] failed to do the refresh action...", throwable);
                }

            }
        });
    }

}
