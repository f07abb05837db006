/*
 * Adapts a StaffService into a StaffApi via ServicesModule.provideStaffApi. Its input type is the
 * one AppStaffServiceFactory produces, so the two form a chain from Retrofit to StaffApi when
 * wired together.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.staff.StaffService;

import javax.inject.Provider;
import app.staff.StaffApi;

public final class AppStaffWrapperFactory implements Provider {
    private final ServicesModule appModule;

    private final Provider<StaffService> provider;

    public AppStaffWrapperFactory(ServicesModule appModule, Provider<StaffService> provider) {
        this.appModule = appModule;
        this.provider = provider;
    }

    public static AppStaffWrapperFactory create(ServicesModule appModule,
            Provider<StaffService> provider) {
        return new AppStaffWrapperFactory(appModule, provider);
    }

    /**
     * Returns the module's StaffApi unchanged unless it is null, which throws.
     */
    public static StaffApi provideStaffWrapper(ServicesModule instance, StaffService staffService) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideStaffApi(staffService));
    }

    /**
     * Each call asks the StaffService provider first, then builds the wrapper again.
     */
    @Override
    public StaffApi get() {
        return provideStaffWrapper(this.appModule, this.provider.get());
    }
}
