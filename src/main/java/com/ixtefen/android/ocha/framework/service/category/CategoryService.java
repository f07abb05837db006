/*
 * Declares Retrofit endpoints that fetch categories for a version and create or update a category
 * list, each as an Observable that sends the request when subscribed.
 */
package com.ixtefen.android.ocha.framework.service.category;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

import app.model.category.CategoryListData;
import app.model.category.CategoryListResponse;
import app.model.category.CategoryListWithVersion;
import app.model.category.CategoryVersion;

public interface CategoryService {
  @POST("/api/category/get/") Observable<CategoryListWithVersion> getCategories(
      @Body CategoryVersion body);

  @POST("/api/category/update/") Observable<CategoryListData> createOrUpdateCategories(
      @Body CategoryListResponse body);
}
