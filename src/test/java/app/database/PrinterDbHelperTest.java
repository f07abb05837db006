/*
 * Seeds a single dirty print-log row in a fresh in-memory database with no cart rows at all, runs
 * the printer helper's upgrade from schema 58 to the current version, and checks that the row is
 * still there.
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
public class PrinterDbHelperTest {

    @Test
    public void anUpgradeWithNoDirtyCartKeepsTheDirtyPrintLogs() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        DatabaseSchema.createAllTables(new StandardDatabase(db), false);
        // The row's DIRTY flag is 1, and no cart table gets a row.
        db.execSQL("INSERT INTO DBPRINT_LOG (CLIENT_ID, SERVER_ID, OBJECT_CID, OBJECT_REF_CID, OBJECT_TYPE, PRINTER_ID, PRINT_TIME, PRINTING_COUNT, DIRTY)"
                + " VALUES ('P1', 0, 'ITEM1', 'CART1', 1, 'PR1', 1000, 2, 1)");

        new PrinterDbHelper(RuntimeEnvironment.getApplication(), null, null).onUpgrade(db, 58, DatabaseSchema.SCHEMA_VERSION);

        // Only the row count is asserted; the selected PRINTING_COUNT value, 2 when seeded, is not
        // read.
        Cursor cursor = db.rawQuery("SELECT PRINTING_COUNT FROM DBPRINT_LOG WHERE CLIENT_ID = 'P1'", null);
        assertEquals(1, cursor.getCount());
        cursor.close();
    }
}
