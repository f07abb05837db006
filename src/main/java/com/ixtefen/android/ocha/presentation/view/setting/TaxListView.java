package com.ixtefen.android.ocha.presentation.view.setting;

import java.util.List;

import address.selection.Region;

public interface TaxListView extends SettingProgressView {
    /**
     * Shows the list of regions to the user.
     */
    void showRegions(List<Region> regions);
}
