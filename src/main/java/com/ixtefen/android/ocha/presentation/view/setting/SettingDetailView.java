package com.ixtefen.android.ocha.presentation.view.setting;

import address.selection.Address;

/**
 * Shows or hides detail for a selected Address.
 */
public interface SettingDetailView extends SettingProgressView {
    void hideDetail();

    void showDetail(Address address);
}
