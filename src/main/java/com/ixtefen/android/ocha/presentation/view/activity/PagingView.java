/*
 * Paging operations a menu grid view exposes: a next-page check, moves, swaps, ordering, the
 * current page and reloads.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

public interface PagingView {
    boolean hasNextPage();

    void movePage(int from, int to);

    void refreshPages();

    void reloadMenu();

    void setCurrentPage(int page);

    void setPageSequence(int from, int to);

    void swapPages(int first, int second);
}
