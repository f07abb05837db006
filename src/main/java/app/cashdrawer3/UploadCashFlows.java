/*
 * Uploads cash drawer flows to the server for each session posted as a ReceiptHolder on the event
 * bus. On subscription it first emits null, which is expanded into every opened session the
 * repository lists, so those are uploaded before any posted event. After that, each non-null
 * posted session is uploaded in arrival order, one upload at a time. The session is re-emitted
 * once its upload emits. The bus registration lasts as long as the subscription and is removed on
 * cancellation.
 */
package app.cashdrawer3;

import app.cashdrawer.model.CashDrawerSession;
import app.eventbinding.EventBus;
import app.executor.SchedulerProvider;
import app.executor.UiExecutor;
import app.model.holder.ReceiptHolder;
import app.remote2.ApiService;
import app.report.AppLog;
import app.task.BaseTask;

import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;
import schedulers.MainSchedulerProvider;
public class UploadCashFlows extends BaseTask<CashDrawerSession> {

    private EventBus eventBus;
    private ApiService repository;

    /**
     * Scheduler built from the UiExecutor and used for both scheduler arguments of the event bus
     * registration.
     */
    private Scheduler scheduler;

    protected UploadCashFlows(ApiService repository, EventBus eventBus , final UiExecutor exec, final SchedulerProvider scheduler){
        super(exec, scheduler);

        this.repository = repository;
        this.eventBus = eventBus;
        this.scheduler = MainSchedulerProvider.from(exec);
    }


    @Override
    public Observable<CashDrawerSession> buildObservable() {

        // BUFFER backpressure keeps posted sessions queued while an earlier upload is still
        // running.
        return Observable.create(new Action1<Emitter<CashDrawerSession>>() {
            @Override
            public void call(final Emitter<CashDrawerSession> emitter) {

                // The null acts as a startup marker; the first concatMap below replaces it with
                // the opened sessions from the database.
                emitter.onNext(null);
                final Subscription subscription =
                        eventBus.register(ReceiptHolder.class, scheduler, scheduler, new Subscriber<ReceiptHolder>() {
                            @Override
                            public void onNext(final ReceiptHolder flowHolder) {
                                // Events delivered after unsubscription are dropped.
                                if (isUnsubscribed()) {
                                    return;
                                }

                                // Holders without data are ignored, and any other data is cast to
                                // CashDrawerSession.
                                if(flowHolder.data!=null){
                                    AppLog.debug(" FlowEvent:  Need to upload CashDrawer Flow to the server. %s", flowHolder.data);
                                    emitter.onNext((CashDrawerSession) flowHolder.data);
                                }

                            }

                            @Override
                            public void onCompleted() {
                                emitter.onCompleted();
                            }

                            @Override
                            public void onError(Throwable error) {
                                emitter.onError(error);
                            }
                        });

                // do cleanup when emitter is cancelled.
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        // Removing the registration on cancel stops further ReceiptHolder delivery
                        // to this task.
                        eventBus.unsubscribe(ReceiptHolder.class, subscription);
                    }
                });

            }
        }, Emitter.BackpressureMode.BUFFER).concatMap(new Func1<CashDrawerSession, Observable<CashDrawerSession>>() {
            @Override
            public Observable<CashDrawerSession> call(CashDrawerSession session) {
                 // Only the startup null reaches this branch, because holders with null data are
                 // filtered out in onNext.
                 if(session==null){
                     return repository.listOpenedSessions()
                             .flatMap(new Func1<List<CashDrawerSession>, Observable<CashDrawerSession>>() {
                         @Override
                         public Observable<CashDrawerSession> call(List<CashDrawerSession> sessions) {

                             // An empty or null list becomes a single null, which is still passed
                             // to uploadFlows below.
                             if(sessions!=null && sessions.size()>=1){
                                 // For example, three opened sessions are emitted one by one,
                                 // which gives three uploads in list order.
                                 AppLog.debug(" FlowEvent: The first NULL cash event and we load ALL dirty sessions-[%s] from DB need to be uploaded to server",
                                         sessions.size());
                                 return Observable.from(sessions);
                             }else{
                                 return Observable.just(null);
                             }

                         }
                     });
                 }else{
                     // Posted sessions pass through as they are.
                     return Observable.just(session);
                 }
            }
        })
                .concatMap(new Func1<CashDrawerSession, Observable<CashDrawerSession>>() {
            @Override
            public Observable<CashDrawerSession> call(final CashDrawerSession pending) {
                // The uploadFlows result is ignored; each pending session is emitted once the call
                // emits.
                return repository.uploadFlows(pending)
                        .map(new Func1<Boolean, CashDrawerSession>() {
                    @Override
                    public CashDrawerSession call(Boolean aBoolean) {
                        // pending may be null when no opened session was listed; it is returned as
                        // the result in either case.
                        return pending;
                    }
                });
            }
        });
    }
}
