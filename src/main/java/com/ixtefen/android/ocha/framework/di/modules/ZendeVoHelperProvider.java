package com.ixtefen.android.ocha.framework.di.modules;

import app.imageupload.ImageUploadRemote;
import com.ixtefen.android.ocha.framework.service.zendevo.ZendeVoService;
import javax.inject.Provider;

/**
 * Factory that builds an ImageUploadRemote by handing a ZendeVoService to the module's
 * provideZendeVoHelper method.
 */
public final class ZendeVoHelperProvider implements Provider {
  private final ServicesModule module;

  private final Provider<ZendeVoService> serviceProvider;

  public ZendeVoHelperProvider(ServicesModule module,
      Provider<ZendeVoService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  public static ZendeVoHelperProvider create(ServicesModule module,
      Provider<ZendeVoService> serviceProvider) {
    return new ZendeVoHelperProvider(module, serviceProvider);
  }

  /**
   * The module's result passes through Preconditions.checkNotNullFromProvides before it is returned, so callers need no null test
   * of their own.
   */
  public static ImageUploadRemote provideZendeVoHelper(ServicesModule instance,
      ZendeVoService service) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideImageUploadRemote(service));
  }

  @Override
  public ImageUploadRemote get() {
    // The service is requested afresh every time this runs.
    return provideZendeVoHelper(module, serviceProvider.get());
  }
}
