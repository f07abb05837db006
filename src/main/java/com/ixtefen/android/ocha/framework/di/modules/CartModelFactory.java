/*
 * Supplies a StagingCart by calling ServicesModule.provideStagingCart, which needs no other
 * dependency, so get() and the static provideCartModel take the same path.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CartModelFactory implements Provider {
  private final ServicesModule module;

  public CartModelFactory(ServicesModule module) {
    this.module = module;
  }

  public static CartModelFactory create(ServicesModule module) {
    return new CartModelFactory(module);
  }

  public static StagingCart provideCartModel(ServicesModule module) {
    // Preconditions.checkNotNullFromProvides wraps the module result, so a null cart fails here.
    return Preconditions.checkNotNullFromProvides(module.provideStagingCart());
  }

  @Override
  public StagingCart get() {
    // Calls the module again on every get(); the factory itself holds no cart between calls.
    return provideCartModel(module);
  }
}
