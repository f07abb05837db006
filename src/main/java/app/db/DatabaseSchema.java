/*
 * Fixes the database schema version and the full set of greenDAO tables for the app, and offers
 * three parallel passes over that set. createAllTables and dropAllTables run each DAO's static
 * table statement on a given database, and the constructor registers each DAO class so its
 * configuration lands in the inherited daoConfigMap. SchemaOpenHelper ties SCHEMA_VERSION to
 * Android's open-helper lifecycle and builds every table when a database file is first created.
 * Sessions from newSession are built from the wrapped database and that config map. The same DAOs
 * appear in the same order in all three lists, so adding a table means adding an entry to each of
 * them.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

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
import com.ixtefen.android.ocha.framework.db.model.host.DBHostLoginTokenDao;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartDao;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartDiscountDao;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartExtraFeeDao;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItemDao;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItemPriceDao;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartMemberDao;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostOrderDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DatabaseSchema extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper stores this as the database's user version: an existing file with a lower
     * stored version is routed to onUpgrade instead of onCreate, and a file with a higher one goes
     * to onDowngrade, which Android by default answers with an exception. Raising this number is
     * therefore what sends existing databases down the upgrade path. The same value is also handed
     * to the base class in the constructor.
     */
    public static final int SCHEMA_VERSION = 59;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true each DAO emits CREATE TABLE IF NOT EXISTS, so the call can be
        // repeated on a database that already holds some of these tables. With false, any table
        // that already exists makes its statement throw, which stops the sequence at that DAO.
        // Tables created before it remain unless the caller's transaction rolls them back.
        DBBackupTaxDao.createTable(db, ifNotExists);
        DBCartDao.createTable(db, ifNotExists);
        DBCartDiscountDao.createTable(db, ifNotExists);
        DBCartExtraFeeDao.createTable(db, ifNotExists);
        DBCartItemDao.createTable(db, ifNotExists);
        DBCartItemPriceDao.createTable(db, ifNotExists);
        DBCartMemberDataDao.createTable(db, ifNotExists);
        DBCashDrawerFlowDao.createTable(db, ifNotExists);
        DBCashDrawerSessionDao.createTable(db, ifNotExists);
        DBCategoryDao.createTable(db, ifNotExists);
        DBCategoryDiscountDao.createTable(db, ifNotExists);
        DBCommonDataDao.createTable(db, ifNotExists);
        DBIxreVexDao.createTable(db, ifNotExists);
        DBDeliveryOrderDao.createTable(db, ifNotExists);
        DBDevicePrinterDao.createTable(db, ifNotExists);
        DBDiscountDao.createTable(db, ifNotExists);
        DBDistrictDao.createTable(db, ifNotExists);
        DBExtraFeeDao.createTable(db, ifNotExists);
        DBGridCellDao.createTable(db, ifNotExists);
        DBGridPageDao.createTable(db, ifNotExists);
        DBIngredientDataDao.createTable(db, ifNotExists);
        DBIngredientLowDataDao.createTable(db, ifNotExists);
        DBIngredientRestockDataDao.createTable(db, ifNotExists);
        DBIngredientStockDataDao.createTable(db, ifNotExists);
        DBIngredientStockLogDataDao.createTable(db, ifNotExists);
        DBIngredientUnitDataDao.createTable(db, ifNotExists);
        DBIngredientUsageDataDao.createTable(db, ifNotExists);
        DBItemDao.createTable(db, ifNotExists);
        DBItemIngredientDataDao.createTable(db, ifNotExists);
        DBItemPriceDao.createTable(db, ifNotExists);
        DBItemPrinterDao.createTable(db, ifNotExists);
        DBItemTaxDao.createTable(db, ifNotExists);
        DBItemTileDao.createTable(db, ifNotExists);
        DBLocationMetaNodeDao.createTable(db, ifNotExists);
        DBLocationNodeDao.createTable(db, ifNotExists);
        DBMemberAccountDao.createTable(db, ifNotExists);
        DBModifierItemSetDataDao.createTable(db, ifNotExists);
        DBModifierOptionDataDao.createTable(db, ifNotExists);
        DBModifierSetDataDao.createTable(db, ifNotExists);
        DBOcNotificationDao.createTable(db, ifNotExists);
        DBOrderDao.createTable(db, ifNotExists);
        DBPointRuleObjectDao.createTable(db, ifNotExists);
        DBPrintLogDao.createTable(db, ifNotExists);
        DBPrinterDao.createTable(db, ifNotExists);
        DBProductCategoryDao.createTable(db, ifNotExists);
        DBRegionDao.createTable(db, ifNotExists);
        DBSettingPrinterDao.createTable(db, ifNotExists);
        DBShopCategoryDao.createTable(db, ifNotExists);
        DBStaffDao.createTable(db, ifNotExists);
        DBStockUnitDao.createTable(db, ifNotExists);
        DBTableAreaDataDao.createTable(db, ifNotExists);
        DBTableDataDao.createTable(db, ifNotExists);
        DBTaxDao.createTable(db, ifNotExists);
        DBVersionDao.createTable(db, ifNotExists);
        // The host and slave-package tables come after the main set but live in the same database,
        // so they are created and dropped together with it.
        DBHostLoginTokenDao.createTable(db, ifNotExists);
        DBHostCartDao.createTable(db, ifNotExists);
        DBHostCartDiscountDao.createTable(db, ifNotExists);
        DBHostCartExtraFeeDao.createTable(db, ifNotExists);
        DBHostCartItemDao.createTable(db, ifNotExists);
        DBHostCartItemPriceDao.createTable(db, ifNotExists);
        DBHostCartMemberDao.createTable(db, ifNotExists);
        DBHostOrderDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true each DAO emits DROP TABLE IF EXISTS, so tables that are absent are
        // skipped. With false, the first absent table throws and every table after it in this list
        // stays in place. Rows in dropped tables are lost, and nothing in this method recreates
        // the tables.
        DBBackupTaxDao.dropTable(db, ifExists);
        DBCartDao.dropTable(db, ifExists);
        DBCartDiscountDao.dropTable(db, ifExists);
        DBCartExtraFeeDao.dropTable(db, ifExists);
        DBCartItemDao.dropTable(db, ifExists);
        DBCartItemPriceDao.dropTable(db, ifExists);
        DBCartMemberDataDao.dropTable(db, ifExists);
        DBCashDrawerFlowDao.dropTable(db, ifExists);
        DBCashDrawerSessionDao.dropTable(db, ifExists);
        DBCategoryDao.dropTable(db, ifExists);
        DBCategoryDiscountDao.dropTable(db, ifExists);
        DBCommonDataDao.dropTable(db, ifExists);
        DBIxreVexDao.dropTable(db, ifExists);
        DBDeliveryOrderDao.dropTable(db, ifExists);
        DBDevicePrinterDao.dropTable(db, ifExists);
        DBDiscountDao.dropTable(db, ifExists);
        DBDistrictDao.dropTable(db, ifExists);
        DBExtraFeeDao.dropTable(db, ifExists);
        DBGridCellDao.dropTable(db, ifExists);
        DBGridPageDao.dropTable(db, ifExists);
        DBIngredientDataDao.dropTable(db, ifExists);
        DBIngredientLowDataDao.dropTable(db, ifExists);
        DBIngredientRestockDataDao.dropTable(db, ifExists);
        DBIngredientStockDataDao.dropTable(db, ifExists);
        DBIngredientStockLogDataDao.dropTable(db, ifExists);
        DBIngredientUnitDataDao.dropTable(db, ifExists);
        DBIngredientUsageDataDao.dropTable(db, ifExists);
        DBItemDao.dropTable(db, ifExists);
        DBItemIngredientDataDao.dropTable(db, ifExists);
        DBItemPriceDao.dropTable(db, ifExists);
        DBItemPrinterDao.dropTable(db, ifExists);
        DBItemTaxDao.dropTable(db, ifExists);
        DBItemTileDao.dropTable(db, ifExists);
        DBLocationMetaNodeDao.dropTable(db, ifExists);
        DBLocationNodeDao.dropTable(db, ifExists);
        DBMemberAccountDao.dropTable(db, ifExists);
        DBModifierItemSetDataDao.dropTable(db, ifExists);
        DBModifierOptionDataDao.dropTable(db, ifExists);
        DBModifierSetDataDao.dropTable(db, ifExists);
        DBOcNotificationDao.dropTable(db, ifExists);
        DBOrderDao.dropTable(db, ifExists);
        DBPointRuleObjectDao.dropTable(db, ifExists);
        DBPrintLogDao.dropTable(db, ifExists);
        DBPrinterDao.dropTable(db, ifExists);
        DBProductCategoryDao.dropTable(db, ifExists);
        DBRegionDao.dropTable(db, ifExists);
        DBSettingPrinterDao.dropTable(db, ifExists);
        DBShopCategoryDao.dropTable(db, ifExists);
        DBStaffDao.dropTable(db, ifExists);
        DBStockUnitDao.dropTable(db, ifExists);
        DBTableAreaDataDao.dropTable(db, ifExists);
        DBTableDataDao.dropTable(db, ifExists);
        DBTaxDao.dropTable(db, ifExists);
        DBVersionDao.dropTable(db, ifExists);
        DBHostLoginTokenDao.dropTable(db, ifExists);
        DBHostCartDao.dropTable(db, ifExists);
        DBHostCartDiscountDao.dropTable(db, ifExists);
        DBHostCartExtraFeeDao.dropTable(db, ifExists);
        DBHostCartItemDao.dropTable(db, ifExists);
        DBHostCartItemPriceDao.dropTable(db, ifExists);
        DBHostCartMemberDao.dropTable(db, ifExists);
        DBHostOrderDao.dropTable(db, ifExists);
    }

    /**
     * Abstract, so a concrete subclass is needed to instantiate it. It supplies onCreate and fixes
     * the version, but does not override onUpgrade.
     */
    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // name is the database file name handed to SQLiteOpenHelper. The file is opened
            // lazily, so onCreate only runs on the first getReadableDatabase or
            // getWritableDatabase call, not when this constructor runs.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs only for a file that has no stored version yet. Android wraps onCreate in a
            // transaction, so if one table fails the whole set is rolled back and the version
            // stays unset for the next attempt.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // The plain CREATE TABLE form is enough on a brand-new file because no table exists
            // yet, and any name clash surfaces as an error instead of being silently reused.
            createAllTables(db, false);
        }
    }

    /**
     * Adapts a raw Android SQLiteDatabase to greenDAO's Database interface through
     * StandardDatabase, then delegates to the other constructor so both entry points register the
     * same DAOs.
     */
    public DatabaseSchema(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DatabaseSchema(Database db) {
        // Hands SCHEMA_VERSION and the database handle to the base class, which keeps both; each
        // session made later is built on that same handle.
        super(db, SCHEMA_VERSION);
        // Each call builds a DaoConfig for the DAO class, holding its table name and column
        // properties read from the class, and stores it in daoConfigMap keyed by that class. A DAO
        // listed in the table methods above must also be listed here for the map to carry its
        // config.
        registerDaoClass(DBBackupTaxDao.class);
        registerDaoClass(DBCartDao.class);
        registerDaoClass(DBCartDiscountDao.class);
        registerDaoClass(DBCartExtraFeeDao.class);
        registerDaoClass(DBCartItemDao.class);
        registerDaoClass(DBCartItemPriceDao.class);
        registerDaoClass(DBCartMemberDataDao.class);
        registerDaoClass(DBCashDrawerFlowDao.class);
        registerDaoClass(DBCashDrawerSessionDao.class);
        registerDaoClass(DBCategoryDao.class);
        registerDaoClass(DBCategoryDiscountDao.class);
        registerDaoClass(DBCommonDataDao.class);
        registerDaoClass(DBIxreVexDao.class);
        registerDaoClass(DBDeliveryOrderDao.class);
        registerDaoClass(DBDevicePrinterDao.class);
        registerDaoClass(DBDiscountDao.class);
        registerDaoClass(DBDistrictDao.class);
        registerDaoClass(DBExtraFeeDao.class);
        registerDaoClass(DBGridCellDao.class);
        registerDaoClass(DBGridPageDao.class);
        registerDaoClass(DBIngredientDataDao.class);
        registerDaoClass(DBIngredientLowDataDao.class);
        registerDaoClass(DBIngredientRestockDataDao.class);
        registerDaoClass(DBIngredientStockDataDao.class);
        registerDaoClass(DBIngredientStockLogDataDao.class);
        registerDaoClass(DBIngredientUnitDataDao.class);
        registerDaoClass(DBIngredientUsageDataDao.class);
        registerDaoClass(DBItemDao.class);
        registerDaoClass(DBItemIngredientDataDao.class);
        registerDaoClass(DBItemPriceDao.class);
        registerDaoClass(DBItemPrinterDao.class);
        registerDaoClass(DBItemTaxDao.class);
        registerDaoClass(DBItemTileDao.class);
        registerDaoClass(DBLocationMetaNodeDao.class);
        registerDaoClass(DBLocationNodeDao.class);
        registerDaoClass(DBMemberAccountDao.class);
        registerDaoClass(DBModifierItemSetDataDao.class);
        registerDaoClass(DBModifierOptionDataDao.class);
        registerDaoClass(DBModifierSetDataDao.class);
        registerDaoClass(DBOcNotificationDao.class);
        registerDaoClass(DBOrderDao.class);
        registerDaoClass(DBPointRuleObjectDao.class);
        registerDaoClass(DBPrintLogDao.class);
        registerDaoClass(DBPrinterDao.class);
        registerDaoClass(DBProductCategoryDao.class);
        registerDaoClass(DBRegionDao.class);
        registerDaoClass(DBSettingPrinterDao.class);
        registerDaoClass(DBShopCategoryDao.class);
        registerDaoClass(DBStaffDao.class);
        registerDaoClass(DBStockUnitDao.class);
        registerDaoClass(DBTableAreaDataDao.class);
        registerDaoClass(DBTableDataDao.class);
        registerDaoClass(DBTaxDao.class);
        registerDaoClass(DBVersionDao.class);
        registerDaoClass(DBHostLoginTokenDao.class);
        registerDaoClass(DBHostCartDao.class);
        registerDaoClass(DBHostCartDiscountDao.class);
        registerDaoClass(DBHostCartExtraFeeDao.class);
        registerDaoClass(DBHostCartItemDao.class);
        registerDaoClass(DBHostCartItemPriceDao.class);
        registerDaoClass(DBHostCartMemberDao.class);
        registerDaoClass(DBHostOrderDao.class);
    }

    /**
     * Uses IdentityScopeType.Session, so within one session, loading the same row twice by key
     * yields the same cached entity object. Each session keeps its own cache.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller pick the scope. IdentityScopeType.None turns off the per-session entity
     * cache, so every query builds fresh objects and repeated loads of one row return distinct
     * instances.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
