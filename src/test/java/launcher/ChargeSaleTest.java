package launcher;

import static launcher.Launcher.add;
import static launcher.SignInToHomeTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import app.cart.task.AddItemToCartUseCase;
import backend.BackendServer;
import com.ochapos.th.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import printerservice.PrinterService;

/**
 * A bill of two items is charged in cash: too little is refused, enough shows the change; the sale
 * becomes an order dated today in the app's database and on the back-end, and the built-in
 * printer prints the receipt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ChargeSaleTest {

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
    public void billChargedInCashIsStoredAndPrinted() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // a device with a built-in printer, which the home screen sets up as the receipt printer
        ShadowSystemProperties.override("ro.product.brand", "SUNMI");
        ShadowSystemProperties.override("ro.product.model", "T2");
        Activity home = SignInToHomeTest.signInToHome(server, "0810000044");

        // the menu grid's add-item use case puts 2 x 45 and 1 x 60 on the bill
        AddItemToCartUseCase addItem = Launcher.cart();
        add(addItem, "Iced coffee", "45", 2);
        add(addItem, "Cake", "60", 1);
        TextView billTotal = home.findViewById(R.id.oc_text_total_price);
        await(() -> billTotal.getText().toString().equals("฿150.00") ? true : null);

        home.findViewById(R.id.oc_btn_charge).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Activity charge = Launcher.open(await(Shadows.shadowOf(home)::getNextStartedActivityForResult).intent);
        View keys = charge.findViewById(R.id.oc_keyboard);
        TextView confirm = charge.findViewById(R.id.oc_btn_confirm);
        tap(keys, 0, 2); // 1
        tap(keys, 1, 3); // 00
        assertFalse("100 for a bill of 150 is refused", confirm.isEnabled());
        tap(keys, 3, 3); // clear
        tap(keys, 1, 2); // 2
        tap(keys, 1, 3); // 00
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("฿50.00 change", ((TextView) charge.findViewById(R.id.change_tv)).getText().toString());

        charge.findViewById(R.id.add_change_price_tv).performClick();
        Activity done = charge;
        await(() -> done.isFinishing() && hasReceipt() ? true : null);
        long[] order = await(ChargeSaleTest::storedOrder);
        assertEquals(150, order[0]);
        assertTrue("dated today, in seconds", Math.abs(System.currentTimeMillis() / 1000 - order[1]) < 3600);
        assertTrue("on the back-end", order[2] > 0);
        assertEquals(Collections.emptyList(), crashes);
    }

    /** A finger on the keypad's key in that column and row (4 x 4 keys); the pad reads it as it redraws. */
    static void tap(View keys, int column, int row) {
        float x = keys.getWidth() * (column + 0.5f) / 4, y = keys.getHeight() * (row + 0.5f) / 4;
        long now = SystemClock.uptimeMillis();
        keys.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        keys.draw(new Canvas(Bitmap.createBitmap(keys.getWidth(), keys.getHeight(), Bitmap.Config.ARGB_8888)));
        keys.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static boolean hasReceipt() {
        for (PrinterService.Printed printed : PrinterService.getPrinted()) {
            if (printed.command.startsWith("printBitmap")) {
                return true;
            }
        }
        return false;
    }

    /** Amount payable, client time and server id of the order in the app's database, once it has a server id. */
    private static long[] storedOrder() {
        Application app = RuntimeEnvironment.getApplication();
        for (String name : app.databaseList()) {
            if (name.contains("-")) {
                continue;
            }
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(name).getPath(), null, 0);
                 Cursor c = db.rawQuery("SELECT MONEY_PAYABLE, CLIENT_TIME, SERVER_ID FROM DBORDER WHERE SERVER_ID > 0", null)) {
                if (c.moveToNext()) {
                    return new long[] {c.getLong(0), c.getLong(1), c.getLong(2)};
                }
            } catch (RuntimeException noOrderTable) {
                // a database of another kind
            }
        }
        return null;
    }
}
