/*
 * Supplies a PrinterSource for dependency injection: each get() asks the ConfigService provider
 * for a dependency and hands it to the module's providePrinterSource through the static provide,
 * which rejects a null result.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.config.ConfigService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import printer.api.PrinterSource;

public final class ConfigStoreFactory2 implements Provider {
    private final ServicesModule module;
    private final Provider<ConfigService> serviceProvider;

    public ConfigStoreFactory2(ServicesModule module, Provider<ConfigService> provider) {
        this.module = module;
        this.serviceProvider = provider;
    }

    public static ConfigStoreFactory2 create(ServicesModule module, Provider<ConfigService> configService) {
        return new ConfigStoreFactory2(module, configService);
    }

    public static PrinterSource provide(ServicesModule module, ConfigService configService) {
        return Preconditions.checkNotNullFromProvides(module.providePrinterSource(configService));
    }

    @Override
    public PrinterSource get() {
        // Nothing is cached here, so every call repeats both the provider lookup and the module
        // call.
        return provide(this.module, this.serviceProvider.get());
    }
}
