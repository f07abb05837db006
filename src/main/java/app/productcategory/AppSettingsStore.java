/*
 * Keeps one FlagPair of settings per user in a byte cache as Gson JSON, with an in-memory copy
 * that is reloaded whenever the session's user id no longer matches the key it was loaded under.
 * Reads go through getItems. Writes go through isItemValid, which saves on subscription and posts
 * a PaymentMethodHolder on the event bus. getPendingItems turns those bus posts into a live
 * stream, so a subscriber sees the current value and then every later save.
 */
package app.productcategory;

import app.database.ObjectStore;
import app.eventbinding.EventBus;
import app.gcache.Cache;
import app.model.holder.PaymentMethodHolder;
import app.report.SessionState;
import app.storage2.ItemRepository;
import app.fennora.BaseFennoRaHelper;

import address.selection.FlagPair;

import com.google.gson.Gson;

import app.common.Logger2;
import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func0;
import rx.functions.Func1;

public class AppSettingsStore extends BaseFennoRaHelper implements ItemRepository {

    private Cache storage;
    private Gson gson;
    /**
     * In-memory copy of the current user's settings; null until the first load.
     */
    private FlagPair settings;
    /**
     * Key the in-memory settings were loaded under; isStale compares it with the key for the
     * current user.
     */
    private String settingsKey;

    public AppSettingsStore(Cache storage, Gson gson, ObjectStore app, EventBus eventBus) {
        super(app, eventBus);
        this.storage = storage;
        this.gson = gson;
    }

    private void loadSettings() {
        try {
            // The key includes the current user id, so each user's settings are stored apart; the
            // key is remembered so a later user switch causes a reload.
            settingsKey = "APP_SETTING" + SessionState.getUserId();
            byte[] payload = storage.get(settingsKey);
            if (payload == null) {
                settings = new FlagPair();
            } else {
                // The payload is decoded with the platform default charset, matching the plain
                // getBytes() used when saving.
                settings = gson.fromJson(new String(payload), FlagPair.class);
            }

        } catch (Exception e) {
            settings = new FlagPair();
        }
    }

    private boolean isStale() {
        // True before the first load or after the user changes; for example, settings loaded for
        // user 7 give key APP_SETTING7, and once user 9 is active the expected key APP_SETTING9 no
        // longer matches.
        return settings == null || !("APP_SETTING" + SessionState.getUserId()).equals(settingsKey);
    }

    private void saveSettings(final FlagPair updates) {
        if (isStale()) {
            loadSettings();
        }
        // Only the two flag values are copied into the cached object, so the instance held in
        // settings stays the same across saves.
        settings.first = updates.first;
        settings.second = updates.second;
        try {
            storage.put("APP_SETTING" + SessionState.getUserId(), gson.toJson(settings).getBytes());
        } catch (Exception e) {
            Logger2.e(e);
        }
        bus.post(new PaymentMethodHolder(settings));
    }

    @Override
    public Observable<FlagPair> getItems() {
        if (isStale()) {
            // The load runs inside the callable, so the storage read happens when the caller
            // subscribes, on whatever scheduler the caller picks.
            return Observable.fromCallable(new Func0<FlagPair>() {
                @Override
                public FlagPair call() {
                    loadSettings();
                    return settings;
                }
            });
        } else {
            // Already current: emit the cached instance without reading storage.
            return Observable.just(settings);
        }
    }

    @Override
    public Observable<FlagPair> getPendingItems() {

        if (isStale()) {
            return getItems().flatMap(new Func1<FlagPair, Observable<FlagPair>>() {
                @Override
                public Observable<FlagPair> call(FlagPair sessionRecords) {
                    return Observable.create(new Action1<Emitter<FlagPair>>() {
                        @Override
                        public void call(Emitter<FlagPair> emitter) {
                            emitter.onNext(settings);

                        final Subscription subscription =     bus.subscribe(PaymentMethodHolder.class, new Subscriber<PaymentMethodHolder>() {
                                @Override
                                public void onCompleted() {
                                    emitter.onCompleted();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    emitter.onError(e);
                                }

                                @Override
                                public void onNext(PaymentMethodHolder o) {
                                    emitter.onNext((FlagPair) o.data);
                                }
                            });

                            emitter.setCancellation(new Cancellable() {
                                @Override
                                public void cancel() throws Exception {
                                    bus.unsubscribe(PaymentMethodHolder.class, subscription);
                                }
                            });
                        }
                    }, Emitter.BackpressureMode.LATEST);

                }
            });
        }


        // LATEST backpressure keeps only the newest settings when the subscriber falls behind,
        // since older values are superseded anyway.
        return Observable.create(new Action1<Emitter<FlagPair>>() {
            @Override
            public void call(Emitter<FlagPair> emitter) {
                // Emit the current settings first, then every update posted on the bus
                emitter.onNext(settings);

                final Subscription subscription = bus.subscribe(PaymentMethodHolder.class, new Subscriber<PaymentMethodHolder>() {
                    @Override
                    public void onCompleted() {
                        emitter.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        emitter.onError(e);
                    }

                    @Override
                    public void onNext(PaymentMethodHolder o) {
                        emitter.onNext((FlagPair) o.data);
                    }
                });

                // Cancelling the downstream subscription removes this bus listener, so an
                // unsubscribed stream leaves no listener behind.
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        bus.unsubscribe(PaymentMethodHolder.class, subscription);
                    }
                });
            }
        }, Emitter.BackpressureMode.LATEST);
    }

    @Override
    public Observable<Boolean> isItemValid(final FlagPair holder) {
        // Nothing is saved until the returned observable is subscribed; each subscription saves
        // again and emits true.
        Observable<Boolean> tasks = Observable.fromCallable(new Func0<Boolean>() {
            @Override
            public Boolean call() {

                saveSettings(holder);
                return true;
            }
        });
        return tasks;
    }


}
