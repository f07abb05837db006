/*
 * Converts each in-memory model to its stored row and back, for carts, catalogue items, stock,
 * modifiers, tables, printers, delivery orders, address data and staff. Repositories reach these
 * conversions in two ways: through the ValueConverter constants, which mapList and mapListSafe
 * apply to whole query results, or through the static wrapper methods for a single value. Write
 * conversions copy only a model's own columns, so child objects must be saved through their own
 * converters. Read conversions for aggregates (cart, item, grid page, printer, region, ingredient)
 * also follow the row's relations and call the single-row readers for each child. Decimals cross
 * as plain text and structured values as JSON, through the private helpers at the end.
 */
package app.database;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import address.model.ConfigItem;
import address.model.TreeConfigNode;
import address.selection.District;
import address.selection.OrderedText;
import address.selection.PrintableText;
import address.selection.Region;
import app.announcement.Announcement;
import app.cashdrawer.model.CashDrawerFlow;
import app.cashdrawer.model.CashDrawerSession;
import app.common.table.AreaData;
import app.common.table.TableShape;
import app.db.AccountRecord;
import app.db.Address;
import app.db.CartEntity;
import app.db.CashFlowItem;
import app.db.CashLedgerRecord;
import app.db.Catalog;
import app.db.DbCashFlow;
import app.db.DbCashSession;
import app.db.GridPage;
import app.db.IngredientRecord;
import app.db.ItemSetting;
import app.db.LabeledRecord;
import app.db.Member;
import app.db.ModifierRecord;
import app.db.ModifierSetRecord;
import app.db.Order;
import app.db.OrderItemRecord;
import app.db.OrderRecord;
import app.db.OrderRecord2;
import app.db.PaymentMethod;
import app.db.PaymentRecord;
import app.db.PaymentRecord2;
import app.db.PriceRecord;
import app.db.Product;
import app.db.ProductRecord;
import app.db.ReceiptLine;
import app.db.RegionTable;
import app.db.SessionRecord;
import app.db.Shift;
import app.db.ShiftEvent;
import app.db.SyncEntry;
import app.db.SyncGroup;
import app.db.SyncItem;
import app.db.SyncItem2;
import app.db.SyncRecord;
import app.db.SyncableRecord;
import app.db.Table;
import app.db.TableArea;
import app.db.TableLayout;
import app.db.TaxRecord;
import app.grid.model.CartUpdateResult;
import app.grid.model.GridPageItem;
import app.item.Item;
import app.item.ItemPrice;
import app.item.ItemTile;
import app.member.model.CartMemberData;
import app.model.discount.Discount;
import app.model.discount.DiscountCategoryRule;
import app.model.modifier.ItemModifierLink;
import app.model.modifier.ModifierOption;
import app.model.modifier.ModifierSet;
import app.printer.DevicePrinter;
import app.printer.ItemPrinter;
import app.printing.model.PrintJobModel;
import app.stock.StockUnit;
import app.value.NamedDecimalValue;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import com.ixtefen.android.ocha.domain.interactor.delivery.order.model.DeliveryOrder;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.domain.interactor.printing.model.SettingPrinter;
import com.ixtefen.android.ocha.framework.db.model.IngredientData;
import ingredient.Ingredient;
import ingredient.IngredientConsumption;
import ingredient.IngredientStockLog;
import ingredient.Stock;
import ingredient.StockAdjustment;
import ingredient.UnitConversion;
import menu.category.Category;
import staff.StaffUser;
import tax.model.ItemTax;
import tax.model.Tax;
import app.base.FileChange;
import app.common.table.TableRecord;
import app.item.DeliveryUnavailable;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAddOn;
import com.ixtefen.android.ocha.domain.interactor.cart.model.DiscountUsage;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVexData;
import com.ixtefen.android.ocha.domain.interactor.delivery.order.model.OrderPack;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;
import com.ixtefen.android.ocha.domain.interactor.printer.model.TranslatedName;

/**
 * Converters between the domain models and their greenDAO rows. Each table has one pair of
 * conversions, field by field in column order; the public converters and methods below are the
 * names the repositories use for them. Writing a row, the flag marks it dirty (changed here and not
 * yet uploaded); reading a row back carries the stored dirty state where the model keeps one.
 * Lists and nested objects that a row keeps in one text column travel as JSON.
 */
public class EntityMapper {

    /**
     * One Gson instance serves every JSON column in both directions, so its reflective type
     * adapters are built once and then reused by every conversion. toJson and fromJson at the end
     * of the class are its only callers.
     */
    private static final Gson GSON = new Gson();

    /**
     * Gson needs the full generic type to rebuild a typed list; given only List.class it would
     * return lists of generic maps. Each anonymous TypeToken subclass keeps its type argument past
     * erasure, and getType() passes that type to fromJson. This one is shared by the cart's
     * percentage and price discount usages and by each cart item's percentage usages.
     */
    private static final Type DISCOUNT_USAGE_LIST = new TypeToken<List<DiscountUsage>>() {}.getType();
    /**
     * Element type for the cart's comments column, which fromCartRow decodes.
     */
    private static final Type CART_ADD_ON_LIST = new TypeToken<List<CartAddOn>>() {}.getType();
    /**
     * Element type for the cart's tableOrders column, which fromCartRow decodes.
     */
    private static final Type TABLE_RECORD_LIST = new TypeToken<List<TableRecord>>() {}.getType();
    /**
     * Fully qualified because it names the cart model's own ModifierOption, not the
     * app.model.modifier class imported above. It types the modifier option list kept in each cart
     * item row.
     */
    private static final Type MODIFIER_OPTION_LIST = new TypeToken<List<com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption>>() {}.getType();

    /**
     * Converts every element; a null list gives an empty one. Stores hand their query results on
     * as untyped lists, so the elements are taken to be of the converter's source type.
     */
    @SuppressWarnings("unchecked")
    public static <T, R> List<R> mapList(Collection<?> list, boolean flag, ValueConverter<T, ? extends R> converter) {
        // A new ArrayList is returned on every call, even for null or empty input, so callers can
        // add to the result without touching the source collection.
        List<R> result = new ArrayList<>();
        if (list != null) {
            // Elements are taken in the collection's own iteration order, so a query result's
            // order carries over to the converted list. Null elements are handed to the converter
            // as they are, and the row converters here return null for null, so the result can
            // hold nulls at the same positions.
            for (Object value : list) {
                // The cast to T is unchecked and erased at runtime. An element of the wrong type
                // is only caught when the converter body uses it, as a ClassCastException, and
                // that exception ends the whole call with no partial list returned. The same flag
                // goes to every element.
                result.add(converter.convert((T) value, flag));
            }
        }
        return result;
    }

    /**
     * layoutItemToEntity, convertToList and mapCategories are further names for mapList and
     * delegate to it unchanged, so any change to mapList changes all three.
     */
    public static <T, R> List<R> layoutItemToEntity(Collection<?> list, boolean flag, ValueConverter<T, ? extends R> converter) {
        return mapList(list, flag, converter);
    }

    public static <T, R> List<R> convertToList(Collection<?> list, boolean flag, ValueConverter<T, ? extends R> converter) {
        return mapList(list, flag, converter);
    }

    public static <T, R> List<R> mapCategories(Collection<?> list, boolean flag, ValueConverter<T, ? extends R> converter) {
        return mapList(list, flag, converter);
    }

