/*
 * View contract that shows library entries, shows the printer bonds of one category, toggles a
 * loading state and can close itself.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import java.util.List;

import app.mvp.BaseView;
import app.grid.model.LibraryEntry;

import printer.bond.CategoryPrinterBonds;

public interface SettingListView extends BaseView {

    void setLoading(boolean loading);

    void close();

    void showList(List<LibraryEntry> items);

    void showDetail(CategoryPrinterBonds printerBonds);
}
