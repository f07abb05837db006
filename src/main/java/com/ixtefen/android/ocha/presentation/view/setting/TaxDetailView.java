package com.ixtefen.android.ocha.presentation.view.setting;

import tax.model.Tax;

public interface TaxDetailView extends SettingBaseView {

    /**
     * Shows the details of a single tax.
     */
    void showTaxDetail(Tax tax);

    /**
     * Shows an error taken from a string resource id.
     */
    void showErrorRes(int res);
}