    /** Like mapList, but null elements and null results are left out. */
    @SuppressWarnings("unchecked")
    public static <T, R> List<R> mapListSafe(Collection<?> list, boolean flag, ValueConverter<T, ? extends R> converter) {
        // Use this rather than mapList when a relation may hold null rows or a converter may
        // reject a value by returning null; the output can then be shorter than the input.
        // Example: three rows where the second is null give a two-element list holding the first
        // and third conversions, in that order.
        List<R> result = new ArrayList<>();
        if (list != null) {
            for (Object value : list) {
                if (value != null) {
                    // The converter is never called with a null value here, so converters that
                    // would fail on null can be passed in.
                    R converted = converter.convert((T) value, flag);
                    if (converted != null) {
                        result.add(converted);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Each constant adapts one row method to the two-argument ValueConverter shape that mapList
     * and mapListSafe take. Read converters ignore the flag, because a row already holds its
     * stored state. Write converters pass the flag on as the row's dirty column, except for row
     * types that have no such column.
     */
    public static final ValueConverter<DbCashFlow, CashDrawerFlow> flowFromDb = (value, flag) -> fromCashFlowRow(value);
    public static final ValueConverter<CashDrawerFlow, DbCashFlow> flowToDb = (value, flag) -> toCashFlowRow(value, flag);
    public static final ValueConverter<DbCashSession, CashDrawerSession> sessionFromDb = (value, flag) -> fromCashSessionRow(value);
    /**
     * Here the flag is handed on as includeDirty, so it decides which child rows fromCartRowFull
     * loads rather than setting any column.
     */
    public static final ValueConverter<CartEntity, Cart> cartFromEntity = (value, flag) -> fromCartRowFull(value, flag);
    /**
     * Resets the row's cached relations before reading, so the cart's item, discount and fee lists
     * are fetched again rather than taken from lists the row already holds. A null row still gives
     * a null cart.
     */
    public static final ValueConverter<CartEntity, Cart> cartFromEntityReset = (value, flag) -> fromCartRowFull(reset(value), flag);
    /**
     * Header only: this uses fromCartRow, so the Cart's items, discounts, extra fees and member
     * stay as a newly created Cart has them.
     */
    public static final ValueConverter<CartEntity, Cart> cartHeaderFromEntity = (value, flag) -> fromCartRow(value);
    public static final ValueConverter<Cart, CartEntity> cartToEntity = (value, flag) -> toCartRow(value, flag);
    public static final ValueConverter<CartItem, com.ixtefen.android.ocha.framework.db.model.CartItem> cartItemToDb = (value, flag) -> toCartItemRow(value, flag);
    /**
     * The discount, extra fee and item price converters write the cart children that toCartRow
     * leaves out. The cart row itself stores only its own columns and the member's client id.
     */
    public static final ValueConverter<CartDiscount, SyncableRecord> cartDiscountToEntity = (value, flag) -> toCartDiscountRow(value, flag);
    public static final ValueConverter<CartExtraFee, SyncRecord> cartSectionToEntity = (value, flag) -> toCartExtraFeeRow(value, flag);
    public static final ValueConverter<CartItemPrice, PaymentRecord> cartItemPriceToEntity = (value, flag) -> toCartItemPriceRow(value, flag);
    /**
     * CATEGORY and menuCategoryToEntity run the same write conversion under two names. The same
     * pairing of an upper-case constant with a camel-case one repeats below for discounts, items,
     * prices, tiles, taxes, tax links, pages, cells, orders, ingredients, stock, logs, modifier
     * options and modifier links.
     */
    public static final ValueConverter<Category, TaxRecord> CATEGORY = (value, flag) -> toCategoryRow(value, flag);
    public static final ValueConverter<Category, TaxRecord> menuCategoryToEntity = (value, flag) -> toCategoryRow(value, flag);
    public static final ValueConverter<TaxRecord, Category> categoryFromEntity = (value, flag) -> fromCategoryRow(value);
    public static final ValueConverter<Discount, app.db.Discount> DISCOUNT = (value, flag) -> toDiscountRow(value, flag);
    public static final ValueConverter<Discount, app.db.Discount> discountToEntity = (value, flag) -> toDiscountRow(value, flag);
    public static final ValueConverter<app.db.Discount, Discount> discountFromEntity = (value, flag) -> fromDiscountRow(value);
    public static final ValueConverter<Item, com.ixtefen.android.ocha.framework.db.model.Item> ITEM = (value, flag) -> toItemRow(value, flag);
    public static final ValueConverter<Item, com.ixtefen.android.ocha.framework.db.model.Item> itemToDb = (value, flag) -> toItemRow(value, flag);
    /**
     * The four item read converters that follow all call fromItemRow with no other step, so they
     * give identical results. Each of them also loads the item's prices, tile, unit, category,
     * printer and ingredients through the row's relations.
     */
    public static final ValueConverter<com.ixtefen.android.ocha.framework.db.model.Item, Item> itemFromDbPlain = (value, flag) -> fromItemRow(value);
    public static final ValueConverter<com.ixtefen.android.ocha.framework.db.model.Item, Item> itemFromDbForDelivery = (value, flag) -> fromItemRow(value);
    public static final ValueConverter<com.ixtefen.android.ocha.framework.db.model.Item, Item> itemFromDbClearing = (value, flag) -> fromItemRow(value);
    public static final ValueConverter<com.ixtefen.android.ocha.framework.db.model.Item, Item> itemFromDbRefreshed = (value, flag) -> fromItemRow(value);
    public static final ValueConverter<ItemPrice, com.ixtefen.android.ocha.framework.db.model.ItemPrice> ITEM_PRICE = (value, flag) -> toItemPriceRow(value, flag);
    public static final ValueConverter<ItemPrice, com.ixtefen.android.ocha.framework.db.model.ItemPrice> itemPriceToDb = (value, flag) -> toItemPriceRow(value, flag);
    public static final ValueConverter<com.ixtefen.android.ocha.framework.db.model.ItemPrice, ItemPrice> itemPriceFromDb = (value, flag) -> fromItemPriceRow(value);
    public static final ValueConverter<ItemTile, AccountRecord> ITEM_TILE = (value, flag) -> toItemTileRow(value, flag);
    public static final ValueConverter<ItemTile, AccountRecord> itemTileToEntity = (value, flag) -> toItemTileRow(value, flag);
    public static final ValueConverter<Tax, ItemSetting> TAX = (value, flag) -> toTaxRow(value, flag);
    public static final ValueConverter<Tax, ItemSetting> taxToEntity = (value, flag) -> toTaxRow(value, flag);
    public static final ValueConverter<ItemSetting, Tax> taxFromEntity = (value, flag) -> fromTaxRow(value);
    public static final ValueConverter<ItemTax, ProductRecord> TAX_LINK = (value, flag) -> toItemTaxRow(value, flag);
    public static final ValueConverter<ItemTax, ProductRecord> taxLinkToEntity = (value, flag) -> toItemTaxRow(value, flag);
    public static final ValueConverter<ProductRecord, ItemTax> taxLinkFromEntity = (value, flag) -> fromItemTaxRow(value);
    /**
     * Grid pages and their cells: pageFromEntity also reads a page's cells, through
     * pageItemFromEntity below.
     */
    public static final ValueConverter<GridPageItem, GridPage> PAGE = (value, flag) -> toPageRow(value, flag);
    public static final ValueConverter<GridPageItem, GridPage> pageToEntity = (value, flag) -> toPageRow(value, flag);
    public static final ValueConverter<GridPage, GridPageItem> pageFromEntity = (value, flag) -> fromPageRow(value);
    /**
     * Cells of a grid page are held as CartUpdateResult models; toCellRow stores each one with the
     * ids of its page and of the object it shows.
     */
    public static final ValueConverter<CartUpdateResult, SyncItem> PAGE_ITEM = (value, flag) -> toCellRow(value, flag);
    public static final ValueConverter<CartUpdateResult, SyncItem> pageItemToEntity = (value, flag) -> toCellRow(value, flag);
    public static final ValueConverter<SyncItem, CartUpdateResult> pageItemFromEntity = (value, flag) -> fromCellRow(value);
    public static final ValueConverter<OrderDraft, ReceiptLine> ORDER = (value, flag) -> toOrderRow(value, flag);
    public static final ValueConverter<OrderDraft, ReceiptLine> orderToEntity = (value, flag) -> toOrderRow(value, flag);
    public static final ValueConverter<ReceiptLine, OrderDraft> orderFromEntity = (value, flag) -> fromOrderRow(value);
    /**
     * Ingredient consumption rows are the recipe lines that fromItemRow attaches to an item as its
     * ingredients.
     */
    public static final ValueConverter<IngredientConsumption, IngredientRecord> ITEM_INGREDIENT = (value, flag) -> toItemIngredientRow(value, flag);
    public static final ValueConverter<IngredientConsumption, IngredientRecord> itemIngredientToEntity = (value, flag) -> toItemIngredientRow(value, flag);
    public static final ValueConverter<IngredientRecord, IngredientConsumption> itemIngredientFromEntity = (value, flag) -> fromItemIngredientRow(value);
    public static final ValueConverter<Ingredient, IngredientData> INGREDIENT = (value, flag) -> toIngredientRow(value, flag);
    public static final ValueConverter<Ingredient, IngredientData> ingredientToEntity = (value, flag) -> toIngredientRow(value, flag);
    public static final ValueConverter<IngredientData, Ingredient> ingredientFromEntity = (value, flag) -> fromIngredientRow(value);
    /**
     * Only the write direction of the unit conversion is offered as a constant. Its convertWeight
     * crosses as plain decimal text, like every other decimal column here.
     */
    public static final ValueConverter<UnitConversion, SyncItem2> INGREDIENT_UNIT = (value, flag) -> toIngredientUnitRow(value, flag);
    public static final ValueConverter<UnitConversion, SyncItem2> ingredientUnitToEntity = (value, flag) -> toIngredientUnitRow(value, flag);
    public static final ValueConverter<Stock, PriceRecord> INGREDIENT_STOCK = (value, flag) -> toStockRow(value, flag);
    public static final ValueConverter<Stock, PriceRecord> stockToEntity = (value, flag) -> toStockRow(value, flag);
    public static final ValueConverter<PriceRecord, Stock> stockFromEntity = (value, flag) -> fromStockRow(value);
    /**
     * Restock rows are write-only among these constants and carry just the stock id, change
     * amount, note, client data, uid and dirty flag.
     */
    public static final ValueConverter<StockAdjustment, Address> INGREDIENT_RESTOCK = (value, flag) -> toRestockRow(value, flag);
    public static final ValueConverter<IngredientStockLog, OrderRecord2> INGREDIENT_STOCK_LOG = (value, flag) -> toStockLogRow(value, flag);
    public static final ValueConverter<IngredientStockLog, OrderRecord2> ingredientLogToEntity = (value, flag) -> toStockLogRow(value, flag);
    public static final ValueConverter<OrderRecord2, IngredientStockLog> ingredientLogFromEntity = (value, flag) -> fromStockLogRow(value);
    /**
     * MODIFIER_SET has no camel-case write twin among the constants; the static method
     * modifierSetToEntity fills that role instead.
     */
    public static final ValueConverter<ModifierSet, ModifierSetRecord> MODIFIER_SET = (value, flag) -> toModSetRow(value, flag);
    public static final ValueConverter<ModifierSetRecord, ModifierSet> modifierSetFromEntity = (value, flag) -> fromModSetRow(value);
    public static final ValueConverter<ModifierOption, ModifierRecord> MODIFIER_OPTION = (value, flag) -> toModOptionRow(value, flag);
    public static final ValueConverter<ModifierOption, ModifierRecord> modifierOptionToEntity = (value, flag) -> toModOptionRow(value, flag);
    public static final ValueConverter<ModifierRecord, ModifierOption> modifierOptionFromEntity = (value, flag) -> fromModOptionRow(value);
    public static final ValueConverter<ItemModifierLink, CashFlowItem> ITEM_MODIFIER_LINK = (value, flag) -> toModLinkRow(value, flag);
    public static final ValueConverter<ItemModifierLink, CashFlowItem> modifierLinkToEntity = (value, flag) -> toModLinkRow(value, flag);
    public static final ValueConverter<CashFlowItem, ItemModifierLink> modifierLinkFromEntity = (value, flag) -> fromModLinkRow(value);
    /**
     * Areas have only AREA as a write converter; the static method areaToEntity does the same
     * write.
     */
    public static final ValueConverter<AreaData, TableArea> AREA = (value, flag) -> toAreaRow(value, flag);
    public static final ValueConverter<TableArea, AreaData> areaFromEntity = (value, flag) -> fromAreaRow(value);
    public static final ValueConverter<TableShape, TableLayout> TABLE = (value, flag) -> toTableRow(value, flag);
    public static final ValueConverter<TableShape, TableLayout> tableToEntity = (value, flag) -> toTableRow(value, flag);
    public static final ValueConverter<TableLayout, TableShape> tableFromEntity = (value, flag) -> fromTableRow(value);
    /**
     * Device printer rows hold the state of one printer on one device; fromPrinterRow reads them
     * through the printer's relation.
     */
    public static final ValueConverter<DevicePrinter, Product> devicePrinterToEntity = (value, flag) -> toDevicePrinterRow(value, flag);
    public static final ValueConverter<Product, DevicePrinter> devicePrinterFromEntity = (value, flag) -> fromDevicePrinterRow(value);
    public static final ValueConverter<ItemPrinter, LabeledRecord> itemPrinterToEntity = (value, flag) -> toItemPrinterRow(value, flag);
    public static final ValueConverter<LabeledRecord, ItemPrinter> itemPrinterFromEntity = (value, flag) -> fromItemPrinterRow(value);
    /**
     * printerModelFromDb reads more than the printer row: fromPrinterRow also loads the printer's
     * device state and its setting rows.
     */
    public static final ValueConverter<Printer, com.ixtefen.android.ocha.framework.db.model.Printer> printerModelToDb = (value, flag) -> toPrinterRow(value, flag);
    public static final ValueConverter<com.ixtefen.android.ocha.framework.db.model.Printer, Printer> printerModelFromDb = (value, flag) -> fromPrinterRow(value);
    public static final ValueConverter<SettingPrinter, PaymentMethod> settingPrinterToEntity = (value, flag) -> toSettingPrinterRow(value, flag);
    public static final ValueConverter<PaymentMethod, SettingPrinter> settingPrinterFromEntity = (value, flag) -> fromSettingPrinterRow(value);
    /**
     * Print job rows record what was printed, on which printer, when and how many times.
     */
    public static final ValueConverter<PrintJobModel, Catalog> printJobToEntity = (value, flag) -> toPrintLogRow(value, flag);
    public static final ValueConverter<Catalog, PrintJobModel> printJobFromEntity = (value, flag) -> fromPrintLogRow(value);
    public static final ValueConverter<DeliveryOrder, Order> deliveryOrderToEntity = (value, flag) -> toDeliveryOrderRow(value, flag);
    public static final ValueConverter<Order, DeliveryOrder> deliveryOrderFromEntity = (value, flag) -> fromDeliveryOrderRow(value);
    /**
     * Both IxreVex converters are constants, not methods, despite their to prefix.
     */
    public static final ValueConverter<IxreVex, Member> toIxreVexToEntity = (value, flag) -> toIxreVexRow(value, flag);
    public static final ValueConverter<Member, IxreVex> toIxreVexFromEntity = (value, flag) -> fromIxreVexRow(value);
    /**
     * Announcements are always written as unread; see toNotificationRow.
     */
    public static final ValueConverter<Announcement, PaymentRecord2> notificationToEntity = (value, flag) -> toNotificationRow(value, flag);
    public static final ValueConverter<PaymentRecord2, Announcement> notificationFromEntity = (value, flag) -> fromNotificationRow(value);
    public static final ValueConverter<OrderedText, ShiftEvent> shopCategoryToEntity = (value, flag) -> toShopCategoryRow(value, flag);
    public static final ValueConverter<ShiftEvent, OrderedText> shopCategoryFromEntity = (value, flag) -> fromShopCategoryRow(value);
    /**
     * Only a read converter exists for product category rows as such. Writing goes through
     * categoryToEntity further down, which picks the table by the value's runtime type.
     */
    public static final ValueConverter<Shift, PrintableText> productCategoryFromEntity = (value, flag) -> fromProductCategoryRow(value);
    /**
     * Regions and districts: regionFromEntity also reads a region's districts through
     * districtFromEntity.
     */
    public static final ValueConverter<Region, app.db.Region> regionToEntity = (value, flag) -> toRegionRow(value, flag);
    public static final ValueConverter<app.db.Region, Region> regionFromEntity = (value, flag) -> fromRegionRow(value);
    public static final ValueConverter<District, RegionTable> districtToEntity = (value, flag) -> toDistrictRow(value, flag);
    public static final ValueConverter<RegionTable, District> districtFromEntity = (value, flag) -> fromDistrictRow(value);
    /**
     * Location nodes and their metadata rows have no dirty column, so these write converters
     * ignore the flag.
     */
    public static final ValueConverter<TreeConfigNode, OrderRecord> locationNodeToEntity = (value, flag) -> toLocationNodeRow(value, flag);
    public static final ValueConverter<OrderRecord, TreeConfigNode> locationNodeFromEntity = (value, flag) -> fromLocationNodeRow(value);
    public static final ValueConverter<ConfigItem, SessionRecord> locationMetaToEntity = (value, flag) -> toLocationMetaRow(value, flag);
    public static final ValueConverter<SessionRecord, ConfigItem> locationMetaFromEntity = (value, flag) -> fromLocationMetaRow(value);
    /**
     * userToEntity exists both as this converter and as a one-argument method. toStaffRow ignores
     * its flag, so both produce the same row.
     */
    public static final ValueConverter<StaffUser, SyncEntry> userToEntity = (value, flag) -> toStaffRow(value, flag);
    public static final ValueConverter<SyncEntry, StaffUser> staffFromEntity = (value, flag) -> fromStaffRow(value);
    public static final ValueConverter<StockUnit, SyncGroup> stockUnitToEntity = (value, flag) -> toStockUnitRow(value, flag);
    public static final ValueConverter<SyncGroup, StockUnit> stockUnitFromEntity = (value, flag) -> fromStockUnitRow(value);
    /**
     * Extra fees here are NamedDecimalValue models stored in Table rows; this is a different
     * conversion from the cart's own CartExtraFee rows.
     */
    public static final ValueConverter<NamedDecimalValue, Table> extraFeeToEntity = (value, flag) -> toExtraFeeRow(value, flag);
    public static final ValueConverter<Table, NamedDecimalValue> extraFeeFromEntity = (value, flag) -> fromExtraFeeRow(value);
    /**
     * Reads tax rows from a second table, OrderItemRecord, into the same Tax model that
     * taxFromEntity builds from ItemSetting rows. The two tables share the model but are read
     * through different getters.
     */
    public static final ValueConverter<OrderItemRecord, Tax> taxRecordFromEntity = (value, flag) -> fromBackupTaxRow(value);
    /** Product categories and discount category rules share this name; each goes to its own table. */
    public static final ValueConverter<Object, Object> categoryToEntity = (value, flag) -> value instanceof DiscountCategoryRule
            ? toCategoryDiscountRow((DiscountCategoryRule) value, flag) : toProductCategoryRow((PrintableText) value, flag);

    /**
     * includeDirty decides which item and extra-fee rows fromCartRowFull loads; the discount rows
     * are loaded without it.
     */
    public static Cart cartFromDbEntity(CartEntity value, boolean includeDirty) {
        return fromCartRowFull(value, includeDirty);
    }

    /**
     * Several methods below share a name with a converter constant (cartToEntity, sessionFromDb,
     * categoryFromEntity, itemToDb and others). Java keeps fields and methods in separate
     * namespaces, so cartToEntity(...) with arguments calls this method, while a bare cartToEntity
     * names the converter.
     */
    public static CartEntity cartToEntity(Cart value, boolean dirty) {
        return toCartRow(value, dirty);
    }

    /**
     * The member is written on its own. toCartRow stores only the member's client id as
     * cartMemberCid, so keeping a cart's member takes both this write and the cart write.
     */
    public static CashLedgerRecord cartMemberToEntity(CartMemberData value, boolean dirty) {
        return toCartMemberRow(value, dirty);
    }

    /**
     * Writes the session row only. Cash flows are separate rows written through flowToEntity or
     * flowToDb.
     */
    public static DbCashSession sessionToDb(CashDrawerSession value, boolean dirty) {
        return toCashSessionRow(value, dirty);
    }

    /**
     * Same name as the sessionFromDb constant; this form takes one row and needs no flag.
     */
    public static CashDrawerSession sessionFromDb(DbCashSession value) {
        return fromCashSessionRow(value);
    }

    /**
     * Named flowToEntity, while the matching constant is flowToDb; both call toCashFlowRow.
     */
    public static DbCashFlow flowToEntity(CashDrawerFlow value, boolean dirty) {
        return toCashFlowRow(value, dirty);
    }

    /**
     * Reads a single category row; the categoryFromEntity constant does the same for lists.
     */
    public static Category categoryFromEntity(TaxRecord value) {
        return fromCategoryRow(value);
    }

    /**
     * modifierSetToEntity exists only as a method; the matching converter constant is
     * MODIFIER_SET.
     */
    public static ModifierSetRecord modifierSetToEntity(ModifierSet value, boolean dirty) {
        return toModSetRow(value, dirty);
    }

    public static ModifierSet modifierSetFromEntity(ModifierSetRecord value) {
        return fromModSetRow(value);
    }

    public static ModifierRecord modifierOptionToEntity(ModifierOption value, boolean dirty) {
        return toModOptionRow(value, dirty);
    }

    public static ModifierOption modifierOptionFromEntity(ModifierRecord value) {
        return fromModOptionRow(value);
    }

    /**
     * Named modifierLinkToRecord, unlike the modifierLinkToEntity constant; both call
     * toModLinkRow.
     */
    public static CashFlowItem modifierLinkToRecord(ItemModifierLink value, boolean dirty) {
        return toModLinkRow(value, dirty);
    }

    public static ItemModifierLink modifierLinkFromEntity(CashFlowItem value) {
        return fromModLinkRow(value);
    }

    /**
     * Writes one recipe line of an item; fromItemRow reads these lines back as the item's
     * ingredients.
     */
    public static IngredientRecord itemIngredientToEntity(IngredientConsumption value, boolean dirty) {
        return toItemIngredientRow(value, dirty);
    }

    /**
     * Writes the item row only. Prices, tile, printer and ingredients need their own writes
     * through itemPriceToDb, itemTileToEntity, itemPrinterToEntity and itemIngredientToEntity,
     * while toItemRow copies just the tile's name into the row.
     */
    public static com.ixtefen.android.ocha.framework.db.model.Item itemToDb(Item value, boolean dirty) {
        return toItemRow(value, dirty);
    }

    public static AccountRecord itemTileToEntity(ItemTile value, boolean dirty) {
        return toItemTileRow(value, dirty);
    }

    public static LabeledRecord itemPrinterToEntity(ItemPrinter value, boolean dirty) {
        return toItemPrinterRow(value, dirty);
    }

    /**
     * Reads the item together with its relations. itemFromDbForDelivery, itemFromDbClearing and
     * itemFromDbRefreshed give exactly the same result.
     */
    public static Item itemFromDbPlain(com.ixtefen.android.ocha.framework.db.model.Item value) {
        return fromItemRow(value);
    }

    /**
     * Areas and tables are written separately; a table row points at its area only through
     * areaClientId.
     */
    public static TableArea areaToEntity(AreaData value, boolean dirty) {
        return toAreaRow(value, dirty);
    }

    public static AreaData areaDataFromEntity(TableArea value) {
        return fromAreaRow(value);
    }

    public static TableLayout tableToEntity(TableShape value, boolean dirty) {
        return toTableRow(value, dirty);
    }

    public static ReceiptLine toOrderEntity(OrderDraft value, boolean dirty) {
        return toOrderRow(value, dirty);
    }

    /**
     * Named tableShapeFromLayout, while the matching constant is tableFromEntity; both call
     * fromTableRow.
     */
    public static TableShape tableShapeFromLayout(TableLayout value) {
        return fromTableRow(value);
    }

    public static Product devicePrinterToEntity(DevicePrinter value, boolean dirty) {
        return toDevicePrinterRow(value, dirty);
    }

    public static DevicePrinter devicePrinterFromEntity(Product value) {
        return fromDevicePrinterRow(value);
    }

    public static ItemPrinter itemPrinterFromEntity(LabeledRecord value) {
        return fromItemPrinterRow(value);
    }

    /**
     * Writes the printer row only; its device state and settings go through devicePrinterToEntity
     * and newSettingPrinterEntity.
     */
    public static com.ixtefen.android.ocha.framework.db.model.Printer printerModelToDb(Printer value, boolean dirty) {
        return toPrinterRow(value, dirty);
    }

    /**
     * Named printerFromDb, unlike the printerModelFromDb constant, but it runs the same
     * conversion, relations included.
     */
    public static Printer printerFromDb(com.ixtefen.android.ocha.framework.db.model.Printer value) {
        return fromPrinterRow(value);
    }

    public static PaymentMethod newSettingPrinterEntity(SettingPrinter value, boolean dirty) {
        return toSettingPrinterRow(value, dirty);
    }

    /**
     * Despite its name, this method does no filtering on the dirty column; it is the plain
     * fromSettingPrinterRow conversion.
     */
    public static SettingPrinter settingPrinterFromDirtyEntity(PaymentMethod value) {
        return fromSettingPrinterRow(value);
    }

    /**
     * Reads a price without its cart item. fromCartRowFull attaches prices itself, through each
     * item row's own price relation.
     */
    public static CartItemPrice cartItemPriceFromEntity(PaymentRecord value) {
        return fromCartItemPriceRow(value);
    }

    /**
     * Reads a shop category row; product categories come from Shift rows through
     * singleCategoryFromEntity.
     */
    public static OrderedText toOrderedText(ShiftEvent value) {
        return fromShopCategoryRow(value);
    }

    public static PrintableText singleCategoryFromEntity(Shift value) {
        return fromProductCategoryRow(value);
    }

    /**
     * Reads one order; decoding its detail JSON can throw if the stored text is malformed.
     */
    public static OrderDraft singleOrderFromEntity(ReceiptLine value) {
        return fromOrderRow(value);
    }

    /**
     * Reads a region along with its districts, through the row's relation.
     */
    public static Region regionFromEntity(app.db.Region value) {
        return fromRegionRow(value);
    }

    public static District districtFromEntity(RegionTable value) {
        return fromDistrictRow(value);
    }

    public static TreeConfigNode treeNodeFromEntity(OrderRecord value) {
        return fromLocationNodeRow(value);
    }

    /**
     * Passes dirty as false, but toStaffRow has no dirty column and ignores the flag, so the
     * argument has no effect on the row.
     */
    public static SyncEntry userToEntity(StaffUser value) {
        return toStaffRow(value, false);
    }

    /**
     * toStaffUser and convertToStaff run the same conversion under two names.
     */
    public static StaffUser toStaffUser(SyncEntry value) {
        return fromStaffRow(value);
    }

    public static StaffUser convertToStaff(SyncEntry value) {
        return fromStaffRow(value);
    }

    /**
     * Writes to the ItemSetting table; toBackupTaxRow writes the same Tax model to OrderItemRecord
     * instead.
     */
    public static ItemSetting toTaxEntity(Tax value, boolean dirty) {
        return toTaxRow(value, dirty);
    }

    public static Tax taxFromItemSetting(ItemSetting value) {
        return fromTaxRow(value);
    }

    public static Discount discountFromEntity(app.db.Discount value) {
        return fromDiscountRow(value);
    }

    public static NamedDecimalValue extraFeeFromEntity(Table value) {
        return fromExtraFeeRow(value);
    }
    /** A cart with its items (and their prices), discounts, extra fees and member. */
    static Cart fromCartRowFull(CartEntity e, boolean includeDirty) {
        // The header is built first; a null row returns null before any relation is touched, so no
        // child lookups run for a missing cart.
        Cart d = fromCartRow(e);
        if (d == null) {
            return null;
        }
        // A new list replaces whatever the header conversion left, so the items always come from
        // the row's relation alone, in that relation's order.
        d.cartItems = new ArrayList<>();
        // getOptionGroups(includeDirty) supplies the cart's item rows. Each item is converted on
        // its own, and its price is then taken from that item row's price relation. A missing
        // price leaves cartItemPrice null, because fromCartItemPriceRow returns null for null.
        for (com.ixtefen.android.ocha.framework.db.model.CartItem row : e.getOptionGroups(includeDirty)) {
            CartItem item = fromCartItemRow(row);
            item.cartItemPrice = fromCartItemPriceRow(row.getPrice());
            d.cartItems.add(item);
        }
        // Discounts come from getCartItems() with no includeDirty argument, while items and extra
        // fees honour it. The false flag passed to mapList is ignored by these read lambdas.
        d.subItems = mapList(e.getCartItems(), false, (SyncableRecord value, boolean flag) -> fromCartDiscountRow(value));
        d.cartSets = mapList(e.getItemModifiers(includeDirty), false, (SyncRecord value, boolean flag) -> fromCartExtraFeeRow(value));
        // A cart with no owner row keeps a null member, since fromCartMemberRow returns null for
        // null.
        d.member = fromCartMemberRow(e.getOwner());
        return d;
    }

    /** Drops the row's loaded relations so that they are read again. */
    private static CartEntity reset(CartEntity e) {
        // A null row passes through untouched, and fromCartRowFull then returns null for it.
        if (e != null) {
            e.reset();
        }
        return e;
    }

    static CartMemberData fromCartMemberRow(CashLedgerRecord e) {
        if (e == null) {
            return null;
        }
        // The constructor takes the five values it needs. Identity, times, enabled and client data
        // are then set from the row's other getters.
        CartMemberData d = new CartMemberData(e.getCreatedAt(), e.getUpdatedAt(), e.getFee(), e.getCode(), e.getTotal());
        d.clientId = e.getId();
        d.serverId = e.getAmount();
        d.addTime = e.getBalance();
        d.updTime = e.getVersion();
        d.enabled = e.isActive();
        d.clientData = e.getName();
        return d;
    }

    /** CashDrawerFlow to its row. */
    static DbCashFlow toCashFlowRow(CashDrawerFlow d, boolean dirty) {
        // A null model gives a null row, as in every converter here, so a missing child such as an
        // absent member stays absent instead of failing.
        if (d == null) {
            return null;
        }
        // The arguments must follow the row constructor's parameter order, which the trailing
        // notes name. Swapping two arguments of the same type still compiles and silently moves
        // values between columns.
        return new DbCashFlow(
                d.clientId, // clientId
                d.serverId, // serverId
                d.drawerSessionId, // drawerSessionId
                d.relatedOrderId, // relatedOrderClientId
                d.userId, // userId
                d.type, // flowType
                d.amount, // amount
                d.note, // note
                d.addTime, // startime
                d.updTime, // updatime
                d.clientime, // clientime
                d.clientData, // extras
                d.enabled, // enabled
                dirty); // isDirty
    }

    /** CashDrawerFlow back from its row. */
    static CashDrawerFlow fromCashFlowRow(DbCashFlow e) {
        // A change to this table needs the same field added on both sides, to the constructor
        // argument in toCashFlowRow and to a getter here, or the round trip drops it.
        if (e == null) {
            return null;
        }
        CashDrawerFlow d = new CashDrawerFlow();
        d.clientId = e.getKey();
        d.serverId = e.getAmount();
        d.drawerSessionId = e.getName();
        d.relatedOrderId = e.getCode();
        d.userId = e.getCreatedAt();
        d.type = e.getCount();
        d.amount = e.getMemo();
        d.note = e.getNote();
        d.addTime = e.getUpdatedAt();
        d.updTime = e.getVersion();
        d.clientime = e.getSequence();
        d.clientData = e.getRemark();
        d.enabled = e.isActive();
        // The row's stored dirty state comes back into d.dirty, so a flow read from storage still
        // shows whether it awaits upload.
        d.dirty = e.isLocked();
        return d;
    }

    /** CashDrawerSession to its row. */
    static DbCashSession toCashSessionRow(CashDrawerSession d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // The cash totals (startCash, actualCash, refund, tips, sales, deliverySales, payInOut)
        // are passed without toText, so each model field and its column take the same type
        // directly.
        return new DbCashSession(
                d.clientId, // clientId
                d.serverId, // serverId
                d.status, // status
                d.startime, // startime
                d.endtime, // endtime
                d.startUserId, // startUserId
                d.endUserId, // endUserId
                d.startCash, // startCash
                d.actualCash, // actualCash
                d.refund, // refunds
                d.tips, // tips
                d.sales, // sales
                d.deliverySales, // deliverySales
                d.payInOut, // payInOut
                d.addTime, // addtime
                d.updTime, // updatime
                d.clientData, // extras
                d.enabled, // enabled
                dirty); // isDirty
    }

    /** CashDrawerSession back from its row. */
    static CashDrawerSession fromCashSessionRow(DbCashSession e) {
        // No dirty value is read back for a session; the model gets its identity, times, user ids
        // and totals only.
        if (e == null) {
            return null;
        }
        CashDrawerSession d = new CashDrawerSession();
        d.clientId = e.getKey();
        d.serverId = e.getAmount();
        d.status = e.getRevision();
        d.startime = e.getCreatedAt();
        d.endtime = e.getStartTime();
        d.startUserId = e.getClosedAt();
        d.endUserId = e.getTotal();
        d.startCash = e.getNote();
        d.actualCash = e.getCode();
        d.refund = e.getName();
        d.tips = e.getTag();
        d.sales = e.getLabel();
        d.deliverySales = e.getMemo();
        d.payInOut = e.getRemark();
        d.addTime = e.getVersion();
        d.updTime = e.getSequence();
        d.clientData = e.getOwner();
        d.enabled = e.isOpen();
        return d;
    }

    /** Cart to its row. */
    static CartEntity toCartRow(Cart d, boolean dirty) {
        // Only the cart's own columns and JSON columns are written here. Items, discounts, extra
        // fees and the member row are written by their own converters and name this cart by its
        // client id.
        if (d == null) {
            return null;
        }
        // The total goes in as plain decimal text. extraData, both discount usage lists, comments
        // and tableOrders each become one JSON text column, and a null value is stored as a null
        // column rather than JSON text. The member is referred to only by its client id.
        return new CartEntity(
                d.clientId, // clientId
                d.serverId, // serverId
                d.clientData, // clientData
                d.enabled, // enabled
                d.updTime, // updateTime
                d.addTime, // addTime
                dirty, // dirty
                d.customerCount, // customerCount
                d.name, // name
                d.note, // note
                d.getQueueNumber(), // queueNumber
                d.tableNumber, // tableNumber
                toText(d.totalPrice), // totalPrice
                d.dineType, // dineType
                d.provider, // provider
                d.clientTime, // clientTime
                d.uid, // uid
                d.deviceId, // deviceId
                toJson(d.extraData), // extraData
                d.getStatus(), // status
                toJson(d.percentDiscountUsageList), // percentageDiscountUsages
                toJson(d.priceDiscountUsageList), // priceDiscountUsages
                toJson(d.comments), // cartEditData
                toJson(d.tableOrders), // tablesData
                d.printingCount, // printingCount
                d.appType, // appType
                d.member != null ? d.member.clientId : null, // cartMemberCid
                d.qrCodeUrl); // qrCodeUrl
    }

    /** Cart back from its row. */
    static Cart fromCartRow(CartEntity e) {
        if (e == null) {
            return null;
        }
        Cart d = new Cart();
        d.clientId = e.getKey();
        d.serverId = e.getServerId();
        d.clientData = e.getSkuCode();
        d.enabled = e.isChecked();
        d.updTime = e.getVersion();
        d.addTime = e.getSortKey();
        d.customerCount = e.getQuantity();
        d.name = e.getName();
        d.note = e.getNote();
        d.tableNumber = e.getPriority();
        // A null or empty total column gives a null totalPrice, never zero.
        d.totalPrice = toDecimal(e.getUnitLabel());
        d.dineType = e.getMaxCount();
        d.provider = e.getMinCount();
        d.clientTime = e.getPriceCents();
        d.uid = e.getServerUpdatedAt();
        d.deviceId = e.getCreatedAt();
        // extraData is rebuilt as a Cart.ExtraData object from a single JSON column; an empty
        // column leaves it null.
        d.extraData = fromJson(e.getImageUrl(), Cart.ExtraData.class);
        // status and queueNumber go through the model's accessors in both directions: getStatus
        // and getQueueNumber when writing, setStatus and setQueueNumber when reading.
        d.setStatus(e.getPosition());
        // Both discount usage columns decode with the same list type. Malformed JSON in any of
        // these columns makes Gson throw JsonSyntaxException, and the whole cart read fails.
        d.percentDiscountUsageList = fromJson(e.getModifierText(), DISCOUNT_USAGE_LIST);
        d.priceDiscountUsageList = fromJson(e.getTags(), DISCOUNT_USAGE_LIST);
        d.comments = fromJson(e.getMemo(), CART_ADD_ON_LIST);
        d.tableOrders = fromJson(e.getCategoryName(), TABLE_RECORD_LIST);
        d.printingCount = e.getSortRank();
        d.appType = e.getTaxRate();
        d.qrCodeUrl = e.getRemark();
        d.setQueueNumber(e.getDiscountPercent());
        return d;
    }

    /** CartItem to its row. */
    static com.ixtefen.android.ocha.framework.db.model.CartItem toCartItemRow(CartItem d, boolean dirty) {
        // cartItemPriceId keeps only the price's client id; the price row itself is written
        // through cartItemPriceToEntity.
        if (d == null) {
            return null;
        }
        // weight goes in as plain text and the modifier option list as JSON, which fromCartItemRow
        // reads back with the MODIFIER_OPTION_LIST type.
        return new com.ixtefen.android.ocha.framework.db.model.CartItem(
                d.clientId, // clientId
                d.cartId, // cartId
                d.serverId, // serverId
                d.clientData, // clientData
                d.enabled, // enabled
                d.updTime, // updateTime
                d.addTime, // addTime
                dirty, // dirty
                d.itemId, // itemId
                d.itemName, // itemName
                d.categoryId, // categoryId
                d.categoryName, // categoryName
                d.priceName, // priceName
                d.note, // note
                d.quantity, // quantity
                toText(d.weight), // weight
                d.cartItemType, // cartItemType
                d.unitCid, // unitCid
                d.unitName, // unitName
                d.sequence, // sequence
                toJson(d.percentageDiscountUsages), // percentageDiscountUsages
                d.cartItemPrice != null ? d.cartItemPrice.clientId : null, // cartItemPriceId
                toJson(d.modifierOptionList), // modifierOptionList
                d.uid, // uid
                d.deviceId, // deviceId
                d.appType); // appType
    }

    /** CartItem back from its row. */
    static CartItem fromCartItemRow(com.ixtefen.android.ocha.framework.db.model.CartItem e) {
        // cartItemPrice is not assigned here; fromCartRowFull fills it in after this method
        // returns.
        if (e == null) {
            return null;
        }
        CartItem d = new CartItem();
        d.clientId = e.getKey();
        d.cartId = e.getName();
        d.serverId = e.getTimestamp();
        d.clientData = e.getTag();
        d.enabled = e.getSynced();
        d.updTime = e.getVersion();
        d.addTime = e.getSyncTime();
        d.itemId = e.getItemId();
        d.itemName = e.getModifiers();
        d.categoryId = e.getComment();
        d.categoryName = e.getDiscount();
        d.priceName = e.getTaxCode();
        d.note = e.getCategory();
        d.quantity = e.getQuantity();
        // Decimal columns come back at the scale they were written with. Example: the text 0.250
        // gives a BigDecimal 0.250 with scale 3, which equals 0.25 under compareTo but not under
        // equals.
        d.weight = toDecimal(e.getUnit());
        d.cartItemType = e.getSequence();
        d.unitCid = e.getGroupId();
        d.unitName = e.getGroupName();
        d.sequence = e.getStatus();
        d.percentageDiscountUsages = fromJson(e.getLogText(), DISCOUNT_USAGE_LIST);
        d.modifierOptionList = fromJson(e.getLabel(), MODIFIER_OPTION_LIST);
        d.uid = e.getCreatedTime();
        d.deviceId = e.getUpdatedTime();
        d.appType = e.getFlags();
        return d;
    }

    /** CartDiscount to its row. */
    static SyncableRecord toCartDiscountRow(CartDiscount d, boolean dirty) {
        // The discount's sessionKey is written into the cartId column, and that column ties the
        // discount to its cart.
        if (d == null) {
            return null;
        }
        return new SyncableRecord(
                d.clientId, // clientId
                d.serverId, // serverId
                d.sessionKey, // cartId
                d.clientData, // clientData
                d.enabled, // enabled
                d.updTime, // updateTime
                d.addTime, // addTime
                dirty, // dirty
                d.discountId, // discountId
                d.name, // name
                toText(d.value), // value
                d.discountType, // discountType
                d.quantity, // quantity
                d.uid, // uid
                d.deviceId); // deviceId
    }

    /** CartDiscount back from its row. */
    static CartDiscount fromCartDiscountRow(SyncableRecord e) {
        if (e == null) {
            return null;
        }
        CartDiscount d = new CartDiscount();
        d.clientId = e.getKey();
        d.serverId = e.getCreatedAt();
        d.sessionKey = e.getTitle();
        d.clientData = e.getSubtitle();
        d.enabled = e.isVisible();
        d.updTime = e.getVersion();
        d.addTime = e.getWeight();
        d.discountId = e.getImageUrl();
        d.name = e.getCode();
        // value comes back through toDecimal, so an empty stored value gives null rather than
        // zero.
        d.value = toDecimal(e.getDescription());
        d.discountType = e.getCount();
        d.quantity = e.getLimit();
        d.uid = e.getUpdatedAt();
        d.deviceId = e.getDeletedAt();
        return d;
    }

    /** CartExtraFee to its row. */
    static SyncRecord toCartExtraFeeRow(CartExtraFee d, boolean dirty) {
        // percent and value are both stored as plain text. Either one may be null, which is stored
        // as a null column.
        if (d == null) {
            return null;
        }
        return new SyncRecord(
                d.clientId, // clientId
                d.serverId, // serverId
                d.uid, // uid
                d.deviceId, // deviceId
                d.section, // section
                d.sequence, // sequence
                d.text, // text
                d.textEn, // textEn
                toText(d.percent), // percent
                d.type, // type
                d.extraFeeId, // extraFeeId
                toText(d.value), // value
                d.updTime, // updateTime
                d.addTime, // addTime
                d.cartCid, // cartId
                d.clientData, // clientData
                d.enabled, // enabled
                dirty); // dirty
    }

    /** CartExtraFee back from its row. */
    static CartExtraFee fromCartExtraFeeRow(SyncRecord e) {
        // Here each field is read from the getter that bears its own column name, so this read
        // mirrors the write argument by argument.
        if (e == null) {
            return null;
        }
        CartExtraFee d = new CartExtraFee();
        d.clientId = e.getClientId();
        d.serverId = e.getServerId();
        d.uid = e.getUid();
        d.deviceId = e.getDeviceId();
        d.section = e.getSection();
        d.sequence = e.getSequence();
        d.text = e.getText();
        d.textEn = e.getTextEn();
        d.percent = toDecimal(e.getPercent());
        d.type = e.getType();
        d.extraFeeId = e.getExtraFeeId();
        d.value = toDecimal(e.getValue());
        d.updTime = e.getUpdateTime();
        d.addTime = e.getAddTime();
        d.cartCid = e.getCartId();
        d.clientData = e.getClientData();
        d.enabled = e.getEnabled();
        return d;
    }

    /** CartItemPrice to its row. */
    static PaymentRecord toCartItemPriceRow(CartItemPrice d, boolean dirty) {
        // The row ties the price to its cart item by cartItemId and to the catalogue price by
        // itemPriceId; the price itself is stored as text.
        if (d == null) {
            return null;
        }
        return new PaymentRecord(
                d.clientId, // clientId
                d.serverId, // serverId
                d.cartItemId, // cartItemId
                d.itemPriceId, // itemPriceId
                d.name, // name
                toText(d.price), // price
                d.clientData, // clientData
                d.enabled, // enabled
                d.updTime, // updateTime
                d.addTime, // addTime
                d.uid, // uid
                d.deviceId, // deviceId
                dirty); // dirty
    }

    /** CartItemPrice back from its row. */
    static CartItemPrice fromCartItemPriceRow(PaymentRecord e) {
        if (e == null) {
            return null;
        }
        CartItemPrice d = new CartItemPrice();
        d.clientId = e.getKey();
        d.serverId = e.getAmount();
        d.cartItemId = e.getCurrency();
        d.itemPriceId = e.getMethod();
        d.name = e.getReference();
        d.price = toDecimal(e.getNote());
        d.clientData = e.getStatus();
        d.enabled = e.isPaid();
        d.updTime = e.getVersion();
        d.addTime = e.getUpdateTime();
        d.uid = e.getCreatedAt();
        d.deviceId = e.getTotal();
        return d;
    }

    /** CartMemberData to its row. */
    static CashLedgerRecord toCartMemberRow(CartMemberData d, boolean dirty) {
        // unbox turns a null uid, memberId, deviceId or clientTime into 0 before the row is built.
        // redeemPoints is always written as 0 and redeemValue as null, because the member model
        // supplies neither value.
        if (d == null) {
            return null;
        }
        return new CashLedgerRecord(
                d.clientId, // clientId
                d.serverId, // serverId
                unbox(d.getUid()), // uid
                unbox(d.getMemberId()), // memberId
                d.getCartCid(), // cartCid
                unbox(d.getDeviceId()), // deviceId
                d.addTime, // addTime
                d.updTime, // updateTime
                unbox(d.getClientTime()), // clientTime
                d.enabled, // enabled
                d.clientData, // clientData
                0L, // redeemPoints
                null, // redeemValue
                dirty); // dirty
    }

    /** Category to its row. */
    static TaxRecord toCategoryRow(Category d, boolean dirty) {
        // Categories carry only identity, name, times, enabled and client data.
        if (d == null) {
            return null;
        }
        return new TaxRecord(
                d.clientId, // clientId
                d.serverId, // serverId
                d.name, // name
                d.clientData, // clientData
                d.enabled, // enabled
                d.updTime, // updateTime
                d.addTime, // addTime
                dirty); // dirty
    }

    /** Category back from its row. */
    static Category fromCategoryRow(TaxRecord e) {
        if (e == null) {
            return null;
        }
        Category d = new Category();
        d.clientId = e.getId();
        d.serverId = e.getVersion();
        d.name = e.getName();
        d.clientData = e.getCode();
        d.enabled = e.isActive();
        d.updTime = e.getAmount();
        d.addTime = e.getUpdatedAt();
        return d;
    }

    /** Discount to its row. */
    static app.db.Discount toDiscountRow(Discount d, boolean dirty) {
        // The discount's value is stored as plain text and its group in the last column.
        if (d == null) {
            return null;
        }
        return new app.db.Discount(
                d.clientId, // clientId
                d.serverId, // serverId
                d.name, // name
                toText(d.value), // value
                d.type, // discountType
                d.clientData, // clientData
                d.enabled, // enabled
                d.updTime, // updateTime
                d.addTime, // addTime
                dirty, // dirty
                d.group); // group
    }

    /** Discount back from its row. */
    static Discount fromDiscountRow(app.db.Discount e) {
        // value is rebuilt from text; an empty column gives null and text that is not a number
        // throws NumberFormatException.
        if (e == null) {
            return null;
        }
        Discount d = new Discount();
        d.clientId = e.getDiscountCode();
        d.serverId = e.getCreatedAt();
        d.name = e.getName();
        d.value = toDecimal(e.getDescription());
        d.type = e.getType();
        d.clientData = e.getScope();
        d.enabled = e.isEnabled();
        d.updTime = e.getStartsAt();
        d.addTime = e.getEndsAt();
        d.group = e.getPriority();
        return d;
    }

    /** Item to its row. */
    static com.ixtefen.android.ocha.framework.db.model.Item toItemRow(Item d, boolean dirty) {
        // Only the tile's name is copied, into nameTile, and a null tile stores a null name.
        // deliveryUnavailable is stored as JSON and read back as a DeliveryUnavailable object.
        if (d == null) {
            return null;
        }
        return new com.ixtefen.android.ocha.framework.db.model.Item(
                d.clientId, // clientId
                d.serverId, // serverId
                d.name, // name
                d.categoryId, // categoryId
                d.clientData, // clientData
                d.enabled, // enabled
                dirty, // dirty
                d.updTime, // updateTime
                d.addTime, // addTime
                d.stockType, // stockType
                d.description, // description
                d.itemType, // itemType
                d.unitCid, // unitCid
                d.deliveryType, // deliveryType
                d.tile != null ? d.tile.name : null, // nameTile
                toJson(d.deliveryUnavailable)); // deliveryUnavailableRecordData
    }

    /** Item back from its row. */
    static Item fromItemRow(com.ixtefen.android.ocha.framework.db.model.Item e) {
        if (e == null) {
            return null;
        }
        Item d = new Item();
        d.clientId = e.getItemKey();
        d.serverId = e.getServerVersion();
        d.name = e.getBarcode();
        d.categoryId = e.getCategoryId();
        d.clientData = e.getDescription();
        d.enabled = e.getAvailable();
        d.updTime = e.getCreatedTime();
        d.addTime = e.getUpdatedTime();
        d.stockType = e.getSequence();
        d.description = e.getImageUrl();
        d.itemType = e.getStockLevel();
        d.unitCid = e.getStockKey();
        d.deliveryType = e.getPriority();
        // fromJson takes a Class here, which is enough for a type that is not generic; generic
        // lists need the TypeToken types declared at the top.
        d.deliveryUnavailable = fromJson(e.getNote(), DeliveryUnavailable.class);
        // the row's relations: its active prices, tile, unit, category, printer and recipe
        d.prices = mapList(e.getPrices(), false, itemPriceFromDb);
        // Each single relation may be missing; the row readers return null for a null row, so an
        // item without a tile, unit, category or printer ends up with null in that field.
        d.tile = fromItemTileRow(e.getTile());
        d.stock = fromStockUnitRow(e.getStock());
        d.category = fromCategoryRow(e.getCategory());
        d.printer = fromItemPrinterRow(e.getPrinter());
        // The recipe comes from getModifierGroups() and each row is converted as an ingredient
        // consumption line.
        d.ingredients = mapList(e.getModifierGroups(), false, itemIngredientFromEntity);
        return d;
    }

    /** ItemPrice to its row. */
    static com.ixtefen.android.ocha.framework.db.model.ItemPrice toItemPriceRow(ItemPrice d, boolean dirty) {
        // objectCid stores the client id of the attached stock, or null when the price has none;
        // the stock object itself is not written here.
        if (d == null) {
            return null;
        }
        return new com.ixtefen.android.ocha.framework.db.model.ItemPrice(
                d.clientId, // clientId
                d.serverId, // serverId
                d.itemId, // itemId
                d.name, // name
                d.sequence, // sequence
                d.priceType, // priceType
                toText(d.price), // price
                d.clientData, // clientData
                d.enabled, // enabled
                d.updTime, // updateTime
                d.addTime, // addTime
                d.nextAcceptChange, // nextAcceptChange
                d.isActive, // isActive
                dirty, // dirty
                d.stock != null ? d.stock.clientId : null); // objectCid
    }

    /** ItemPrice back from its row. */
    static ItemPrice fromItemPriceRow(com.ixtefen.android.ocha.framework.db.model.ItemPrice e) {
        // Only the row's own columns are read; the price's stock object is not assigned by this
        // method.
        if (e == null) {
            return null;
        }
        ItemPrice d = new ItemPrice();
        d.clientId = e.getIngredientKey();
        d.serverId = e.getBasePrice();
        d.itemId = e.getCurrency();
        d.name = e.getUnitLabel();
        d.sequence = e.getMinQuantity();
        d.priceType = e.getMaxQuantity();
        d.price = toDecimal(e.getTypeName());
        d.clientData = e.getChannelId();
        d.enabled = e.getEnabled();
        d.updTime = e.getValidFrom();
        d.addTime = e.getEndTime();
        d.nextAcceptChange = e.getStartTime();
        d.isActive = e.getTaxIncluded();
        return d;
    }

    /** ItemTile to its row. */
    static AccountRecord toItemTileRow(ItemTile d, boolean dirty) {
        // imageData is stored as one JSON column and color as it is.
        if (d == null) {
            return null;
        }
        return new AccountRecord(
                d.clientId, // clientId
                d.serverId, // serverId
                d.itemId, // itemId
                d.name, // name
                toJson(d.imageData), // imageData
                d.color, // color
                d.enabled, // enabled
                d.version, // version
                d.clientData, // clientData
                d.updTime, // updateTime
                d.addTime, // addTime
                dirty); // dirty
    }

    /** ItemTile back from its row. */
    static ItemTile fromItemTileRow(AccountRecord e) {
        if (e == null) {
            return null;
        }
        ItemTile d = new ItemTile();
        d.clientId = e.getShopName();
        d.serverId = e.getTimestamp();
        d.itemId = e.getPhoneNumber();
        d.name = e.getEmailAddress();
        // imageData comes back as a FileChange through its JSON column. Tile rows keep the image
        // in this single text column, whereas area rows spread it over three columns that imageOf
        // reassembles.
        d.imageData = fromJson(e.getAddress(), FileChange.class);
        d.color = e.getLevel();
        d.enabled = e.isVerified();
        d.version = e.getExpiresAt();
        d.clientData = e.getToken();
        d.updTime = e.getLastLoginAt();
        d.addTime = e.getModifiedAt();
        return d;
    }

    /** Tax to its row. */
    static ItemSetting toTaxRow(Tax d, boolean dirty) {
        // pricingMode is written into the priceType column and percent as plain text;
        // toBackupTaxRow uses the same argument order for its own table.
        if (d == null) {
            return null;
        }
        return new ItemSetting(
                d.clientId, // clientId
                d.serverId, // serverId
                d.name, // name
                toText(d.percent), // percent
                d.pricingMode, // priceType
                d.isActive, // isActive
                d.addTime, // addTime
                d.updTime, // updateTime
                d.enabled, // enabled
                d.clientData, // clientData
                d.taxType, // taxType
                dirty); // dirty
    }

    /** Tax back from its row. */
    static Tax fromTaxRow(ItemSetting e) {
        if (e == null) {
            return null;
        }
        Tax d = new Tax();
        d.clientId = e.getCode();
        d.serverId = e.getCreatedAt();
        d.name = e.getName();
        d.percent = toDecimal(e.getLabel());
        d.pricingMode = e.getSortOrder();
        d.isActive = e.getActive();
        d.addTime = e.getUpdatedAt();
        d.updTime = e.getVersion();
        d.enabled = e.getHidden();
        d.clientData = e.getNote();
        d.taxType = e.getQuantity();
        return d;
    }

    /** ItemTax to its row. */
    static ProductRecord toItemTaxRow(ItemTax d, boolean dirty) {
        // A link row between one tax and one item, naming them by taxCid and itemCid.
        if (d == null) {
            return null;
        }
        return new ProductRecord(
                d.clientId, // clientId
                d.serverId, // serverId
                d.taxCid, // taxCid
                d.itemCid, // itemCid
                d.isActive, // isActive
                d.enabled, // enabled
                d.updTime, // updateTime
                d.addTime, // addTime
                d.clientData, // clientData
                dirty); // dirty
    }

    /** ItemTax back from its row. */
    static ItemTax fromItemTaxRow(ProductRecord e) {
        if (e == null) {
            return null;
        }
        ItemTax d = new ItemTax();
        d.clientId = e.getSku();
        d.serverId = e.getRevision();
        d.taxCid = e.getBarcode();
        d.itemCid = e.getCategoryName();
        d.isActive = e.isActive();
        d.enabled = e.isVisible();
        d.updTime = e.getPriceCents();
        d.addTime = e.getUpdatedAt();
        d.clientData = e.getDescription();
        return d;
    }

    /** GridPageItem to its row. */
    static GridPage toPageRow(GridPageItem d, boolean dirty) {
        // Null boxed numbers are written as 0 and a null isActive as false, so a page row always
        // holds concrete values. Example: sequence null, displayIndex 3, iconType null and
        // isActive null are stored as 0, 3, 0 and false.
        if (d == null) {
            return null;
        }
        return new GridPage(
                d.clientId, // clientId
                d.serverId, // serverId
                d.name, // name
                d.sequence == null ? 0 : d.sequence, // sequence
                d.displayIndex == null ? 0 : d.displayIndex, // displayIndex
                d.iconType == null ? 0 : d.iconType, // iconType
                d.addTime, // addTime
                d.updTime, // updateTime
                d.enabled, // enabled
                d.isActive == null ? false : d.isActive, // isActive
                dirty); // dirty
    }

    /** GridPageItem back from its row. */
    static GridPageItem fromPageRow(GridPage e) {
        if (e == null) {
            return null;
        }
        GridPageItem d = new GridPageItem();
        d.clientId = e.getKey();
        d.serverId = e.getCreatedAt();
        d.name = e.getLabel();
        d.sequence = e.getColumns();
        d.displayIndex = e.getRows();
        d.iconType = e.getPageIndex();
        d.addTime = e.getUpdatedAt();
        d.updTime = e.getVersion();
        d.enabled = e.getActive();
        d.isActive = e.getHidden();
        // The stored dirty state is restored through setDirty rather than a public field.
        d.setDirty(e.getLocked());
        // the page's cells, through the row's relation
        d.pageContent = mapList(e.getItems(), false, pageItemFromEntity);
        return d;
    }

    /** CartUpdateResult to its row. */
    static SyncItem toCellRow(CartUpdateResult d, boolean dirty) {
        // itemId is stored as objectCid and pageId as pageCid, which place the cell on its page.
        // Null itemType or sequence are written as 0. Example: a cell with itemType null and
        // sequence 5 is stored with 0 and 5.
        if (d == null) {
            return null;
        }
        return new SyncItem(
                d.clientId, // clientId
                d.serverId, // serverId
                d.itemId, // objectCid
                d.itemType == null ? 0 : d.itemType, // objectType
                d.pageId, // pageCid
                d.sequence == null ? 0 : d.sequence, // sequence
                d.addTime, // addTime
                d.updTime, // updateTime
                d.enabled, // enabled
                dirty); // dirty
    }

    /** CartUpdateResult back from its row. */
    static CartUpdateResult fromCellRow(SyncItem e) {
        if (e == null) {
            return null;
        }
        CartUpdateResult d = new CartUpdateResult();
        d.clientId = e.getKey();
        d.serverId = e.getCreatedAt();
        d.itemId = e.getLabel();
        d.itemType = e.getCount();
        d.pageId = e.getComment();
        d.sequence = e.getRank();
        d.addTime = e.getVersion();
        d.updTime = e.getUpdatedAt();
        d.enabled = e.getActive();
        // As with pages, a cell's stored dirty state comes back through setDirty.
        d.setDirty(e.getHidden());
        return d;
    }

    /** OrderDraft to its row. */
    static ReceiptLine toOrderRow(OrderDraft d, boolean dirty) {
        // taxInvoice is always written as null by this conversion. The order's detail becomes one
        // JSON column that fromOrderRow reads back as an OrderBundle.
        if (d == null) {
            return null;
        }
        return new ReceiptLine(
                d.clientId, // clientId
                d.serverId, // serverId
                d.clientData, // clientData
                d.enabled, // enabled
                d.updTime, // updateTime
                d.addTime, // addTime
                dirty, // dirty
                d.status, // status
                d.uid, // uid
                d.deviceId, // deviceId
                d.cashierName, // cashierName
                toText(d.moneyRounding), // moneyRounding
                toText(d.moneyPayable), // moneyPayable
                d.clientTime, // clientTime
                d.cartCid, // cartCid
                toJson(d.detail), // orderPack
                null, // taxInvoice
                d.appType, // appType
                d.provider); // provider
    }

    /** OrderDraft back from its row. */
    static OrderDraft fromOrderRow(ReceiptLine e) {
        if (e == null) {
            return null;
        }
        OrderDraft d = new OrderDraft();
        d.clientId = e.getLineId();
        d.serverId = e.getCreatedAt();
        d.clientData = e.getProductName();
        d.enabled = e.isTaxable();
        d.updTime = e.getUnitPrice();
        d.addTime = e.getTotalPrice();
        d.status = e.getQuantity();
        d.uid = e.getModifiedAt();
        d.deviceId = e.getSyncedAt();
        d.cashierName = e.getSku();
        // Both money amounts return at their stored scale; an empty column gives null.
        d.moneyRounding = toDecimal(e.getUnit());
        d.moneyPayable = toDecimal(e.getCategory());
        d.clientTime = e.getDiscount();
        d.cartCid = e.getImageUrl();
        d.detail = fromJson(e.getColor(), OrderBundle.class);
        d.appType = e.getSortOrder();
        d.provider = e.getVersion();
        return d;
    }

    /** IngredientConsumption to its row. */
    static IngredientRecord toItemIngredientRow(IngredientConsumption d, boolean dirty) {
        // This row constructor takes serverId before clientId, the reverse of the cart and
        // catalogue rows above. The ingredient, unit, stock, restock and stock log rows also use
        // the server-first order.
        if (d == null) {
            return null;
        }
        return new IngredientRecord(
                d.serverId, // serverId
                d.clientId, // clientId
                d.itemCid, // itemCid
                d.ingredientCid, // ingredientCid
                d.stockType, // stockType
                d.ingredientUnitCid, // ingredientUnitCid
                toText(d.amountConsume), // amountConsume
                d.addTime, // addTime
                d.updTime, // updTime
                d.enabled, // enabled
                d.clientData, // clientData
                d.objectCid, // objectCid
                d.objectType, // objectType
                dirty); // dirty
    }

    /** IngredientConsumption back from its row. */
    static IngredientConsumption fromItemIngredientRow(IngredientRecord e) {
        if (e == null) {
            return null;
        }
        IngredientConsumption d = new IngredientConsumption();
        d.serverId = e.getId();
        d.clientId = e.getName();
        d.itemCid = e.getCode();
        d.ingredientCid = e.getDescription();
        d.stockType = e.getSortOrder();
        d.ingredientUnitCid = e.getUnit();
        // amountConsume is rebuilt by BigDecimal's string constructor, so text that is not a
        // number throws NumberFormatException and the read fails.
        d.amountConsume = toDecimal(e.getItemId());
        d.addTime = e.getCreatedAt();
        d.updTime = e.getUpdatedAt();
        d.enabled = e.isDeleted();
        d.clientData = e.getNote();
        d.objectCid = e.getBarcode();
        d.objectType = e.getQuantity();
        return d;
    }

    /** Ingredient to its row. */
    static IngredientData toIngredientRow(Ingredient d, boolean dirty) {
        // stockCid keeps only the stock's client id; the stock row itself is written through
        // stockToEntity.
        if (d == null) {
            return null;
        }
        return new IngredientData(
                d.serverId, // serverId
                d.clientId, // clientId
                d.name, // name
                d.description, // description
                d.isActive, // isActive
                d.itemCid, // itemCid
                d.addTime, // addTime
                d.updTime, // updTime
                d.enabled, // enabled
                d.clientData, // clientData
                d.objectCid, // objectCid
                d.objectType, // objectType
                d.unitCid, // unitCid
                d.stock != null ? d.stock.clientId : null, // stockCid
                dirty); // dirty
    }

    /** Ingredient back from its row. */
    static Ingredient fromIngredientRow(IngredientData e) {
        if (e == null) {
            return null;
        }
        Ingredient d = new Ingredient();
        d.serverId = e.getServerId();
        d.clientId = e.getKey();
        d.name = e.getUnitName();
        d.description = e.getDescription();
        d.isActive = e.getActive();
        d.itemCid = e.getCode();
        d.addTime = e.getLastSyncTime();
        d.updTime = e.getVersion();
        d.enabled = e.getTracked();
        d.clientData = e.getSupplierName();
        d.objectCid = e.getImageUrl();
        d.objectType = e.getSortOrder();
        d.unitCid = e.getStockKey();
        // The stock and the unit are loaded through the row's relations, and a missing one leaves
        // its field null.
        d.stock = fromStockRow(e.getStock());
        d.itemUnit = fromStockUnitRow(e.getIngredient());
        return d;
    }

    /** UnitConversion to its row. */
    static SyncItem2 toIngredientUnitRow(UnitConversion d, boolean dirty) {
        // convertWeight is stored as plain text; the other fields are copied as they are.
        if (d == null) {
            return null;
        }
        return new SyncItem2(
                d.serverId, // serverId
                d.clientId, // clientId
                d.name, // name
                d.ingredientCid, // ingredientCid
                d.unitType, // unitType
                toText(d.convertWeight), // convertWeight
                d.addTime, // addTime
                d.updTime, // updTime
                d.enabled, // enabled
                d.clientData, // clientData
                dirty); // dirty
    }

    /** UnitConversion back from its row. */
    static UnitConversion fromIngredientUnitRow(SyncItem2 e) {
        if (e == null) {
            return null;
        }
        UnitConversion d = new UnitConversion();
        d.serverId = e.getId();
        d.clientId = e.getKey();
        d.name = e.getCode();
        d.ingredientCid = e.getTitle();
        d.unitType = e.getSortOrder();
        d.convertWeight = toDecimal(e.getToken());
        d.addTime = e.getCreatedAt();
        d.updTime = e.getVersion();
        d.enabled = e.isDeleted();
        d.clientData = e.getNote();
        return d;
    }

    /** Stock to its row. */
    static PriceRecord toStockRow(Stock d, boolean dirty) {
        // Both the remaining stock and the low threshold are stored as plain text, so each keeps
        // its exact digits.
        if (d == null) {
            return null;
        }
        return new PriceRecord(
                d.serverId, // serverId
                d.clientId, // clientId
                d.ingredientCid, // ingredientCid
                toText(d.stockRemain), // stockRemain
                toText(d.thresholdLow), // thresholdLow
                d.addTime, // addTime
                d.updTime, // updTime
                d.enabled, // enabled
                d.clientData, // clientData
                dirty); // dirty
    }

    /** Stock back from its row. */
    static Stock fromStockRow(PriceRecord e) {
        if (e == null) {
            return null;
        }
        Stock d = new Stock();
        d.serverId = e.getCreatedAt();
        d.clientId = e.getKey();
        d.ingredientCid = e.getLabel();
        // A remaining amount stored as 12.5 returns 12.5; a null amount was stored as a null
        // column and returns null, never 0.
        d.stockRemain = toDecimal(e.getUnit());
        d.thresholdLow = toDecimal(e.getCode());
        d.addTime = e.getAmount();
        d.updTime = e.getVersion();
        d.enabled = e.getActive();
        d.clientData = e.getNote();
        return d;
    }

    /** StockAdjustment to its row. */
    static Address toRestockRow(StockAdjustment d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // The restock row has no identity or time columns of its own; it names the stock it
        // changes by ingredientStockCid.
        return new Address(
                d.ingredientStockCid, // ingredientStockCid
                d.changeAmount, // changeAmount
                d.note, // note
                d.clientData, // clientData
                d.uid, // uid
                dirty); // dirty
    }

    /** StockAdjustment back from its row. */
    static StockAdjustment fromRestockRow(Address e) {
        if (e == null) {
            return null;
        }
        StockAdjustment d = new StockAdjustment();
        d.ingredientStockCid = e.getStreet();
        d.changeAmount = e.getCity();
        d.note = e.getPostalCode();
        d.clientData = e.getCountry();
        d.uid = e.getUpdatedAt();
        return d;
    }

    /** IngredientStockLog to its row. */
    static OrderRecord2 toStockLogRow(IngredientStockLog d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // amountChangeInUnit, like the restock's changeAmount, is passed without toText, so the
        // model field and its column take the same type directly.
        return new OrderRecord2(
                d.serverId, // serverId
                d.clientId, // clientId
                d.ingredientName, // ingredientName
                d.type, // type
                d.note, // note
                d.orderItemName, // orderItemName
                d.ingredientUnitName, // ingredientUnitName
                d.amountChangeInUnit, // amountChangeInUnit
                d.addTime, // addTime
                d.updTime, // updTime
                d.clientTime, // clientTime
                d.enabled, // enabled
                d.clientData, // clientData
                d.uid, // uid
                d.status, // status
                dirty); // dirty
    }

    /** IngredientStockLog back from its row. */
    static IngredientStockLog fromStockLogRow(OrderRecord2 e) {
        if (e == null) {
            return null;
        }
        IngredientStockLog d = new IngredientStockLog();
        d.serverId = e.getCreatedAt();
        d.clientId = e.getCustomerName();
        d.ingredientName = e.getTitle();
        d.type = e.getQuantity();
        d.note = e.getCode();
        d.orderItemName = e.getUnit();
        d.ingredientUnitName = e.getCategory();
        d.amountChangeInUnit = e.getNote();
        d.addTime = e.getAmount();
        d.updTime = e.getUpdatedAt();
        d.clientTime = e.getVersion();
        d.enabled = e.getActive();
        d.clientData = e.getRemark();
        d.uid = e.getDiscount();
        d.status = e.getTotal();
        return d;
    }

    /** ModifierSet to its row. */
    static ModifierSetRecord toModSetRow(ModifierSet d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // The quantity limits and allowMultipleQuantity are copied as they are; the set's options
        // and links are separate rows.
        return new ModifierSetRecord(
                d.clientId, // clientId
                d.serverId, // serverId
                d.name, // name
                d.allowMultipleQuantity, // allowMultipleQuantity
                d.maxQuantity, // maxQuantity
                d.minQuantity, // minQuantity
                d.sequence, // sequence
                d.addTime, // addTime
                d.updTime, // updTime
                d.enabled, // enabled
                d.clientData, // clientData
                d.stockType, // stockType
                dirty); // dirty
    }

    /** ModifierSet back from its row. */
    static ModifierSet fromModSetRow(ModifierSetRecord e) {
        if (e == null) {
            return null;
        }
        ModifierSet d = new ModifierSet();
        d.clientId = e.getId();
        d.serverId = e.getAmount();
        d.name = e.getName();
        d.allowMultipleQuantity = e.isEnabled();
        d.maxQuantity = e.getMinCount();
        d.minQuantity = e.getMaxCount();
        d.sequence = e.getSortOrder();
        d.addTime = e.getVersion();
        d.updTime = e.getUpdatedAt();
        d.enabled = e.isRequired();
        d.clientData = e.getCode();
        d.stockType = e.getLimit();
        return d;
    }

    /** ModifierOption to its row. */
    static ModifierRecord toModOptionRow(ModifierOption d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // modSetClientId ties the option to its set, and the price crosses as plain text.
        return new ModifierRecord(
                d.clientId, // clientId
                d.serverId, // serverId
                d.modSetClientId, // modSetCid
                d.name, // name
                toText(d.price), // price
                d.sequence, // sequence
                d.addTime, // addTime
                d.updTime, // updTime
                d.enabled, // enabled
                d.clientData, // clientData
                dirty); // dirty
    }

    /** ModifierOption back from its row. */
    static ModifierOption fromModOptionRow(ModifierRecord e) {
        if (e == null) {
            return null;
        }
        ModifierOption d = new ModifierOption();
        d.clientId = e.getId();
        d.serverId = e.getAmount();
        d.modSetClientId = e.getName();
        d.name = e.getCode();
        d.price = toDecimal(e.getNote());
        d.sequence = e.getCount();
        d.addTime = e.getCreatedAt();
        d.updTime = e.getUpdatedAt();
        d.enabled = e.isLocked();
        d.clientData = e.getMemo();
        return d;
    }

    /** ItemModifierLink to its row. */
    static CashFlowItem toModLinkRow(ItemModifierLink d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // A link row joining one item to one modifier set, with its own sequence and isActive.
        return new CashFlowItem(
                d.clientId, // clientId
                d.serverId, // serverId
                d.itemClientId, // itemCid
                d.modSetClientId, // modSetCid
                d.sequence, // sequence
                d.isActive, // isActive
                d.addTime, // addTime
                d.updTime, // updTime
                d.enabled, // enabled
                d.clientData, // clientData
                dirty); // dirty
    }

    /** ItemModifierLink back from its row. */
    static ItemModifierLink fromModLinkRow(CashFlowItem e) {
        if (e == null) {
            return null;
        }
        ItemModifierLink d = new ItemModifierLink();
        d.clientId = e.getId();
        d.serverId = e.getAmount();
        d.itemClientId = e.getName();
        d.modSetClientId = e.getCode();
        d.sequence = e.getCount();
        d.isActive = e.isActive();
        d.addTime = e.getCreatedAt();
        d.updTime = e.getUpdatedAt();
        d.enabled = e.isLocked();
        d.clientData = e.getMemo();
        return d;
    }

    /** AreaData to its row. */
    static TableArea toAreaRow(AreaData d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // The image is split over three columns. With no image, action is stored as 0 and path and
        // content as null. Example: an image with action 1, path a and content null is stored as
        // 1, a and null.
        return new TableArea(
                d.clientId, // clientId
                d.serverId, // serverId
                d.name, // name
                d.addTime, // addTime
                d.updTime, // updTime
                d.enabled, // enabled
                d.clientData, // clientData
                dirty, // dirty
                d.mImageData != null ? d.mImageData.action : 0, // img_action
                d.mImageData != null ? d.mImageData.path : null, // img_path
                d.mImageData != null ? d.mImageData.content : null); // img_content
    }

    /** AreaData back from its row. */
    static AreaData fromAreaRow(TableArea e) {
        if (e == null) {
            return null;
        }
        AreaData d = new AreaData();
        d.clientId = e.getKey();
        d.serverId = e.getCreatedAt();
        d.name = e.getLabel();
        d.addTime = e.getUpdatedAt();
        d.updTime = e.getVersion();
        d.enabled = e.getActive();
        d.clientData = e.getNote();
        // imageOf rebuilds the image from three stored values and returns null when the path and
        // content values are both null.
        d.mImageData = imageOf(e.getSortOrder(), e.getCode(), e.getName());
        return d;
    }

    /** TableShape to its row. */
    static TableLayout toTableRow(TableShape d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // sequence is always written as 0 by this conversion, and areaClientId ties the table to
        // its area.
        return new TableLayout(
                d.clientId, // clientId
                d.serverId, // serverId
                d.name, // name
                d.addTime, // addTime
                d.updTime, // updTime
                d.enabled, // enabled
                d.clientData, // clientData
                dirty, // dirty
                d.sizeType, // sizeType
                d.shapeType, // shapeType
                d.radian, // radian
                d.centerX, // centerX
                d.centerY, // centerY
                0, // sequence
                d.areaClientId); // areaClientId
    }

    /** TableShape back from its row. */
    static TableShape fromTableRow(TableLayout e) {
        if (e == null) {
            return null;
        }
        TableShape d = new TableShape();
        d.clientId = e.getKey();
        d.serverId = e.getCreatedAt();
        d.name = e.getLabel();
        d.addTime = e.getUpdatedAt();
        d.updTime = e.getVersion();
        d.enabled = e.getActive();
        d.clientData = e.getNote();
        d.sizeType = e.getPosX();
        d.shapeType = e.getPosY();
        d.radian = e.getScaleX();
        d.centerX = e.getScaleY();
        d.centerY = e.getRotation();
        d.areaClientId = e.getCode();
        return d;
    }

    /** DevicePrinter to its row. */
    static Product toDevicePrinterRow(DevicePrinter d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // One row per printer and device pair, holding that device's status for the printer.
        return new Product(
                d.printerCid, // printerId
                d.deviceKey, // deviceKey
                d.status, // status
                d.enabled, // enabled
                dirty, // dirty
                d.updTime, // updateTime
                d.addTime); // addTime
    }

    /** DevicePrinter back from its row. */
    static DevicePrinter fromDevicePrinterRow(Product e) {
        if (e == null) {
            return null;
        }
        DevicePrinter d = new DevicePrinter();
        d.printerCid = e.getName();
        d.deviceKey = e.getCode();
        d.status = e.getQuantity();
        d.enabled = e.isTaxable();
        d.updTime = e.getCreatedAt();
        d.addTime = e.getUpdatedAt();
        return d;
    }

    /** ItemPrinter to its row. */
    static LabeledRecord toItemPrinterRow(ItemPrinter d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // A link row naming the printer an item prints to.
        return new LabeledRecord(
                d.itemCid, // itemId
                d.printerCid, // printerId
                d.enabled, // enabled
                d.updTime, // updateTime
                d.addTime, // addTime
                dirty); // dirty
    }

    /** ItemPrinter back from its row. */
    static ItemPrinter fromItemPrinterRow(LabeledRecord e) {
        if (e == null) {
            return null;
        }
        ItemPrinter d = new ItemPrinter();
        d.itemCid = e.getCode();
        d.printerCid = e.getLabel();
        d.enabled = e.isEnabled();
        d.updTime = e.getCreatedTime();
        d.addTime = e.getModifiedTime();
        return d;
    }

    /** Printer to its row. */
    static com.ixtefen.android.ocha.framework.db.model.Printer toPrinterRow(Printer d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // Two columns are computed through methods rather than copied: isbluetooth from
        // isBluetoothProtocol() and the brand column from isSpecialBrand(). The device state and
        // setting rows are not written here.
        return new com.ixtefen.android.ocha.framework.db.model.Printer(
                d.clientId, // clientId
                d.serverId, // serverId
                d.name, // name
                d.ip, // ip
                d.port, // port
                d.mode, // mode
                d.usbAddress, // usbAddress
                d.usbVendorID, // usbVendorID
                d.usbProductID, // usbProductID
                d.printerPurpose, // printerPurpose
                d.connectProto, // connectProto
                d.isBluetoothProtocol(), // isbluetooth
                d.isSpecialBrand(), // isSunmiDevices
                d.isActive, // isActive
                d.beep, // beep
                d.talroNo, // talroNo
                d.clientData, // clientData
                d.enabled, // enabled
                dirty, // dirty
                d.updTime, // updateTime
                d.addTime, // addTime
                d.printerSpeedMode); // printerSpeedMode
    }

    /** Printer back from its row. */
    static Printer fromPrinterRow(com.ixtefen.android.ocha.framework.db.model.Printer e) {
        if (e == null) {
            return null;
        }
        Printer d = new Printer();
        d.clientId = e.getDeviceId();
        d.serverId = e.getServerId();
        d.name = e.getName();
        d.ip = e.getIpAddress();
        d.port = e.getPort();
        d.mode = e.getCopies();
        d.usbAddress = e.getModel();
        d.usbVendorID = e.getPaperSize();
        d.usbProductID = e.getFontSize();
        d.printerPurpose = e.getLayout();
        d.connectProto = e.getDensity();
        // brand is rebuilt from a stored boolean, true giving 2 and false giving 0, so only these
        // two values ever come back from storage.
        d.brand = e.getDrawer() ? 2 : 0;
        d.isActive = e.getBeep();
        d.beep = e.getOnline();
        d.talroNo = e.getPrintCount();
        d.clientData = e.getDisplayName();
        d.enabled = e.getConnected();
        d.updTime = e.getLastUpdated();
        d.addTime = e.getLastPrintTime();
        d.printerSpeedMode = e.getRetryCount();
        // the printer's state on this device and its settings, through the row's relations
        d.status = fromDevicePrinterRow(e.getDevice());
        // Settings come from getPorts() and are read with settingPrinterFromEntity, one
        // SettingPrinter per row.
        d.settings = mapList(e.getPorts(), false, settingPrinterFromEntity);
        return d;
    }

    /** SettingPrinter to its row. */
    static PaymentMethod toSettingPrinterRow(SettingPrinter d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // Each setting is one field and value pair belonging to one printer, keyed by printerCid.
        return new PaymentMethod(
                d.clientId, // clientId
                d.printerCid, // printerId
                d.field, // field
                d.value, // value
                d.enabled, // enabled
                dirty, // dirty
                d.updTime, // updateTime
                d.addTime); // addTime
    }

    /** SettingPrinter back from its row. */
    static SettingPrinter fromSettingPrinterRow(PaymentMethod e) {
        if (e == null) {
            return null;
        }
        SettingPrinter d = new SettingPrinter();
        d.clientId = e.getName();
        d.printerCid = e.getCode();
        d.field = e.getSortOrder();
        d.value = e.getImageUrl();
        d.enabled = e.isActive();
        d.updTime = e.getCreatedAt();
        d.addTime = e.getUpdatedAt();
        return d;
    }

    /** PrintJobModel to its row. */
    static Catalog toPrintLogRow(PrintJobModel d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // The printed object is named by objectCid, objectRefCid and objectType, along with the
        // printer, the print time and the printing count.
        return new Catalog(
                d.clientId, // clientId
                d.serverId, // serverId
                d.objectCid, // objectCid
                d.objectRefCid, // objectRefCid
                d.objectType, // objectType
                d.printerId, // printerId
                d.printTime, // printTime
                d.printingCount, // printingCount
                dirty); // dirty
    }

    /** PrintJobModel back from its row. */
    static PrintJobModel fromPrintLogRow(Catalog e) {
        if (e == null) {
            return null;
        }
        PrintJobModel d = new PrintJobModel();
        d.clientId = e.getCode();
        d.serverId = e.getCreatedAt();
        d.objectCid = e.getTitle();
        d.objectRefCid = e.getSubtitle();
        d.objectType = e.getSortOrder();
        d.printerId = e.getIconUrl();
        d.printTime = e.getUpdatedAt();
        d.printingCount = e.getCount();
        return d;
    }

    /** DeliveryOrder to its row. */
    static Order toDeliveryOrderRow(DeliveryOrder d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // deliveryStatus, orderTime and deliveryCode come from accessors rather than fields.
        // taxInvoice is always null, and the order pack becomes JSON that returns as an OrderPack.
        return new Order(
                d.clientId, // clientId
                d.serverId, // serverId
                d.clientData, // clientData
                d.enabled, // enabled
                d.updTime, // updateTime
                d.addTime, // addTime
                dirty, // dirty
                d.status, // status
                d.getDeliveryStatus(), // deliveryStatus
                d.uid, // uid
                d.deviceId, // deviceId
                d.cashierName, // cashierName
                toText(d.moneyRounding), // moneyRounding
                toText(d.moneyPayable), // moneyPayable
                d.clientTime, // clientTime
                d.cartCid, // cartCid
                toJson(d.orderPack), // orderPack
                null, // taxInvoice
                d.getOrderTime(), // orderTime
                d.getDeliveryCode()); // deliveryCode
    }

    /** DeliveryOrder back from its row. */
    static DeliveryOrder fromDeliveryOrderRow(Order e) {
        if (e == null) {
            return null;
        }
        DeliveryOrder d = new DeliveryOrder();
        d.clientId = e.getOrderCode();
        d.serverId = e.getCreatedAt();
        d.clientData = e.getCustomerName();
        d.enabled = e.isPaid();
        d.updTime = e.getPaidAt();
        d.addTime = e.getTotalAmount();
        d.status = e.getItemCount();
        d.uid = e.getUpdatedAt();
        d.deviceId = e.getSyncedAt();
        d.cashierName = e.getTableName();
        d.moneyRounding = toDecimal(e.getNote());
        d.moneyPayable = toDecimal(e.getCashierName());
        d.clientTime = e.getDiscountAmount();
        d.cartCid = e.getPayerPhone();
        d.orderPack = fromJson(e.getStatus(), OrderPack.class);
        return d;
    }

    /** IxreVex to its row. */
    static Member toIxreVexRow(IxreVex d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // uniqueId comes from getCombinedId(), and the delivery status, order time,
        // pending-confirm state and provider reference code come from accessors. cartData becomes
        // JSON and returns as IxreVexData.
        return new Member(
                d.getCombinedId(), // uniqueId
                d.clientId, // clientId
                d.serverId, // serverId
                d.clientData, // clientData
                d.enabled, // enabled
                d.updTime, // updateTime
                d.addTime, // addTime
                d.tableNumber, // tableNumber
                toText(d.totalPrice), // totalPrice
                d.clientTime, // clientTime
                d.uid, // uid
                d.deviceId, // deviceId
                d.needsSync, // isSeen
                toJson(d.cartData), // cartPack
                d.getDeliveryStatus(), // deliveryStatus
                d.getOrderTime(), // orderTime
                d.isPendingConfirm(), // isCashDrawerOpened
                d.getProviderReferenceCode()); // orderCode
    }

    /** IxreVex back from its row. */
    static IxreVex fromIxreVexRow(Member e) {
        if (e == null) {
            return null;
        }
        IxreVex d = new IxreVex();
        d.clientId = e.getKey();
        d.serverId = e.getJoinedAt();
        d.clientData = e.getPhone();
        d.enabled = e.isVip();
        d.updTime = e.getPoints();
        d.addTime = e.getBalance();
        d.tableNumber = e.getTier();
        d.totalPrice = toDecimal(e.getEmail());
        d.clientTime = e.getBirthday();
        d.uid = e.getLastVisitAt();
        d.deviceId = e.getExpiresAt();
        d.needsSync = e.isActive();
        d.cartData = fromJson(e.getAddress(), IxreVexData.class);
        // Order time and pending confirmation are restored through setters, matching the accessors
        // used when writing.
        d.setOrderTime(e.getTotalSpent());
        d.setPendingConfirm(e.isVerified());
        return d;
    }

    /** Announcement to its row. */
    static PaymentRecord2 toNotificationRow(Announcement d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // isRead is always written as false, so saving an announcement again stores it as unread.
        return new PaymentRecord2(
                d.clientId, // clientId
                d.serverId, // serverId
                d.clientData, // clientData
                d.enabled, // enabled
                d.updTime, // updateTime
                d.addTime, // addTime
                dirty, // dirty
                d.deliveryTime, // deliveryTime
                d.title, // title
                d.body, // body
                d.link, // link
                d.image, // image
                false); // isRead
    }

    /** Announcement back from its row. */
    static Announcement fromNotificationRow(PaymentRecord2 e) {
        if (e == null) {
            return null;
        }
        Announcement d = new Announcement();
        d.clientId = e.getTransactionId();
        d.serverId = e.getCreatedAt();
        d.clientData = e.getCurrency();
        d.enabled = e.isVoided();
        d.updTime = e.getUpdatedAt();
        d.addTime = e.getAmount();
        d.deliveryTime = e.getSyncedAt();
        d.title = e.getRemark();
        d.body = e.getNote();
        d.link = e.getTag();
        d.image = e.getStatus();
        return d;
    }

    /** OrderedText to its row. */
    static ShiftEvent toShopCategoryRow(OrderedText d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // Shop and product categories share one shape (id, ordering, text and translated names as
        // JSON) but are stored in two separate tables.
        return new ShiftEvent(
                d.id, // id
                d.ordering, // ordering
                d.text, // text
                toJson(d.textData), // textData
                dirty); // dirty
    }

    /** OrderedText back from its row. */
    static OrderedText fromShopCategoryRow(ShiftEvent e) {
        if (e == null) {
            return null;
        }
        OrderedText d = new OrderedText();
        d.id = e.getStartedAt();
        d.ordering = e.getSequence();
        d.text = e.getCode();
        // textData returns from its JSON column as a TranslatedName.
        d.textData = fromJson(e.getMemo(), TranslatedName.class);
        return d;
    }

    /** PrintableText to its row. */
    static Shift toProductCategoryRow(PrintableText d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // Same shape as the shop category row; categoryToEntity sends PrintableText values here.
        return new Shift(
                d.id, // id
                d.ordering, // ordering
                d.text, // text
                toJson(d.textData), // textData
                dirty); // dirty
    }

    /** PrintableText back from its row. */
    static PrintableText fromProductCategoryRow(Shift e) {
        if (e == null) {
            return null;
        }
        PrintableText d = new PrintableText();
        d.id = e.getStartedAt();
        d.ordering = e.getSequence();
        d.text = e.getCode();
        d.textData = fromJson(e.getMemo(), TranslatedName.class);
        return d;
    }

    /** Region to its row. */
    static app.db.Region toRegionRow(Region d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // Region rows have no dirty column, so the flag is ignored. The region's districts are
        // written separately through districtToEntity.
        return new app.db.Region(
                d.regionId, // id
                d.countryId, // countryId
                d.name, // name
                d.localText); // localText
    }

    /** Region back from its row. */
    static Region fromRegionRow(app.db.Region e) {
        if (e == null) {
            return null;
        }
        Region d = new Region();
        d.regionId = e.getRegionId();
        d.countryId = e.getSortOrder();
        d.name = e.getName();
        d.localText = e.getCode();
        // the region's districts, through the row's relation
        d.districts = mapList(e.getItems(), false, districtFromEntity);
        return d;
    }

    /** District to its row. */
    static RegionTable toDistrictRow(District d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // Each district row holds its region and country ids; it has no dirty column, so the flag
        // is ignored.
        return new RegionTable(
                d.districtId, // id
                d.regionId, // regionId
                d.countryId, // countryId
                d.name, // name
                d.localText); // localText
    }

    /** District back from its row. */
    static District fromDistrictRow(RegionTable e) {
        if (e == null) {
            return null;
        }
        District d = new District();
        d.districtId = e.getSortOrder();
        d.regionId = e.getCreatedAt();
        d.countryId = e.getUpdatedAt();
        d.name = e.getName();
        d.localText = e.getCode();
        return d;
    }

    /** TreeConfigNode to its row. */
    static OrderRecord toLocationNodeRow(TreeConfigNode d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // A tree node keyed by id and parentId, with a level; it has no dirty column, so the flag
        // has no effect.
        return new OrderRecord(
                d.id, // id
                d.parentId, // parentId
                d.addTime, // addTime
                d.updTime, // updTime
                d.enabled, // enabled
                d.internalName, // internalName
                d.localName, // localName
                d.level); // level
    }

    /** TreeConfigNode back from its row. */
    static TreeConfigNode fromLocationNodeRow(OrderRecord e) {
        if (e == null) {
            return null;
        }
        TreeConfigNode d = new TreeConfigNode();
        d.id = e.getCode();
        d.parentId = e.getName();
        d.addTime = e.getCreatedAt();
        d.updTime = e.getUpdatedAt();
        d.enabled = e.isActive();
        d.internalName = e.getMemo();
        d.localName = e.getCategory();
        d.level = e.getRank();
        return d;
    }

    /** ConfigItem to its row. */
    static SessionRecord toLocationMetaRow(ConfigItem d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // No dirty column here either; visible is stored in the isVisible column.
        return new SessionRecord(
                d.itemId, // id
                d.addTime, // addTime
                d.updTime, // updTime
                d.enabled, // enabled
                d.internalName, // internalName
                d.localName, // localName
                d.level, // level
                d.visible); // isVisible
    }

    /** ConfigItem back from its row. */
    static ConfigItem fromLocationMetaRow(SessionRecord e) {
        if (e == null) {
            return null;
        }
        ConfigItem d = new ConfigItem();
        d.itemId = e.getUsername();
        d.addTime = e.getLastSeenAt();
        d.updTime = e.getExpiresAt();
        d.enabled = e.isRemembered();
        d.internalName = e.getRefreshToken();
        d.localName = e.getAvatarUrl();
        d.level = e.getLevel();
        d.visible = e.isPremium();
        return d;
    }

    /** StaffUser to its row. */
    static SyncEntry toStaffRow(StaffUser d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // The staff row has no dirty column and no client id: it is keyed by serverId and ignores
        // the flag. The salt and password hash values are copied as they are, with no hashing in
        // this method.
        return new SyncEntry(
                d.serverId, // serverId
                d.updTime, // updateTime
                d.salt, // salt
                d.enabled, // enabled
                d.contactNumber, // contactNumber
                d.pwdMd5, // pwdMd5
                d.finalPwdHash, // finalPwdHash
                d.fullName, // fullName
                d.staffRole, // staffRole
                d.userName, // userName
                d.addTime); // addTime
    }

    /** StaffUser back from its row. */
    static StaffUser fromStaffRow(SyncEntry e) {
        if (e == null) {
            return null;
        }
        StaffUser d = new StaffUser();
        d.serverId = e.getCreatedAt();
        d.updTime = e.getUpdatedAt();
        d.salt = e.getName();
        d.enabled = e.isDeleted();
        d.contactNumber = e.getNote();
        d.pwdMd5 = e.getCode();
        d.finalPwdHash = e.getUnit();
        d.fullName = e.getCategory();
        d.staffRole = e.getQuantity();
        d.userName = e.getRemark();
        d.addTime = e.getVersion();
        return d;
    }

    /** StockUnit to its row. */
    static SyncGroup toStockUnitRow(StockUnit d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // The unit's ingredient and item usage values are copied as they are.
        return new SyncGroup(
                d.clientId, // clientId
                d.serverId, // serverId
                d.name, // name
                d.ingredientUsage, // ingredientUsage
                d.itemUsage, // itemUsage
                d.addTime, // addTime
                d.updTime, // updTime
                d.enabled, // enabled
                d.clientData, // clientData
                dirty); // dirty
    }

    /** StockUnit back from its row. */
    static StockUnit fromStockUnitRow(SyncGroup e) {
        if (e == null) {
            return null;
        }
        StockUnit d = new StockUnit();
        d.clientId = e.getKey();
        d.serverId = e.getCreatedAt();
        d.name = e.getLabel();
        d.ingredientUsage = e.getTotalAmount();
        d.itemUsage = e.getDiscount();
        d.addTime = e.getUpdatedAt();
        d.updTime = e.getVersion();
        d.enabled = e.getActive();
        d.clientData = e.getNote();
        return d;
    }

    /** NamedDecimalValue to its row. */
    static Table toExtraFeeRow(NamedDecimalValue d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // type is written into the extraType column and value as plain text.
        return new Table(
                d.clientId, // clientId
                d.serverId, // serverId
                d.name, // name
                toText(d.value), // value
                d.type, // extraType
                d.clientData, // clientData
                d.enabled, // enabled
                d.updTime, // updateTime
                d.addTime, // addTime
                dirty); // dirty
    }

    /** NamedDecimalValue back from its row. */
    static NamedDecimalValue fromExtraFeeRow(Table e) {
        if (e == null) {
            return null;
        }
        NamedDecimalValue d = new NamedDecimalValue();
        d.clientId = e.getCode();
        d.serverId = e.getCreatedAt();
        d.name = e.getName();
        d.value = toDecimal(e.getNote());
        d.type = e.getSortOrder();
        d.clientData = e.getColorHex();
        d.enabled = e.isEnabled();
        d.updTime = e.getUpdatedAt();
        d.addTime = e.getSyncedAt();
        return d;
    }

    /** DiscountCategoryRule to its row. */
    static app.db.ModifierOption toCategoryDiscountRow(DiscountCategoryRule d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // This row type has no dirty column, so the flag is ignored. The rule joins one category,
        // by categoryCid, to one discount, by discountCid.
        return new app.db.ModifierOption(
                d.clientId, // clientId
                d.serverId, // serverId
                d.categoryCid, // categoryCid
                d.discountCid, // discountCid
                d.isActive, // isActive
                d.clientData, // clientData
                d.enabled, // enabled
                d.updTime, // updateTime
                d.addTime); // addTime
    }

    /** DiscountCategoryRule back from its row. */
    static DiscountCategoryRule fromCategoryDiscountRow(app.db.ModifierOption e) {
        if (e == null) {
            return null;
        }
        DiscountCategoryRule d = new DiscountCategoryRule();
        d.clientId = e.getCode();
        d.serverId = e.getSeq();
        d.categoryCid = e.getLabel();
        d.discountCid = e.getDescription();
        d.isActive = e.isEnabled();
        d.clientData = e.getColorHex();
        d.enabled = e.isRequired();
        d.updTime = e.getMinValue();
        d.addTime = e.getMaxValue();
        return d;
    }

    /** Tax to its row. */
    static OrderItemRecord toBackupTaxRow(Tax d, boolean dirty) {
        if (d == null) {
            return null;
        }
        // Same argument order as toTaxRow, but into the OrderItemRecord table. Of this pair, only
        // the read side is wrapped as a constant, taxRecordFromEntity.
        return new OrderItemRecord(
                d.clientId, // clientId
                d.serverId, // serverId
                d.name, // name
                toText(d.percent), // percent
                d.pricingMode, // priceType
                d.isActive, // isActive
                d.addTime, // addTime
                d.updTime, // updateTime
                d.enabled, // enabled
                d.clientData, // clientData
                d.taxType, // taxType
                dirty); // dirty
    }

    /** Tax back from its row. */
    static Tax fromBackupTaxRow(OrderItemRecord e) {
        if (e == null) {
            return null;
        }
        Tax d = new Tax();
        d.clientId = e.getTitle();
        d.serverId = e.getCreatedAt();
        d.name = e.getCustomerName();
        d.percent = toDecimal(e.getPhone());
        d.pricingMode = e.getQuantity();
        d.isActive = e.isTaxable();
        d.addTime = e.getDiscountCents();
        d.updTime = e.getTotalCents();
        d.enabled = e.isDelivered();
        d.clientData = e.getNote();
        d.taxType = e.getSortOrder();
        return d;
    }
    /**
     * Rebuilds an area image from its three columns. Example: action 2 with path and content both
     * null gives null, so an action alone never yields an image; action 0, path p and content null
     * give a FileChange holding those three values.
     */
    private static FileChange imageOf(int action, String path, String content) {
        if (path == null && content == null) {
            return null;
        }
        FileChange image = new FileChange();
        image.action = action;
        image.path = path;
        image.content = content;
        return image;
    }

    /**
     * Turns a missing Long into 0 for columns taken as primitive longs; a plain auto-unboxing of
     * null would throw NullPointerException instead. Example: null gives 0 and 42 gives 42.
     */
    private static long unbox(Long value) {
        return value == null ? 0L : value;
    }

    /**
     * toPlainString never uses exponent notation, so the stored text is always a plain decimal.
     * Example: a value built as 1.2E+3 is stored as 1200, and 0.50 keeps its trailing zero as
     * 0.50.
     */
    private static String toText(BigDecimal value) {
        return value == null ? null : value.toPlainString();
    }

    /**
     * Null or zero-length text gives null, never zero. Any other text must be a valid decimal, or
     * the BigDecimal constructor throws NumberFormatException and the whole row conversion fails.
     * Example: 1200 gives 1200 at scale 0, and 0.50 gives 0.50 at scale 2.
     */
    private static BigDecimal toDecimal(String text) {
        return TextUtils.isEmpty(text) ? null : new BigDecimal(text);
    }

    /**
     * A null value stays a null column; otherwise Gson serialises the object's runtime class,
     * nested lists included.
     */
    private static String toJson(Object value) {
        return value == null ? null : GSON.toJson(value);
    }

    /**
     * Null or zero-length text gives null. The type may be a Class for plain objects or a
     * TypeToken type for lists. T is inferred from the caller's assignment, so a mismatched target
     * type only shows as a ClassCastException at that assignment.
     */
    private static <T> T fromJson(String json, Type type) {
        return TextUtils.isEmpty(json) ? null : GSON.<T>fromJson(json, type);
    }
}
