/*
 * Contract through which the presenter shows loaded settings, adding showShopSettings to
 * InventoryView.
 */
package app.inventory;

import address.selection.CompactSetting;
import com.ixtefen.android.ocha.presentation.view.inventory.InventoryView;

public interface InventorySettingView extends InventoryView {

    void showShopSettings(CompactSetting data);

}
