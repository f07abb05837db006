/*
 * View that shows a list of District objects while tracking progress and errors.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import java.util.List;

import address.selection.District;

public interface SettingItemListView extends SettingProgressView {
    void showDistricts(List<District> districts);
}
