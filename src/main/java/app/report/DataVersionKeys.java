/*
 * Builds one constant string key per DataVersionType by putting "DATA_VERSION_" in front of that
 * type's id, so a key changes whenever the matching id changes.
 */
package app.report;

import com.ixtefen.android.ocha.domain.interactor.enumdata.DataVersionType;

/**
 * Interface fields are implicitly public static final, so these keys are constants computed once
 * when the interface is first initialized and can be used through the interface name or by
 * implementing it.
 */
public interface DataVersionKeys {
    /**
     * Keys stay distinct only while the ids differ; two types with the same id would produce the
     * same key string.
     */
    String categoryVersionKey = "DATA_VERSION_" + DataVersionType.VER_CATEGORY.id;
    String discountVersionKey = "DATA_VERSION_" + DataVersionType.VER_DISCOUNT.id;
    String extraFeeVersionKey = "DATA_VERSION_" + DataVersionType.VER_EXTRA_FEE.id;
    String gridLayoutVersionKey = "DATA_VERSION_" + DataVersionType.VER_GRID_LAYOUT.id;
    String itemVersionKey = "DATA_VERSION_" + DataVersionType.VER_ITEM.id;
    String taxVersionKey = "DATA_VERSION_" + DataVersionType.VER_TAX.id;
    String orderVersionKey = "DATA_VERSION_" + DataVersionType.VER_ORDER.id;
    String cartVersionKey = "DATA_VERSION_" + DataVersionType.VER_CART.id;
    String settingVersionKey = "DATA_VERSION_" + DataVersionType.VER_SETTING.id;
    String printerVersionKey = "DATA_VERSION_" + DataVersionType.VER_PRINTER.id;
    String staffVersionKey = "DATA_VERSION_" + DataVersionType.VER_STAFF.id;
    String ingredientVersionKey = "DATA_VERSION_" + DataVersionType.VER_INGREDIENT.id;
    String ingredientStockVersionKey = "DATA_VERSION_" + DataVersionType.VER_INGREDIENT_STOCK.id;
    String modifierVersionKey = "DATA_VERSION_" + DataVersionType.VER_MODIFIER.id;
    String tableVersionKey = "DATA_VERSION_" + DataVersionType.VER_TABLE.id;
    String stockUnitVersionKey = "DATA_VERSION_" + DataVersionType.VER_STOCK_UNIT.id;
    String enumConfigVersionKey = "DATA_VERSION_" + DataVersionType.VER_ENUM_CONFIG.id;
    String memberRuleVersionKey = "DATA_VERSION_" + DataVersionType.VER_MEMBER_RULE.id;
    String memberPointVersionKey = "DATA_VERSION_" + DataVersionType.VER_MEMBER_POINT.id;

}
