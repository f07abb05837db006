/*
 * Fills SearchPresenter's category loader and word-suggestion fields by plain assignment, so the
 * reference is stored as passed and a repeat call replaces the previous value.
 */
package app.member.contract;

import app.category.loader.CategoryWithItemsLoader;

import app.menu.loader.WordSuggestion;

public final class MemberViewBinder {

    public static void setPresenterCallback(SearchPresenter implObj, CategoryWithItemsLoader providerObj) {
        implObj.mLoadCategoryTask = providerObj;
    }

    public static void setPresenterHelper(SearchPresenter implObj, WordSuggestion providerObj) {
        implObj.mSearchAllTask = providerObj;
    }
}
