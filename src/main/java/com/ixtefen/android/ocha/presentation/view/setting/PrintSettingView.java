package com.ixtefen.android.ocha.presentation.view.setting;

import java.util.List;

import app.item.Item;
import app.mvp.BaseView;
import library.LibraryItemCounts;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

/**
 * View contract for kitchen printing settings, with lists for categories, printers and each
 * printer's items.
 */
public interface PrintSettingView extends BaseView {
    void reloadPrinterItems(String printerId);

    void showCategories(List<LibraryItemCounts> categories);

    void showPrinters(List<Printer> printers);

    void setPrinterItems(String printerId, List<? extends Item> items);

    /**
     * Paired with isInProgress so that callers can tell a save is running.
     */
    void setInProgress(boolean inProgress);

    boolean isInProgress();
}
