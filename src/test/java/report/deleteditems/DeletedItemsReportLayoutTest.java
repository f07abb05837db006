/*
 * Shows two report pages, each holding one deleted item, one after the other on a
 * DeletedItemsReportLayout whose table and tab views are assigned directly. The test then checks
 * that the table's adapter holds both pages' rows and not only the latest page's.
 */
package report.deleteditems;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;

import app.zalneria.dto.ZalneRiaResponse;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAddOn;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice;
import com.ixtefen.android.ocha.presentation.view.report.view.ReportTableView;
import java.math.BigDecimal;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeletedItemsReportLayoutTest {

    /**
     * Builds one response holding a single cart pack with one item of quantity 1 priced at 50,
     * plus one editing entry whose objectId equals that item's clientId.
     */
    private static ZalneRiaResponse page(String itemId, String name) {
        CartItem item = new CartItem();
        item.clientId = itemId;
        item.itemName = name;
        item.quantity = 1;
        item.cartItemPrice = new CartItemPrice();
        item.cartItemPrice.price = new BigDecimal("50");
        CartAddOn deleted = new CartAddOn();
        deleted.objectId = itemId;
        deleted.clientTime = 1000;
        CartDetail pack = new CartDetail();
        pack.cart = new Cart();
        pack.items = Collections.singletonList(item);
        pack.editings = Collections.singletonList(deleted);
        ZalneRiaResponse response = new ZalneRiaResponse();
        response.cartPacks = Collections.singletonList(pack);
        return response;
    }

    @Test
    public void aNextPageAddsItsRowsBelowTheFirstPage() {
        // A plain activity is enough to serve as the views' context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReportTableView table = new ReportTableView(activity);
        // An anonymous subclass's initializer sets the layout's fields directly, keeping a
        // reference to the table so its adapter can be counted afterwards.
        DeletedItemsReportLayout layout = new DeletedItemsReportLayout(activity) {{
            reportTableView = table;
            tabLayout = new LinearLayout(getContext());
        }};

        layout.showReport(page("I1", "Pad Thai"));
        layout.showReport(page("I2", "Iced Tea"));

        // Two pages of one row each give a count of 2; one would mean the second page replaced the
        // first.
        assertEquals(2, table.getAdapter().getItemCount());
    }
}
