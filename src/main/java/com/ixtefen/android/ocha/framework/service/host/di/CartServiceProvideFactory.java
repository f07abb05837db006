/*
 * Supplies the CartRepository binding, despite its name. get() resolves a CartService, and
 * ServiceModule.provideCartRepository wraps it in a new CartRepository, with a null result
 * rejected. The first time, resolving the CartService can build the whole Retrofit chain.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import app.cart.datastore.CartRepository;

import com.ixtefen.android.ocha.framework.service.cart.CartService;

import javax.inject.Provider;

public final class CartServiceProvideFactory implements Provider {
  private final ServiceModule serviceModule;

  /**
   * In the component this is the cached cart-service provider, so every repository built here
   * shares one service proxy.
   */
  private final Provider<CartService> cartServiceProvider;

  public CartServiceProvideFactory(ServiceModule serviceModule,
      Provider<CartService> cartServiceProvider) {
    this.serviceModule = serviceModule;
    this.cartServiceProvider = cartServiceProvider;
  }

  @Override
  public CartRepository get() {
    return provideInstance(serviceModule, cartServiceProvider.get());
  }

  public static CartServiceProvideFactory create(ServiceModule serviceModule,
      Provider<CartService> cartServiceProvider) {
    return new CartServiceProvideFactory(serviceModule, cartServiceProvider);
  }

  public static CartRepository provideInstance(ServiceModule serviceModule,
      CartService cartService) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(serviceModule.provideCartRepository(cartService));
  }
}
