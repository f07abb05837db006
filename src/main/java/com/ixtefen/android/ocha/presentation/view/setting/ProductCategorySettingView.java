package com.ixtefen.android.ocha.presentation.view.setting;

import java.util.List;

import address.selection.CompactSetting;
import address.selection.OrderedText;
import address.selection.PrintableText;

/**
 * Category mapping view. The int arguments are positions in the lists that were last set.
 */
public interface ProductCategorySettingView extends SettingBaseView {
    void onCategorySelected(CompactSetting compactSetting, int i);

    void setProductCategories(List<PrintableText> list);

    void setProductCategorySelected(int i);

    void setShopCategories(List<OrderedText> list);

    void setShopCategorySelected(int i);
}
