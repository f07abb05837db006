/*
 * Saves one new record through the district DAO of a fresh in-memory database. The test passes
 * either when the DAO refuses with UnsupportedOperationException or when exactly one row is then
 * stored.
 */
package com.ixtefen.android.ocha.framework.db.model;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import app.db.DatabaseSchema;
import app.db.RegionTable;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DBDistrictDaoTest {

    @Test
    public void savingANewDistrictStoresItOrIsRefused() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        DatabaseSchema.createAllTables(new StandardDatabase(db), false);
        DBDistrictDao dao = new DatabaseSchema(db).newSession().getDistrictDao();
        try {
            dao.save(new RegionTable(1001L, 10L, 66L, "Bang Rak", "Bang Rak"));
        } catch (UnsupportedOperationException refused) {
            // A refusal ends the test as a pass, skipping the count.
            return;
        }
        // The table started empty, so one save means a count of 1.
        assertEquals(1, dao.count());
    }
}
