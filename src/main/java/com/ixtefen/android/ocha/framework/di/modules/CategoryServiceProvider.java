/*
 * Supplies a CategoryService built from a Retrofit. get takes the Retrofit from its provider and
 * passes it through provideCategoryService to ServicesModule's createCategoryService.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.category.CategoryService;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class CategoryServiceProvider implements Provider {
  private final ServicesModule module;

  private final Provider<Retrofit> retrofitProvider;

  public CategoryServiceProvider(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static CategoryServiceProvider create(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    return new CategoryServiceProvider(module, retrofitProvider);
  }

  /**
   * The module's result goes through Preconditions.checkNotNullFromProvides, so callers rely on that check rather than their own
   * null tests.
   */
  public static CategoryService provideCategoryService(ServicesModule instance,
      Retrofit retrofit) {
    // A null result from createCategoryService becomes a NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createCategoryService(retrofit));
  }

  @Override
  public CategoryService get() {
    // The Retrofit provider is consulted on every call, and createCategoryService runs again each
    // time, since this factory stores no result.
    return provideCategoryService(module, retrofitProvider.get());
  }
}
