/*
 * Supplies the Gson used both by Retrofit's converter and by the login token store. It is built by
 * HostNetworkModule.createGson with fixed-scale BigDecimal output and annotation-based exclusions;
 * a null result throws.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import com.google.gson.Gson;

import javax.inject.Provider;

public final class GsonFactory implements Provider {
  private final HostNetworkModule hostNetworkModule;

  public GsonFactory(HostNetworkModule hostNetworkModule) {
    this.hostNetworkModule = hostNetworkModule;
  }

  @Override
  public Gson get() {
    return provideInstance(hostNetworkModule);
  }

  public static GsonFactory create(HostNetworkModule hostNetworkModule) {
    return new GsonFactory(hostNetworkModule);
  }

  public static Gson provideInstance(HostNetworkModule hostNetworkModule) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(hostNetworkModule.createGson());
  }
}
