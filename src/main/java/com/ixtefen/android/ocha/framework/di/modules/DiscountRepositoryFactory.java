/*
 * Supplies a DiscountApiClient built from a DiscountService: get() resolves the service from its
 * provider and passes it to provideDiscountRepository, which calls
 * ServicesModule.provideDiscountApiClient. Nothing is stored between calls, so each get() builds
 * its value from a fresh lookup.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.discount.DiscountService;

import dagger.internal.Preconditions;
import app.discount.DiscountApiClient;
import javax.inject.Provider;

public final class DiscountRepositoryFactory implements Provider {
   private final ServicesModule module;

   /**
    * Held as a provider so the service is resolved on each get() call rather than at construction.
    */
   private final Provider<DiscountService> discountServiceProvider;

   public DiscountRepositoryFactory(ServicesModule module, Provider<DiscountService> discountServiceProvider) {
      this.module = module;
      this.discountServiceProvider = discountServiceProvider;
   }

   public static DiscountRepositoryFactory create(ServicesModule module, Provider<DiscountService> discountServiceProvider) {
      return new DiscountRepositoryFactory(module, discountServiceProvider);
   }

   /**
    * Static construction path. The module output is returned through Preconditions.checkNotNullFromProvides.
    */
   public static DiscountApiClient provideDiscountRepository(ServicesModule module, DiscountService service) {
      // If the module returns null, checkNotNullFromProvides throws NullPointerException rather
      // than passing null on.
      return Preconditions.checkNotNullFromProvides(module.provideDiscountApiClient(service));
   }

   @Override
   public DiscountApiClient get() {
      return provideDiscountRepository(this.module, this.discountServiceProvider.get());
   }
}
