/*
 * Produces a SettingRepository through DataModule's provideSettingStore, taking the SettingService
 * that get() resolves from its provider on each call and null-checking the module result in the
 * static provide.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.setting.SettingService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import setting.SettingRepository;

/**
 * Binds a SettingRepository via DataModule; SettingRepositoryFactory binds the same
 * type through ServicesModule.
 */
public final class SettingStoreFactory implements Provider {
    private final DataModule module;
    private final Provider<SettingService> serviceProvider;

    public SettingStoreFactory(DataModule module, Provider<SettingService> provider) {
        this.module = module;
        this.serviceProvider = provider;
    }

    public static SettingStoreFactory create(DataModule module, Provider<SettingService> settingService) {
        return new SettingStoreFactory(module, settingService);
    }

    public static SettingRepository provide(DataModule module, SettingService settingService) {
        // If the module returns null, checkNotNullFromProvides throws instead of letting a null
        // repository reach the caller.
        return Preconditions.checkNotNullFromProvides(module.provideSettingStore(settingService));
    }

    @Override
    public SettingRepository get() {
        // Each call repeats both the provider lookup and the module call.
        return provide(this.module, this.serviceProvider.get());
    }
}
