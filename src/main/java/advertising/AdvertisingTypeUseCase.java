/*
 * Task whose whole work is the gateway's advertising-type query. The constructor hands the
 * executor and scheduler provider to BaseTask, and buildObservable returns the gateway's
 * Observable unchanged.
 */
package advertising;

import app.advertising.AdvertisingGateway;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;

import java.util.List;

import rx.Observable;

/**
 * Loads the ids of the advertising types the shop has turned on.
 */
public class AdvertisingTypeUseCase extends BaseTask<List<Integer>> {
    private AdvertisingGateway advertisingGateway;

    public AdvertisingTypeUseCase(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, final AdvertisingGateway advertisingGateway) {
        super(backgroundExecutor, schedulerProvider);
        this.advertisingGateway = advertisingGateway;
    }

    @Override
    protected Observable<List<Integer>> buildObservable() {
        // A new gateway Observable is asked for on each build, so nothing is held here between
        // runs.
        return advertisingGateway.getAdvertisingTypes();
    }
}
