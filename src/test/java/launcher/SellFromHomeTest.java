/*
 * Drives selling from the home screen from start to finish. createItem makes each item in the
 * editor. Given options, it also builds a single-choice "Milk" set through the set manager and set
 * editor, chooses it with a touch on its row and feeds the manager's result back. layOut gives a
 * screen a fixed size so its modifier list binds rows. The test adds both items to the grid
 * through a picker, taps Done and polls the app's SQLite databases through savedCells until both
 * cells carry server ids. Finally it taps the cells onto the bill and checks row and total prices.
 */
package launcher;

import static launcher.Launcher.find;
import static launcher.Launcher.settle;
import static launcher.SignInToHomeTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendServer;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ochapos.th.R;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A new paid shop makes two items in the library, one with a modifier set, puts them on the menu grid
 * from its edit panel and taps them onto the bill, the first with its one option tapped on, off and on
 * again; Done saves the grid to the app's database and the back-end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class SellFromHomeTest {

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
    public void itemsMadeInTheLibrarySellFromTheGrid() throws Exception {
        Activity home = SignInToHomeTest.signInToHome(server, "0810000052");

        home.findViewById(R.id.oc_menu_library).performClick();
        home.findViewById(R.id.oc_btn_edit).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_panel_edit_library).getVisibility());
        // Latte gets two options as name, price pairs; Mocha has none, so createItem skips the
        // modifier steps for it.
        createItem(home, "Latte", "55", "Oat milk", "15", "Soy milk", "10");
        createItem(home, "Mocha", "65");

        home.findViewById(R.id.oc_btn_add_grid).performClick();
        // The add-to-grid button starts a picker for a result; it is opened from the recorded
        // intent and its result is delivered back to home below.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity add = Launcher.open(pick);
        View screen = add.getWindow().getDecorView();
        // settle lets the picker finish its startup work before its texts are searched.
        settle();
        // The All items entry lists the library's items; the wait that follows polls until both
        // names are on screen.
        click(screen, "All items");
        await(() -> find(screen, "Latte") != null && find(screen, "Mocha") != null ? true : null);
        click(screen, "Latte");
        click(screen, "Mocha");
        add.findViewById(R.id.oc_action_bar).findViewById(R.id.oc_btn_action_right).performClick();
        shadowOf(home).receiveResult(pick, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // the picked items reach the grid from a background task: Done saves what the grid holds by then
        RecyclerView grid = home.findViewById(R.id.oc_menu_grid);
        await(() -> find(grid, "Latte") != null && find(grid, "Mocha") != null ? true : null);
        home.findViewById(R.id.oc_btn_done).performClick();
        // Done saves the grid: both cells are in the app's database with the ids the back-end gave them
        assertEquals(Integer.valueOf(2), await(SellFromHomeTest::savedCells));

        View bill = home.findViewById(R.id.layout_panel_bill);
        // Waits for the grid to show its cells again after leaving edit mode.
        await(() -> find(grid, "Mocha"));
        // out of edit mode the grid lays its cells out again: the first one is tapped once it is there
        await(() -> grid.findViewHolderForAdapterPosition(0)).itemView.performClick();
        // Latte carries a modifier set, and its tap starts the option chooser as a plain activity,
        // recorded by the application shadow.
        Activity choose = Launcher.open(await(shadowOf(RuntimeEnvironment.getApplication())::getNextStartedActivity));
        // the set takes one option (max 1); tapped off, it can be tapped on again
        click(choose.getWindow().getDecorView(), "Oat milk");
        // The second tap turns the option off and the third turns it on again, so it ends up
        // chosen.
        click(choose.getWindow().getDecorView(), "Oat milk");
        click(choose.getWindow().getDecorView(), "Oat milk");
        choose.findViewById(R.id.oc_action_bar).findViewById(R.id.oc_btn_action_right).performClick();
        await(() -> find(bill, "Latte"));
        // the Latte row counts its option: 55 + 15
        assertNotNull(find((View) find(bill, "Latte").getParent(), "฿70.00"));
        // Position 1 is Mocha, which has no options, so each tap adds it to the bill without a
        // chooser.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> find(bill, "Mocha"));
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // One Latte and two Mocha make the quantity 3.
        assertNotNull(await(() -> find(bill, "Total item qty 3")));
        // 70 for the Latte with Oat milk plus 2 × 65 for Mocha gives 200.
        assertEquals("฿200.00", ((TextView) home.findViewById(R.id.oc_text_total_price)).getText().toString());
    }

    /** Options (name, price pairs) make a single-choice modifier set "Milk" of them, chosen for the item. */
    private static void createItem(Activity home, String name, String price, String... options) throws Exception {
        // The editor opens with a plain start, so the application shadow records it and await
        // polls until it is there.
        home.findViewById(R.id.oc_btn_create_item).performClick();
        Activity edit = Launcher.open(await(shadowOf(RuntimeEnvironment.getApplication())::getNextStartedActivity));
        settle();
        ((EditText) edit.findViewById(R.id.oc_edit_item_name)).setText(name);
        ((EditText) edit.findViewById(R.id.oc_layout_shop).findViewById(R.id.oc_edittext_content)).setText(price);
        if (options.length > 0) {
            edit.findViewById(R.id.oc_tab_modifiers).performClick();
            edit.findViewById(R.id.oc_btn_edit_modifier).performClick();
            // The edit-modifier button starts the set manager for a result; the result is fed back
            // to the item editor at the end of this branch.
            Intent sets = shadowOf(edit).getNextStartedActivityForResult().intent;
            Activity manager = Launcher.open(sets);
            manager.findViewById(R.id.oc_btn_create_modifier).performClick();
            // Create-modifier starts the set editor without a result, read straight from the
            // manager's shadow.
            Activity set = Launcher.open(shadowOf(manager).getNextStartedActivity());
            ((EditText) set.findViewById(R.id.oc_edit_modifier_name).findViewById(R.id.et_content)).setText("Milk");
            ((OcTitleEditRowView) set.findViewById(R.id.oc_max_multiple_item_modifier)).setContent("1");
            // Steps two at a time through name, price pairs; an odd-length options array would
            // read past its end.
            for (int i = 0; i < options.length; i += 2) {
                // The empty add row sits after the options added so far: for i = 0 it is at
                // position 0, for i = 2 at position 1. layOut binds the rows before each lookup.
                View add = layOut(set).findViewHolderForAdapterPosition(i / 2).itemView;
                ((EditText) add.findViewById(R.id.oc_edit_price_name)).setText(options[i]);
                ((EditText) add.findViewById(R.id.oc_edit_price)).setText(options[i + 1]);
                add.findViewById(R.id.oc_btn_add).performClick();
            }
            set.findViewById(R.id.oc_action_bar).findViewById(R.id.oc_btn_action_right).performClick();
            // Saving finishes the set editor asynchronously; the manager's list is read only once
            // it is finishing.
            await(() -> set.isFinishing() ? true : null);
            // a tap on the set's check box chooses it
            View row = await(() -> layOut(manager).findViewHolderForAdapterPosition(0)).itemView;
            long now = SystemClock.uptimeMillis();
            // A raw down and up touch is dispatched instead of performClick, so the event goes to
            // the child under that point within the row.
            row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 5, 0));
            row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 2, 5, 0));
            manager.findViewById(R.id.oc_action_bar).findViewById(R.id.oc_btn_action_right).performClick();
            // Hands the manager's result to the item editor under the same request intent.
            shadowOf(edit).receiveResult(sets, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        }
        edit.findViewById(R.id.oc_btn_action_right).performClick();
        // Save finishes the editor asynchronously; settle afterwards runs queued main-thread work
        // before the next step.
        await(() -> edit.isFinishing() ? true : null);
        settle();
    }

    /** The screen's modifier list, laid out so that it binds its rows. */
    private static RecyclerView layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out at 480 by 800 gives the tree a size; without one the
        // RecyclerView lays out no rows and the holder lookup returns null.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return root.findViewById(R.id.oc_recyclerview_modifier);
    }

    /** Grid cells in the app's database that the back-end has answered with its id, once there are any. */
    private static Integer savedCells() {
        Application app = RuntimeEnvironment.getApplication();
        // Every database of the app is tried, so the grid table is found without assuming its file
        // name.
        for (String name : app.databaseList()) {
            // try-with-resources closes the cursor and the database on every pass, including when
            // the query throws.
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(name).getPath(), null, 0);
                 Cursor c = db.rawQuery("SELECT COUNT(*) FROM DBGRID_CELL WHERE SERVER_ID > 0 AND ENABLED = 1", null)) {
                // A count of zero moves on to the next database; if none has any, the final null
                // tells await to keep waiting.
                if (c.moveToNext() && c.getInt(0) > 0) {
                    return c.getInt(0);
                }
            } catch (RuntimeException noGridTable) {
                // a database of another kind
            }
        }
        return null;
    }

    private static void click(View root, String text) {
        View view = find(root, text);
        // Climbs from the matched text to the nearest ancestor with a click listener; the loop
        // ends at null when a parent is no longer a View.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view != null) {
            // With no match, or no ancestor that has a listener, nothing is clicked; the waits
            // that follow then time out rather than this method failing.
            view.performClick();
        }
    }
}
