package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import dagger.internal.Preconditions;

import inject.Provider;

/**
 * Has no dependencies; each get() asks the module for a StagingCart, so sharing one cart depends
 * on the module or scope.
 */
public final class CartModelFactory implements Provider {
  private final ComponentInitModule module;

  public CartModelFactory(ComponentInitModule module) {
    this.module = module;
  }

  public static CartModelFactory create(ComponentInitModule module) {
    return new CartModelFactory(module);
  }

  public static StagingCart provideCartModel(ComponentInitModule module) {
    // Preconditions.e wraps the module result, so a null cart fails here.
    return Preconditions.e(module.provideStagingCart());
  }

  @Override
  public StagingCart get() {
    return provideCartModel(module);
  }
}
