/*
 * Migrates the greenDAO schema on upgrade while keeping cart-related rows. For versions below 32,
 * onUpgrade rebuilds every table and keeps no data. For higher versions, configureUpgrade first
 * loads a CartMigrator with settings for carts, cart items, prices, discounts, extra fees and
 * orders: the old columns to read, the columns to write after the rebuild, and a mapper for each
 * table. The migrator then reads the old rows, all tables are dropped and recreated, and the saved
 * rows are written back only if reading succeeded. The columns present in an old row depend on
 * oldVersion, so the column lists and the mappers branch on the same version thresholds.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.DatabaseSchema;
import app.report.SessionState;
import app.sync5.Cart2;
import app.sync5.CartLine;
import app.sync5.CartOption;
import app.sync5.CartPromotion;
import app.sync5.ExtendedSyncRecord;
import com.ixtefen.android.ocha.framework.db.model.slave.CartItem;
import org.greenrobot.greendao.database.Database;
import app.common.Logger2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseHelper extends DatabaseSchema.SchemaOpenHelper {
    public DatabaseHelper(Context context, String s, SQLiteDatabase.CursorFactory cursorFactory) {
        super(context, s, cursorFactory);
    }

    @Override
    public void onCreate(Database mdb) {
        super.onCreate(mdb);
    }

    /**
     * Only configures the migrator, so it must run before migrator.upgrade. Every mapper below
     * captures oldVersion, so the same thresholds decide which columns are queried and which
     * cursor columns are read. A threshold changed in only one of those places would make the two
     * disagree.
     */
    private void configureUpgrade(int oldVersion, CartMigrator migrator) {
        // Read once from the session and captured by the anonymous mappers, which use them as
        // fixed insert values rather than data from old rows.
        final long shopId = SessionState.getShopId();
        final long companyId = SessionState.getCompanyId();

        // Handles versions 32 and 33, since lower versions are rebuilt in onUpgrade without
        // reaching here. No query columns are set, each read method returns null, and each write
        // method returns session ids only. The listed insert columns are therefore filled from the
        // current shop and company ids, not from old rows.
        if (oldVersion <= 33) {
            String[] cartFields = { "DEVICE_ID" };
            migrator.setCartInsertColumns(cartFields);

            migrator.setCartExtraHandler(new RowMapper() {
                @Override
                public Cart2 readRow(Cart2 cart, Cursor cursor) {
                    return null;
                }

                @Override
                public String[] toSelectionArgs(Cart2 cart) {
                    return new String[]{String.valueOf(companyId)};
                }
            });

            // Cart items and, below, prices get the shop id for UID and the company id for
            // DEVICE_ID, in that order.
            String[] cartItemFields = { "UID", "DEVICE_ID" };
            migrator.setItemInsertColumns(cartItemFields);

            migrator.setCartItemExtraHandler(new ModelMapper() {
                @Override
                public CartItem readFromCursor(CartItem item, Cursor cursor) {
                    return null;
                }

                @Override
                public String[] getColumnNames(CartItem item) {
                    return new String[]{String.valueOf(shopId), String.valueOf(companyId)};
                }
            });

            String[] priceFields = { "UID", "DEVICE_ID" };
            migrator.setPriceInsertColumns(priceFields);

            migrator.setItemPriceExtraHandler(new GenericCursorMapper<CartPromotion>() {
                @Override
                public CartPromotion mapRow(CartPromotion model, Cursor cursor) {
                    return null;
                }

                @Override
                public String[] columnNames(CartPromotion model) {
                    return new String[]{String.valueOf(shopId), String.valueOf(companyId)};
                }
            });

            // Discounts, extra fees and orders get only the company id, as DEVICE_ID.
            String[] discountFields = { "DEVICE_ID" };
            migrator.setDiscountInsertColumns(discountFields);

            migrator.setDiscountExtraHandler(new GenericCursorMapper<CartLine>() {
                @Override
                public CartLine mapRow(CartLine model, Cursor cursor) {
                    return null;
                }

                @Override
                public String[] columnNames(CartLine model) {
                    return new String[]{String.valueOf(companyId)};
                }
            });

            String[] extraFeeFields = { "DEVICE_ID" };
            migrator.setExtraFeeInsertColumns(extraFeeFields);

            migrator.setExtraFeeExtraHandler(new GenericCursorMapper<CartOption>() {
                @Override
                public CartOption mapRow(CartOption model, Cursor cursor) {
                    return null;
                }

                @Override
                public String[] columnNames(CartOption model) {
                    return new String[]{String.valueOf(companyId)};
                }
            });

            String[] orderFields = { "DEVICE_ID" };
            migrator.setOrderInsertColumns(orderFields);

            migrator.setOrderExtraHandler(new GenericCursorMapper<ExtendedSyncRecord>() {
                @Override
                public ExtendedSyncRecord mapRow(ExtendedSyncRecord model, Cursor cursor) {
                    return null;
                }

                @Override
                public String[] columnNames(ExtendedSyncRecord model) {
                    return new String[]{String.valueOf(companyId)};
                }
            });
            // Returns here so that the version-34 setup below is not also applied.
            return;
        }

        // Always true when reached, because versions 32 and 33 returned above.
        if (oldVersion >= 34) {
            // Each list is the previous one plus one column; the last, with eight columns, is the
            // full set written back.
            final String[] cartCols_DEVICE_ID = { "DEVICE_ID" };
            final String[] cartCols_DEVICE_ID_PRINTING_COUNT = { "DEVICE_ID", "PRINTING_COUNT" };
            final String[] cartCols_PRINTING_COUNT_APP_TYPE = { "DEVICE_ID", "PRINTING_COUNT", "APP_TYPE" };
            final String[] cartCols_PRINTING_COUNT_CART_MEMBER_CID = { "DEVICE_ID", "PRINTING_COUNT", "APP_TYPE", "CART_MEMBER_CID" };
            final String[] cartCols_PRINTING_COUNT_QUEUE_NUMBER = { "DEVICE_ID", "PRINTING_COUNT", "APP_TYPE", "CART_MEMBER_CID", "QUEUE_NUMBER" };
            final String[] cartCols_PRINTING_EXTRA_DATA = { "DEVICE_ID", "PRINTING_COUNT", "APP_TYPE", "CART_MEMBER_CID", "QUEUE_NUMBER", "EXTRA_DATA" };
            final String[] cartCols_PRINTING_PROVIDER = { "DEVICE_ID", "PRINTING_COUNT", "APP_TYPE", "CART_MEMBER_CID", "QUEUE_NUMBER", "EXTRA_DATA", "PROVIDER" };
            final String[] cartCols_PRINTING_QR_CODE_URL = { "DEVICE_ID", "PRINTING_COUNT", "APP_TYPE", "CART_MEMBER_CID", "QUEUE_NUMBER", "EXTRA_DATA", "PROVIDER", "QR_CODE_URL" };
            // Holds the session company id; only the extra-fee mapper uses it.
            final long deviceId = companyId;

            // Picks the old cart columns to query by version: up to 42 only DEVICE_ID, 43 to 44
            // add PRINTING_COUNT, 45 to 48 APP_TYPE, 49 to 51 CART_MEMBER_CID, 52 to 54
            // QUEUE_NUMBER, 55 EXTRA_DATA, 56 to 58 PROVIDER, and 59 and up QR_CODE_URL. For
            // example, oldVersion 50 queries four columns.
            if (oldVersion <= 42) {
                migrator.setCartQueryColumns(cartCols_DEVICE_ID);
            } else if (oldVersion < 45) {
                migrator.setCartQueryColumns(cartCols_DEVICE_ID_PRINTING_COUNT);
            } else if (oldVersion < 49) {
                migrator.setCartQueryColumns(cartCols_PRINTING_COUNT_APP_TYPE);
            } else if (oldVersion < 52) {
                migrator.setCartQueryColumns(cartCols_PRINTING_COUNT_CART_MEMBER_CID);
            } else if (oldVersion < 55) {
                migrator.setCartQueryColumns(cartCols_PRINTING_COUNT_QUEUE_NUMBER);
            } else if (oldVersion < 56) {
                migrator.setCartQueryColumns(cartCols_PRINTING_EXTRA_DATA);
            } else if (oldVersion < 59) {
                migrator.setCartQueryColumns(cartCols_PRINTING_PROVIDER);
            } else {
                migrator.setCartQueryColumns(cartCols_PRINTING_QR_CODE_URL);
            }

            // Inserts always use all eight columns whatever the old version, so columns missing
            // from an old row are written from whatever the Cart2 holds after readRow.
            migrator.setCartInsertColumns(cartCols_PRINTING_QR_CODE_URL);

            migrator.setCartExtraHandler(new RowMapper() {
                // Thresholds match the query ladder above. For oldVersion 50, this reads DEVICE_ID
                // into expiresAt, PRINTING_COUNT into colorIndex, APP_TYPE into displayOrder and
                // CART_MEMBER_CID into ownerId. It sets remark and extraInfo to empty strings and
                // leaves guestCount and priority unset.
                @Override
                public Cart2 readRow(Cart2 cart, Cursor cursor) {
                    cart.setExpiresAt(getLong(cursor, "DEVICE_ID"));
                    if (oldVersion > 42) {
                        cart.setColorIndex(getInt(cursor, "PRINTING_COUNT"));
                    }
                    if (oldVersion >= 45) {
                        cart.setDisplayOrder(getInt(cursor, "APP_TYPE"));
                    }
                    if (oldVersion >= 49) {
                        cart.setOwnerId(getString(cursor, "CART_MEMBER_CID"));
                    } else {
                        // Absent text columns are written as empty strings, while absent numeric
                        // columns are simply not set.
                        cart.setOwnerId("");
                    }
                    if (oldVersion >= 52) {
                        cart.setGuestCount(getInt(cursor, "QUEUE_NUMBER"));
                    }
                    if (oldVersion >= 55) {
                        cart.setRemark(getString(cursor, "EXTRA_DATA"));
                    } else {
                        cart.setRemark("");
                    }
                    if (oldVersion >= 56) {
                        cart.setPriority(getInt(cursor, "PROVIDER"));
                    }
                    if (oldVersion >= 59) {
                        cart.setExtraInfo(getString(cursor, "QR_CODE_URL"));
                    } else {
                        cart.setExtraInfo("");
                    }
                    return cart;
                }

                @Override
                public String[] toSelectionArgs(Cart2 cart) {
                    // Order must match the eight insert columns, DEVICE_ID to QR_CODE_URL. The
                    // first value is the expiresAt set in readRow.
                    return new String[]{
                        String.valueOf(cart.getExpiresAt()),
                        String.valueOf(cart.getColorIndex()),
                        String.valueOf(cart.getDisplayOrder()),
                        cart.getOwnerId(),
                        String.valueOf(cart.getGuestCount()),
                        cart.getRemark(),
                        String.valueOf(cart.getPriority()),
                        cart.getExtraInfo()
                    };
                }
            });

            // Mutable lists so that APP_TYPE can be appended; the query and insert lists stay
            // identical here.
            List<String> cartItemQueryCols = new ArrayList<>(Arrays.asList("UID", "DEVICE_ID"));
            List<String> cartItemInsertCols = new ArrayList<>(Arrays.asList("UID", "DEVICE_ID"));

            if (oldVersion >= 59) {
                cartItemQueryCols.add("APP_TYPE");
                cartItemInsertCols.add("APP_TYPE");
            }

            String[] queryCols = cartItemQueryCols.toArray(new String[0]);
            String[] insertCols = cartItemInsertCols.toArray(new String[0]);

            migrator.setItemQueryColumns(queryCols);
            migrator.setItemInsertColumns(insertCols);

            migrator.setCartItemExtraHandler(new ModelMapper() {
                @Override
                public CartItem readFromCursor(CartItem item, Cursor cursor) {
                    // UID goes to createdAt and DEVICE_ID to modifiedAt; getColumnNames writes
                    // them back in that same order, followed by flags.
                    item.setCreatedAt(getLong(cursor, "UID"));
                    item.setModifiedAt(getLong(cursor, "DEVICE_ID"));
                    if (oldVersion >= 59) {
                        item.setFlags(getInt(cursor, "APP_TYPE"));
                    }
                    return item;
                }

                @Override
                public String[] getColumnNames(CartItem item) {
                    // Only UID and DEVICE_ID values when the version is below 59, matching the
                    // insert list.
                    String[] values = new String[]{
                        String.valueOf(item.getCreatedAt()),
                        String.valueOf(item.getModifiedAt()),
                        String.valueOf(item.getFlags())
                    };
                    return oldVersion >= 59 ? values : Arrays.copyOf(values, 2);
                }
            });

            // Prices read and write the same two columns, carrying UID in sequence and DEVICE_ID
            // in total so that columnNames returns them in insert order.
            String[] priceFields = { "UID", "DEVICE_ID" };
            migrator.setPriceQueryColumns(priceFields);
            migrator.setPriceInsertColumns(priceFields);

            migrator.setItemPriceExtraHandler(new GenericCursorMapper<CartPromotion>() {
                @Override
                public CartPromotion mapRow(CartPromotion model, Cursor cursor) {
                    model.setSequence(getLong(cursor, "UID"));
                    model.setTotal(getLong(cursor, "DEVICE_ID"));
                    return model;
                }

                @Override
                public String[] columnNames(CartPromotion model) {
                    return new String[]{String.valueOf(model.getSequence()), String.valueOf(model.getTotal())};
                }
            });

            // UID is carried in lineTotal and DEVICE_ID in tax, each read from the old row.
            String[] discQueryFields = { "UID", "DEVICE_ID" };
            String[] discInsertFields = { "UID", "DEVICE_ID" };
            migrator.setDiscountQueryColumns(discQueryFields);
            migrator.setDiscountInsertColumns(discInsertFields);

            migrator.setDiscountExtraHandler(new GenericCursorMapper<CartLine>() {
                @Override
                public CartLine mapRow(CartLine model, Cursor cursor) {
                    model.setLineTotal(getLong(cursor, "UID"));
                    model.setTax(getLong(cursor, "DEVICE_ID"));
                    return model;
                }

                @Override
                public String[] columnNames(CartLine model) {
                    // Values follow the insert order, UID then DEVICE_ID.
                    return new String[]{String.valueOf(model.getLineTotal()), String.valueOf(model.getTax())};
                }
            });

            // Extra fees read no old columns and mapRow returns null. Each restored row's
            // DEVICE_ID value is the session company id held in deviceId.
            String[] extraFeeInsertFields = { "DEVICE_ID" };
            migrator.setExtraFeeInsertColumns(extraFeeInsertFields);

            migrator.setExtraFeeExtraHandler(new GenericCursorMapper<CartOption>() {
                @Override
                public CartOption mapRow(CartOption model, Cursor cursor) {
                    return null;
                }

                @Override
                public String[] columnNames(CartOption model) {
                    return new String[]{String.valueOf(deviceId)};
                }
            });

            // Order columns to query: below 45 only DEVICE_ID, 45 to 55 add APP_TYPE, and 56 and
            // up add PROVIDER. The insert always uses all three.
            final String[] orderCols_DEVICE_ID = { "DEVICE_ID" };
            final String[] orderCols_PRINTING_COUNT = { "DEVICE_ID", "APP_TYPE" };
            final String[] orderCols_PROVIDER = { "DEVICE_ID", "APP_TYPE", "PROVIDER" };

            if (oldVersion < 45) {
                migrator.setOrderQueryColumns(orderCols_DEVICE_ID);
            } else if (oldVersion < 56) {
                migrator.setOrderQueryColumns(orderCols_PRINTING_COUNT);
            } else {
                migrator.setOrderQueryColumns(orderCols_PROVIDER);
            }

            migrator.setOrderInsertColumns(orderCols_PROVIDER);

            migrator.setOrderExtraHandler(new GenericCursorMapper<ExtendedSyncRecord>() {
                @Override
                public ExtendedSyncRecord mapRow(ExtendedSyncRecord model, Cursor cursor) {
                    // DEVICE_ID maps to revision, APP_TYPE to count and PROVIDER to position. For
                    // oldVersion 50, position is not read, so the value written back is whatever
                    // the model already holds.
                    model.setRevision(getLong(cursor, "DEVICE_ID"));
                    if (oldVersion >= 45) {
                        model.setCount(getInt(cursor, "APP_TYPE"));
                    }
                    if (oldVersion >= 56) {
                        model.setPosition(getInt(cursor, "PROVIDER"));
                    }
                    return model;
                }

                @Override
                public String[] columnNames(ExtendedSyncRecord model) {
                    // Three values in the insert order DEVICE_ID, APP_TYPE, PROVIDER, whatever the
                    // old version.
                    return new String[]{
                        String.valueOf(model.getRevision()),
                        String.valueOf(model.getCount()),
                        String.valueOf(model.getPosition())
                    };
                }
            });
        }
    }

    /**
     * Runs the superclass upgrade first, then either rebuilds outright or migrates cart data
     * around a full rebuild. Exceptions from reading or reinserting are logged and not rethrown.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqliteDb, int oldVersion, int newVersion) {
        super.onUpgrade(sqliteDb, oldVersion, newVersion);
        Logger2.info("onUpgrade: %d -> %d", oldVersion, newVersion);

        // Below 32 no data is kept: an upgrade from 30, for example, ends with empty, freshly
        // created tables.
        if (oldVersion < 32) {
            Database database2 = wrap(sqliteDb);
            DatabaseSchema.dropAllTables(database2, true);
            DatabaseSchema.createAllTables(database2, false);
            return;
        }

        // configureUpgrade must run before upgrade, which uses the columns and mappers it set.
        CartMigrator migrator = new CartMigrator();
        configureUpgrade(oldVersion, migrator);
        boolean failed = false;

        try {
            // Reads the old rows into the migrator; an exception here sets failed, so insertAll is
            // skipped later.
            migrator.upgrade(sqliteDb, oldVersion);
        } catch (Exception e) {
            Logger2.error(e);
            failed = true;
        }

        // Tables are rebuilt in any case; saved rows are restored only if reading them succeeded
        Database finalDb = wrap(sqliteDb);
        DatabaseSchema.dropAllTables(finalDb, true);
        DatabaseSchema.createAllTables(finalDb, false);

        if (!failed) {
            try {
                // Writes the saved rows into the recreated tables. A failure is logged and not
                // rethrown, so onUpgrade still returns normally.
                migrator.insertAll(sqliteDb);
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
    }
}
