package com.ixtefen.android.ocha.presentation.view.setting;

import java.util.List;

import address.selection.TaxInfo;
import tax.model.Tax;

/**
 * Payment settings list. The items are shown as Tax values.
 */
public interface SettingPaymentListView extends SettingBaseView {
    void showItems(List<Tax> list);

    void showVatInfo(TaxInfo taxInfo);
}
