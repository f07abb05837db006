package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.category.CategoryService;

import inject.Provider;
import retrofit2.Retrofit;

/**
 * Factory that builds a CategoryService by handing a Retrofit to the module's
 * provideCategoryService method.
 */
public final class CategoryServiceProvider implements Provider {
  private final ComponentInitModule module;

  private final Provider<Retrofit> retrofitProvider;

  public CategoryServiceProvider(ComponentInitModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static CategoryServiceProvider create(ComponentInitModule module,
      Provider<Retrofit> retrofitProvider) {
    return new CategoryServiceProvider(module, retrofitProvider);
  }

  /**
   * The module's result goes through b_2.e, so callers rely on that check rather than their own
   * null tests.
   */
  public static CategoryService provideCategoryService(ComponentInitModule instance,
      Retrofit retrofit) {
    return dagger.internal.b_2.e(instance.provideCategoryService(retrofit));
  }

  @Override
  public CategoryService get() {
    // A Retrofit is fetched anew on each call.
    return provideCategoryService(module, retrofitProvider.get());
  }
}
