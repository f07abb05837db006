/*
 * Home screen contract that the presenter drives: visibility toggles for cash drawer, host, store,
 * loading and print; data pushes for menu, cart snapshot, host info, balances, counts, release
 * notice and settings; and state callbacks for sync, refresh, printer, host loss, logout and
 * subscription.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import android.content.Context;

import com.ixtefen.android.ocha.domain.interactor.login.model.ReleaseVersionModel;

import app.grid.model.MenuLayout;
import app.grid.model.StagingMenuData;

import host.model.HostInfo;

import app.mvp.BaseView;
import evvarix.EvvaRixModel;
import delivery3.CartStateSnapshot;
import address.selection.CompactSetting;

import java.math.BigDecimal;

public interface HomeView extends BaseView {
    void hideBanner();

    void hideSyncingState();

    void onResumeState();

    void onSyncComplete();

    void setCashDrawerVisible(boolean visible);

    void setHostVisible(boolean visible);

    void setLoadingVisible(boolean visible);

    void setPrintEnabled(boolean enabled);

    void setStoreVisible(boolean visible);

    void showAirpayView(MenuLayout menuLayout);

    void showBadgeCount(int count);

    void showBalance(BigDecimal balance, String text);

    void showCartSnapshot(CartStateSnapshot cartStateSnapshot);

    void showHostInfo(HostInfo hostInfo);

    void showMainPage();

    void showMenuData(StagingMenuData stagingMenuData);

    void showEvvaRix(EvvaRixModel evvaRixModel);

    void showQueueCount(int count);

    void showReleaseNotice(ReleaseVersionModel releaseVersion);

    void showShopSettings(CompactSetting compactSetting);

    /**
     * Receives the alert type together with a day count and a long time value.
     */
    void showSubscriptionAlert(SubscriptionAlertType subscriptionAlertType, int days, long time);

    void onRefundStateLoaded(boolean hasRefund);

    void showSyncing(boolean syncing);

    void showOfflineTransactions(boolean hasOffline);

    void showOfflineSyncFailed();

    void onHostDisconnected();

    void onHostUnavailable();

    void onLoggedOut();

    void onSubscriptionLoaded();

    void onZendeVoTouched(int adId);

    void onPrinterStateChanged(int state);

    void onRefreshStateChanged(boolean refreshing);

    /**
     * Has the same parameter shape as showBalance, an amount and a text.
     */
    void showAirpayLinkInfo(BigDecimal balance, String text);

    /**
     * Lets presenter code that holds only a HomeView reach an Android Context.
     */
    Context getContext();
}
