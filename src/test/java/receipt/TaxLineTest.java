/*
 * Sorts four tax lines given out of order and checks that inclusive taxes come first and that each
 * group is ordered by server id.
 */
package receipt;

import static org.junit.Assert.assertSame;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderTax;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Receipt tax lines: taxes included in the price come first, each group in server id order. */
public class TaxLineTest {

    /**
     * Builds a line whose only set fields are the tax's server id and its inclusive flag.
     */
    private static TaxLine line(long serverId, boolean inclusive) {
        TaxLine line = new TaxLine();
        line.tax = new OrderTax();
        line.tax.serverId = serverId;
        line.isInclusive = inclusive;
        return line;
    }

    @Test
    public void inclusiveTaxesFirstThenByServerId() {
        TaxLine exclusive1 = line(1, false);
        TaxLine exclusive2 = line(2, false);
        TaxLine inclusive3 = line(3, true);
        TaxLine inclusive4 = line(4, true);
        // The insertion order mixes both groups and both ids, so the sort has to do both
        // orderings.
        List<TaxLine> lines = new ArrayList<>();
        lines.add(exclusive2);
        lines.add(inclusive4);
        lines.add(exclusive1);
        lines.add(inclusive3);

        // Uses TaxLine's own natural ordering.
        Collections.sort(lines);

        // assertSame checks the very objects, not equal ones.
        assertSame(inclusive3, lines.get(0));
        assertSame(inclusive4, lines.get(1));
        assertSame(exclusive1, lines.get(2));
        assertSame(exclusive2, lines.get(3));
    }
}
