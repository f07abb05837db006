package com.ixtefen.android.ocha.presentation.view.setting;

import java.util.List;

import address.selection.Region;

public interface TaxListView extends SettingProgressView {
    /**
     * Shows the list of taxes to the user.
     */
    void showTaxes(List<Region> taxes);
}
