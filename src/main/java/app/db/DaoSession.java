/*
 * Builds a greenDAO session over one Database and keeps one DAO per entity table, each with its
 * own configuration. The constructor works in three ordered passes. First it copies each DaoConfig
 * out of the caller's map and gives the copy an identity scope of the requested type. Then it
 * builds every DAO from its copy, with this session as owner. Last, it registers every DAO under
 * an entity class so the base class can route entity-level calls. Every config and DAO field is
 * final and set once in the constructor, so the getters return the same instances for the
 * session's whole life.
 */
package app.db;

import com.ixtefen.android.ocha.framework.db.model.CartItem;
import com.ixtefen.android.ocha.framework.db.model.DBBackupTaxDao;
import com.ixtefen.android.ocha.framework.db.model.DBCartDao;
import com.ixtefen.android.ocha.framework.db.model.DBCartDiscountDao;
import com.ixtefen.android.ocha.framework.db.model.DBCartExtraFeeDao;
import com.ixtefen.android.ocha.framework.db.model.DBCartItemDao;
import com.ixtefen.android.ocha.framework.db.model.DBCartItemPriceDao;
import com.ixtefen.android.ocha.framework.db.model.DBCartMemberDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBCashDrawerFlowDao;
import com.ixtefen.android.ocha.framework.db.model.DBCashDrawerSessionDao;
import com.ixtefen.android.ocha.framework.db.model.DBCategoryDao;
import com.ixtefen.android.ocha.framework.db.model.DBCategoryDiscountDao;
import com.ixtefen.android.ocha.framework.db.model.DBCommonDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBIxreVexDao;
import com.ixtefen.android.ocha.framework.db.model.DBDeliveryOrderDao;
import com.ixtefen.android.ocha.framework.db.model.DBDevicePrinterDao;
import com.ixtefen.android.ocha.framework.db.model.DBDiscountDao;
import com.ixtefen.android.ocha.framework.db.model.DBDistrictDao;
import com.ixtefen.android.ocha.framework.db.model.DBExtraFeeDao;
import com.ixtefen.android.ocha.framework.db.model.DBGridCellDao;
import com.ixtefen.android.ocha.framework.db.model.DBGridPageDao;
import com.ixtefen.android.ocha.framework.db.model.DBIngredientDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBIngredientLowDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBIngredientRestockDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBIngredientStockDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBIngredientStockLogDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBIngredientUnitDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBIngredientUsageDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBItemDao;
import com.ixtefen.android.ocha.framework.db.model.DBItemIngredientDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBItemPriceDao;
import com.ixtefen.android.ocha.framework.db.model.DBItemPrinterDao;
import com.ixtefen.android.ocha.framework.db.model.DBItemTaxDao;
import com.ixtefen.android.ocha.framework.db.model.DBItemTileDao;
import com.ixtefen.android.ocha.framework.db.model.DBLocationMetaNodeDao;
import com.ixtefen.android.ocha.framework.db.model.DBLocationNodeDao;
import com.ixtefen.android.ocha.framework.db.model.DBMemberAccountDao;
import com.ixtefen.android.ocha.framework.db.model.DBModifierItemSetDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBModifierOptionDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBModifierSetDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBOcNotificationDao;
import com.ixtefen.android.ocha.framework.db.model.DBOrderDao;
import com.ixtefen.android.ocha.framework.db.model.DBPointRuleObjectDao;
import com.ixtefen.android.ocha.framework.db.model.DBPrintLogDao;
import com.ixtefen.android.ocha.framework.db.model.DBPrinterDao;
import com.ixtefen.android.ocha.framework.db.model.DBProductCategoryDao;
import com.ixtefen.android.ocha.framework.db.model.DBRegionDao;
import com.ixtefen.android.ocha.framework.db.model.DBSettingPrinterDao;
import com.ixtefen.android.ocha.framework.db.model.DBShopCategoryDao;
import com.ixtefen.android.ocha.framework.db.model.DBStaffDao;
import com.ixtefen.android.ocha.framework.db.model.DBStockUnitDao;
import com.ixtefen.android.ocha.framework.db.model.DBTableAreaDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBTableDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBTaxDao;
import com.ixtefen.android.ocha.framework.db.model.DBVersionDao;
import com.ixtefen.android.ocha.framework.db.model.IngredientData;
import com.ixtefen.android.ocha.framework.db.model.Item;
import com.ixtefen.android.ocha.framework.db.model.ItemPrice;
import com.ixtefen.android.ocha.framework.db.model.Printer;
import com.ixtefen.android.ocha.framework.db.model.host.DBHostLoginTokenDao;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartDao;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartDiscountDao;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartExtraFeeDao;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItemDao;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItemPriceDao;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartMemberDao;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostOrderDao;
import app.shop.model.ShopRecord;
import app.sync5.Cart2;
import app.sync5.CartLine;
import app.sync5.CartOption;
import app.sync5.CartPromotion;
import app.sync5.ExtendedSyncRecord;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding one DAO per entity, each built from its own copy of the shared config.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Config copies, one for each DAO field declared below. Each one is taken from the
     * constructor's map and given an identity scope before its DAO is built. The declaration order
     * does not have to match the assignment order in the constructor, because no copy depends on
     * another.
     */
    private final DaoConfig backupTaxDaoClone;
    private final DaoConfig cartDaoClone;
    private final DaoConfig cartDiscountDaoClone;
    private final DaoConfig cartExtraFeeDaoClone;
    private final DaoConfig cartItemDaoClone;
    private final DaoConfig cartItemPriceDaoClone;
    private final DaoConfig cartMemberDataDaoClone;
    private final DaoConfig cashDrawerFlowDaoClone;
    private final DaoConfig cashDrawerSessionDaoClone;
    private final DaoConfig categoryDaoClone;
    private final DaoConfig categoryDiscountDaoClone;
    private final DaoConfig commonDataDaoClone;
    private final DaoConfig ixreVexDaoClone;
    private final DaoConfig deliveryOrderDaoClone;
    private final DaoConfig devicePrinterDaoClone;
    private final DaoConfig discountDaoClone;
    private final DaoConfig districtDaoClone;
    private final DaoConfig extraFeeDaoClone;
    private final DaoConfig gridCellDaoClone;
    private final DaoConfig gridPageDaoClone;
    private final DaoConfig hostLoginTokenDaoClone;
    private final DaoConfig ingredientDataDaoClone;
    private final DaoConfig ingredientLowDataDaoClone;
    private final DaoConfig ingredientRestockDataDaoClone;
    private final DaoConfig ingredientStockDataDaoClone;
    private final DaoConfig ingredientStockLogDataDaoClone;
    private final DaoConfig ingredientUnitDataDaoClone;
    private final DaoConfig ingredientUsageDataDaoClone;
    private final DaoConfig itemDaoClone;
    private final DaoConfig itemIngredientDataDaoClone;
    private final DaoConfig itemPriceDaoClone;
    private final DaoConfig itemPrinterDaoClone;
    private final DaoConfig itemTaxDaoClone;
    private final DaoConfig itemTileDaoClone;
    private final DaoConfig locationMetaNodeDaoClone;
    private final DaoConfig locationNodeDaoClone;
    private final DaoConfig memberAccountDaoClone;
    private final DaoConfig modifierItemSetDataDaoClone;
    private final DaoConfig modifierOptionDataDaoClone;
    private final DaoConfig modifierSetDataDaoClone;
    private final DaoConfig ocNotificationDaoClone;
    private final DaoConfig orderDaoClone;
    private final DaoConfig pointRuleObjectDaoClone;
    private final DaoConfig printLogDaoClone;
    private final DaoConfig printerDaoClone;
    private final DaoConfig productCategoryDaoClone;
    private final DaoConfig regionDaoClone;
    private final DaoConfig settingPrinterDaoClone;
    private final DaoConfig shopCategoryDaoClone;
    private final DaoConfig staffDaoClone;
    private final DaoConfig stockUnitDaoClone;
    private final DaoConfig tableAreaDataDaoClone;
    private final DaoConfig tableDataDaoClone;
    private final DaoConfig taxDaoClone;
    private final DaoConfig versionDaoClone;
    private final DaoConfig hostCartDaoClone;
    private final DaoConfig hostCartDiscountDaoClone;
    private final DaoConfig hostCartExtraFeeDaoClone;
    private final DaoConfig hostCartItemDaoClone;
    private final DaoConfig hostCartItemPriceDaoClone;
    private final DaoConfig hostCartMemberDaoClone;
    private final DaoConfig hostOrderDaoClone;

    /**
     * The DAOs this session owns, each built over the config copy whose name shares its prefix.
     * Each final field is assigned exactly once, in the constructor, and every getter hands back
     * that one instance. So all code using this session shares these DAOs and their identity
     * scopes rather than creating fresh ones.
     */
    private final DBBackupTaxDao backupTaxDao;
    private final DBCartDao cartDao;
    private final DBCartDiscountDao cartDiscountDao;
    private final DBCartExtraFeeDao cartExtraFeeDao;
    private final DBCartItemDao cartItemDao;
    private final DBCartItemPriceDao cartItemPriceDao;
    private final DBCartMemberDataDao cartMemberDataDao;
    private final DBCashDrawerFlowDao cashDrawerFlowDao;
    private final DBCashDrawerSessionDao cashDrawerSessionDao;
    private final DBCategoryDao categoryDao;
    private final DBCategoryDiscountDao categoryDiscountDao;
    private final DBCommonDataDao commonDataDao;
    private final DBIxreVexDao ixreVexDao;
    private final DBDeliveryOrderDao deliveryOrderDao;
    private final DBDevicePrinterDao devicePrinterDao;
    private final DBDiscountDao discountDao;
    private final DBDistrictDao districtDao;
    private final DBExtraFeeDao extraFeeDao;
    private final DBGridCellDao gridCellDao;
    private final DBGridPageDao gridPageDao;
    private final DBIngredientDataDao ingredientDataDao;
    private final DBIngredientLowDataDao ingredientLowDataDao;
    private final DBIngredientRestockDataDao ingredientRestockDataDao;
    private final DBIngredientStockDataDao ingredientStockDataDao;
    private final DBIngredientStockLogDataDao ingredientStockLogDataDao;
    private final DBIngredientUnitDataDao ingredientUnitDataDao;
    private final DBIngredientUsageDataDao ingredientUsageDataDao;
    private final DBItemDao itemDao;
    private final DBItemIngredientDataDao itemIngredientDataDao;
    private final DBItemPriceDao itemPriceDao;
    private final DBItemPrinterDao itemPrinterDao;
    private final DBItemTaxDao itemTaxDao;
    private final DBItemTileDao itemTileDao;
    private final DBLocationMetaNodeDao locationMetaNodeDao;
    private final DBLocationNodeDao locationNodeDao;
    private final DBMemberAccountDao memberAccountDao;
    private final DBModifierItemSetDataDao modifierItemSetDataDao;
    private final DBModifierOptionDataDao modifierOptionDataDao;
    private final DBModifierSetDataDao modifierSetDataDao;
    private final DBOcNotificationDao ocNotificationDao;
    private final DBOrderDao orderDao;
    private final DBPointRuleObjectDao pointRuleObjectDao;
    private final DBPrintLogDao printLogDao;
    private final DBPrinterDao printerDao;
    private final DBProductCategoryDao productCategoryDao;
    private final DBRegionDao regionDao;
    private final DBSettingPrinterDao settingPrinterDao;
    private final DBShopCategoryDao shopCategoryDao;
    private final DBStaffDao staffDao;
    private final DBStockUnitDao stockUnitDao;
    private final DBTableAreaDataDao tableAreaDataDao;
    private final DBTableDataDao tableDataDao;
    private final DBTaxDao taxDao;
    private final DBVersionDao versionDao;
    private final DBHostLoginTokenDao hostLoginTokenDao;
    private final DBHostCartDao hostCartDao;
    private final DBHostCartDiscountDao hostCartDiscountDao;
    private final DBHostCartExtraFeeDao hostCartExtraFeeDao;
    private final DBHostCartItemDao hostCartItemDao;
    private final DBHostCartItemPriceDao hostCartItemPriceDao;
    private final DBHostCartMemberDao hostCartMemberDao;
    private final DBHostOrderDao hostOrderDao;

    /**
     * Runs three passes in a fixed order: copy and scope every config, construct every DAO from
     * its copy, then register every DAO under an entity class. The order matters because a DAO
     * takes its finished config when it is constructed, and registration needs the DAO object. The
     * single type argument is applied to every config, so one session cannot mix scoping
     * strategies across entities. An exception part way through, such as one from a missing map
     * entry, aborts construction and no session is returned.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Java requires the superclass call before any field is assigned. The greenDAO base
        // session keeps the database for its own session-level operations.
        super(db);

        // The config is looked up by DAO class object, and a clone of it is used, so the identity
        // scope set on the next line is attached to this session's copy rather than to the map's
        // entry. If the map has no key for the class, get returns null and clone throws
        // NullPointerException. The same holds for every lookup in this pass, so the map must
        // contain an entry for each DAO class named here.
        backupTaxDaoClone = daoConfigMap.get(DBBackupTaxDao.class).clone();
        // Sets up the copy's identity scope from the caller's type. With
        // IdentityScopeType.Session, loading the same key through this DAO twice returns the same
        // cached object. With IdentityScopeType.None there is no cache and each load builds a new
        // object. The scope must be in place before the DAO is constructed in the next pass,
        // because a greenDAO DAO reads its scope from the config at construction.
        backupTaxDaoClone.initIdentityScope(type);

        cartDaoClone = daoConfigMap.get(DBCartDao.class).clone();
        cartDaoClone.initIdentityScope(type);

        cartDiscountDaoClone = daoConfigMap.get(DBCartDiscountDao.class).clone();
        cartDiscountDaoClone.initIdentityScope(type);

        cartExtraFeeDaoClone = daoConfigMap.get(DBCartExtraFeeDao.class).clone();
        cartExtraFeeDaoClone.initIdentityScope(type);

        cartItemDaoClone = daoConfigMap.get(DBCartItemDao.class).clone();
        cartItemDaoClone.initIdentityScope(type);

        cartItemPriceDaoClone = daoConfigMap.get(DBCartItemPriceDao.class).clone();
        cartItemPriceDaoClone.initIdentityScope(type);

        cartMemberDataDaoClone = daoConfigMap.get(DBCartMemberDataDao.class).clone();
        cartMemberDataDaoClone.initIdentityScope(type);

        cashDrawerFlowDaoClone = daoConfigMap.get(DBCashDrawerFlowDao.class).clone();
        cashDrawerFlowDaoClone.initIdentityScope(type);

        cashDrawerSessionDaoClone = daoConfigMap.get(DBCashDrawerSessionDao.class).clone();
        cashDrawerSessionDaoClone.initIdentityScope(type);

        categoryDaoClone = daoConfigMap.get(DBCategoryDao.class).clone();
        categoryDaoClone.initIdentityScope(type);

        categoryDiscountDaoClone = daoConfigMap.get(DBCategoryDiscountDao.class).clone();
        categoryDiscountDaoClone.initIdentityScope(type);

        commonDataDaoClone = daoConfigMap.get(DBCommonDataDao.class).clone();
        commonDataDaoClone.initIdentityScope(type);

        ixreVexDaoClone = daoConfigMap.get(DBIxreVexDao.class).clone();
        ixreVexDaoClone.initIdentityScope(type);

        deliveryOrderDaoClone = daoConfigMap.get(DBDeliveryOrderDao.class).clone();
        deliveryOrderDaoClone.initIdentityScope(type);

        devicePrinterDaoClone = daoConfigMap.get(DBDevicePrinterDao.class).clone();
        devicePrinterDaoClone.initIdentityScope(type);

        discountDaoClone = daoConfigMap.get(DBDiscountDao.class).clone();
        discountDaoClone.initIdentityScope(type);

        districtDaoClone = daoConfigMap.get(DBDistrictDao.class).clone();
        districtDaoClone.initIdentityScope(type);

        extraFeeDaoClone = daoConfigMap.get(DBExtraFeeDao.class).clone();
        extraFeeDaoClone.initIdentityScope(type);

        gridCellDaoClone = daoConfigMap.get(DBGridCellDao.class).clone();
        gridCellDaoClone.initIdentityScope(type);

        gridPageDaoClone = daoConfigMap.get(DBGridPageDao.class).clone();
        gridPageDaoClone.initIdentityScope(type);

        ingredientDataDaoClone = daoConfigMap.get(DBIngredientDataDao.class).clone();
        ingredientDataDaoClone.initIdentityScope(type);

        ingredientLowDataDaoClone = daoConfigMap.get(DBIngredientLowDataDao.class).clone();
        ingredientLowDataDaoClone.initIdentityScope(type);

        ingredientRestockDataDaoClone = daoConfigMap.get(DBIngredientRestockDataDao.class).clone();
        ingredientRestockDataDaoClone.initIdentityScope(type);

        ingredientStockDataDaoClone = daoConfigMap.get(DBIngredientStockDataDao.class).clone();
        ingredientStockDataDaoClone.initIdentityScope(type);

        ingredientStockLogDataDaoClone = daoConfigMap.get(DBIngredientStockLogDataDao.class).clone();
        ingredientStockLogDataDaoClone.initIdentityScope(type);

        ingredientUnitDataDaoClone = daoConfigMap.get(DBIngredientUnitDataDao.class).clone();
        ingredientUnitDataDaoClone.initIdentityScope(type);

        ingredientUsageDataDaoClone = daoConfigMap.get(DBIngredientUsageDataDao.class).clone();
        ingredientUsageDataDaoClone.initIdentityScope(type);

        itemDaoClone = daoConfigMap.get(DBItemDao.class).clone();
        itemDaoClone.initIdentityScope(type);

        itemIngredientDataDaoClone = daoConfigMap.get(DBItemIngredientDataDao.class).clone();
        itemIngredientDataDaoClone.initIdentityScope(type);

        itemPriceDaoClone = daoConfigMap.get(DBItemPriceDao.class).clone();
        itemPriceDaoClone.initIdentityScope(type);

        itemPrinterDaoClone = daoConfigMap.get(DBItemPrinterDao.class).clone();
        itemPrinterDaoClone.initIdentityScope(type);

        itemTaxDaoClone = daoConfigMap.get(DBItemTaxDao.class).clone();
        itemTaxDaoClone.initIdentityScope(type);

        itemTileDaoClone = daoConfigMap.get(DBItemTileDao.class).clone();
        itemTileDaoClone.initIdentityScope(type);

        locationMetaNodeDaoClone = daoConfigMap.get(DBLocationMetaNodeDao.class).clone();
        locationMetaNodeDaoClone.initIdentityScope(type);

        locationNodeDaoClone = daoConfigMap.get(DBLocationNodeDao.class).clone();
        locationNodeDaoClone.initIdentityScope(type);

        memberAccountDaoClone = daoConfigMap.get(DBMemberAccountDao.class).clone();
        memberAccountDaoClone.initIdentityScope(type);

        modifierItemSetDataDaoClone = daoConfigMap.get(DBModifierItemSetDataDao.class).clone();
        modifierItemSetDataDaoClone.initIdentityScope(type);

        modifierOptionDataDaoClone = daoConfigMap.get(DBModifierOptionDataDao.class).clone();
        modifierOptionDataDaoClone.initIdentityScope(type);

        modifierSetDataDaoClone = daoConfigMap.get(DBModifierSetDataDao.class).clone();
        modifierSetDataDaoClone.initIdentityScope(type);

        ocNotificationDaoClone = daoConfigMap.get(DBOcNotificationDao.class).clone();
        ocNotificationDaoClone.initIdentityScope(type);

        orderDaoClone = daoConfigMap.get(DBOrderDao.class).clone();
        orderDaoClone.initIdentityScope(type);

        pointRuleObjectDaoClone = daoConfigMap.get(DBPointRuleObjectDao.class).clone();
        pointRuleObjectDaoClone.initIdentityScope(type);

        printLogDaoClone = daoConfigMap.get(DBPrintLogDao.class).clone();
        printLogDaoClone.initIdentityScope(type);

        printerDaoClone = daoConfigMap.get(DBPrinterDao.class).clone();
        printerDaoClone.initIdentityScope(type);

        productCategoryDaoClone = daoConfigMap.get(DBProductCategoryDao.class).clone();
        productCategoryDaoClone.initIdentityScope(type);

        regionDaoClone = daoConfigMap.get(DBRegionDao.class).clone();
        regionDaoClone.initIdentityScope(type);

        settingPrinterDaoClone = daoConfigMap.get(DBSettingPrinterDao.class).clone();
        settingPrinterDaoClone.initIdentityScope(type);

        shopCategoryDaoClone = daoConfigMap.get(DBShopCategoryDao.class).clone();
        shopCategoryDaoClone.initIdentityScope(type);

        staffDaoClone = daoConfigMap.get(DBStaffDao.class).clone();
        staffDaoClone.initIdentityScope(type);

        stockUnitDaoClone = daoConfigMap.get(DBStockUnitDao.class).clone();
        stockUnitDaoClone.initIdentityScope(type);

        tableAreaDataDaoClone = daoConfigMap.get(DBTableAreaDataDao.class).clone();
        tableAreaDataDaoClone.initIdentityScope(type);

        tableDataDaoClone = daoConfigMap.get(DBTableDataDao.class).clone();
        tableDataDaoClone.initIdentityScope(type);

        taxDaoClone = daoConfigMap.get(DBTaxDao.class).clone();
        taxDaoClone.initIdentityScope(type);

        versionDaoClone = daoConfigMap.get(DBVersionDao.class).clone();
        versionDaoClone.initIdentityScope(type);

        // The host login token config is prepared here, after the version config, although its
        // field is declared among the grid and ingredient configs. The steps are independent, so
        // where this pair sits within the pass changes nothing.
        hostLoginTokenDaoClone = daoConfigMap.get(DBHostLoginTokenDao.class).clone();
        hostLoginTokenDaoClone.initIdentityScope(type);

        // The host-side cart and order configs follow the same copy-then-scope pattern. Their DAO
        // classes come from the slave model package, and because map lookup uses class objects,
        // only the exact class key matches, not a class with a similar name.
        hostCartDaoClone = daoConfigMap.get(DBHostCartDao.class).clone();
        hostCartDaoClone.initIdentityScope(type);

        hostCartDiscountDaoClone = daoConfigMap.get(DBHostCartDiscountDao.class).clone();
        hostCartDiscountDaoClone.initIdentityScope(type);

        hostCartExtraFeeDaoClone = daoConfigMap.get(DBHostCartExtraFeeDao.class).clone();
        hostCartExtraFeeDaoClone.initIdentityScope(type);

        hostCartItemDaoClone = daoConfigMap.get(DBHostCartItemDao.class).clone();
        hostCartItemDaoClone.initIdentityScope(type);

        hostCartItemPriceDaoClone = daoConfigMap.get(DBHostCartItemPriceDao.class).clone();
        hostCartItemPriceDaoClone.initIdentityScope(type);

        hostCartMemberDaoClone = daoConfigMap.get(DBHostCartMemberDao.class).clone();
        hostCartMemberDaoClone.initIdentityScope(type);

        hostOrderDaoClone = daoConfigMap.get(DBHostOrderDao.class).clone();
        hostOrderDaoClone.initIdentityScope(type);

        // Second pass: each DAO is built from its scoped config copy and is handed this session as
        // its owner. The session reference is passed while the constructor is still running. A DAO
        // constructor that reached back into this session would therefore find the DAO fields
        // assigned further down still null, and no registrations made yet.
        backupTaxDao = new DBBackupTaxDao(backupTaxDaoClone, this);
        cartDao = new DBCartDao(cartDaoClone, this);
        cartDiscountDao = new DBCartDiscountDao(cartDiscountDaoClone, this);
        cartExtraFeeDao = new DBCartExtraFeeDao(cartExtraFeeDaoClone, this);
        cartItemDao = new DBCartItemDao(cartItemDaoClone, this);
        cartItemPriceDao = new DBCartItemPriceDao(cartItemPriceDaoClone, this);
        cartMemberDataDao = new DBCartMemberDataDao(cartMemberDataDaoClone, this);
        cashDrawerFlowDao = new DBCashDrawerFlowDao(cashDrawerFlowDaoClone, this);
        cashDrawerSessionDao = new DBCashDrawerSessionDao(cashDrawerSessionDaoClone, this);
        categoryDao = new DBCategoryDao(categoryDaoClone, this);
        categoryDiscountDao = new DBCategoryDiscountDao(categoryDiscountDaoClone, this);
        commonDataDao = new DBCommonDataDao(commonDataDaoClone, this);
        ixreVexDao = new DBIxreVexDao(ixreVexDaoClone, this);
        deliveryOrderDao = new DBDeliveryOrderDao(deliveryOrderDaoClone, this);
        devicePrinterDao = new DBDevicePrinterDao(devicePrinterDaoClone, this);
        discountDao = new DBDiscountDao(discountDaoClone, this);
        districtDao = new DBDistrictDao(districtDaoClone, this);
        extraFeeDao = new DBExtraFeeDao(extraFeeDaoClone, this);
        gridCellDao = new DBGridCellDao(gridCellDaoClone, this);
        gridPageDao = new DBGridPageDao(gridPageDaoClone, this);
        ingredientDataDao = new DBIngredientDataDao(ingredientDataDaoClone, this);
        ingredientLowDataDao = new DBIngredientLowDataDao(ingredientLowDataDaoClone, this);
        ingredientRestockDataDao = new DBIngredientRestockDataDao(ingredientRestockDataDaoClone, this);
        ingredientStockDataDao = new DBIngredientStockDataDao(ingredientStockDataDaoClone, this);
        ingredientStockLogDataDao = new DBIngredientStockLogDataDao(ingredientStockLogDataDaoClone, this);
        ingredientUnitDataDao = new DBIngredientUnitDataDao(ingredientUnitDataDaoClone, this);
        ingredientUsageDataDao = new DBIngredientUsageDataDao(ingredientUsageDataDaoClone, this);
        itemDao = new DBItemDao(itemDaoClone, this);
        itemIngredientDataDao = new DBItemIngredientDataDao(itemIngredientDataDaoClone, this);
        itemPriceDao = new DBItemPriceDao(itemPriceDaoClone, this);
        itemPrinterDao = new DBItemPrinterDao(itemPrinterDaoClone, this);
        itemTaxDao = new DBItemTaxDao(itemTaxDaoClone, this);
        itemTileDao = new DBItemTileDao(itemTileDaoClone, this);
        locationMetaNodeDao = new DBLocationMetaNodeDao(locationMetaNodeDaoClone, this);
        locationNodeDao = new DBLocationNodeDao(locationNodeDaoClone, this);
        memberAccountDao = new DBMemberAccountDao(memberAccountDaoClone, this);
        modifierItemSetDataDao = new DBModifierItemSetDataDao(modifierItemSetDataDaoClone, this);
        modifierOptionDataDao = new DBModifierOptionDataDao(modifierOptionDataDaoClone, this);
        modifierSetDataDao = new DBModifierSetDataDao(modifierSetDataDaoClone, this);
        ocNotificationDao = new DBOcNotificationDao(ocNotificationDaoClone, this);
        orderDao = new DBOrderDao(orderDaoClone, this);
        pointRuleObjectDao = new DBPointRuleObjectDao(pointRuleObjectDaoClone, this);
        printLogDao = new DBPrintLogDao(printLogDaoClone, this);
        printerDao = new DBPrinterDao(printerDaoClone, this);
        productCategoryDao = new DBProductCategoryDao(productCategoryDaoClone, this);
        regionDao = new DBRegionDao(regionDaoClone, this);
        settingPrinterDao = new DBSettingPrinterDao(settingPrinterDaoClone, this);
        shopCategoryDao = new DBShopCategoryDao(shopCategoryDaoClone, this);
        staffDao = new DBStaffDao(staffDaoClone, this);
        stockUnitDao = new DBStockUnitDao(stockUnitDaoClone, this);
        tableAreaDataDao = new DBTableAreaDataDao(tableAreaDataDaoClone, this);
        tableDataDao = new DBTableDataDao(tableDataDaoClone, this);
        taxDao = new DBTaxDao(taxDaoClone, this);
        versionDao = new DBVersionDao(versionDaoClone, this);
        hostLoginTokenDao = new DBHostLoginTokenDao(hostLoginTokenDaoClone, this);
        hostCartDao = new DBHostCartDao(hostCartDaoClone, this);
        hostCartDiscountDao = new DBHostCartDiscountDao(hostCartDiscountDaoClone, this);
        hostCartExtraFeeDao = new DBHostCartExtraFeeDao(hostCartExtraFeeDaoClone, this);
        hostCartItemDao = new DBHostCartItemDao(hostCartItemDaoClone, this);
        hostCartItemPriceDao = new DBHostCartItemPriceDao(hostCartItemPriceDaoClone, this);
        hostCartMemberDao = new DBHostCartMemberDao(hostCartMemberDaoClone, this);
        hostOrderDao = new DBHostOrderDao(hostOrderDaoClone, this);

        // Third pass: each call records the entity class and the DAO on the same line in the base
        // session's class-to-DAO map. Session-level calls such as insert(entity), load(Class, key)
        // and getDao(Class) use that map to choose a DAO. The pairing is exactly as written on
        // each line, not inferred from similar names, so changing which DAO an entity reaches
        // means editing the class on that line. Java rejects reading a blank final field by simple
        // name before it is assigned, so moving a call above its DAO's construction fails to
        // compile.
        registerDao(OrderItemRecord.class, backupTaxDao);
        registerDao(CartEntity.class, cartDao);
        registerDao(SyncableRecord.class, cartDiscountDao);
        registerDao(SyncRecord.class, cartExtraFeeDao);
        // CartItem here is the class imported from the framework model package. The slave-package
        // class with the same simple name is registered further down under its full name for the
        // host cart item DAO, so the two are separate keys in the map.
        registerDao(CartItem.class, cartItemDao);
        registerDao(PaymentRecord.class, cartItemPriceDao);
        registerDao(CashLedgerRecord.class, cartMemberDataDao);
        registerDao(DbCashFlow.class, cashDrawerFlowDao);
        registerDao(DbCashSession.class, cashDrawerSessionDao);
        registerDao(TaxRecord.class, categoryDao);
        registerDao(ModifierOption.class, categoryDiscountDao);
        registerDao(Badge.class, commonDataDao);
        registerDao(Member.class, ixreVexDao);
        registerDao(Order.class, deliveryOrderDao);
        registerDao(Product.class, devicePrinterDao);
        registerDao(Discount.class, discountDao);
        registerDao(RegionTable.class, districtDao);
        registerDao(Table.class, extraFeeDao);
        registerDao(SyncItem.class, gridCellDao);
        registerDao(GridPage.class, gridPageDao);
        registerDao(IngredientData.class, ingredientDataDao);
        registerDao(ProfileInfo.class, ingredientLowDataDao);
        registerDao(Address.class, ingredientRestockDataDao);
        registerDao(PriceRecord.class, ingredientStockDataDao);
        registerDao(OrderRecord2.class, ingredientStockLogDataDao);
        registerDao(SyncItem2.class, ingredientUnitDataDao);
        registerDao(ContactInfo.class, ingredientUsageDataDao);
        // Item, IngredientData, ItemPrice and Printer are the imported framework model classes.
        // The other unqualified names in this pass have no import, so under Java's rules each one
        // resolves to a class of that simple name in this package, app.db.
        registerDao(Item.class, itemDao);
        registerDao(IngredientRecord.class, itemIngredientDataDao);
        registerDao(ItemPrice.class, itemPriceDao);
        registerDao(LabeledRecord.class, itemPrinterDao);
        registerDao(ProductRecord.class, itemTaxDao);
        registerDao(AccountRecord.class, itemTileDao);
        registerDao(SessionRecord.class, locationMetaNodeDao);
        registerDao(OrderRecord.class, locationNodeDao);
        registerDao(ReceiptRecord.class, memberAccountDao);
        registerDao(CashFlowItem.class, modifierItemSetDataDao);
        registerDao(ModifierRecord.class, modifierOptionDataDao);
        registerDao(ModifierSetRecord.class, modifierSetDataDao);
        registerDao(PaymentRecord2.class, ocNotificationDao);
        registerDao(ReceiptLine.class, orderDao);
        registerDao(Category.class, pointRuleObjectDao);
        registerDao(Catalog.class, printLogDao);
        registerDao(Printer.class, printerDao);
        registerDao(Shift.class, productCategoryDao);
        registerDao(Region.class, regionDao);
        registerDao(PaymentMethod.class, settingPrinterDao);
        registerDao(ShiftEvent.class, shopCategoryDao);
        registerDao(SyncEntry.class, staffDao);
        registerDao(SyncGroup.class, stockUnitDao);
        registerDao(TableArea.class, tableAreaDataDao);
        registerDao(TableLayout.class, tableDataDao);
        registerDao(ItemSetting.class, taxDao);
        registerDao(SyncMarker.class, versionDao);
        // From here on the keys come from app.shop.model and app.sync5, plus one fully qualified
        // slave-package class. Each is bound to a host-side DAO built at the end of the second
        // pass.
        registerDao(ShopRecord.class, hostLoginTokenDao);
        registerDao(Cart2.class, hostCartDao);
        registerDao(CartLine.class, hostCartDiscountDao);
        registerDao(CartOption.class, hostCartExtraFeeDao);
        // Written with its full name because the short name CartItem already refers to the
        // imported framework model class. Using the short name here would register that class a
        // second time. The map keeps one DAO per key, so it would then reach the host cart item
        // DAO instead of the cart item DAO.
        registerDao(com.ixtefen.android.ocha.framework.db.model.slave.CartItem.class, hostCartItemDao);
        registerDao(CartPromotion.class, hostCartItemPriceDao);
        // Qualified for the same reason as the slave CartItem above. The unqualified SyncRecord
        // earlier resolves to this package's class and is bound to the cart extra fee DAO, while
        // this app.sync5 class is a different key.
        registerDao(app.sync5.SyncRecord.class, hostCartMemberDao);
        // Last registration, and the last statement of the constructor. Only when it returns are
        // all the DAOs and all the entity routes in place.
        registerDao(ExtendedSyncRecord.class, hostOrderDao);
    }


    /**
     * Each getter returns the final instance built in the constructor, with no lazy creation. Once
     * construction has succeeded, repeated calls return the same non-null DAO and share its
     * identity scope. Entity-level calls for Cart2 objects go to this same DAO.
     */
    public DBHostCartDao getHostCartDao() {
        return hostCartDao;
    }

    /**
     * Entity-level calls for CartLine objects are routed to this DAO, so working through this
     * getter or through the session's load for CartLine uses one identity scope.
     */
    public DBHostCartDiscountDao getHostCartDiscountDao() {
        return hostCartDiscountDao;
    }

    /**
     * Returns the DAO that the constructor bound to CartOption. Session calls on CartOption
     * entities and direct calls made through this getter reach the same object.
     */
    public DBHostCartExtraFeeDao getHostCartExtraFeeDao() {
        return hostCartExtraFeeDao;
    }

    /**
     * Returns the host-side DAO for the slave-package CartItem. The framework-package CartItem has
     * its own DAO, returned by getCartItemDao.
     */
    public DBHostCartItemDao getHostCartItemDao() {
        return hostCartItemDao;
    }

    /**
     * Returns the DAO registered for CartPromotion. Calls made directly through it and session
     * calls on CartPromotion entities share one identity scope.
     */
    public DBHostCartItemPriceDao getHostCartItemPriceDao() {
        return hostCartItemPriceDao;
    }

    /**
     * Returns the DAO registered for app.sync5.SyncRecord. The unqualified SyncRecord is a
     * different key, mapped to the DAO returned by getCartExtraFeeDao.
     */
    public DBHostCartMemberDao getHostCartMemberDao() {
        return hostCartMemberDao;
    }

    /**
     * Host order access. This is the same DAO that session-level calls reach for
     * ExtendedSyncRecord entities, as registered at the end of the constructor.
     */
    public DBHostOrderDao getHostOrderDao() {
        return hostOrderDao;
    }

    /**
     * Entity-level calls on SyncMarker objects reach this same instance through the base class
     * map.
     */
    public DBVersionDao getVersionDao() {
        return versionDao;
    }

    /**
     * Returns the DAO that TableLayout entities are routed to. With a Session identity scope, an
     * object loaded here and one loaded through the session for the same key are the same
     * instance.
     */
    public DBTableDataDao getTableDataDao() {
        return tableDataDao;
    }

    /**
     * Returns the DAO registered for TableArea.
     */
    public DBTableAreaDataDao getTableAreaDataDao() {
        return tableAreaDataDao;
    }

    /**
     * Returns the DAO registered for SyncGroup, so session calls on SyncGroup objects land here.
     */
    public DBStockUnitDao getStockUnitDao() {
        return stockUnitDao;
    }

    /**
     * Returns the DAO bound to PaymentMethod in the registration pass.
     */
    public DBSettingPrinterDao getSettingPrinterDao() {
        return settingPrinterDao;
    }

    /**
     * The registration key for this DAO is the unqualified Region class of this package.
     */
    public DBRegionDao getRegionDao() {
        return regionDao;
    }

    /**
     * Registered under the imported Printer model class, so session-level calls on Printer objects
     * and direct calls through this getter use one DAO and one identity scope.
     */
    public DBPrinterDao getPrinterDao() {
        return printerDao;
    }

    /**
     * Returns the DAO that ReceiptLine entities are routed to by the base session.
     */
    public DBOrderDao getOrderDao() {
        return orderDao;
    }

    /**
     * Returns the DAO registered for ModifierSetRecord.
     */
    public DBModifierSetDataDao getModifierSetDataDao() {
        return modifierSetDataDao;
    }

    /**
     * Returns the DAO registered for CashFlowItem.
     */
    public DBModifierItemSetDataDao getModifierItemSetDataDao() {
        return modifierItemSetDataDao;
    }

    /**
     * Returns the DAO bound to ReceiptRecord.
     */
    public DBMemberAccountDao getMemberAccountDao() {
        return memberAccountDao;
    }

    /**
     * Returns the DAO bound to AccountRecord.
     */
    public DBItemTileDao getItemTileDao() {
        return itemTileDao;
    }

    /**
     * Returns the DAO registered for LabeledRecord.
     */
    public DBItemPrinterDao getItemPrinterDao() {
        return itemPrinterDao;
    }

    /**
     * Registered under the imported ItemPrice model class, so session calls on ItemPrice objects
     * reach this instance.
     */
    public DBItemPriceDao getItemPriceDao() {
        return itemPriceDao;
    }

    /**
     * Returns the DAO registered for IngredientRecord.
     */
    public DBItemIngredientDataDao getItemIngredientDataDao() {
        return itemIngredientDataDao;
    }

    /**
     * Registered under the imported Item model class. Inserting an Item through the session or
     * through this DAO writes through the same object and scope.
     */
    public DBItemDao getItemDao() {
        return itemDao;
    }

    /**
     * Returns the DAO bound to PriceRecord.
     */
    public DBIngredientStockDataDao getIngredientStockDataDao() {
        return ingredientStockDataDao;
    }

    /**
     * Registered under the imported IngredientData model class.
     */
    public DBIngredientDataDao getIngredientDataDao() {
        return ingredientDataDao;
    }

    /**
     * Returns the DAO registered for GridPage.
     */
    public DBGridPageDao getGridPageDao() {
        return gridPageDao;
    }

    /**
     * Returns the DAO bound to SyncItem. SyncItem2 is a separate key, routed to the ingredient
     * unit DAO, which has no getter here.
     */
    public DBGridCellDao getGridCellDao() {
        return gridCellDao;
    }

    /**
     * Returns the DAO that Table entities are routed to.
     */
    public DBExtraFeeDao getExtraFeeDao() {
        return extraFeeDao;
    }

    /**
     * Returns the DAO bound to RegionTable. That key is distinct from Region, which reaches the
     * DAO from getRegionDao.
     */
    public DBDistrictDao getDistrictDao() {
        return districtDao;
    }

    /**
     * Returns the DAO registered for Discount.
     */
    public DBDiscountDao getDiscountDao() {
        return discountDao;
    }

    /**
     * Returns the DAO bound to Product.
     */
    public DBDevicePrinterDao getDevicePrinterDao() {
        return devicePrinterDao;
    }

    /**
     * Returns the DAO registered for Badge.
     */
    public DBCommonDataDao getCommonDataDao() {
        return commonDataDao;
    }

    /**
     * Returns the DAO bound to ModifierOption.
     */
    public DBCategoryDiscountDao getCategoryDiscountDao() {
        return categoryDiscountDao;
    }

    /**
     * Returns the DAO registered for TaxRecord.
     */
    public DBCategoryDao getCategoryDao() {
        return categoryDao;
    }

    /**
     * Returns the DAO bound to DbCashSession.
     */
    public DBCashDrawerSessionDao getCashDrawerSessionDao() {
        return cashDrawerSessionDao;
    }

    /**
     * Returns the DAO bound to DbCashFlow.
     */
    public DBCashDrawerFlowDao getCashDrawerFlowDao() {
        return cashDrawerFlowDao;
    }

    /**
     * Returns the DAO registered for CashLedgerRecord.
     */
    public DBCartMemberDataDao getCartMemberDataDao() {
        return cartMemberDataDao;
    }

    /**
     * Returns the DAO registered for PaymentRecord. PaymentRecord2 is a different key, routed to
     * the notification DAO.
     */
    public DBCartItemPriceDao getCartItemPriceDao() {
        return cartItemPriceDao;
    }

    /**
     * Returns the DAO for the framework-package CartItem. The slave-package CartItem goes to the
     * DAO from getHostCartItemDao.
     */
    public DBCartItemDao getCartItemDao() {
        return cartItemDao;
    }

    /**
     * Returns the DAO bound to the unqualified SyncRecord of this package. It is not the one used
     * for app.sync5.SyncRecord.
     */
    public DBCartExtraFeeDao getCartExtraFeeDao() {
        return cartExtraFeeDao;
    }

    /**
     * Returns the DAO registered for SyncableRecord.
     */
    public DBCartDiscountDao getCartDiscountDao() {
        return cartDiscountDao;
    }

    /**
     * Returns the DAO registered for CartEntity. With a Session identity scope, an entity loaded
     * through this getter and one loaded through the session's load for CartEntity with the same
     * key are the same object, since both go to this one DAO.
     */
    public DBCartDao getCartDao() {
        return cartDao;
    }

}
