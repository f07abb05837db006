/*
 * Serves pages of announcements. It tries the remote notification store first and falls back to
 * the local database, which it pages by descending delivery time. The database also answers
 * whether any enabled, unread notifications exist, flags those records through
 * markAllNotificationsRead, and stores lists written through saveItems. hasPendingChanges emits
 * the current unread state, then each BooleanHolder posted on the event bus. Loading the first
 * local page also runs a pruning pass. That pass is throttled by a timestamp held in lastClearTime
 * and saved under a data-version key through the helper's saveAmountRecord.
 */
package app.notification3;

import app.announcement.Announcement;
import app.database.EntityMapper;
import app.database.ObjectStore;
import app.db.PaymentRecord2;
import app.eventbinding.EventBus;
import app.model.holder.BooleanHolder;
import app.notification2.NotificationListResponse;
import app.report.AppLog;
import app.report.DefaultSubscriber;
import app.report.TimeUtils;
import app.fennora.BaseFennoRaHelper;
import app.util.Pair2;
import catalog.ProductCatalog;

import com.ixtefen.android.ocha.framework.db.model.DBOcNotificationDao;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;

// HTTP fetch,  paging, DB persistence, notification count.
public class NotificationRepository extends BaseFennoRaHelper implements ProductCatalog {

    /**
     * This is the remote-backed store from the other notification package. fetchItemsPage asks it
     * first.
     */
    private app.notification.NotificationRepository notificationStore;

    public NotificationRepository(ObjectStore objectStore,
                                  EventBus eventBus, app.notification.NotificationRepository notificationStore) {
        super(objectStore, eventBus);
        this.notificationStore = notificationStore;
    }

    /**
     * A value of 0 means the last prune time has not been loaded yet. After the first call it
     * holds the time used to throttle pruning.
     */
    private long lastClearTime;

    private void clearExpiredNotifications() {
        try {
            // The saved time is read back only once per instance, and only while nothing is held
            // in memory.
            if (lastClearTime == 0) {
                lastClearTime = lookupTaxAmount("DATA_VERSION_LAST_CLEAR_NOTIFICATION_DB");
            }

            // If nothing was saved either, the current time becomes the baseline and no delete
            // runs. The first prune therefore happens at least a day after the first ever call.
            if (lastClearTime == 0) {
                lastClearTime = TimeUtils.getCurrentTime();
                saveAmountRecord("DATA_VERSION_LAST_CLEAR_NOTIFICATION_DB", lastClearTime);
                return;
            }

            // at most once a day, drop notifications delivered more than 180 days ago
            if (System.currentTimeMillis() - lastClearTime > 86400000L) {
                // 86400000 ms is 24 hours, and 15552000000 ms is 180 × 86400000. The time in
                // memory is updated before the delete, so if the delete throws, the save below is
                // skipped but the in-memory throttle has still moved on.
                lastClearTime = TimeUtils.getCurrentTime();
                objectStore.queryFor(PaymentRecord2.class)
                        .where(DBOcNotificationDao.Properties.deliveryTime.lt(System.currentTimeMillis() - 15552000000L))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                saveAmountRecord("DATA_VERSION_LAST_CLEAR_NOTIFICATION_DB", lastClearTime);
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so a failed prune never stops the page load that
            // triggered it.
            AppLog.error(e);
        }
    }

    @Override
    public Observable<Pair2<List<Announcement>, Boolean>> fetchItemsPage(final Announcement last, final int pageSize) {
        // An empty or null remote response falls back to the local database with the same cursor
        // and page size, and so does any error. Remote results are returned as they are and are
        // not written locally here.
        return notificationStore.fetchNotifications(last, pageSize)
                .flatMap(new Func1<NotificationListResponse, Observable<Pair2<List<Announcement>, Boolean>>>() {
                    @Override
                    public Observable<Pair2<List<Announcement>, Boolean>> call(NotificationListResponse detail) {
                        if (detail == null || detail.notifications == null || detail.notifications.isEmpty()) {
                            return refreshItemsPage(last, pageSize);
                        }
                        // The announcements are copied into a new list. The hasMore flag comes
                        // straight from the server response.
                        List<Announcement> list = new ArrayList<>(detail.notifications.size());
                        for (Announcement n : detail.notifications) {
                            list.add(n);
                        }
                        return Observable.just(new Pair2<>(list, detail.hasMore));
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Pair2<List<Announcement>, Boolean>>>() {
                    @Override
                    public Observable<? extends Pair2<List<Announcement>, Boolean>> call(Throwable throwable) {
                        return refreshItemsPage(last, pageSize);
                    }
                });
    }

    @Override
    public Observable<Boolean> hasPendingChanges() {
        // concat first emits the one-off unread check, which runs when the stream is subscribed.
        // It then switches to the bus stream, which never completes and keeps emitting until
        // unsubscribed.
        return Observable.concat(Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return isEnabled();
                    }
                }), Observable.create(new Action1<Emitter<Boolean>>() {
                    @Override
                    public void call(final Emitter<Boolean> emitter) {
                        // Each posted BooleanHolder is forwarded as is. BUFFER mode keeps every
                        // value if the subscriber is slow.
                        final Subscription subscription = bus.register(BooleanHolder.class, new DefaultSubscriber<BooleanHolder>() {
                            @Override
                            public void onNext(BooleanHolder booleanHolder) {
                                emitter.onNext(booleanHolder.value);
                            }
                        });
                        // Unregistering on cancel removes the bus listener once the subscriber
                        // goes away.
                        emitter.setCancellation(new Cancellable() {
                            @Override
                            public void cancel() throws Exception {
                                bus.unregister(BooleanHolder.class, subscription);
                            }
                        });
                    }
                }, Emitter.BackpressureMode.BUFFER)
        );
    }

