/*
 * Provides a CategoryRemoteDataSource by passing a CategoryService to
 * ServicesModule.provideCategoryRemoteDataSource. get() resolves the service from its provider and
 * delegates to the static provideCategoryRepository. Callers that already hold a service can call
 * that method directly.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.category.CategoryRemoteDataSource;

import com.ixtefen.android.ocha.framework.service.category.CategoryService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CategoryRepositoryFactory implements Provider {
  private final ServicesModule module;

  /**
   * Read only inside get(), so the CategoryService is obtained per call, not at construction.
   */
  private final Provider<CategoryService> categoryServiceProvider;

  public CategoryRepositoryFactory(ServicesModule module,
      Provider<CategoryService> categoryServiceProvider) {
    this.module = module;
    this.categoryServiceProvider = categoryServiceProvider;
  }

  public static CategoryRepositoryFactory create(ServicesModule module,
      Provider<CategoryService> categoryServiceProvider) {
    return new CategoryRepositoryFactory(module, categoryServiceProvider);
  }

  public static CategoryRemoteDataSource provideCategoryRepository(ServicesModule module,
      CategoryService categoryService) {
    // Preconditions.checkNotNullFromProvides wraps the module result, so a module that yields null fails at this point.
    return Preconditions.checkNotNullFromProvides(module.provideCategoryRemoteDataSource(categoryService));
  }

  @Override
  public CategoryRemoteDataSource get() {
    // Nothing is cached here; repeated calls each reach the module.
    return provideCategoryRepository(module, categoryServiceProvider.get());
  }
}
