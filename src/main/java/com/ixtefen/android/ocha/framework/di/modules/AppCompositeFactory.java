/*
 * Assembles a BackgroundJob from four collaborators: an executor, a scheduler provider and two
 * monitors. get() resolves all four providers and hands the values to
 * ServicesModule.provideBackgroundJob, whose result must be non-null.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import javax.inject.Provider;
import app.sync.job.BackgroundJob;
import app.monitor.CashMonitor;
import app.monitor.SessionMonitor;

public final class AppCompositeFactory implements Provider {
    private final ServicesModule appModule;

    /**
     * provider1 to provider4 match the executor, scheduler provider, cash monitor and session
     * monitor arguments of provideBackgroundJob, in that order.
     */
    private final Provider<BackgroundExecutor> provider1;

    private final Provider<SchedulerProvider> provider2;

    private final Provider<CashMonitor> provider3;

    private final Provider<SessionMonitor> provider4;

    public AppCompositeFactory(ServicesModule appModule, Provider<BackgroundExecutor> provider1,
            Provider<SchedulerProvider> provider2, Provider<CashMonitor> provider3,
            Provider<SessionMonitor> provider4) {
        this.appModule = appModule;
        this.provider1 = provider1;
        this.provider2 = provider2;
        this.provider3 = provider3;
        this.provider4 = provider4;
    }

    public static AppCompositeFactory create(ServicesModule appModule,
            Provider<BackgroundExecutor> provider1, Provider<SchedulerProvider> provider2,
            Provider<CashMonitor> provider3, Provider<SessionMonitor> provider4) {
        return new AppCompositeFactory(appModule, provider1, provider2, provider3, provider4);
    }

    /**
     * Arguments are forwarded in the order they arrive; each has a distinct type, so a swap would
     * not compile.
     */
    public static BackgroundJob provideComposite(ServicesModule instance,
            BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider,
            CashMonitor cashMonitor, SessionMonitor sessionMonitor) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideBackgroundJob(backgroundExecutor, schedulerProvider, cashMonitor, sessionMonitor));
    }

    /**
     * Each call asks all four providers for a value, left to right, before building the job, so a
     * provider that throws stops creation early.
     */
    @Override
    public BackgroundJob get() {
        return provideComposite(this.appModule, this.provider1.get(), this.provider2.get(), this.provider3.get(), this.provider4.get());
    }
}
