package com.ixtefen.android.ocha.presentation.view.setting;

import address.selection.Address;

/**
 * Shows an Address, or closes once it is saved.
 */
public interface SettingDetailView extends SettingProgressView {
    void close();

    void showAddress(Address address);
}
