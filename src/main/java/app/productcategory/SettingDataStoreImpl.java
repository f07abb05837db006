/*
 * Keeps the shop's compact setting for the signed-in user in three places: an in-memory copy in
 * the setting field, a JSON copy in the cache under a per-user key, and a server copy that is
 * synced by a stored version number. Reads go through observeLoggedIn, which loads the disk copy
 * and then asks the server for changes. Writes build partial CompactSetting objects and send them
 * through uploadSettingOrSaveLocally, which falls back to a local save marked dirty when the call
 * fails with network code -1. Every accepted change funnels into setItemFlag, which merges,
 * persists, diffs the ad settings into bus events, and posts a CouponHolder that getPendingItems
 * streams to observers.
 */
package app.productcategory;

import android.text.TextUtils;

import app.ad.ZendeVoSettingInfo;
import app.base.BaseResponse2;
import app.common.ImageEncoder;
import app.common.Logger2;
import app.config.model.CompactSettingGetReply;
import app.config.model.VersionReply;
import app.data.service.JalraTroService;
import app.database.ObjectStore;
import app.zendevo.ad.ZendeVoAdPreference;
import app.zendevo.ad2.ZendeVoAdSettingResult;
import app.zendevo.ad2.ZendeVoAdTextsResult;
import app.eventbinding.EventBus;
import app.gcache.Cache;
import app.model.holder.CouponHolder;
import app.model.holder.HostInfoChangedEvent;
import app.report.DataVersionKeys;
import app.report.SessionState;
import app.storage2.AppStore;
import app.fennora.BaseFennoRaHelper;
import address.selection.CompactSetting;
import address.selection.EmailSetting;
import address.selection.ReceiptSetting;
import address.selection.ShopProfile;
import address.selection.ShopSetting;
import address.selection.TaxInfo;
import com.ixtefen.android.ocha.domain.exception.ImageFailedException;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.domain.interactor.zendevo.standby.mode.ZendeVoAdSettingType;
import com.ixtefen.android.ocha.domain.interactor.zendevo.standby.mode.ZendeVoAdType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ImageDataAction;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.DiskIoOnMainThreadException;
import com.google.gson.Gson;

import host.model.HostInfo;

import app.report.AppLog;

import app.order.OrderDataStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Cancellable;
import rx.functions.Func0;
import rx.functions.Func1;

import setting.SettingRepository;

/**
 * Relies on BaseFennoRaHelper for the bus field and for the version store methods lookupTaxAmount
 * and saveAmountRecord, none of which are declared in this class.
 */
