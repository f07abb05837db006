/*
 * Combines the setting stream from LoadSettingTask with the cart list from CartListByStateTask
 * into IxreVex2 values. forceRefresh, set through setForceRefresh, decides two things. It picks
 * the cart source, because it is copied into the cart task's onlyAccepted flag. It also decides
 * whether the result completes after the first pair or keeps updating.
 */
package ixrevex;

import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex2;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import address.selection.CompactSetting;
import app.task.BaseTask;
import app.zenrorix.usecase.LoadSettingTask;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Pairs the current setting with the cart list into a IxreVex2.
 */
public class CartStateCombineTask extends BaseTask<IxreVex2> {

    private LoadSettingTask settingTask;
    private CartListByStateTask cartTask;
    private boolean forceRefresh;

    public CartStateCombineTask(BackgroundExecutor backgroundExecutor,
        SchedulerProvider schedulerProvider, LoadSettingTask settingTask, CartListByStateTask cartTask) {
        super(backgroundExecutor, schedulerProvider);
        this.settingTask = settingTask;
        this.cartTask = cartTask;

    }

    @Override
    protected Observable<IxreVex2> buildObservable() {
        return Observable.just(forceRefresh)
            .concatMap(new Func1<Boolean, Observable<IxreVex2>>() {
                @Override
                public Observable<IxreVex2> call(Boolean forceRefresh) {
                    // Set before cartTask.execute() below, since CartListByStateTask reads the
                    // flag when its Observable is built; true selects getLocalDeliveryCarts.
                    cartTask.setOnlyAccepted(forceRefresh);

                    // combineLatest emits only after both tasks have emitted once, then emits a
                    // new pair whenever either one emits.
                    Observable d = Observable
                        .combineLatest(settingTask.execute(), cartTask.execute(),
                            new Func2<CompactSetting, List<IxreVex>, IxreVex2>() {
                                @Override
                                public IxreVex2 call(CompactSetting state, List<IxreVex> cart) {
                                    return new IxreVex2(state, cart);
                                }
                            });

                    // With forceRefresh true only the first pair is emitted and the stream
                    // completes; false keeps emitting on every change.
                    if (forceRefresh) {
                        d = d.take(1);
                    }

                    return d;
                }
            });
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }
}
