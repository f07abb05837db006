/*
 * Loads stock logs through IngredientStockRepository.loadLocalStockLogs from an in-memory SQLite
 * database and checks their order and the cursor paging. Logs sort by client time, then server id,
 * then client id, and a page starts just after the given triple.
 */
package app.inventory2;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import app.database.EntityMapper;
import app.database.SqliteEntityRepository;
import app.db.DatabaseSchema;
import ingredient.IngredientStockLog;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IngredientStockRepositoryTest {

    private static IngredientStockLog log(long clientTime, long serverId, String clientId) {
        IngredientStockLog log = new IngredientStockLog();
        log.clientTime = clientTime;
        log.serverId = serverId;
        log.clientId = clientId;
        log.enabled = true;
        return log;
    }

    private static String keys(List<IngredientStockLog> logs) {
        StringBuilder sb = new StringBuilder();
        for (IngredientStockLog log : logs) {
            sb.append(log.clientTime).append('/').append(log.serverId).append('/').append(log.clientId).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void localStockLogPagesResumeAfterTheTimeServerIdClientIdCursor() {
        // create(null) opens an in-memory database, and createAllTables builds the schema in it
        // before the session is opened on it.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        DatabaseSchema.createAllTables(new StandardDatabase(db), false);
        SqliteEntityRepository store = new SqliteEntityRepository(new DatabaseSchema(db).newSession());
        List<IngredientStockLog> logs = new ArrayList<>();
        logs.add(log(100, 9, "e"));
        logs.add(log(200, 1, "f"));
        logs.add(log(100, 7, "d"));
        logs.add(log(50, 1, "z"));
        logs.add(log(100, 7, "b"));
        logs.add(log(100, 5, "a"));
        store.updateAll(EntityMapper.mapList(logs, false, EntityMapper.ingredientLogToEntity));
        IngredientStockRepository repository = new IngredientStockRepository(store, null, null);

        // A zero cursor with a null client id returns every log, and the insertion order is
        // replaced by the sort order.
        assertEquals("50/1/z 100/5/a 100/7/b 100/7/d 100/9/e 200/1/f",
                keys(repository.loadLocalStockLogs(0, 0, null).toBlocking().first()));
        // The cursor 100/7/c falls between 100/5/a and 100/7/d, so paging resumes at 100/7/d. Ties
        // on time and server id are broken by client id.
        assertEquals("100/7/d 100/9/e 200/1/f",
                keys(repository.loadLocalStockLogs(100, 7, "c").toBlocking().first()));

        List<IngredientStockLog> many = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            many.add(log(300 + i, 1, "m" + i));
        }
        store.updateAll(EntityMapper.mapList(many, false, EntityMapper.ingredientLogToEntity));
        List<IngredientStockLog> page = repository.loadLocalStockLogs(200, 1, "f").toBlocking().first();
        // There are 25 logs after the cursor 200/1/f, but a page holds 20: the ones with times 300
        // to 319.
        assertEquals(20, page.size());
        assertEquals(300, page.get(0).clientTime);
        assertEquals(319, page.get(19).clientTime);
    }
}