public class SettingDataStoreImpl
        extends BaseFennoRaHelper implements AppStore {

    public static String TAG = "SettingDataStoreImpl";

    /**
     * One-shot latch for initStandbyAdIfNeeded. It starts true so the first load or merge posts
     * the standby ad state once, then stays false for the life of this instance.
     */
    private boolean standbyAdPending = true;
    /**
     * In-memory copy of the merged setting. It is null until a disk load succeeds, after clear(),
     * or when parsing yields null, and several methods branch on that and reload through
     * observeLoggedIn.
     */
    private CompactSetting setting;
    private ZendeVoAdPreference prefs;
    private Cache cache;
    private SettingRepository api;
    private Gson gson;
    private OrderDataStore orderDataStore;
    private JalraTroService hostManager;

    public SettingDataStoreImpl(ZendeVoAdPreference prefs,
                                Cache cache,
                                Gson gson,
                                ObjectStore objectStore,
                                EventBus eventBus,
                                SettingRepository api,
                                OrderDataStore orderDataStore,
                                JalraTroService hostManager) {
        // The superclass takes the object store and event bus; the bus field used for posting and
        // registering below comes from it.
        super(objectStore, eventBus);
        this.prefs = prefs;
        this.cache = cache;
        this.gson = gson;
        this.api = api;
        this.orderDataStore = orderDataStore;
        this.hostManager = hostManager;
    }

    /**
     * 先读取本地缓存的setting，再从服务器同步
     */
    @Override
    public Observable<Boolean> observeLoggedIn() {
        // The disk read always runs first, so the server sync below starts with whatever local
        // copy exists.
        return loadSettingOnce()
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean aBoolean) {
                        // Nothing readable on disk: the stored version is reset to 0 so
                        // observeReady requests from version 0, and its equality shortcut, which
                        // needs a nonzero version, cannot skip applying the reply.
                        if (aBoolean == false) {
                            saveAmountRecord(DataVersionKeys.settingVersionKey, 0);
                        }
                        return observeReady().onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
                            @Override
                            public Observable<? extends Boolean> call(Throwable throwable) {
                                // Only a NetworkException with code -1 falls back to the disk
                                // read, so the stream still emits whether a local copy exists. Any
                                // other error, including other codes, reaches the subscriber.
                                if (throwable instanceof NetworkException) {
                                    if (-1 == ((NetworkException) throwable).getErrorCode()) {
                                        return loadSettingOnce();
                                    }
                                }
                                return Observable.error(throwable);
                            }
                        });
                    }
                });
    }

    private Observable<Boolean> loadSettingOnce() {
        // fromCallable defers the disk read until subscription, and the catch turns any exception
        // into a false emission instead of an error.
        return Observable.fromCallable(new Func0<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    return loadSettingFromDisk();
                } catch (Exception e) {
                    AppLog.error(e);
                }
                return false;
            }
        });
    }

    /**
     * 读取缓存里面保存的setting
     */
    private boolean loadSettingFromDisk() throws DiskIoOnMainThreadException {
        // The key is per user, so a different user reads a different entry. A missing entry
        // returns false without touching the in-memory setting.
        byte[] settingData = cache.get("COMPACT_SETTING" + SessionState.getUserId());
        if (settingData == null) {
            return false;
        }
        // Replaces the in-memory copy outright. Gson can return null for some inputs, which is why
        // the null check follows.
        setting = gson.fromJson(new String(settingData), CompactSetting.class);

        // Runs before the null check, so the one-time standby ad events fire even when parsing
        // yielded null; in that case they carry the defaults.
        initStandbyAdIfNeeded();

        if (setting == null) {
            // Still reports true because data existed, so observeLoggedIn does not reset the
            // stored version.
            return true;
        }
        // Guarantees that emailSetting and its emails list are non-null for callers after a
        // successful load.
        if (setting.emailSetting == null) {
            setting.emailSetting = new EmailSetting();
        }
        if (setting.emailSetting.emails == null) {
            setting.emailSetting.emails = new ArrayList<>();
        }

        return true;
    }

    @Override
    public Observable<CompactSetting> getItems() {
        if (setting == null) {
            return observeLoggedIn()
                    .map(new Func1<Boolean, CompactSetting>() {
                        @Override
                        public CompactSetting call(Boolean success) {
                            // Reads the field when the load finishes, not a value produced by the
                            // load; if syncing left it null, null is emitted.
                            return setting;
                        }
                    })
                    .onErrorReturn(new Func1<Throwable, CompactSetting>() {
                        @Override
                        public CompactSetting call(Throwable throwable) {
                            // Errors are swallowed here, so callers get whatever copy is in
                            // memory, possibly null, instead of an error.
                            return setting;
                        }
                    }).switchMap(new Func1<CompactSetting, Observable<CompactSetting>>() {
                        @Override
                        public Observable<CompactSetting> call(CompactSetting compactSettingGetReply) {
                            return Observable.just(setting);
                        }
                    });
        }
        // Fast path: emits the cached copy without touching disk or network.
        return Observable.just(setting);
    }

    @Override
    public Observable<Boolean> saveConfig(TaxInfo taxInfo) {
        if (setting != null) {
            // The tax info is applied to the cached profile object in place, so memory reflects it
            // before the upload even runs.
            ShopProfile newShopProfile = setting.shopProfile;
            newShopProfile.applyTaxInfo(taxInfo);

            // Only the shop profile is sent, as a partial setting; setItemFlag merges partial
            // settings section by section.
            CompactSetting newSetting = new CompactSetting();
            newSetting.shopProfile = newShopProfile;

            return uploadSettingOrSaveLocally(newSetting)
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            // doOnError observes the error but does not consume it; the subscriber
                            // still receives it after the link flag is updated.
                            handleNetworkError(e);
                        }
                    });
        } else {
            // Retries after loading. If loading still leaves setting null, false is emitted.
            return observeLoggedIn().flatMap(new Func1<Boolean, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(Boolean aBoolean) {
                    if (setting == null) {
                        return Observable.just(false);
                    }
                    return saveConfig(taxInfo);
                }
            });
        }
    }

    /**
     * 根据错误码更新本地的Viettel关联状态
     */
    private void handleNetworkError(Throwable e) {
        // Only codes 903 and 902 change state: 903 sets hasLinkedViettel to true and 902 sets it
        // to false. Other codes and non-network errors are ignored.
        if (e instanceof NetworkException) {
            int errorCode = ((NetworkException) e).getErrorCode();
            switch (errorCode) {
                case 903:
                    setEnabled(true);
                    break;
                case 902:
                    setEnabled(false);
                    break;
            }
        }
    }

    @Override
    public Observable<Boolean> verifyEmail(String taxNumber) {
        return api.verifyEmail(taxNumber).flatMap(new Func1<VersionReply, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(VersionReply versionReply) {
                // A successful reply with a positive version triggers a full resync through
                // observeLoggedIn, whose result is emitted. Otherwise false is emitted without
                // syncing.
                if (versionReply.isSuccess() && versionReply.version > 0) {
                    return SettingDataStoreImpl.this.observeLoggedIn();
                }
                return Observable.just(false);
            }
        });
    }

    /**
     * 更新是否已关联Viettel账号，并保存到本地
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        // Does nothing while no setting is in memory. Otherwise the cached object itself is passed
        // to setItemFlag, which reloads the disk copy first and merges this object into it,
        // persisting the flag with dirty false.
        if (setting != null) {
            setting.shopProfile.hasLinkedViettel = isEnabled;
            setItemFlag(setting, false);
        }
    }

    @Override
    public Observable<Boolean> linkVatAccount(String taxCode, String password, String userName) {
        return api.linkVatAccount(taxCode, password, userName)
                .map(new Func1<BaseResponse2, Boolean>() {
                    @Override
                    public Boolean call(BaseResponse2 baseResponse2) {
                        // The flag is set only on a successful reply. The emitted value mirrors
                        // isSuccess either way, and errors still propagate after
                        // handleNetworkError.
                        if (baseResponse2.isSuccess()) {
                            setEnabled(true);
                        }
                        return baseResponse2.isSuccess();
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleNetworkError(throwable);
                    }
                });
    }

    @Override
    public void flush() {
        try {
            // Removes the same per-user key that isEnabled reads, so isEnabled returns null
            // afterwards.
            cache.remove("CASH_DRAWER_SWITCH_" + SessionState.getUserId());
        } catch (Exception e) {
            AppLog.error(e);
        }
    }

    @Override
    public Observable<Boolean> unlinkVatAccount() {
        // Mirrors linkVatAccount: success clears the link flag, and errors pass through
        // handleNetworkError and still propagate.
        return api.unlinkVatAccount()
                .map(new Func1<BaseResponse2, Boolean>() {
                    @Override
                    public Boolean call(BaseResponse2 baseResponse2) {
                        if (baseResponse2.isSuccess()) {
                            setEnabled(false);
                        }
                        return baseResponse2.isSuccess();
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleNetworkError(throwable);
                    }
                });
    }

    @Override
    public boolean isEmpty() {
        // Returns false only when the stored setting has a language shop setting with a non-empty
        // value. No data, no such entry, or any failure counts as empty.
        try {
            byte[] data = cache.get("COMPACT_SETTING" + SessionState.getUserId());
            if (data == null) {
                return true;
            }
            // Side effect: the in-memory setting is replaced with the disk copy, even when the
            // method then returns true.
            setting = gson.fromJson(new String(data), CompactSetting.class);
            if (setting != null) {
                if (setting.shopSettings != null) {
                    for (ShopSetting shopSetting : setting.shopSettings) {
                        if (shopSetting.field == ShopSettingField.SHOP_SETTING_FIELD_LANGUAGE.id
                                && !TextUtils.isEmpty(shopSetting.value)) {
                            return false;
                        }
                    }
                }
            }

        } catch (Exception e) {
            AppLog.error(e);
        }
        return true;
    }

    @Override
    public Observable<Boolean> uploadSettingWithoutLocalSave(final CompactSetting setting) {
        // Reports whether the reply carried a setting. Unlike uploadSetting, nothing is merged or
        // stored, and errors propagate as they are.
        return api.updateSetting(setting)
                .map(new Func1<CompactSettingGetReply, Boolean>() {
                    @Override
                    public Boolean call(CompactSettingGetReply compactSettingGetReply) {
                        if (compactSettingGetReply.compactSetting != null) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }

    @Override
    public Observable<Boolean> observeReady() {
        // The stored version is read lazily at subscription, and the server is asked for changes
        // since that version.
        return Observable
                .fromCallable(new Func0<Long>() {
                    @Override
                    public Long call() {
                        return lookupTaxAmount(DataVersionKeys.settingVersionKey);
                    }
                })
                .flatMap(new Func1<Long, Observable<CompactSettingGetReply>>() {
                    @Override
                    public Observable<CompactSettingGetReply> call(Long aLong) {
                        return api.fetchSetting(aLong);
                    }
                })
                .flatMap(new Func1<CompactSettingGetReply, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(CompactSettingGetReply compactSettingGetReply) {
                        // The version is read again because it may have changed between the
                        // request and the reply. Example: local 5 and reply 5 means up to date; a
                        // reply of 0 never matches, so a zero version always falls through to the
                        // apply path.
                        long localSettingVersion = lookupTaxAmount(DataVersionKeys.settingVersionKey);
                        if (localSettingVersion == compactSettingGetReply.settingVersion
                                && compactSettingGetReply.settingVersion != 0) {
                            // With no copy in memory the disk is read instead, so the emission
                            // reflects whether a local copy exists.
                            if (setting != null) {
                                return Observable.just(true);
                            } else {
                                return loadSettingOnce();
                            }
                        }

                        // A reply without a setting still updates the stored version below. A
                        // reply with one is merged and persisted with dirty false.
                        if (compactSettingGetReply.compactSetting != null) {
                            setItemFlag(compactSettingGetReply.compactSetting, false);
                        }

                        // Example: local 5, reply 7 with a setting. The setting is merged first,
                        // then 7 is stored, so the next fetch asks from 7.
                        saveAmountRecord(DataVersionKeys.settingVersionKey, compactSettingGetReply.settingVersion);
                        return Observable.just(true);
                    }
                });
    }

    @Override
    public Observable<Boolean> uploadSetting(final CompactSetting setting) {
        // The setting returned by the server, not the one sent, is merged locally with dirty
        // false. A reply without a setting emits false and stores nothing.
        return api.updateSetting(setting)
                .map(new Func1<CompactSettingGetReply, Boolean>() {
                    @Override
                    public Boolean call(CompactSettingGetReply compactSettingGetReply) {
                        if (compactSettingGetReply.compactSetting != null) {
                            setItemFlag(compactSettingGetReply.compactSetting, false);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }

    @Override
    public Boolean isEnabled() {
        try {
            // Expects exactly one byte: 1 gives true and any other single byte gives false. A
            // missing entry, a different length or a read failure gives null, so callers must
            // handle three states.
            byte[] data = cache.get("CASH_DRAWER_SWITCH_" + SessionState.getUserId());
            if (data != null && data.length == 1) {
                return data[0] == 1;
            }
        } catch (Exception e) {
            AppLog.error(e);
        }
        return null;
    }

    @Override
    public Observable<CompactSetting> getPendingItems() {
        // This is a long-lived stream. It first emits the current setting, then one value for each
        // CouponHolder posted on the bus, which setItemFlag posts after every merge. When nothing
        // is cached, the load runs first.
        if (setting == null) {
            return observeLoggedIn()
                    .map(new Func1<Boolean, CompactSetting>() {
                        @Override
                        public CompactSetting call(Boolean aBoolean) {
                            return setting;
                        }
                    })
                    .onErrorReturn(new Func1<Throwable, CompactSetting>() {
                        @Override
                        public CompactSetting call(Throwable throwable) {
                            return setting;
                        }
                    })
                    .switchMap(new Func1<CompactSetting, Observable<? extends CompactSetting>>() {
                        @Override
                        public Observable<? extends CompactSetting> call(CompactSetting compactSetting) {
                            // switchMap subscribes to this inner stream once the single load
                            // result arrives, starting from whatever the field holds at that
                            // point.
                            return Observable.create(new Action1<Emitter<CompactSetting>>() {
                                @Override
                                public void call(Emitter<CompactSetting> compactSettingEmitter) {
                                    compactSettingEmitter.onNext(setting);
                                    // Each event also overwrites the in-memory field with the
                                    // posted setting, so the cache and subscribers share the same
                                    // object.
                                    final Subscription subscription = bus.register(CouponHolder.class, new Subscriber<CouponHolder>() {
                                        @Override
                                        public void onCompleted() {
                                            compactSettingEmitter.onCompleted();
                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                            compactSettingEmitter.onError(throwable);
                                        }

                                        @Override
                                        public void onNext(CouponHolder couponHolder) {
                                            setting = couponHolder.setting;
                                            compactSettingEmitter.onNext(couponHolder.setting);
                                        }
                                    });
                                    // Unsubscribing downstream unregisters the bus subscriber, so
                                    // the registration does not outlive the observer.
                                    compactSettingEmitter.setCancellation(new Cancellable() {
                                        @Override
                                        public void cancel() throws Exception {
                                            bus.unregister(CouponHolder.class, subscription);
                                        }
                                    });
                                }
                            }, Emitter.BackpressureMode.LATEST);
                        }
                    });
        } else {
            // Same stream as above without the preceding load. BackpressureMode.LATEST keeps only
            // the newest setting when the consumer falls behind.
            return Observable.create(new Action1<Emitter<CompactSetting>>() {
                @Override
                public void call(Emitter<CompactSetting> compactSettingEmitter) {
                    compactSettingEmitter.onNext(setting);
                    final Subscription subscription = bus.register(CouponHolder.class, new Subscriber<CouponHolder>() {
                        @Override
                        public void onCompleted() {
                            compactSettingEmitter.onCompleted();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            compactSettingEmitter.onError(throwable);
                        }

                        @Override
                        public void onNext(CouponHolder couponHolder) {
                            setting = couponHolder.setting;
                            compactSettingEmitter.onNext(couponHolder.setting);
                        }
                    });
                    compactSettingEmitter.setCancellation(new Cancellable() {
                        @Override
                        public void cancel() throws Exception {
                            bus.unregister(CouponHolder.class, subscription);
                        }
                    });
                }
            }, Emitter.BackpressureMode.LATEST);
        }
    }

    @Override
    public void clear() {
        // Only the memory copy is dropped; the disk entry and stored version stay, so the next
        // getItems reloads from disk and resyncs.
        setting = null;
    }

    @Override
    public Observable<Boolean> saveReceiptAndShopSettings(final ReceiptSetting receiptSetting, final List<ShopSetting> shopSettings) {
        return Observable
                .fromCallable(new Callable<ReceiptSetting>() {
                    @Override
                    public ReceiptSetting call() throws Exception {
                        // 数据处理
                        if (receiptSetting.logoData != null && receiptSetting.logoData.action == ImageDataAction.UPDATE.id) {
                            // Runs only for a logo marked UPDATE with a local path. An empty path,
                            // or one starting with "http", is sent unchanged.
                            String path = receiptSetting.logoData.path;
                            if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
                                String base64 = ImageEncoder.encodeBase64(path);
                                // An empty encoding fails the whole save with ImageFailedException
                                // before anything is uploaded or stored.
                                if (TextUtils.isEmpty(base64)) {
                                    throw new ImageFailedException(String.format("Image %s failed to generate base64", path));
                                }

                                // The caller's object is mutated: the local path is replaced by a
                                // millisecond timestamp name such as 1234567890123.jpg, and the
                                // base64 content is attached.
                                receiptSetting.logoData.path = System.currentTimeMillis() + ".jpg";
                                receiptSetting.logoData.content = base64;
                            }
                        }
                        return receiptSetting;
                    }
                })
                .flatMap(new Func1<ReceiptSetting, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(ReceiptSetting receiptSetting) {
                        CompactSetting setting = new CompactSetting();
                        setting.receiptSetting = receiptSetting;
                        // Shop settings are copied into a new list only when non-empty. A null or
                        // empty list leaves shopSettings null, and that null is what
                        // mergeShopSettings receives in setItemFlag.
                        if (shopSettings != null && !shopSettings.isEmpty()) {
                            setting.shopSettings = new ArrayList<ShopSetting>();
                            setting.shopSettings.addAll(shopSettings);
                        }
                        return uploadSettingOrSaveLocally(setting);
                    }
                });
    }

    @Override
    public void setItemFlag(CompactSetting data, boolean isSync) {
        // Called before the merge, so on a first call the standby events reflect the setting held
        // before this data is applied.
        initStandbyAdIfNeeded();

        if (data != null) {
            Logger2.INSTANCE.warnFormat("SettingDataStoreImpl", "saveSettingToLocal()->new setting is not null");

            // Reading the saved ad setting also replaces the in-memory setting with the disk copy,
            // so the merge below works on the fresh disk state.
            ZendeVoSettingInfo savedSettingInfo = loadLocalSetting();

            ZendeVoSettingInfo newSettingInfo = data.zendeVoSetting;

            // The diff must run before the merge overwrites setting.zendeVoSetting, otherwise
            // saved and new values would be identical and no events would be posted.
            dispatchSettingDiff(savedSettingInfo, newSettingInfo);
        } else {
            Logger2.INSTANCE.warnFormat("SettingDataStoreImpl", "saveSettingToLocal()->new setting is null");
            ZendeVoSettingInfo savedSettingInfo = loadLocalSetting();
            dispatchSettingDiff(savedSettingInfo, null);
        }

        // Because loadLocalSetting already reloaded, this only acts when the disk had no entry or
        // parsing failed; an empty CompactSetting then becomes the merge target.
        if (setting == null) {
            try {
                loadSettingFromDisk();
            } catch (Exception e) {
                AppLog.error(e);
            }
            if (setting == null) {
                setting = new CompactSetting();
            }
        }

        // Profile and email are merged into the existing section, or adopted whole when none
        // exists. Receipt settings are replaced whole. In each case the section's dirty flag
        // follows isSync.
        if (data.shopProfile != null) {
            if (setting.shopProfile == null) {
                setting.shopProfile = data.shopProfile;
            } else {
                setting.shopProfile.merge(data.shopProfile);
            }
            setting.shopProfile.dirty = isSync;
        }

        if (data.emailSetting != null) {
            if (setting.emailSetting == null) {
                setting.emailSetting = data.emailSetting;
            } else {
                setting.emailSetting.merge(data.emailSetting);
            }
            setting.emailSetting.dirty = isSync;
        }

        if (data.receiptSetting != null) {
            setting.receiptSetting = data.receiptSetting;
            setting.receiptSetting.dirty = isSync;
        }
        setting.mergeFeatureSettings(data.shopFeatures);

        // hostId发生变化，重置
        if (data.hostInfo != null && setting.hostInfo != null && data.hostInfo.hostIP.equals(setting.hostInfo.hostIP)) {
            if (data.hostInfo.hostPort != setting.hostInfo.hostPort
                    || data.hostInfo.hostEnableSwitch != setting.hostInfo.hostEnableSwitch
                    || data.hostInfo.isPreviuosHost != setting.hostInfo.isPreviuosHost) {
                setting.hostInfo = data.hostInfo;
                // take(1).subscribe() subscribes right away and takes one result, so the save is
                // fire-and-forget and its outcome is not awaited.
                hostManager.saveCartState(data.hostInfo).take(1).subscribe(Actions.empty(), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger2.INSTANCE.errorFormat(TAG, "saveCartState failed, %s", throwable.getMessage());
                    }
                });
            }
        } else if (setting.hostInfo != null && data.hostInfo != null
                || setting.hostInfo == null && data.hostInfo != null) {
            // The preceding condition reduces to data.hostInfo != null. A new host with a
            // different IP, or one arriving when none was stored, is adopted and saved. A null
            // host in data keeps the stored one.
            setting.hostInfo = data.hostInfo;
            hostManager.saveCartState(data.hostInfo).take(1).subscribe(Actions.empty(), new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger2.INSTANCE.errorFormat(TAG, "saveCartState failed, %s", throwable.getMessage());
                }
            });
        }

        // Shop settings are merged after the host handling and before the receipt count is pushed,
        // so orderDataStore sees the count from the merged list.
        setting.mergeShopSettings(data.shopSettings, isSync);
        orderDataStore.saveCurrentReceiptCount(setting.getReceiptCount());

        // These three sections are replaced whole when present and kept otherwise. The ad section
        // was already diffed above against the saved copy.
        if (data.zendeVoSetting != null) {
            setting.zendeVoSetting = data.zendeVoSetting;
        }

        if (data.promptPaySetting != null) {
            setting.promptPaySetting = data.promptPaySetting;
        }

        if (data.onlineMenuSetting != null) {
            setting.onlineMenuSetting = data.onlineMenuSetting;
        }

        try {
            // Persists the whole merged setting under the per-user key that every loader reads.
            cache.put("COMPACT_SETTING" + SessionState.getUserId(), gson.toJson(setting).getBytes());

            if (setting.hostInfo != null) {
                // Host info lives under one key shared by all users. It is rewritten and
                // HostInfoChangedEvent is posted only when isSameAs reports a difference, so
                // repeated merges with the same host post no event.
                if (!setting.hostInfo.isSameAs(loadHostInfo())) {
                    cache.put("KEY_HOST_INFO", gson.toJson(setting.hostInfo).getBytes());
                    bus.post(new HostInfoChangedEvent(setting.hostInfo));
                }
            } else {
                // A merged setting without host info removes the stored host entry.
                cache.remove("KEY_HOST_INFO");
            }
        } catch (Exception e) {
            // Persistence failures are only logged; memory keeps the merged setting, and the event
            // below is still posted.
            AppLog.error(e);
        }

        // Always posted, even after a failed write; getPendingItems subscribers receive the merged
        // setting from here.
        bus.post(new CouponHolder(setting));
    }

    /**
     * Covers four cases. Both present: one event for each changed flag or path list. Only the new
     * one present: both flags are posted, and path lists only when non-null. Only the saved one
     * present: defaults are posted, with both flags true and both lists null. Both null: nothing
     * is posted.
     */
    private void dispatchSettingDiff(ZendeVoSettingInfo savedSetting, ZendeVoSettingInfo newSetting) {
        if (savedSetting != null && newSetting != null) {
            Logger2.INSTANCE.warnFormat(TAG, "saved billPageUseOcha :%s, newBillPageUseOcha :%s, saved billPathList: %s, new billPathList", savedSetting.billPageUseOcha, newSetting.billPageUseOcha, savedSetting.standbyPathList, newSetting.standbyPathList);
            if (savedSetting.billPageUseOcha != newSetting.billPageUseOcha) {
                // A BILL_USE_OCHA change also resets both ad preferences inside postUseOchaEvent.
                postUseOchaEvent(newSetting.billPageUseOcha, ZendeVoAdSettingType.BILL_USE_OCHA);
            }

            if (savedSetting.standbyUseOcha != newSetting.standbyUseOcha) {
                postUseOchaEvent(newSetting.standbyUseOcha, ZendeVoAdSettingType.STANDBY_USE_OCHA);
            }

            if (isPathListChanged(savedSetting.billPathList, newSetting.billPathList)) {
                postAdPathEvent(newSetting.billPathList, ZendeVoAdType.USER_BILL_AD);
            }

            if (isPathListChanged(savedSetting.standbyPathList, newSetting.standbyPathList)) {
                postAdPathEvent(newSetting.standbyPathList, ZendeVoAdType.USER_STANDBY_AD);
            }

        } else if (savedSetting == null && newSetting != null) {
            postUseOchaEvent(newSetting.billPageUseOcha, ZendeVoAdSettingType.BILL_USE_OCHA);
            postUseOchaEvent(newSetting.standbyUseOcha, ZendeVoAdSettingType.STANDBY_USE_OCHA);
            if (newSetting.billPathList != null) {
                Logger2.INSTANCE.warnFormat(TAG, "saved billpathList :%s, new billpathList :%s", null, newSetting.billPathList);
                postAdPathEvent(newSetting.billPathList, ZendeVoAdType.USER_BILL_AD);
            }

            if (newSetting.standbyPathList != null) {
                Logger2.INSTANCE.warnFormat(TAG, "saved standBypathList :%s, new standBypathList :%s", null, newSetting.standbyPathList);
                postAdPathEvent(newSetting.standbyPathList, ZendeVoAdType.USER_STANDBY_AD);
            }

        } else if (savedSetting != null && newSetting == null) {
            Logger2.INSTANCE.warnFormat(TAG, "saved setting is not null and new setting info is null");
            postUseOchaEvent(true, ZendeVoAdSettingType.BILL_USE_OCHA);
            postUseOchaEvent(true, ZendeVoAdSettingType.STANDBY_USE_OCHA);
            postAdPathEvent(null, ZendeVoAdType.USER_STANDBY_AD);
            postAdPathEvent(null, ZendeVoAdType.USER_BILL_AD);
        }
    }

    private boolean isPathListChanged(List<String> savedPathList, List<String> newPathList) {
        // Order matters: ["a","b"] against ["b","a"] counts as changed at index 0. Sizes are
        // compared first so the index loop stays within both lists.
        if (savedPathList != null && newPathList != null) {
            if (savedPathList.size() != newPathList.size()) {
                return true;
            }
            for (int i = 0; i < savedPathList.size(); i++) {
                if (!savedPathList.get(i).equals(newPathList.get(i))) {
                    return true;
                }
            }
         return false;
        }
        // Reached when at least one list is null. It returns true unless both are null, so null
        // against an empty list counts as a change.
        return savedPathList != null || newPathList != null;
    }


    /**
     * 获取本地存储里ShopSetting的广告数据（如果没有或者获取失败，就返回null）
     */
    private ZendeVoSettingInfo loadLocalSetting() {
        // Besides returning the ad section, this replaces the in-memory setting with the disk
        // copy. If parsing yields null, the field access throws, the catch logs it, and null is
        // returned.
        try {
            Logger2.INSTANCE.warnFormat(TAG, "getCurrentThreadName, %s", Thread.currentThread().getName());
            byte[] data = cache.get("COMPACT_SETTING" + SessionState.getUserId());

            if (data == null) {
                return null;
            }

            setting = gson.fromJson(new String(data), CompactSetting.class);

            return setting.zendeVoSetting;
        } catch (Exception e) {
            Logger2.INSTANCE.errorFormat(TAG, "loadZendeVoSettingInfoFromLocal failed\uff0c %s", e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取本地存储的主机信息（如果没有或者获取失败，就返回null）
     */
    private HostInfo loadHostInfo() {
        try {
            // Reads the host entry under a key without the user id, the same one setItemFlag
            // writes. Missing data or a parse failure gives null, and that null is what isSameAs
            // receives in setItemFlag.
            byte[] data = cache.get("KEY_HOST_INFO");

            if (data == null) {
                return null;
            }

            return gson.fromJson(new String(data), HostInfo.class);
        } catch (Exception e) {
            AppLog.error(e);
        }
        return null;
    }

    private void postUseOchaEvent(boolean isUseOcha, ZendeVoAdSettingType type) {
        // BILL_USE_OCHA additionally resets both ad preferences to -1; STANDBY_USE_OCHA only posts
        // the event.
        bus.post(new ZendeVoAdSettingResult(isUseOcha, type));
        if (type == ZendeVoAdSettingType.BILL_USE_OCHA) {
            //开关广告变化，讲原广告缓存清零
            clearStandbyAdCache();
            clearBillAdCache();
        }
    }

    private void clearBillAdCache() {
        prefs.setOchaAd(-1);
    }

    private void clearStandbyAdCache() {
        prefs.setUserAd(-1);
    }

    private void initStandbyAdIfNeeded() {
        // The body runs at most once per instance. With an ad section in memory, its standby flag
        // and path list are posted; otherwise the defaults true and null are posted.
        if (standbyAdPending) {

            if (setting != null && setting.zendeVoSetting != null) {
                postUseOchaEvent(setting.zendeVoSetting.standbyUseOcha, ZendeVoAdSettingType.STANDBY_USE_OCHA);
                postAdPathEvent(setting.zendeVoSetting.standbyPathList, ZendeVoAdType.USER_STANDBY_AD);
            } else {
                postUseOchaEvent(true, ZendeVoAdSettingType.STANDBY_USE_OCHA);
                postAdPathEvent(null, ZendeVoAdType.USER_STANDBY_AD);
            }
            standbyAdPending = false;
        }
    }

    private void postAdPathEvent(List<String> adPathList, ZendeVoAdType adType) {
        bus.post(new ZendeVoAdTextsResult(adPathList, adType));
        // Only the bill ad list resets a preference, the one set through setUserAd; standby list
        // changes just post the event.
        if (adType == ZendeVoAdType.USER_BILL_AD) {
            clearStandbyAdCache();
        }
    }

    @Override
    public Observable<Boolean> sendAirpayActivationRequest() {
        // The reply is reduced to isSuccess, and errors pass through unchanged. updateNewPhone and
        // the OTP methods below follow the same shape.
        return api.sendAirpayActivationRequest()
                .flatMap(new Func1<BaseResponse2, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(BaseResponse2 baseResponse2) {
                        return Observable.just(baseResponse2.isSuccess());
                    }
                });
    }

    @Override
    public Observable<Boolean> updateNewPhone(String taxCode, String password) {
        return api.updateNewPhone(taxCode, password)
                .flatMap(new Func1<BaseResponse2, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(BaseResponse2 baseResponse2) {
                        return Observable.just(baseResponse2.isSuccess());
                    }
                });
    }

    @Override
    public Observable<BaseResponse2> updateRestaurantStatus(int count, long date, long activation) {
        // Returns the raw reply without reducing it to a boolean, so callers see the whole
        // BaseResponse2.
        return api.updateRestaurantStatus(count, date, activation);
    }

    @Override
    public Observable<Boolean> uploadSettingOrSaveLocally(final CompactSetting setting) {
        // Online success merges the server's reply with dirty false. A NetworkException with code
        // -1 instead stores the sent setting locally with dirty true and emits true, so the value
        // alone does not tell the two apart. Any other error propagates.
        return uploadSetting(setting)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
                    @Override
                    public Observable<? extends Boolean> call(Throwable throwable) {
                        if (throwable instanceof NetworkException) {
                            if (-1 == ((NetworkException) throwable).getErrorCode()) {
                                return saveSettingLocallyOnly(setting);
                            }
                        }
                        return Observable.error(throwable);
                    }
                });
    }

    private Observable<Boolean> saveSettingLocallyOnly(final CompactSetting setting) {
        // Deferred so that setItemFlag, which reads and writes the cache, runs at subscription
        // time rather than when the observable is built.
        return Observable.fromCallable(new Func0<Boolean>() {
            @Override
            public Boolean call() {
                setItemFlag(setting, true);
                return true;
            }
        });
    }

    @Override
    public Observable<Boolean> sendOtpForOldPhone(String requestId) {
        return api.sendOtpForOldPhone(requestId)
                .flatMap(new Func1<BaseResponse2, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(BaseResponse2 baseResponse2) {
                        return Observable.just(baseResponse2.isSuccess());
                    }
                });
    }

    @Override
    public Observable<Boolean> verifyOtp(String otp) {
        // Same shape as sendAirpayActivationRequest: errors propagate, and success maps to
        // isSuccess.
        return api.verifyOtp(otp)
                .flatMap(new Func1<BaseResponse2, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(BaseResponse2 baseResponse2) {
                        return Observable.just(baseResponse2.isSuccess());
                    }
                });
    }

    @Override
    public Observable<Boolean> sendOtpForNewPhone(String requestId) {
        return api.sendOtpForNewPhone(requestId)
                .flatMap(new Func1<BaseResponse2, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(BaseResponse2 baseResponse2) {
                        return Observable.just(baseResponse2.isSuccess());
                    }
                });
    }

    @Override
    public Observable<ZendeVoSettingInfo> getLocalZendeVoSettingInfo() {
        // Deferred read. As with any loadLocalSetting call, subscribing also refreshes the
        // in-memory setting from disk, and it emits null rather than an error when nothing is
        // stored or parsing fails.
        return Observable.fromCallable(new Func0<ZendeVoSettingInfo>() {
            @Override
            public ZendeVoSettingInfo call() {
                return loadLocalSetting();
            }
        });
    }
}
