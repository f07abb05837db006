/*
 * Robolectric tests drive the item library, inventory, discount list, item and price editors and
 * the kitchen printer's item list against a backend server that all tests in the class share.
 * Screens are reached by clicking views found by id or by visible text, and each new screen the
 * app starts is opened by hand through next(). save() calls loaded() and then done(), so every
 * editor is filled only after its loading spinner is gone and counts as closed only once it is
 * finishing. Lookups by text go through laidOut() then find(), because rows exist only after a
 * measure and layout pass.
 */
package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import app.item.ItemPrice;
import backend.BackendServer;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemPriceType;
import com.ixtefen.android.ocha.presentation.view.inventory.InventoryActivity_;
import com.ixtefen.android.ocha.presentation.view.inventory.edit.ManageUnitActivity_;
import com.ixtefen.android.ocha.presentation.view.item.EditItemActivity;
import com.ixtefen.android.ocha.presentation.view.item.EditPriceAndPointActivity_;
import com.ixtefen.android.ocha.presentation.view.setting.KitchenDistributionActivity_;
import com.ixtefen.android.ocha.presentation.view.setting.KitchenPrinterActivity_;
import com.ochapos.th.R;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import lanprinter.NetworkPrinter;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * From home, the owner creates an item in the library, edits it from the library's edit mode and
 * deletes it; then turns inventory on, adds an ingredient and adds stock to it, gives a second item a
 * unit and a recipe of that ingredient, sells two of it and tries to delete the unit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ItemLibraryTest {

    /**
     * Started once in startServer before any test and stopped once in stopServer after all of
     * them, so accounts and data live for the whole class.
     */
    private static BackendServer server;
    /**
     * Only the third test starts the printer, so it stays null when that test does not run; hence
     * the null check before stopping it.
     */
    private static NetworkPrinter kitchen;
    /**
     * JUnit builds a new instance for each test, so this list starts empty every time; only the
     * first test installs the handler that fills it.
     */
    private final List<Throwable> crashes = new ArrayList<>();
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.startForApp();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        if (kitchen != null) {
            kitchen.stop();
        }
    }

    @After
    public void restoreCrashHandler() {
        // The handler captures this instance's list; clearing it keeps later tests on the same
        // thread from reporting into a finished test.
        Thread.currentThread().setUncaughtExceptionHandler(null);
    }

    @Test
    public void itemIsCreatedEditedDeletedAndStockAddedShows() throws Exception {
        // Exceptions thrown on this thread during the flow are collected instead of ending the
        // test, then asserted empty at the end.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        app = RuntimeEnvironment.getApplication();
        // Each test signs in with its own value, so the items one test creates do not appear in
        // another's library.
        Activity home = SignInToHomeTest.signInToHome(server, "0810000044");

        // the library's edit button turns edit mode on: its panel creates items, a tap on an item edits it
        home.findViewById(R.id.oc_menu_library).performClick();
        home.findViewById(R.id.oc_btn_edit).performClick();
        home.findViewById(R.id.oc_btn_create_item).performClick();
        save(next(), "Latte", "55");
        home.findViewById(R.id.oc_btn_create_item).performClick();
        // The second item must finish loading before its unit row is tapped, otherwise the unit
        // picker may not start.
        Activity curry = loaded(next());
        Launcher.click(curry.findViewById(R.id.oc_row_unit));
        // The unit row starts the picker for a result; await polls until Robolectric records that
        // start.
        Intent pick = SignInToHomeTest.await(Shadows.shadowOf(curry)::getNextStartedActivityForResult).intent;
        Activity units = Launcher.open(pick);
        units.findViewById(R.id.oc_btn_manage).performClick();
        Activity manage = next();
        ((EditText) manage.findViewById(R.id.oc_edit_unit_name)).setText("Bowl");
        done(manage);
        // Once the manage screen closes, the picker's list shows the new unit; tapping it selects
        // the unit before the picker is closed.
        SignInToHomeTest.await(() -> find(laidOut(units.getWindow().getDecorView()), "Bowl")).performClick();
        done(units);
        // Robolectric does not route results between screens, so the picker's result code and
        // intent are handed to the item editor by hand.
        Shadows.shadowOf(curry).receiveResult(pick, Shadows.shadowOf(units).getResultCode(), Shadows.shadowOf(units).getResultIntent());
        save(curry, "Green Curry", "120");
        home.findViewById(R.id.oc_menu_library).performClick();
        View library = home.findViewById(R.id.oc_view_library_home);
        // With edit mode still on, tapping an item in the list opens its editor instead of adding
        // it to the bill.
        click(library, "All items");
        click(library, "Latte");
        Activity edit = loaded(next());
        assertEquals("Latte", ((EditText) edit.findViewById(R.id.oc_edit_item_name)).getText().toString());
        save(edit, "Latte Hot", "60");
        // The library shows the price with two decimals, so the edited 60 appears as "60.00".
        SignInToHomeTest.await(() -> find(laidOut(library), "60.00"));
        click(library, "Latte Hot");
        Activity delete = loaded(next());
        delete.findViewById(R.id.oc_btn_delete_item).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
        // await keeps polling while the lambda returns null and stops on any non-null value, which
        // is why each condition maps false to null.
        SignInToHomeTest.await(() -> delete.isFinishing() ? true : null);
        // find skips hidden views, so null here means the deleted item no longer shows in the
        // library.
        SignInToHomeTest.await(() -> find(laidOut(library), "Latte Hot") == null ? true : null);

        Activity inventory = Launcher.open(new Intent(app, InventoryActivity_.class));
        inventory.findViewById(R.id.oc_switch_inventory).performClick();
        click(inventory.findViewById(R.id.inventory_tab_list), "Inventory list");
        inventory.findViewById(R.id.oc_inventory_action_bar).findViewById(R.id.oc_image_action).performClick();
        // The action image on the inventory list opens a new ingredient screen; Milk starts at 10.
        Activity ingredient = next();
        ((EditText) ingredient.findViewById(R.id.oc_edit_ingredient_name).findViewById(R.id.et_content)).setText("Milk");
        ((EditText) ingredient.findViewById(R.id.oc_edit_ingredient_initial_amount).findViewById(R.id.et_content)).setText("10");
        done(ingredient);
        // row climbs from the "Milk" label to the first ancestor that holds an add button, so the
        // button is that ingredient's own.
        View stockRow = row(inventory.findViewById(R.id.inventory_detail_view), "Milk", R.id.oc_btn_add);
        stockRow.findViewById(R.id.oc_btn_add).performClick();
        Activity add = next();
        View submit = add.findViewById(R.id.oc_action_bar).findViewById(R.id.oc_btn_action_right);
        ((EditText) add.findViewById(R.id.oc_edit_ingredient_amount).findViewById(R.id.et_content)).setText("7");
        // Save stays disabled until a reason is picked; the first reason in the layout is chosen
        // next.
        assertFalse("no reason chosen yet", submit.isEnabled());
        ((ViewGroup) add.findViewById(R.id.oc_reason_layout)).getChildAt(0).performClick();
        done(add);
        View list = inventory.findViewById(R.id.inventory_detail_view);
        // Stock is the initial 10 plus the added 7, which gives 17.
        SignInToHomeTest.await(() -> find(laidOut(list), "17"));

        // a recipe of 0.5 Milk; 2 x Green Curry charged take 1
        click(inventory.findViewById(R.id.inventory_tab_list), "Manage recipe");
        click(inventory.findViewById(R.id.inventory_detail_view), "All items");
        click(inventory.findViewById(R.id.inventory_detail_view), "Green Curry");
        Activity recipe = next();
        View milk = row(recipe.findViewById(R.id.oc_recyclerview_ingredient), "Milk", R.id.oc_edit_amount);
        ((EditText) milk.findViewById(R.id.oc_edit_amount)).setText(".5");
        done(recipe);
        // Leaving edit mode makes a tap on an item add it to the bill rather than open its editor.
        home.findViewById(R.id.oc_btn_done).performClick();
        home.findViewById(R.id.oc_menu_library).performClick();
        View bill = home.findViewById(R.id.layout_panel_bill);
        click(library, "Green Curry");
        // Each tap adds one line quantity, so the bill goes from 1 to 2 only after the second tap.
        SignInToHomeTest.await(() -> Launcher.find(bill, "Total item qty 1"));
        click(library, "Green Curry");
        SignInToHomeTest.await(() -> Launcher.find(bill, "Total item qty 2"));
        home.findViewById(R.id.oc_btn_charge).performClick();
        ChargeSaleTest.chargeHundredsInCash(home, 2, 2); // 300
        Activity stock = Launcher.open(new Intent(app, InventoryActivity_.class));
        click(stock.findViewById(R.id.inventory_tab_list), "Inventory list");
        // Two curries at 0.5 Milk each take 1 from the 17 in stock, leaving 16.
        SignInToHomeTest.await(() -> find(laidOut(stock.findViewById(R.id.inventory_detail_view)), "16"));

        // the unit that Green Curry uses is not deleted
        Activity unitList = Launcher.open(new Intent(app, ManageUnitActivity_.class));
        // The unit row for the one item that uses it offers delete; the app refuses with a toast
        // while the item still uses it.
        row(unitList.findViewById(R.id.oc_recyclerview_unit), "Usage item 1", R.id.oc_btn_delete).findViewById(R.id.oc_btn_delete).performClick();
        assertEquals(app.getString(R.string.oc_error_reassign_linked_unit), ShadowToast.getTextOfLatestToast());
        // The whole flow must have run without an uncaught exception on the test thread.
        assertEquals(Collections.emptyList(), crashes);
    }

    /** A percent discount on the bill is greyed out in the library's discount list, as on the menu grid. */
    @Test
    public void discountOnTheBillIsGreyedInTheLibrary() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Activity home = SignInToHomeTest.signInToHome(server, "0810000051");
        home.findViewById(R.id.oc_menu_library).performClick();
        home.findViewById(R.id.oc_btn_edit).performClick();
        home.findViewById(R.id.oc_btn_create_discount).performClick();
        Activity sale = next();
        ((EditText) sale.findViewById(R.id.oc_edit_discount_name).findViewById(R.id.et_content)).setText("Sale10");
        ((EditText) sale.findViewById(R.id.oc_edit_discount_percentage_value)).setText("10");
        done(sale);
        // Edit mode is left before the cart item is added, so the library list acts as the selling
        // list.
        home.findViewById(R.id.oc_btn_done).performClick();
        // A non-empty bill is needed for a bill discount to be greyed out.
        Launcher.add(Launcher.cart(), "Pad thai", "80", 1);
        home.findViewById(R.id.oc_menu_library).performClick();
        View library = home.findViewById(R.id.oc_view_library_home);
        click(library, "Discounts");
        click(library, "Sale10");
        View row = SignInToHomeTest.await(() -> find(laidOut(library), "Sale10"));
        // The text view sits inside the row; climbing to the RecyclerView's direct child reaches
        // the view whose enabled state the list sets.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        View discount = row;
        // Polls until the row turns disabled.
        SignInToHomeTest.await(() -> discount.isEnabled() ? null : true);
    }

    /**
     * The new item's tile colour outlasts the editor's restart, a price row keeps its id when the row above
     * goes, and the kitchen printer's item list finds "Latte" by the name as shown.
     */
    @Test
    public void editorsKeepTheirItemsAndKitchenSearchFindsNames() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Activity home = SignInToHomeTest.signInToHome(server, "0810000055");
        // Kept in the static field so that stopServer stops it after the class.
        kitchen = NetworkPrinter.start();
        HostModeTest.connectPrinter(KitchenPrinterActivity_.class, R.id.oc_btn_connect, kitchen);
        home.findViewById(R.id.oc_menu_library).performClick();
        home.findViewById(R.id.oc_btn_edit).performClick();
        home.findViewById(R.id.oc_btn_create_item).performClick();
        Activity latte = loaded(next());
        ((EditItemActivity) latte).setColor(3);
        Bundle state = new Bundle();
        // State is saved, a fresh editor is built from it, and the fresh one saves again; reading
        // 3 back shows the colour survived the restart.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(latte, state);
        Activity again = loaded(Robolectric.buildActivity(latte.getClass(), latte.getIntent()).setup(state).get());
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(again, state);
        assertEquals(3, state.getInt("ITEM_COLOR_ID"));
        // The first editor, not the rebuilt one, is the one saved as Latte.
        save(latte, "Latte", "55");

        ArrayList<ItemPrice> twoPrices = new ArrayList<>();
        for (String name : new String[] {"Hot", "Iced"}) {
            ItemPrice price = new ItemPrice(new BigDecimal("55"));
            price.name = name;
            price.priceType = ItemPriceType.ITEM_PRICE_FIXED_VALUE.id;
            // Sequence follows list position, giving Hot 0 and Iced 1.
            price.sequence = twoPrices.size();
            twoPrices.add(price);
        }
        Activity prices = Launcher.open(EditPriceAndPointActivity_.newIntentBuilder(app).setItemPrices(twoPrices).setEditMode(false).getIntent2());
        RecyclerView rows = (RecyclerView) laidOut(prices.findViewById(R.id.oc_recyclerview_price));
        // The id of the Iced row, taken before the Hot row above it is deleted.
        long iced = rows.getAdapter().getItemId(1);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.oc_btn_delete).performClick();
        // After the deletion Iced moves to position 0; an equal id there shows the row kept its id
        // rather than taking its position.
        assertEquals(iced, rows.getAdapter().getItemId(0));

        Activity distribution = Launcher.open(new Intent(app, KitchenDistributionActivity_.class));
        // Lets the distribution screen finish its loads before the search text goes in.
        Launcher.settle();
        ((EditText) distribution.findViewById(R.id.oc_search_input)).setText("Latte");
        assertNotNull(find(laidOut(distribution.findViewById(R.id.oc_recycler_view_items)), "Latte"));
    }

    private Activity next() throws Exception {
        // getNextStartedActivity removes each intent it returns, so every call opens the next
        // screen started after the last one read.
        return Launcher.open(SignInToHomeTest.await(Shadows.shadowOf(app)::getNextStartedActivity));
    }

    /** The item editor once its loads are done. */
    private static Activity loaded(Activity edit) throws Exception {
        // Returns only once the spinner is no longer visible.
        SignInToHomeTest.await(() -> edit.findViewById(R.id.oc_loading_spinner).getVisibility() == View.VISIBLE ? null : true);
        return edit;
    }

    /** Fills the item editor and saves it; the screen closes. */
    private void save(Activity edit, String name, String price) throws Exception {
        // Loading must be finished before the fields are typed into.
        loaded(edit);
        ((EditText) edit.findViewById(R.id.oc_edit_item_name)).setText(name);
        ((EditText) edit.findViewById(R.id.oc_layout_shop).findViewById(R.id.oc_edittext_content)).setText(price);
        done(edit);
    }

    /** Taps the screen's save and waits for it to close. */
    private void done(Activity activity) throws Exception {
        // The right-hand action bar button acts as save on these screens; finishing is the sign
        // that saving succeeded.
        activity.findViewById(R.id.oc_action_bar).findViewById(R.id.oc_btn_action_right).performClick();
        SignInToHomeTest.await(() -> activity.isFinishing() ? true : null);
    }

    /** The home layout stacks its panels, so a panel is laid out at screen size before its rows are looked up. */
    private static View laidOut(View root) {
        // Fixed 480x800 exact sizes give every stacked panel room, so its RecyclerViews bind their
        // rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return root;
    }

    private static void click(View root, String text) throws Exception {
        // The view is laid out again on every poll, so rows that arrive late are still found.
        Launcher.click(SignInToHomeTest.await(() -> find(laidOut(root), text)));
    }

    private static View row(View root, String text, int childId) throws Exception {
        View view = SignInToHomeTest.await(() -> find(laidOut(root), text));
        // findViewById also matches the view itself, so the climb stops at the first ancestor that
        // contains, or is, the view with childId.
        while (view.findViewById(childId) == null) {
            view = (View) view.getParent();
        }
        assertNotNull(view);
        return view;
    }

    private static View find(View view, String text) {
        // A view that is not shown, or has a hidden ancestor, ends the search of its whole
        // subtree, so copies inside hidden panels are never returned.
        if (!view.isShown()) {
            return null;
        }
        // Matches the whole text after trimming, not a part of it, so "Latte" does not match
        // "Latte Hot".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order; the first match wins when several views show the same
            // text.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
