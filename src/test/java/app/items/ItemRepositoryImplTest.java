/*
 * Runs the item repository's server fetch against an in-memory database, a sync manager overridden
 * to return an empty item pack list, and an event bus that only records what is posted. It then
 * checks that exactly one event, a QuestionListHolder, was posted.
 */
package app.items;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import app.database.SqliteEntityRepository;
import app.db.DatabaseSchema;
import app.delivery.item.ItemSyncPayload;
import app.eventbinding.EventBus;
import app.model.holder.QuestionListHolder;
import app.report.SessionState;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ItemRepositoryImplTest {

    @Test
    public void itemsFetchedForTheSignedInShopAreBroadcast() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        DatabaseSchema.createAllTables(new StandardDatabase(db), false);
        SqliteEntityRepository store = new SqliteEntityRepository(new DatabaseSchema(db).newSession());
        List<Object> posted = new ArrayList<>();
        // The proxy answers every EventBus call with null and keeps the argument of each post call
        // in order.
        EventBus bus = (EventBus) Proxy.newProxyInstance(EventBus.class.getClassLoader(), new Class<?>[] {EventBus.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("post")) {
                        posted.add(args[0]);
                    }
                    return null;
                });
        ItemSyncManager server = new ItemSyncManager(null) {
            @Override
            public Observable<ItemSyncPayload> fetchItems(long itemVersion) {
                ItemSyncPayload payload = new ItemSyncPayload();
                payload.itemPacks = new ArrayList<>();
                return Observable.just(payload);
            }
        };
        // A signed-in user id is set before the fetch and reset to 0 in finally, so it does not
        // carry into later tests.
        SessionState.setUserId(42);
        try {
            // toBlocking().first() blocks until the fetch emits its first value.
            new ItemRepositoryImpl(store, bus, server).fetchItemsFromServer(null, 0, true).toBlocking().first();
        } finally {
            SessionState.setUserId(0);
        }

        assertEquals(1, posted.size());
        assertEquals(QuestionListHolder.class, posted.get(0).getClass());
    }
}
