/*
 * Runs whole sales through the app against a local back-end. The first test gives a bill a
 * discount made in the library, clears that bill, and then builds a 150 bill through the add-item
 * use case. On the charge screen, 100 is refused and 200 gives 50 change. It then checks that the
 * stored order reaches the app's database and the back-end, and that the built-in printer printed
 * a bitmap. The second test connects a fake LAN printer and decodes its raster jobs to count the
 * text columns on each printed line. The keypad is driven by touch and a redraw through `tap`, and
 * `chargeHundredsInCash` is shared with other tests in the package.
 */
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
import android.widget.EditText;
import android.widget.TextView;
import app.cart.task.AddItemToCartUseCase;
import backend.BackendServer;
import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption;
import com.ixtefen.android.ocha.presentation.view.setting.CashierPrinterActivity_;
import com.ochapos.th.R;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import lanprinter.NetworkPrinter;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import printerservice.PrinterService;

/**
 * A bill given a discount is cleared, and the next bill of two items, one with a modifier option, is
 * charged in full in cash: too little is refused, enough shows the change; the sale becomes an order
 * dated today in the app's database and on the back-end, and the built-in printer prints the receipt. On a
 * network printer of 58 mm paper the receipt's item table prints whole.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ChargeSaleTest {

    /**
     * One back-end server is shared by both tests in the class.
     */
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
        // Exceptions that escape on the test thread are collected instead of ending the run, and
        // must be none at the end.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // a device with a built-in printer, which the home screen sets up as the receipt printer
        ShadowSystemProperties.override("ro.product.brand", "SUNMI");
        ShadowSystemProperties.override("ro.product.model", "T2");
        // Each test signs in with its own mobile number.
        Activity home = SignInToHomeTest.signInToHome(server, "0810000044");

        // a discount made in the library's edit panel, given to a bill that is then cleared
        home.findViewById(R.id.oc_menu_library).performClick();
        home.findViewById(R.id.oc_btn_edit).performClick();
        home.findViewById(R.id.oc_btn_create_discount).performClick();
        // Creating a discount opens its own screen, which is picked up from the application's
        // started activities.
        Activity promo = Launcher.open(await(Shadows.shadowOf(RuntimeEnvironment.getApplication())::getNextStartedActivity));
        ((EditText) promo.findViewById(R.id.oc_edit_discount_name).findViewById(R.id.et_content)).setText("Promo10");
        ((EditText) promo.findViewById(R.id.oc_edit_discount_fixed_value)).setText("10");
        promo.findViewById(R.id.oc_action_bar).findViewById(R.id.oc_btn_action_right).performClick();
        // The discount screen finishes once the save is done, and the bill can only use the
        // discount after that.
        await(() -> promo.isFinishing() ? true : null);
        home.findViewById(R.id.oc_btn_done).performClick();
        AddItemToCartUseCase addItem = Launcher.cart();
        // A single item at 80, which the 10 discount brings to 70.
        add(addItem, "Pad thai", "80", 1);
        home.findViewById(R.id.oc_menu_library).performClick();
        click(home.findViewById(R.id.oc_view_library_home), "Discounts");
        click(home.findViewById(R.id.oc_view_library_home), "Promo10");
        TextView billTotal = home.findViewById(R.id.oc_text_total_price);
        // 80 - 10 = 70 confirms the discount was applied to this bill.
        await(() -> billTotal.getText().toString().equals("฿70.00") ? true : null);
        // Reverting clears the discounted bill, and `settle` lets that finish before new items go
        // in.
        home.findViewById(R.id.oc_cart_revert).performClick();
        Launcher.settle();

        // the menu grid's add-item use case puts 2 x 45 and 1 x (50 + a 10 option) on the bill
        add(addItem, "Iced coffee", "45", 2);
        ModifierOption oat = new ModifierOption(new BigDecimal("10"));
        oat.modSetName = "Milk";
        oat.modOptionName = "Oat milk";
        add(addItem, "Cake", "50", 1, oat);
        // 2 x 45 + (50 + 10) = 150.
        await(() -> billTotal.getText().toString().equals("฿150.00") ? true : null);

        home.findViewById(R.id.oc_btn_charge).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The charge screen is started for a result from the home screen.
        Activity charge = Launcher.open(await(Shadows.shadowOf(home)::getNextStartedActivityForResult).intent);
        View keys = charge.findViewById(R.id.oc_keyboard);
        TextView confirm = charge.findViewById(R.id.oc_btn_confirm);
        // Key 1 (column 0, row 2), then 00 (column 1, row 3), gives 100, which is below 150.
        tap(keys, 0, 2); // 1
        tap(keys, 1, 3); // 00
        assertFalse("100 for a bill of 150 is refused", confirm.isEnabled());
        // Clear empties the entry so the next digits start from nothing.
        tap(keys, 3, 3); // clear
        tap(keys, 1, 2); // 2
        // 200 covers 150, so confirm turns on.
        tap(keys, 1, 3); // 00
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // 200 - 150 = 50.
        assertEquals("฿50.00 change", ((TextView) charge.findViewById(R.id.change_tv)).getText().toString());

        charge.findViewById(R.id.add_change_price_tv).performClick();
        Activity done = charge;
        // Waits until the charge screen has finished and the printer service has recorded a
        // `printBitmap` call.
        await(() -> done.isFinishing() && hasReceipt() ? true : null);
        long[] order = await(ChargeSaleTest::storedOrder);
        assertEquals(150, order[0]);
        // The stored client time is in seconds and must be within an hour of now.
        assertTrue("dated today, in seconds", Math.abs(System.currentTimeMillis() / 1000 - order[1]) < 3600);
        // A positive server id means the back-end accepted the order.
        assertTrue("on the back-end", order[2] > 0);
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void receiptOn58mmPaperShowsTheWholeItemTable() throws Exception {
        NetworkPrinter printer = NetworkPrinter.start();
        Activity home = SignInToHomeTest.signInToHome(server, "0810000046");
        HostModeTest.connectPrinter(CashierPrinterActivity_.class, R.id.oc_btn_connect_wifi, printer); // 58 mm paper
        AddItemToCartUseCase addItem = Launcher.cart();
        add(addItem, "Gaeng keow wan", "90", 1);
        add(addItem, "Khao niao", "20", 3);
        add(addItem, "Cha manao", "40", 2);
        home.findViewById(R.id.oc_btn_charge).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Key 3 at column 2, row 2, then 00, gives 300 for a bill of 90 + 3 x 20 + 2 x 40 = 230.
        // The receipt button is then pressed.
        chargeHundredsInCash(home, 2, 2, R.id.add_change_price_tv); // 300, Receipt
        // the cash drawer's kick, then the receipt
        List<Integer> columns = await(() -> printer.getPrinted().size() < 2 ? null : columns(printer.getPrinted().get(1)));
        printer.stop();
        // the header, three items and the subtotal, each as Items | Qty | Amount
        assertEquals(columns.toString(), 5, Collections.frequency(columns, 3));
    }

    /**
     * The groups of ink more than 30 dots apart on each printed line of a LAN printer's job (its GS v 0 raster
     * images); null while the job is still coming in.
     */
    private static List<Integer> columns(byte[] job) {
        // One entry per printed line, holding the number of column groups found on that line.
        List<Integer> lines = new ArrayList<>();
        // `line` is the combined ink of every row of one printed line, across however many raster
        // images that line spans. It stays null until a row has ink.
        boolean[] line = null;
        // `i + 7` must be in range so the 8-byte GS v 0 header can be read.
        for (int i = 0; i + 7 < job.length; i++) {
            if (job[i] == 0x1d && job[i + 1] == 0x76 && job[i + 2] == 0x30) {
                // Width (bytes per row) and row count are each two bytes, low byte first. For
                // example, 0x30 0x00 is 48 bytes, or 384 dots.
                int width = (job[i + 4] & 0xff) | (job[i + 5] & 0xff) << 8, rows = (job[i + 6] & 0xff) | (job[i + 7] & 0xff) << 8;
                // An image whose data has not all arrived yet means the job is incomplete, so the
                // method reports null and `await` tries again.
                if (i + 8 + width * rows > job.length) {
                    return null;
                }
                for (int y = 0; y < rows; y++) {
                    boolean ink = false;
                    for (int x = 0; x < width * 8; x++) {
                        // Dot x is bit `x % 8` of byte `x / 8`, counted from the high bit. For
                        // example, x = 9 tests byte 1 under mask 0x40.
                        if ((job[i + 8 + y * width + x / 8] & 0x80 >> x % 8) != 0) {
                            line = line == null ? new boolean[width * 8] : line;
                            line[x] = ink = true;
                        }
                    }
                    // A row with no ink ends the printed line above it, so its dots are grouped
                    // and cleared.
                    if (!ink && line != null) {
                        // `gap` starts above 30 so the first inked dot always opens a group. For
                        // example, dots at 0, 10 and 50 give 2 groups: 10 is only 9 blank dots
                        // after 0, while 50 follows 39 blank dots.
                        int groups = 0, gap = 31;
                        for (boolean dot : line) {
                            groups += dot && gap > 30 ? 1 : 0;
                            gap = dot ? 0 : gap + 1;
                        }
                        lines.add(groups);
                        line = null;
                    }
                }
                // This skips the image data. With the loop's `i++`, `i` lands on the first byte
                // after the image.
                i += 7 + width * rows;
            }
        }
        // A job with no finished line yet also counts as not ready.
        return lines.isEmpty() ? null : lines;
    }

    /** Taps the text in the home screen's library, laid out so that it binds its rows. */
    private static void click(View library, String text) throws Exception {
        // The library is measured and laid out on every retry until a view showing the text has
        // been bound.
        Launcher.click(await(() -> {
            library.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            library.layout(0, 0, 480, 800);
            return Launcher.find(library, text);
        }));
    }

    /** A finger on the keypad's key in that column and row (4 x 4 keys); the pad reads it as it redraws. */
    static void tap(View keys, int column, int row) {
        // The centre of the key cell, as in a 4 x 4 grid of equal keys.
        float x = keys.getWidth() * (column + 0.5f) / 4, y = keys.getHeight() * (row + 0.5f) / 4;
        // The down and up events carry real uptimes 50 ms apart, as a real tap would.
        long now = SystemClock.uptimeMillis();
        keys.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        keys.draw(new Canvas(Bitmap.createBitmap(keys.getWidth(), keys.getHeight(), Bitmap.Config.ARGB_8888)));
        keys.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Charges home's bill on the charge screen it started: the keypad's digit at that column and row, then 00, paid
     * in cash with no change handed back; returns once the screen finishes.
     */
    static void chargeHundredsInCash(Activity home, int column, int row) throws Exception {
        // Without a button given, the result screen's `reduce_change_price_tv` is pressed.
        chargeHundredsInCash(home, column, row, R.id.reduce_change_price_tv);
    }

    /** The same, then the charge result's button of this id (add_change_price_tv: Receipt). */
    static void chargeHundredsInCash(Activity home, int column, int row, int button) throws Exception {
        // The charge screen is opened from the intent that home started for a result.
        Activity charge = Launcher.open(await(Shadows.shadowOf(home)::getNextStartedActivityForResult).intent);
        tap(charge.findViewById(R.id.oc_keyboard), column, row);
        tap(charge.findViewById(R.id.oc_keyboard), 1, 3); // 00
        charge.findViewById(R.id.oc_btn_confirm).performClick();
        // Two seconds of main-looper time lets the charge result screen appear before its button
        // is pressed.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        charge.findViewById(button).performClick();
        await(() -> charge.isFinishing() ? true : null);
    }

    /**
     * The built-in printer counts as having printed a receipt once any recorded command starts
     * with "printBitmap".
     */
    static boolean hasReceipt() {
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
            // Names with a hyphen are skipped, which leaves out SQLite's -journal, -wal and -shm
            // side files.
            if (name.contains("-")) {
                continue;
            }
            // Flags of 0 open the database read-write.
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(name).getPath(), null, 0);
                 Cursor c = db.rawQuery("SELECT MONEY_PAYABLE, CLIENT_TIME, SERVER_ID FROM DBORDER WHERE SERVER_ID > 0", null)) {
                // Only the first order that has a server id is returned.
                if (c.moveToNext()) {
                    return new long[] {c.getLong(0), c.getLong(1), c.getLong(2)};
                }
            } catch (RuntimeException noOrderTable) {
                // a database of another kind
            }
        }
        // Null tells `await` to poll again, because no order has a server id yet.
        return null;
    }
}
