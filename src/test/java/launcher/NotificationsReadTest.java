/*
 * Feeds two push messages to the app's messaging service and checks the app's notification table
 * before and after opening the notification list. The service is built and created directly and
 * its onMessageReceived is called with messages made here, so no push service is involved. The
 * table is read straight from the app's databases: both rows must be stored unread, then marked
 * read once the list screen opens, and the list must show two rows.
 */
package launcher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendServer;
import com.google.firebase.messaging.RemoteMessage;
import com.ixtefen.android.ocha.presentation.service.MyFirebaseMessagingService;
import com.ixtefen.android.ocha.presentation.view.notification.NotificationActivity_;
import com.ochapos.th.R;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Two pushes that ask to be kept arrive unread; opening the notification list shows both rows and marks them read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class NotificationsReadTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void openingTheListMarksNotificationsRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignInToHomeTest.signInToHome(server, "0810000052");

        // Only created, never started, so onMessageReceived is called here directly.
        MyFirebaseMessagingService push = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        for (String id : new String[] {"701", "702"}) {
            RemoteMessage message = new RemoteMessage();
            // Each message is a type-1 push whose data asks to be kept in the app, with its own
            // server id and the current time.
            message.getData().put("push_type", "1");
            message.getData().put("server_id", id);
            message.getData().put("title", "Stock low " + id);
            message.getData().put("body", "Only 2 left of item " + id);
            message.getData().put("time", String.valueOf(System.currentTimeMillis()));
            message.getData().put("store_in_app", "True");
            push.onMessageReceived(message);
        }
        // The service may store on another thread, so the count is polled until both rows are
        // there.
        SignInToHomeTest.await(() -> count("IS_READ = 0") == 2 ? true : null);

        Activity list = Launcher.open(new Intent(app, NotificationActivity_.class));
        // Opening the list is the only step that marks rows read; the wait ends when no enabled
        // row is unread.
        SignInToHomeTest.await(() -> count("IS_READ = 0") == 0 ? true : null);
        assertEquals(2, count("IS_READ = 1"));
        RecyclerView rows = list.findViewById(R.id.notificationList);
        // The rows may bind after the read marks, so the child count is polled too.
        SignInToHomeTest.await(() -> rows.getChildCount() == 2 ? true : null);
    }

    /** Notifications in the app's databases that match the condition. */
    private static int count(String where) {
        // Sums over every database of the app, because the test does not rely on which file holds
        // the notification table.
        int n = 0;
        for (String name : RuntimeEnvironment.getApplication().databaseList()) {
            // Journal files are skipped; they are not databases.
            if (name.endsWith("-journal")) {
                continue;
            }
            // Read-only, so counting never changes the files the app is using.
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(name).getPath(), null, SQLiteDatabase.OPEN_READONLY);
                 Cursor c = db.rawQuery("SELECT COUNT(*) FROM DBOC_NOTIFICATION WHERE ENABLED = 1 AND " + where, null)) {
                c.moveToFirst();
                // A database without the table throws on the query and adds nothing.
                n += c.getInt(0);
            } catch (RuntimeException noSuchTable) {
                // another of the app's databases
            }
        }
        return n;
    }
}
