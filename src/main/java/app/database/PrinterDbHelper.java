/*
 * Handles a database version upgrade by rebuilding the whole schema while carrying selected data
 * across the rebuild. onUpgrade picks a path from the old version: 29 and above back up
 * cart-related tables through a CartDataMigrator configured by configureUpgradeQueries, drop and
 * recreate every table, then restore; 21 to 25 read the first enabled kitchen printer and its
 * device-printer row before the drop and reinsert them afterwards; every other version is dropped
 * and recreated with nothing kept. Anything to be kept must be read before dropAllTables runs,
 * since the rebuild discards all earlier rows.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.annotation.NonNull;

import app.db.CartEntity;
import app.db.DatabaseSchema;
import app.db.PaymentRecord;
import app.db.ReceiptLine;
import app.db.SyncRecord;
import app.db.SyncableRecord;
import app.printer.DevicePrinter;
import app.report.AppLog;
import app.report.SessionState;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.framework.db.model.CartItem;
import org.greenrobot.greendao.database.Database;
import app.common.Logger2;
import java.util.ArrayList;
import java.util.Arrays;

public class PrinterDbHelper extends DatabaseSchema.SchemaOpenHelper {

    public PrinterDbHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory) {
        super(context, name, cursorFactory);
    }

    /**
     * Looks up the DBDEVICE_PRINTER row whose PRINTER_ID equals the printer's clientId and copies
     * DEVICE_KEY and STATUS into a new DevicePrinter; returns null for a null printer, for no
     * matching row, or when the query fails before a row is read.
     */
    private DevicePrinter queryOldKitchenPrinter(Printer printer, SQLiteDatabase db) {
        if (printer == null) {
            return null;
        }
        Cursor cursor = null;
        DevicePrinter devicePrinter = null;
        try {
            cursor = db.query("DBDEVICE_PRINTER", new String[]{"PRINTER_ID", "DEVICE_KEY", "STATUS", "ENABLED", "DIRTY", "UPDATE_TIME", "ADD_TIME"}, "PRINTER_ID=?", new String[]{printer.clientId}, null, null, null);
            if (cursor.getCount() > 0) {
                // If several rows share the same PRINTER_ID, only the first one is used.
                cursor.moveToFirst();
                devicePrinter = new DevicePrinter();
                // printerCid comes from the printer argument rather than the row, which is the
                // same value given the PRINTER_ID filter.
                devicePrinter.printerCid = printer.clientId;
                devicePrinter.deviceKey = cursor.getString(cursor.getColumnIndex("DEVICE_KEY"));
                devicePrinter.status = cursor.getInt(cursor.getColumnIndex("STATUS"));
                // The stored ENABLED value is not consulted; the copy is always marked enabled.
                devicePrinter.enabled = true;
            }
        } catch (Exception e) {
            // Errors are logged and swallowed, so a failed lookup just means no device-printer row
            // is reinserted; the finally block closes the cursor on both paths.
            Logger2.logError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return devicePrinter;
    }

    /**
     * Reads the first DBPRINTER row with ENABLED=1 into a Printer, or returns null when there is
     * none; it has no exception handling of its own, so a query failure propagates to onUpgrade.
     */
    private Printer readEnabledKitchenPrinter(SQLiteDatabase db) {
        Printer printer;
        Cursor query = db.query("DBPRINTER", new String[]{"CLIENT_ID", "SERVER_ID", "NAME", "IP", "PORT", "MODE", "ISBLUETOOTH", "IS_SUNMI_DEVICES"}, "ENABLED=1", null, null, null, null);
        if (query.getCount() == 0) {
            Logger2.logMessage("onUpgrade: no enabled kitchen printer");
            printer = null;
        } else {
            query.moveToFirst();
            printer = new Printer();
            printer.clientId = query.getString(query.getColumnIndex("CLIENT_ID"));
            printer.serverId = query.getInt(query.getColumnIndex("SERVER_ID"));
            printer.name = query.getString(query.getColumnIndex("NAME"));
            printer.ip = query.getString(query.getColumnIndex("IP"));
            printer.port = query.getInt(query.getColumnIndex("PORT"));
            printer.mode = query.getInt(query.getColumnIndex("MODE"));
            // Each stored flag becomes a code: a value of 1 gives 2 and anything else gives 1, so
            // ISBLUETOOTH=1 yields connectProto 2 and IS_SUNMI_DEVICES=0 yields brand 1.
            printer.connectProto = query.getInt(query.getColumnIndex("ISBLUETOOTH")) == 1 ? 2 : 1;
            printer.brand = query.getInt(query.getColumnIndex("IS_SUNMI_DEVICES")) == 1 ? 2 : 1;
            // Only rows with ENABLED=1 are selected, so the copy is marked enabled to match.
            printer.enabled = true;
            Logger2.logFormat("onUpgrade: get old kitchen printer: %s, %s, %s, %s", printer.clientId, printer.name, printer.ip, printer.port);
        }
        query.close();
        return printer;
    }

    /**
     * Converts a Boolean to the "1"/"0" strings that flag columns need when every argument is
     * bound as a string; a null argument throws NullPointerException on unboxing, which the insert
     * methods' catch blocks log.
     */
    private String toDbFlag(Boolean bool) {
        return bool.booleanValue() ? "1" : "0";
    }

    /**
     * Inserts one DBDEVICE_PRINTER row in its own transaction; setTransactionSuccessful is reached
     * only after execute succeeds, so any failure is logged and that insert is not committed when
     * endTransaction runs.
     */
    private void insertDevicePrinter(DevicePrinter devicePrinter, SQLiteDatabase db) {
        db.beginTransaction();
        try {
            SQLiteStatement statement = db.compileStatement("INSERT INTO DBDEVICE_PRINTER (PRINTER_ID, DEVICE_KEY, STATUS, ENABLED, DIRTY, UPDATE_TIME, ADD_TIME) values (?, ?, ?, ?, ?, ?, ?)");
            // The seven values are bound as strings in column order, numbers through
            // String.valueOf; DIRTY is always written as 1, whatever the source row held.
            statement.bindAllArgsAsStrings(new String[]{devicePrinter.printerCid, devicePrinter.deviceKey, String.valueOf(devicePrinter.status), toDbFlag(devicePrinter.enabled), toDbFlag(true), String.valueOf(devicePrinter.updTime), String.valueOf(devicePrinter.addTime)});
            statement.execute();
            statement.clearBindings();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.logError(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts one DBPRINTER row with the same transaction and error handling as
     * insertDevicePrinter; the fourteen bound values must stay in the same order as the fourteen
     * listed columns.
     */
    private void insertKitchenPrinter(Printer printer, SQLiteDatabase db) {
        db.beginTransaction();
        try {
            SQLiteStatement statement = db.compileStatement("INSERT INTO DBPRINTER (CLIENT_ID, SERVER_ID, NAME, IP, PORT, MODE, ISBLUETOOTH, IS_SUNMI_DEVICES, ENABLED, DIRTY, BEEP, IS_ACTIVE, UPDATE_TIME, ADD_TIME) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            // MODE is stored after Printer.normalizeConnection; the two boolean helpers plus
            // enabled, beep and isActive become "1"/"0" through toDbFlag, and DIRTY is always 1.
            statement.bindAllArgsAsStrings(new String[]{printer.clientId, String.valueOf(printer.serverId), printer.name, printer.ip, String.valueOf(printer.port), String.valueOf(Printer.normalizeConnection(printer.mode)), toDbFlag(printer.isEthernetProtocol()), toDbFlag(printer.isSpecialBrand()), toDbFlag(printer.enabled), toDbFlag(true), toDbFlag(printer.beep), toDbFlag(printer.isActive), String.valueOf(printer.updTime), String.valueOf(printer.addTime)});
            statement.execute();
            statement.clearBindings();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.logError(e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLog.info("DBOpenHelper found DataBase onUpgrade: %d -> %d", oldVersion, newVersion);
        // The path depends only on oldVersion, and newVersion is just passed on to the migrator.
        // For example, 24 takes the printer-keeping path, 27 and 15 are rebuilt with no data kept,
        // and 40 takes the backup-and-restore path.
        if (oldVersion >= 26 || oldVersion <= 20) {
            if (oldVersion >= 29) {
                // back up cart data, rebuild the schema, then restore it
                CartDataMigrator cartDataMigrator = new CartDataMigrator();
                // configureUpgradeQueries sets the column lists and hooks on the migrator, so it
                // has to run before backupAll and restoreAll use it; for old versions 29 to 31 it
                // sets nothing.
                configureUpgradeQueries(oldVersion, cartDataMigrator);
                // A failed backup is remembered so that restore is skipped; the schema is still
                // dropped and recreated, so in that case the old rows are not carried over.
                boolean backupFailed = false;
                try {
                    cartDataMigrator.backupAll(db, oldVersion, newVersion);
                } catch (Exception e) {
                    Logger2.logError(e);
                    backupFailed = true;
                }
                // wrap adapts the platform SQLiteDatabase to the Database type that
                // DatabaseSchema's drop and create methods take; the raw db is still what backup,
                // restore and the printer inserts use.
                Database database = wrap(db);
                DatabaseSchema.dropAllTables(database, true);
                DatabaseSchema.createAllTables(database, false);
                if (!backupFailed) {
                    try {
                        // Restore errors are only logged, so the upgrade still completes after a
                        // failed restore.
                        cartDataMigrator.restoreAll(db, oldVersion, newVersion);
                    } catch (Exception e) {
                        Logger2.logError(e);
                    }
                }
            } else {
                // Old versions 26 to 28, and 20 or below, keep no data at all.
                Database database = wrap(db);
                DatabaseSchema.dropAllTables(database, true);
                DatabaseSchema.createAllTables(database, false);
            }
        } else {
            // The printer and its device row are read before the tables are dropped, because
            // afterwards the old rows are gone; when no enabled printer exists, the device lookup
            // receives null and returns null.
            Printer readEnabledKitchenPrinter = readEnabledKitchenPrinter(db);
            DevicePrinter queryOldKitchenPrinter = queryOldKitchenPrinter(readEnabledKitchenPrinter, db);
            Database database = wrap(db);
            DatabaseSchema.dropAllTables(database, true);
            DatabaseSchema.createAllTables(database, false);
            // Only a printer whose serverId is 0 is reinserted; one with a non-zero serverId, or
            // none at all, is lost with the rest. The device-printer row is inserted only together
            // with its printer.
            if (readEnabledKitchenPrinter != null && readEnabledKitchenPrinter.serverId == 0) {
                insertKitchenPrinter(readEnabledKitchenPrinter, db);
                if (queryOldKitchenPrinter != null) {
                    insertDevicePrinter(queryOldKitchenPrinter, db);
                }
            }
        }
    }

    /**
     * Sets the migrator's per-table column lists and row hooks according to the old schema
     * version. Versions 34 and above get read-and-write mappings whose select columns grow with
     * the version; 32 and 33 get hooks whose mapRow returns null and whose written values come
     * from the session's shop and company ids; below 32 nothing is set. In each hook, mapRow
     * copies old cursor columns onto an entity, and columnNames returns values in the order of
     * that table's insert columns.
     */
    private void configureUpgradeQueries(int version, CartDataMigrator cartDataMigrator) {
        // Both ids are read once here and captured as values by the anonymous hooks below, so
        // later session changes do not affect what is written.
        final long shopId = SessionState.getShopId();
        final long companyId = SessionState.getCompanyId();
        // The test is true for every version except 32 and 33; inside it only 34 and above are
        // configured, and 29 to 31 reach the bare return.
        if (version < 32 || version > 33) {
            if (version >= 34) {
                String[] deviceColumns = {"DEVICE_ID"};
                String[] printingCountColumns = {"DEVICE_ID", "PRINTING_COUNT"};
                String[] appTypeColumns = {"DEVICE_ID", "PRINTING_COUNT", "APP_TYPE"};
                String[] cartMemberColumns = {"DEVICE_ID", "PRINTING_COUNT", "APP_TYPE", "CART_MEMBER_CID"};
                String[] queueNumberColumns = {"DEVICE_ID", "PRINTING_COUNT", "APP_TYPE", "CART_MEMBER_CID", "QUEUE_NUMBER"};
                String[] extraDataColumns = {"DEVICE_ID", "PRINTING_COUNT", "APP_TYPE", "CART_MEMBER_CID", "QUEUE_NUMBER", "EXTRA_DATA"};
                String[] providerColumns = {"DEVICE_ID", "PRINTING_COUNT", "APP_TYPE", "CART_MEMBER_CID", "QUEUE_NUMBER", "EXTRA_DATA", "PROVIDER"};
                String[] qrCodeColumns = {"DEVICE_ID", "PRINTING_COUNT", "APP_TYPE", "CART_MEMBER_CID", "QUEUE_NUMBER", "EXTRA_DATA", "PROVIDER", "QR_CODE_URL"};
                // Each band selects a longer prefix of qrCodeColumns; for example, version 50
                // falls in the below-52 band and reads DEVICE_ID, PRINTING_COUNT, APP_TYPE and
                // CART_MEMBER_CID. These thresholds must agree with the version checks in mapRow
                // below.
                if (version <= 42) {
                    cartDataMigrator.setCartSelectColumns(deviceColumns);
                } else if (version < 45) {
                    cartDataMigrator.setCartSelectColumns(printingCountColumns);
                } else if (version < 49) {
                    cartDataMigrator.setCartSelectColumns(appTypeColumns);
                } else if (version < 52) {
                    cartDataMigrator.setCartSelectColumns(cartMemberColumns);
                } else if (version < 55) {
                    cartDataMigrator.setCartSelectColumns(queueNumberColumns);
                } else if (version < 56) {
                    cartDataMigrator.setCartSelectColumns(extraDataColumns);
                } else if (version < 59) {
                    cartDataMigrator.setCartSelectColumns(providerColumns);
                } else {
                    cartDataMigrator.setCartSelectColumns(qrCodeColumns);
                }
                // Inserts always use all eight columns, so columnNames must return eight values in
                // this order whatever the old version.
                cartDataMigrator.setCartInsertColumns(qrCodeColumns);
                cartDataMigrator.setCartHook(new LinkCursorMapper() {
                    @Override
                    public String[] columnNames(CartEntity cartEntity) {
                        // Values line up with qrCodeColumns: createdAt to DEVICE_ID, sortRank to
                        // PRINTING_COUNT, and so on through remark to QR_CODE_URL.
                        return new String[]{String.valueOf(cartEntity.getCreatedAt()), String.valueOf(cartEntity.getSortRank()), String.valueOf(cartEntity.getTaxRate()), cartEntity.getOwnerId(), String.valueOf(cartEntity.getDiscountPercent()), cartEntity.getImageUrl(), String.valueOf(cartEntity.getMinCount()), cartEntity.getRemark()};
                    }

                    @Override
                    public CartEntity mapRow(CartEntity cartEntity, Cursor cursor) {
                        cartEntity.setCreatedAt(getLong(cursor, "DEVICE_ID"));
                        // A field is read only when the version reaches the band that selected its
                        // column. For version 50, sortRank, taxRate and ownerId are read;
                        // discountPercent and minCount keep what the entity already held; imageUrl
                        // and remark are set to empty strings.
                        if (version > 42) {
                            cartEntity.setSortRank(getInt(cursor, "PRINTING_COUNT"));
                        }
                        if (version >= 45) {
                            cartEntity.setTaxRate(getInt(cursor, "APP_TYPE"));
                        }
                        if (version >= 49) {
                            cartEntity.setOwnerId(getString(cursor, "CART_MEMBER_CID"));
                        } else {
                            cartEntity.setOwnerId("");
                        }
                        if (version >= 52) {
                            cartEntity.setDiscountPercent(getInt(cursor, "QUEUE_NUMBER"));
                        }
                        if (version >= 55) {
                            cartEntity.setImageUrl(getString(cursor, "EXTRA_DATA"));
                        } else {
                            cartEntity.setImageUrl("");
                        }
                        if (version >= 56) {
                            cartEntity.setMinCount(getInt(cursor, "PROVIDER"));
                        }
                        if (version >= 59) {
                            cartEntity.setRemark(getString(cursor, "QR_CODE_URL"));
                        } else {
                            cartEntity.setRemark("");
                        }
                        return cartEntity;
                    }
                });
                // CART_ITEM_TYPE is selected but is not in the insert list, so it is read into
                // sequence and not written back to that column; APP_TYPE is added to both lists
                // only for version 59 and above.
                ArrayList cartItemSelectList = new ArrayList(Arrays.asList("WEIGHT", "CART_ITEM_TYPE", "UNIT_CID", "UNIT_NAME", "UID", "DEVICE_ID"));
                ArrayList cartItemInsertList = new ArrayList(Arrays.asList("WEIGHT", "UNIT_CID", "UNIT_NAME", "UID", "DEVICE_ID"));
                if (version >= 59) {
                    cartItemSelectList.add("APP_TYPE");
                    cartItemInsertList.add("APP_TYPE");
                }
                // The lists become arrays because the migrator setters take String[].
                String[] cartItemSelectColumns = (String[]) cartItemSelectList.toArray(new String[0]);
                String[] cartItemInsertColumns = (String[]) cartItemInsertList.toArray(new String[0]);
                cartDataMigrator.setCartItemSelectColumns(cartItemSelectColumns);
                cartDataMigrator.setCartItemInsertColumns(cartItemInsertColumns);
                cartDataMigrator.setCartItemHook(new ModelCursorMapper() {
                    @Override
                    @NonNull
                    public CartItem mapRow(CartItem cartItem, Cursor cursor) {
                        // Cursor columns are copied onto CartItem fields exactly as named here;
                        // APP_TYPE is read only when it was selected, that is, for version 59 and
                        // above.
                        cartItem.setUnitName(getString(cursor, "WEIGHT"));
                        cartItem.setSequence(getInt(cursor, "CART_ITEM_TYPE"));
                        cartItem.setGroupId(getString(cursor, "UNIT_CID"));
                        cartItem.setGroupName(getString(cursor, "UNIT_NAME"));
                        cartItem.setCreatedTime(getLong(cursor, "UID"));
                        cartItem.setUpdatedTime(getLong(cursor, "DEVICE_ID"));
                        if (version >= 59) {
                            cartItem.setFlags(getInt(cursor, "APP_TYPE"));
                        }
                        return cartItem;
                    }

                    @Override
                    @NonNull
                    public String[] columnNames(CartItem cartItem) {
                        // Values follow the insert list order: unit to WEIGHT, group id and name
                        // to UNIT_CID and UNIT_NAME, the two times to UID and DEVICE_ID, and flags
                        // to APP_TYPE.
                        return new String[]{cartItem.getUnit(), cartItem.getGroupId(), cartItem.getGroupName(), String.valueOf(cartItem.getCreatedTime()), String.valueOf(cartItem.getUpdatedTime()), String.valueOf(cartItem.getFlags())};
                    }
                });
                // Price rows read and write the same two columns, carrying createdAt and total
                // through unchanged.
                String[] cartItemPriceColumns = {"UID", "DEVICE_ID"};
                cartDataMigrator.setCartItemPriceSelectColumns(cartItemPriceColumns);
                cartDataMigrator.setCartItemPriceInsertColumns(cartItemPriceColumns);
                cartDataMigrator.setCartItemPriceHook(new GenericCursorMapper<PaymentRecord>() {
                    @Override
                    public PaymentRecord mapRow(PaymentRecord paymentRecord, Cursor cursor) {
                        paymentRecord.setCreatedAt(getLong(cursor, "UID"));
                        paymentRecord.setTotal(getLong(cursor, "DEVICE_ID"));
                        return paymentRecord;
                    }

                    @Override
                    public String[] columnNames(PaymentRecord paymentRecord) {
                        return new String[]{String.valueOf(paymentRecord.getCreatedAt()), String.valueOf(paymentRecord.getTotal())};
                    }
                });
                // Discount rows carry only DEVICE_ID, held in deletedAt between backup and
                // restore.
                String[] discountColumns = {"DEVICE_ID"};
                cartDataMigrator.setDiscountSelectColumns(discountColumns);
                cartDataMigrator.setDiscountInsertColumns(discountColumns);
                cartDataMigrator.setDiscountHook(new GenericCursorMapper<SyncableRecord>() {
                    @Override
                    public SyncableRecord mapRow(SyncableRecord syncableRecord, Cursor cursor) {
                        syncableRecord.setDeletedAt(getLong(cursor, "DEVICE_ID"));
                        return syncableRecord;
                    }

                    @Override
                    public String[] columnNames(SyncableRecord syncableRecord) {
                        return new String[]{String.valueOf(syncableRecord.getDeletedAt())};
                    }
                });
                // Extra-fee rows get no select columns and a mapRow that returns null; on insert,
                // DEVICE_ID is filled from the session companyId.
                cartDataMigrator.setExtraFeeInsertColumns(new String[]{"DEVICE_ID"});
                cartDataMigrator.setExtraFeeHook(new GenericCursorMapper<SyncRecord>() {
                    @Override
                    public String[] columnNames(SyncRecord syncRecord) {
                        return new String[]{String.valueOf(companyId)};
                    }

                    @Override
                    public SyncRecord mapRow(SyncRecord syncRecord, Cursor cursor) {
                        return null;
                    }
                });
                String[] orderDeviceColumns = {"DEVICE_ID"};
                String[] orderAppTypeColumns = {"DEVICE_ID", "APP_TYPE"};
                String[] orderProviderColumns = {"DEVICE_ID", "APP_TYPE", "PROVIDER"};
                // Order select columns grow at 45 and 56, matching the checks in mapRow. Inserts
                // always use all three columns, so for version 44 the sortOrder and version that
                // mapRow did not set are written as the ReceiptLine holds them.
                if (version < 45) {
                    cartDataMigrator.setOrderSelectColumns(orderDeviceColumns);
                } else if (version < 56) {
                    cartDataMigrator.setOrderSelectColumns(orderAppTypeColumns);
                } else {
                    cartDataMigrator.setOrderSelectColumns(orderProviderColumns);
                }
                cartDataMigrator.setOrderInsertColumns(orderProviderColumns);
                cartDataMigrator.setOrderHook(new GenericCursorMapper<ReceiptLine>() {
                    @Override
                    public ReceiptLine mapRow(ReceiptLine receiptLine, Cursor cursor) {
                        receiptLine.setSyncedAt(getLong(cursor, "DEVICE_ID"));
                        if (version >= 45) {
                            receiptLine.setSortOrder(getInt(cursor, "APP_TYPE"));
                        }
                        if (version >= 56) {
                            receiptLine.setVersion(getInt(cursor, "PROVIDER"));
                        }
                        return receiptLine;
                    }

                    @Override
                    public String[] columnNames(ReceiptLine receiptLine) {
                        return new String[]{String.valueOf(receiptLine.getSyncedAt()), String.valueOf(receiptLine.getSortOrder()), String.valueOf(receiptLine.getVersion())};
                    }
                });
                return;
            }
            return;
        }
        // For versions 32 and 33, only cart items get select columns; for every other table mapRow
        // returns null and columnNames supplies values drawn from the session ids.
        cartDataMigrator.setCartInsertColumns(new String[]{"DEVICE_ID"});
        cartDataMigrator.setCartHook(new LinkCursorMapper() {
            @Override
            public String[] columnNames(CartEntity cartEntity) {
                // Cart rows get DEVICE_ID set to the company id.
                return new String[]{String.valueOf(companyId)};
            }

            @Override
            public CartEntity mapRow(CartEntity cartEntity, Cursor cursor) {
                return null;
            }
        });
        // Cart items keep their four existing fields, which are read back and rewritten alongside
        // the two columns filled from the session.
        String[] cartItemSelectColumns = {"WEIGHT", "CART_ITEM_TYPE", "UNIT_CID", "UNIT_NAME"};
        String[] cartItemInsertColumns = {"WEIGHT", "UNIT_CID", "UNIT_NAME", "UID", "DEVICE_ID"};
        cartDataMigrator.setCartItemSelectColumns(cartItemSelectColumns);
        cartDataMigrator.setCartItemInsertColumns(cartItemInsertColumns);
        cartDataMigrator.setCartItemHook(new ModelCursorMapper() {
            @Override
            public String[] columnNames(CartItem cartItem) {
                // For a session with shopId 7 and companyId 3, an item is written with UID "7" and
                // DEVICE_ID "3" after its unit, group id and group name.
                return new String[]{cartItem.getUnit(), cartItem.getGroupId(), cartItem.getGroupName(), String.valueOf(shopId), String.valueOf(companyId)};
            }

            @Override
            public CartItem mapRow(CartItem cartItem, Cursor cursor) {
                cartItem.setUnitName(getString(cursor, "WEIGHT"));
                cartItem.setSequence(getInt(cursor, "CART_ITEM_TYPE"));
                cartItem.setGroupId(getString(cursor, "UNIT_CID"));
                cartItem.setGroupName(getString(cursor, "UNIT_NAME"));
                return cartItem;
            }
        });
        cartDataMigrator.setCartItemPriceInsertColumns(new String[]{"UID", "DEVICE_ID"});
        cartDataMigrator.setCartItemPriceHook(new GenericCursorMapper<PaymentRecord>() {
            @Override
            public PaymentRecord mapRow(PaymentRecord paymentRecord, Cursor cursor) {
                return null;
            }

            @Override
            public String[] columnNames(PaymentRecord paymentRecord) {
                // UID gets the shop id and DEVICE_ID the company id, the same pair cart items
                // receive.
                return new String[]{String.valueOf(shopId), String.valueOf(companyId)};
            }
        });
        // Discount, extra-fee and order rows below each write only DEVICE_ID, filled with
        // companyId.
        cartDataMigrator.setDiscountInsertColumns(new String[]{"DEVICE_ID"});
        cartDataMigrator.setDiscountHook(new GenericCursorMapper<SyncableRecord>() {
            @Override
            public SyncableRecord mapRow(SyncableRecord syncableRecord, Cursor cursor) {
                return null;
            }

            @Override
            public String[] columnNames(SyncableRecord syncableRecord) {
                return new String[]{String.valueOf(companyId)};
            }
        });
        cartDataMigrator.setExtraFeeInsertColumns(new String[]{"DEVICE_ID"});
        cartDataMigrator.setExtraFeeHook(new GenericCursorMapper<SyncRecord>() {
            @Override
            public SyncRecord mapRow(SyncRecord syncRecord, Cursor cursor) {
                return null;
            }

            @Override
            public String[] columnNames(SyncRecord syncRecord) {
                return new String[]{String.valueOf(companyId)};
            }
        });
        cartDataMigrator.setOrderInsertColumns(new String[]{"DEVICE_ID"});
        cartDataMigrator.setOrderHook(new GenericCursorMapper<ReceiptLine>() {
            @Override
            public ReceiptLine mapRow(ReceiptLine receiptLine, Cursor cursor) {
                return null;
            }

            @Override
            public String[] columnNames(ReceiptLine receiptLine) {
                return new String[]{String.valueOf(companyId)};
            }
        });
    }
}
