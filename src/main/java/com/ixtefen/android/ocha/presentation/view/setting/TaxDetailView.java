package com.ixtefen.android.ocha.presentation.view.setting;

import tax.model.Tax;

public interface TaxDetailView extends SettingBaseView {

    /**
     * Shows the service charge, which is kept as a tax.
     */
    void showServiceCharge(Tax serviceCharge);

    /**
     * Takes the price type picked by index: 0 for price included, else price added.
     */
    void selectPriceType(int index);
}
