package com.ixtefen.android.ocha.presentation.view.setting;

import java.util.List;

import address.selection.CompactSetting;
import address.selection.OrderedText;
import address.selection.PrintableText;

/**
 * Shop profile view with its shop and product category pickers. The int arguments of the
 * category setters are positions in the lists that were last set.
 */
public interface ProductCategorySettingView extends SettingBaseView {
    void showShopProfile(CompactSetting compactSetting, int launchType);

    void setProductCategories(List<PrintableText> list);

    void setProductCategorySelected(int i);

    void setShopCategories(List<OrderedText> list);

    void setShopCategorySelected(int i);
}