    @Override
    public boolean isEnabled() {
        // The result is true only when at least one record is both enabled and unread. This is the
        // same filter that markAllNotificationsRead uses.
        return this.objectStore.queryFor(PaymentRecord2.class)
                .where(DBOcNotificationDao.Properties.enabled.eq(true), DBOcNotificationDao.Properties.isRead.eq(false))
                .count() > 0;
    }

    // pageSize is the number of items to fetch.
    @Override
    public Observable<Pair2<List<Announcement>, Boolean>> refreshItemsPage(final Announcement last, final int pageSize) {
        // A null last item means the first page is being loaded, so pruning is tried only then and
        // not on later pages.
        if (last == null) {
            clearExpiredNotifications();
        }

        QueryBuilder queryBuilder = this.objectStore.queryFor(PaymentRecord2.class);
        // The delivery-time property is placed in an array because orderDesc takes varargs. The
        // same property is reused below for the cursor condition.
        Property[] x = new Property[1];
        x[0] = DBOcNotificationDao.Properties.deliveryTime;

        queryBuilder = queryBuilder
                .orderDesc(x)
                .limit(pageSize)
                .where(DBOcNotificationDao.Properties.enabled.eq(true));

        // This is keyset paging: each later page holds only records delivered strictly before the
        // last item's deliveryTime. The newest records come first and there are at most pageSize
        // of them.
        if (last != null) {
            queryBuilder = queryBuilder.where(x[0].lt(last.deliveryTime));
        }

        return queryBuilder.rx()
                .list()
                .map(new Func1<List<PaymentRecord2>, Pair2<List<Announcement>, Boolean>>() {
                    @Override
                    public Pair2<List<Announcement>, Boolean> call(List<PaymentRecord2> list) {
                        // An empty result means there is no more data, so hasMore is false.
                        if (list.isEmpty()) {
                            return new Pair2<>(new ArrayList<>(), false);
                        }
                        List<Announcement> dataList = EntityMapper.layoutItemToEntity(list, true, EntityMapper.notificationFromEntity);
                        // hasMore is true only when a full page came back. For example, with
                        // pageSize 20, 20 rows give true and 15 rows give false. A full last page
                        // still gives true, so the next call may return an empty page.
                        return new Pair2<>(dataList, dataList.size() == pageSize);
                    }
                });
    }

    @Override
    public Observable<List<Announcement>> saveItems(List<Announcement> list) {
        // The write is deferred until subscription. The same input list is emitted once the
        // entities have been saved through updateAll.
        return Observable.fromCallable(new Callable<List<Announcement>>() {
            @Override
            public List<Announcement> call() throws Exception {
                objectStore.updateAll(EntityMapper.layoutItemToEntity(list, false, EntityMapper.notificationToEntity));
                return list;
            }
        });
    }

    @Override
    public Observable<Boolean> markAllNotificationsRead() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each enabled, unread record gets setRefund(true). All of them are then written
                // back with one putAll call, and the stream emits true, even when no rows matched.
                List<PaymentRecord2> unreadNotifications = objectStore.queryFor(PaymentRecord2.class)
                        .where(DBOcNotificationDao.Properties.enabled.eq(true), DBOcNotificationDao.Properties.isRead.eq(false))
                        .list();

                for (PaymentRecord2 record : unreadNotifications) {
                    record.setRefund(true);
                }
                objectStore.putAll(unreadNotifications);
                return true;
            }
        });
    }
}
