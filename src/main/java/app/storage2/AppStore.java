package app.storage2;

import address.selection.CompactSetting;
import address.selection.ReceiptSetting;
import address.selection.ShopSetting;
import address.selection.TaxInfo;

import app.ad.ZendeVoSettingInfo;
import app.base.BaseResponse2;

import rx.Observable;

import java.util.List;

/**
 * Most operations are asynchronous observables; isEnabled, isEmpty and the void methods run
 * synchronously.
 */
public interface AppStore {
    Observable<Boolean> saveFilters(ReceiptSetting billing, List<ShopSetting> shops);
    Observable<Boolean> hasKey(String key);
    Observable<ZendeVoSettingInfo> getAccount();
    /**
     * ItemPageLoader passes its fromTime and toTime as pageOffset and patchLimit.
     */
    Observable<BaseResponse2> loadPage(int type, long pageOffset, long patchLimit);
    Observable<Boolean> removeKey(String key);
    Observable<Boolean> saveConfig(TaxInfo config);
    Observable<Boolean> saveCredentials(String token, String userId, String refreshToken);
    Observable<Boolean> markPending(CompactSetting item);
    Observable<Boolean> markSynced(CompactSetting item);
    Observable<Boolean> markDeleted(CompactSetting item);
    Observable<CompactSetting> getItems();
    Observable<CompactSetting> getPendingItems();
    Observable<Boolean> isFlagSet(String flag);
    Observable<Boolean> removeFlag(String flag);
    Observable<Boolean> saveLocalPair(String key, String value);
    Observable<Boolean> observeLoggedIn();
    Observable<Boolean> observeSyncing();
    Observable<Boolean> observeReady();
    Observable<Boolean> observeOnline();

    /**
     * Returns a boxed Boolean, so it can be null where isEmpty cannot.
     */
    Boolean isEnabled();
    boolean isEmpty();

    void setItemFlag(CompactSetting item, boolean flag);
    void setEnabled(boolean enabled);
    void clear();
    void flush();
}
