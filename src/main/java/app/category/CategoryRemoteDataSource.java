/*
 * Builds request bodies for the category service and wraps each call with
 * NetworkUtils2.withAuthRetry. It returns the resulting observables without handling their errors,
 * so failures reach the caller, CategoryPresenter, which chooses the fallbacks.
 */
package app.category;

import app.common.NetworkUtils2;
import app.model.category.CategoryListData;
import app.model.category.CategoryListResponse;
import app.model.category.CategoryListWithVersion;
import app.model.category.CategoryVersion;

import com.ixtefen.android.ocha.framework.service.category.CategoryService;

import java.util.List;

import menu.category.Category;

import rx.Observable;

public class CategoryRemoteDataSource {
    private CategoryService categoryService;

    public CategoryRemoteDataSource(CategoryService categoryService) {
        this.categoryService = categoryService;
    }

    public Observable<CategoryListData> saveCategories(List<Category> categories) {
        CategoryListResponse categoryListResponse = new CategoryListResponse();
        // Save requests always carry version 0 along with the full list of categories to create or
        // update.
        categoryListResponse.categoryVersion = 0L;
        categoryListResponse.categories = categories;
        return NetworkUtils2.withAuthRetry(this.categoryService.createOrUpdateCategories(categoryListResponse));
    }

    public Observable<CategoryListWithVersion> loadCategories(long version) {
        CategoryVersion categoryVersion = new CategoryVersion();
        // The caller passes the version it last stored, so the server can answer relative to it.
        categoryVersion.categoryVersion = version;
        return NetworkUtils2.withAuthRetry(this.categoryService.getCategories(categoryVersion));
    }
}
