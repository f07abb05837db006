/*
 * Contract for a view that receives the list of printers to show, in addition to BaseView.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import java.util.List;

import app.mvp.BaseView;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

public interface PrintingListView extends BaseView {

    void showPrintingList(List<Printer> list);
}
