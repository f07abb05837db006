/*
 * Provides a SettingRepository from a SettingService: get() obtains the service from its provider,
 * and the static provide passes it to the module's provideSettingRepository, rejecting a null
 * result.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.setting.SettingService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import setting.SettingRepository;

public final class SettingRepositoryFactory implements Provider {
    private final ServicesModule module;
    /**
     * Resolved only in get(), so each request for a repository asks this provider again for the
     * service.
     */
    private final Provider<SettingService> serviceProvider;

    public SettingRepositoryFactory(ServicesModule module, Provider<SettingService> provider) {
        this.module = module;
        this.serviceProvider = provider;
    }

    public static SettingRepositoryFactory create(ServicesModule module, Provider<SettingService> settingService) {
        return new SettingRepositoryFactory(module, settingService);
    }

    public static SettingRepository provide(ServicesModule module, SettingService settingService) {
        return Preconditions.checkNotNullFromProvides(module.provideSettingRepository(settingService));
    }

    @Override
    public SettingRepository get() {
        // No result is kept between calls.
        return provide(this.module, this.serviceProvider.get());
    }
}
