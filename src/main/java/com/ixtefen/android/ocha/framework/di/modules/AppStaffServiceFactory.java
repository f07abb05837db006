/*
 * Creates StaffService instances from the injected Retrofit through
 * ServicesModule.createStaffService; each get() obtains the Retrofit again and runs the module
 * method once.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.staff.StaffService;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class AppStaffServiceFactory implements Provider {
    private final ServicesModule appModule;

    private final Provider<Retrofit> provider;

    /**
     * Holds references only; no Retrofit is requested at construction time.
     */
    public AppStaffServiceFactory(ServicesModule appModule, Provider<Retrofit> provider) {
        this.appModule = appModule;
        this.provider = provider;
    }

    public static AppStaffServiceFactory create(ServicesModule appModule,
            Provider<Retrofit> provider) {
        return new AppStaffServiceFactory(appModule, provider);
    }

    /**
     * A null result from createStaffService raises NullPointerException here.
     */
    public static StaffService provideStaffService(ServicesModule instance, Retrofit retrofit) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createStaffService(retrofit));
    }

    @Override
    public StaffService get() {
        return provideStaffService(this.appModule, this.provider.get());
    }
}
