/*
 * Module holding the OchaApp and supplying app-wide objects to the Provide*Factory classes. It
 * returns the app itself, builds a new RxEventBus, HostServiceHandler or SoundResourceMap on each
 * call, takes the tracker from the app, and hands executor and scheduler implementations back
 * unchanged as their interface types. Method names do not match what they return, so go by the
 * return types.
 */
package app.di2;

import android.app.Application;

import app.analytics.AnalyticsTracker;
import app.common.SoundResolver;
import app.eventbinding.EventBus;
import app.eventbus.RxEventBus;
import app.executor.BackgroundExecutor;
import app.executor.NetworkExecutor;
import app.executor.SchedulerProvider;
import app.executor.UiExecutor;
import app.executor2.BatchExecutor;
import app.executor2.IoNetworkExecutor;
import app.executor2.UiOptExecutor;
import app.host.HostServiceHandler;
import app.pos.FeatureFlagService;
import app.pos.PosRepository;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.SoundResourceMap;

public class AppModule {
    /**
     * The OchaApp serves both as the Application and as the source of the tracker.
     */
    private final OchaApp app;

    public AppModule(OchaApp app) {
        this.app = app;
    }

    /*package*/ Application getApplication(){
        return app;
    }

    /*package*/
    EventBus provideSessionManager(){
        // Each call makes a new bus; sharing one bus depends on the caller keeping the result.
        return new RxEventBus();
    }

    /*package*/
    FeatureFlagService provideUseCase(PosRepository posRepository, EventBus eventBus){
        // The handler receives exactly the repository and bus the caller passes in.
        return new HostServiceHandler(posRepository, eventBus);
    }

    /*package*/
    SoundResolver provideHelper(){
        return new SoundResourceMap();
    }

    /*package*/
    BackgroundExecutor bindRepository(BatchExecutor batchExecutor){
        // Pure binding: the argument comes back typed as BackgroundExecutor, so a null argument is
        // returned as null.
        return batchExecutor;
    }

    /*package*/
    AnalyticsTracker provideCache(Application app){
        // The tracker comes from the module's own app, not from the parameter.
        return this.app.getTracker();
    }

    /*package*/
    UiExecutor bindView(IoNetworkExecutor ioNetworkExecutor){
        return ioNetworkExecutor;
    }

    /*package*/
    NetworkExecutor bindMapper(UiOptExecutor uiOptExecutor){
        return uiOptExecutor;
    }

    /*package*/
    SchedulerProvider bindStore(app.scheduler.DefaultSchedulerProvider defaultSchedulerProvider){
        return defaultSchedulerProvider;
    }
}
