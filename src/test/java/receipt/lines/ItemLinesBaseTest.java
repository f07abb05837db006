/*
 * Runs ItemLinesBase through a subclass that records what it is given instead of drawing, for a
 * line of 3 lattes each with 2 extra shots at 0.50. It checks the numbered item name, the quantity
 * and the item row total, and the modifier row's quantity and prices. A second call with print
 * mode 1 checks that the item row then includes the modifier money.
 */
package receipt.lines;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItem;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItemLine;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItemPrice;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderModOption;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import print.data.PaperData;
import print.layout.TextLineGroup;

/**
 * Receipt item table: the item row carries the item's own price times its quantity, and each
 * modifier gets its own row with its quantity scaled by the item's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemLinesBaseTest {

    /** Keeps what the base class hands to the variant instead of drawing rows. */
    private static class RecordingLines extends ItemLinesBase {
        /**
         * The name and data from the last buildLine call; each call overwrites them.
         */
        String itemName;
        LineData itemData;
        /**
         * One entry per modifier row: quantity, unit price and total.
         */
        final List<BigDecimal[]> modifierRows = new ArrayList<>();

        @Override
        protected TextLineGroup buildLine(String name, LineData data, PaperData paperData) {
            // Records what the base class worked out for the item row.
            itemName = name;
            itemData = data;
            return new TextLineGroup();
        }

        @Override
        public List<TextLineGroup> buildLines(OrderItemLine item, PaperData paperData) {
            // Sends each modifier row's figures to the recorder and returns an empty line.
            return modifierLines(item, paperData, (name, qty, unitPrice, price, paper) -> {
                modifierRows.add(new BigDecimal[]{qty, unitPrice, price});
                return new TextLineGroup();
            });
        }
    }

    @Test
    public void itemRowThenModifierRowsScaledByTheItemQuantity() {
        OrderItem item = new OrderItem();
        item.itemName = "Latte";
        item.itemPrice = new OrderItemPrice();
        item.itemPrice.unitPrice = new BigDecimal("40");
        ModifierOption shot = new ModifierOption(new BigDecimal("0.50"));
        // Two shots per cup.
        shot.modQuantity = 2;
        item.modOptionList = Collections.singletonList(new OrderModOption(shot));
        // The line holds 3 of the item.
        OrderItemLine line = new OrderItemLine(item, 3);
        PaperData paper = new PaperData();
        // With numbering on, the index passed to createLine is put in front of the item name.
        paper.showNumbering = true;
        RecordingLines lines = new RecordingLines();

        // Index 2 produces the "2. " prefix.
        lines.createLine(line, paper, 2);
        lines.buildLines(line, paper);

        assertEquals("2. Latte", lines.itemName);
        assertEquals("3", lines.itemData.getQtyWei());
        // The item row: 40 x 3; the shot's 0.50 x 2 per cup is on its own row.
        assertEquals(0, new BigDecimal("120").compareTo(lines.itemData.getTotalPrice()));
        BigDecimal[] shotRow = lines.modifierRows.get(0);
        // Modifier quantity is 2 per cup × 3 cups = 6.
        assertEquals(0, new BigDecimal("6").compareTo(shotRow[0]));
        assertEquals(0, new BigDecimal("0.50").compareTo(shotRow[1]));
        // 0.50 × 6 = 3.00.
        assertEquals(0, new BigDecimal("3.00").compareTo(shotRow[2]));

        // Print mode 1 prints no modifier rows, so the item row carries the whole line: (40 + 1) x 3.
        paper.printMode = 1;
        // 40 × 3 + 0.50 × 2 × 3 = 120 + 3 = 123.
        lines.createLine(line, paper, 1);
        assertEquals(0, new BigDecimal("123").compareTo(lines.itemData.getTotalPrice()));
    }
}
