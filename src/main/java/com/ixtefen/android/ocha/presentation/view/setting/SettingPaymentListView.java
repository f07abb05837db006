package com.ixtefen.android.ocha.presentation.view.setting;

import java.util.List;

import address.selection.TaxInfo;
import tax.model.Tax;

/**
 * Tax settings view: the list of taxes and the shop's VAT info.
 */
public interface SettingPaymentListView extends SettingBaseView {
    void showTaxes(List<Tax> taxes);

    void showVatInfo(TaxInfo taxInfo);
}
