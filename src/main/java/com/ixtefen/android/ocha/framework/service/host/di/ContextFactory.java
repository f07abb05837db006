/*
 * Supplies the Android Context that ServiceModule was constructed with; if the module was built
 * with a null context, get() throws instead of handing out null. Both the cache and the cookie jar
 * are built from this context.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import android.content.Context;

import javax.inject.Provider;

public final class ContextFactory implements Provider {
  private final ServiceModule serviceModule;

  public ContextFactory(ServiceModule serviceModule) {
    this.serviceModule = serviceModule;
  }

  @Override
  public Context get() {
    return provideInstance(serviceModule);
  }

  public static ContextFactory create(ServiceModule serviceModule) {
    return new ContextFactory(serviceModule);
  }

  public static Context provideInstance(ServiceModule serviceModule) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(serviceModule.provideContext());
  }
}
