/*
 * Attaches a second, external presentation display, allows drawing overlays, and binds the
 * stand-by service to a created instance of itself. It then signs in and adds items through the
 * cart use case. The bill's item list is found in a showing `Presentation` dialog, and each added
 * item must appear there as a new line, with the total shown beside it.
 */
package launcher;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.app.Presentation;
import android.app.Service;
import android.content.ComponentName;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.TextView;
import app.cart.task.AddItemToCartUseCase;
import app.item.Item;
import app.item.ItemPrice;
import backend.BackendServer;
import com.ixtefen.android.ocha.presentation.view.zendevo.standby.ZendeVoStandByService;
import com.ochapos.th.R;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.function.Consumer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.internal.DisplayConfig;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSettings;

/** With a customer display attached, the bill it shows lists each item as the cart gets it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class CustomerDisplayTest {

    /**
     * One back-end server is shared by the test in the class.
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
    public void customerDisplayListsItemsAsTheyAreAdded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android's part: a second screen for presentations, the overlay permission, the stand-by service's binding
        ShadowSettings.setCanDrawOverlays(true);
        // The added display takes its size from the qualifier string, here 1024 x 600 dp.
        int display = ShadowDisplayManager.addDisplay("w1024dp-h600dp");
        // `changeDisplay` is reached by reflection and made accessible. It marks the new display
        // as external and usable for presentations, which is what a presentation display lookup
        // filters on.
        Method change = ShadowDisplayManager.class.getDeclaredMethod("changeDisplay", int.class, Consumer.class);
        change.setAccessible(true);
        change.invoke(null, display, (Consumer<DisplayConfig>) c -> {
            c.flags |= Display.FLAG_PRESENTATION;
            c.type = Display.TYPE_EXTERNAL;
        });
        // The service is created directly, and its binder is what `bindService` hands back for
        // that component name.
        Service standBy = Robolectric.buildService(ZendeVoStandByService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ZendeVoStandByService.class), standBy.onBind(null));

        SignInToHomeTest.signInToHome(server, "0810000062");

        // the item grid's add goes through AddItemPresenter's cart use case
        AddItemToCartUseCase cart = Launcher.cart();
        add(cart, "Iced coffee", "45", 2);
        // Polls the shown dialogs until a `Presentation` is showing, then takes its item group.
        ViewGroup lines = SignInToHomeTest.await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof Presentation && dialog.isShowing()) {
                    return (ViewGroup) dialog.findViewById(R.id.oc_item_group);
                }
            }
            return null;
        });
        // one item on the bill: the display's bill view, made on that item, shows its line and the total
        SignInToHomeTest.await(() -> lines.getChildCount() == 1 ? true : null);
        assertEquals("Iced coffee", ((TextView) lines.getChildAt(0).findViewById(R.id.oc_text_item_name)).getText().toString());
        // 2 x 45 = 90. The total lives outside the item group, so it is found from the root view.
        assertEquals("฿90.00", ((TextView) lines.getRootView().findViewById(R.id.oc_text_total_amount)).getText().toString());
        add(cart, "Cake", "60", 1);
        SignInToHomeTest.await(() -> lines.getChildCount() == 2 ? true : null);
        assertEquals("Cake", ((TextView) lines.getChildAt(1).findViewById(R.id.oc_text_item_name)).getText().toString());
    }

    /**
     * Adds an enabled item with a single enabled price to the cart and blocks until the use case
     * emits.
     */
    private static void add(AddItemToCartUseCase cart, String name, String price, int quantity) {
        Item item = new Item();
        item.name = name;
        item.enabled = true;
        ItemPrice itemPrice = new ItemPrice();
        itemPrice.price = new BigDecimal(price);
        // The price is tied to the item through the item's client id.
        itemPrice.itemId = item.clientId;
        itemPrice.enabled = true;
        itemPrice.name = "";
        item.prices = new ArrayList<>();
        item.prices.add(itemPrice);
        // `reset` runs before each setup, so each add starts from a reset use case.
        cart.reset();
        cart.setItem(item);
        cart.setItemPrice(itemPrice);
        cart.setQuantity(quantity);
        cart.setUnitPrice(BigDecimal.ONE);
        // The stock check is skipped for this made-up item.
        cart.setSkipStockCheck(true);
        // `toBlocking().first()` waits for the first emission, so the item is in the cart before
        // this returns.
        cart.execute().toBlocking().first();
    }
}
