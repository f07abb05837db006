package com.ixtefen.android.ocha.framework.di.modules;

import app.imageupload.ImageUploadRemote;
import com.ixtefen.android.ocha.framework.service.zendevo.ZendeVoService;
import inject.Provider;

/**
 * Factory that builds an ImageUploadRemote by handing a ZendeVoService to the module's
 * provideZendeVoHelper method.
 */
public final class ZendeVoHelperProvider implements Provider {
  private final ComponentInitModule module;

  private final Provider<ZendeVoService> serviceProvider;

  public ZendeVoHelperProvider(ComponentInitModule module,
      Provider<ZendeVoService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  public static ZendeVoHelperProvider create(ComponentInitModule module,
      Provider<ZendeVoService> serviceProvider) {
    return new ZendeVoHelperProvider(module, serviceProvider);
  }

  /**
   * The module's result passes through b_2.e before it is returned, so callers need no null test
   * of their own.
   */
  public static ImageUploadRemote provideZendeVoHelper(ComponentInitModule instance,
      ZendeVoService service) {
    return dagger.internal.b_2.e(instance.provideZendeVoHelper(service));
  }

  @Override
  public ImageUploadRemote get() {
    // The service is requested afresh every time this runs.
    return provideZendeVoHelper(module, serviceProvider.get());
  }
}
