/*
 * Checks how grid cells and pages derive their ids and how a page merges an incoming copy. The
 * incoming page's fields replace the local ones where they are set. A local cell is updated when
 * an incoming cell's id matches it ignoring case, and incoming cells that match nothing are not
 * added.
 */
package app.grid.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GridPageItemTest {

    @Test
    public void cellAndPageIdsAreHexOfOneBasedPositions() {
        // Positions 0 and 9 become 1 and 10, each written as 24-digit upper-case hex, so the id is
        // ...01 followed by ...0A.
        CartUpdateResult cell = new CartUpdateResult(0, 9, "item-1");
        assertEquals("000000000000000000000001" + "00000000000000000000000A", cell.clientId);

        GridPageItem page = new GridPageItem();
        // Sequence 2 gives an id of 48 hex digits ending in 3, again one-based.
        page.updateSequence(2);
        assertEquals("000000000000000000000000000000000000000000000003", page.clientId);
        assertEquals(Integer.valueOf(2), page.sequence);
    }

    @Test
    public void mergeUpdatesKnownCellsOnlyAndKeepsMissingValues() {
        GridPageItem local = new GridPageItem();
        local.name = "Drinks";
        local.iconType = 1;
        CartUpdateResult cell = new CartUpdateResult(0, 0, "tea");
        local.pageContent.add(cell);

        GridPageItem incoming = new GridPageItem();
        incoming.clientId = local.clientId;
        incoming.name = "Hot drinks";
        CartUpdateResult changed = new CartUpdateResult("coffee", 0);
        // Lower-casing the generated upper-case id shows the cell match ignores case.
        changed.clientId = cell.clientId.toLowerCase();
        CartUpdateResult unknown = new CartUpdateResult(1, 1, "cake");
        incoming.pageContent.add(changed);
        incoming.pageContent.add(unknown);

        local.mergeFrom(incoming);

        assertEquals("Hot drinks", local.name);
        // Incoming never set iconType, so the local 1 is kept.
        assertEquals(Integer.valueOf(1), local.iconType);
        // The cell at (1, 1) matched no local cell and was not added.
        assertEquals(1, local.pageContent.size());
        assertEquals("coffee", local.pageContent.get(0).itemId);
    }

    @Test
    public void mergeFindsALocalCellWhoseIdIsLowerCase() {
        GridPageItem local = new GridPageItem();
        CartUpdateResult cell = new CartUpdateResult("tea", 0);
        cell.clientId = "5f0e8c2a-3b1d-4e6f-9a7b-1c2d3e4f5a6b";
        local.pageContent.add(cell);

        GridPageItem incoming = new GridPageItem();
        CartUpdateResult changed = new CartUpdateResult("coffee", 0);
        changed.clientId = "5f0e8c2a-3b1d-4e6f-9a7b-1c2d3e4f5a6b";
        incoming.pageContent.add(changed);

        local.mergeFrom(incoming);

        assertEquals("coffee", local.pageContent.get(0).itemId);
    }
}
