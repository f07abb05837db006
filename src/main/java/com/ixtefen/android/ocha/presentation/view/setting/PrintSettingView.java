package com.ixtefen.android.ocha.presentation.view.setting;

import java.util.List;

import app.item.Item;
import app.mvp.BaseView;
import library.LibraryItemCounts;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

/**
 * View contract for printing settings, with lists for items, printers and print options.
 */
public interface PrintSettingView extends BaseView {
    void showTitle(String title);

    void showItems(List<LibraryItemCounts> items);

    void showPrinters(List<Printer> printers);

    void showPrintOptions(String title, List<? extends Item> options);

    /**
     * Paired with isInProgress so that callers can tell a save is running.
     */
    void setInProgress(boolean inProgress);

    boolean isInProgress();
}
