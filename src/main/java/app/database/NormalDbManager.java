/*
 * Opens the named database through DatabaseHelper when constructed, logs the name, and sets the
 * inherited daoSession to a session over the writable handle. Unlike CriticalDbManager, it keeps
 * no reference to the helper.
 */
package app.database;

import android.content.Context;

import app.db.DatabaseSchema;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import app.common.Logger2;
public class NormalDbManager extends SqliteEntityRepository {
    
    public NormalDbManager(final Context context, final String name) {
        final DatabaseOpenHelper openHelper = new DatabaseHelper(context, name, null);
        
        Logger2.info("NormalDBManaged Init database %s", new Object[] { name });
      
        daoSession = new DatabaseSchema(openHelper.getWritableDb()).newSession();
        
    }
}
