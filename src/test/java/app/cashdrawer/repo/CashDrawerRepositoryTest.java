/*
 * Robolectric tests of CashDrawerRepository against a real in-memory SQLite database. Each test
 * creates the schema, stores cash drawer sessions through EntityMapper and reads them back through
 * the repository's observables. Remote collaborators are java.lang.reflect.Proxy instances. A
 * direct executor keeps the work on the test thread, so toBlocking().first() sees the result.
 */
package app.cashdrawer.repo;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import app.cashdrawer.model.CashDrawerSession;
import app.common.NetworkUtils2;
import app.database.EntityMapper;
import app.database.SqliteEntityRepository;
import app.db.DatabaseSchema;
import app.drawer.DrawerResponse;
import app.eventbinding.EventBus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CashSessionStatus;
import com.ixtefen.android.ocha.framework.service.cashdrawer.CashDrawerService;
import java.lang.reflect.Proxy;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CashDrawerRepositoryTest {

    @Test
    public void aSyncReplyWithNoPacksStillEmitsTheOpenedSession() {
        // NetworkUtils2 is initialised with the Robolectric application before the repository is
        // built; the second test, which passes no service, does not do this.
        NetworkUtils2.init(RuntimeEnvironment.getApplication());
        // create(null) opens an in-memory database, so each test starts empty.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        DatabaseSchema.createAllTables(new StandardDatabase(db), false);
        SqliteEntityRepository store = new SqliteEntityRepository(new DatabaseSchema(db).newSession());
        CashDrawerSession opened = new CashDrawerSession();
        opened.clientId = "S1";
        opened.status = CashSessionStatus.CASH_DRAWER_OPENED.id;
        opened.startCash = "500";
        // The session is stored already opened, with a start cash, so it exists locally before any
        // reply.
        store.update(EntityMapper.sessionToDb(opened, false));
        // the server answers without drawer_packs
        CashDrawerService service = (CashDrawerService) Proxy.newProxyInstance(CashDrawerService.class.getClassLoader(),
                new Class<?>[] {CashDrawerService.class}, (proxy, method, args) -> Observable.just(new DrawerResponse()));
        // Every call on the proxied event bus does nothing and returns null.
        EventBus bus = (EventBus) Proxy.newProxyInstance(EventBus.class.getClassLoader(),
                new Class<?>[] {EventBus.class}, (proxy, method, args) -> null);
        // Runnable::run executes submitted work immediately on the calling thread.
        CashDrawerRepository repository = new CashDrawerRepository(store, null, bus,
                new CashDrawerRepository2(service), Runnable::run);

        // The locally opened session must still come through when the reply lists no packs.
        assertEquals("S1", repository.latestItem().toBlocking().first().clientId);
    }

    @Test
    public void twoOpenedSessionsGiveTheNewestAsCurrent() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        DatabaseSchema.createAllTables(new StandardDatabase(db), false);
        SqliteEntityRepository store = new SqliteEntityRepository(new DatabaseSchema(db).newSession());
        for (String id : new String[] {"S1", "S2"}) {
            CashDrawerSession opened = new CashDrawerSession();
            opened.clientId = id;
            opened.status = CashSessionStatus.CASH_DRAWER_OPENED.id;
            // S2 gets the later start time, 2000 against 1000, so it is the newer one.
            opened.startime = id.equals("S1") ? 1000L : 2000L;
            store.update(EntityMapper.sessionToDb(opened, false));
        }
        // With no service, bus or second repository, currentItem must be answered from the
        // database alone.
        CashDrawerRepository repository = new CashDrawerRepository(store, null, null, null, Runnable::run);

        assertEquals("S2", repository.currentItem().toBlocking().first().clientId);
    }
}
