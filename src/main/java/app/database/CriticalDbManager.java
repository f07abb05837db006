/*
 * Opens the named database through DatabaseHelper, logs the name, and sets the inherited
 * daoSession to a session over the writable handle.
 */
package app.database;

import android.content.Context;

import app.db.DatabaseSchema;
import app.common.Logger2;
public  class CriticalDbManager extends SqliteEntityRepository {
    private DatabaseHelper helper;
    
    public CriticalDbManager(final Context context, final String name) {
        helper = new DatabaseHelper(context, name, null);
        
        Logger2.info("CriticalDBManager Init database %s", new Object[] { name });
        
        // getWritableDb runs in the constructor, so the database opens when the manager is built,
        // not on first query.
        daoSession = new DatabaseSchema(helper.getWritableDb()).newSession();
        
    }


    
}
