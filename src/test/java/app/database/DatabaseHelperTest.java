/*
 * Creates every current table in an in-memory SQLite database, seeds one cart with two discounts
 * on it, and calls the helper's upgrade from schema 58 to the current version directly. It then
 * reads the discounts back to check that both rows survive with their own UID values, 7 and 8.
 */
package app.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.DatabaseSchema;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseHelperTest {

    @Test
    public void anUpgradeKeepsEachDiscountsUid() {
        // Passing null as the path gives a database held only in memory, so each run starts empty.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        DatabaseSchema.createAllTables(new StandardDatabase(db), false);
        db.execSQL("INSERT INTO DBHOST_CART (CLIENT_ID, HOST_ID, SERVER_ID, ENABLED, UPDATE_TIME, ADD_TIME, DIRTY, CUSTOMER_COUNT,"
                + " QUEUE_NUMBER, TABLE_NUMBER, DINE_TYPE, PROVIDER, CLIENT_TIME, UID, DEVICE_ID, STATUS, PRINTING_COUNT, APP_TYPE)"
                + " VALUES ('C1', 0, 0, 1, 1000, 1000, 1, 2, 0, 0, 1, 0, 1000, 7, 9, 0, 0, 0)");
        db.execSQL("INSERT INTO DBHOST_CART_DISCOUNT (CLIENT_ID, HOST_ID, SERVER_ID, CART_ID, ENABLED, UPDATE_TIME, ADD_TIME, DIRTY,"
                + " DISCOUNT_ID, NAME, VALUE, DISCOUNT_TYPE, QUANTITY, UID, DEVICE_ID)"
                + " VALUES ('D1', 0, 0, 'C1', 1, 1000, 1000, 1, 'DC1', 'Ten off', '10', 1, 1, 7, 9),"
                + " ('D2', 0, 0, 'C1', 1, 1000, 1000, 1, 'DC2', 'Staff', '5', 1, 1, 8, 9)");

        // The upgrade runs on the seeded database handed in here, not on one the helper opens
        // itself.
        new DatabaseHelper(RuntimeEnvironment.getApplication(), null, null).onUpgrade(db, 58, DatabaseSchema.SCHEMA_VERSION);

        // Ordering by CLIENT_ID puts D1 before D2, so the reads below expect UID 7 and then 8.
        Cursor cursor = db.rawQuery("SELECT UID FROM DBHOST_CART_DISCOUNT ORDER BY CLIENT_ID", null);
        assertEquals(2, cursor.getCount());
        cursor.moveToNext();
        assertEquals(7, cursor.getLong(0));
        cursor.moveToNext();
        assertEquals(8, cursor.getLong(0));
        cursor.close();
    }
}
