package app.itempicker;

import android.widget.LinearLayout;

import app.item.ItemPrice;

/**
 * Pick pair adapter where only one item should be selected at a time.
 * Price items can have different types such as regular price and delivery price etc.
 */
public class PriceItemPickAdapter extends PickPairAdapter<ItemPrice> {

    /**
     * -1 means nothing is selected; it is also the only value not passed to setSelectedAt when
     * clearing.
     */
    private int selectedIndex = -1;

    public PriceItemPickAdapter(LinearLayout container) {
        super(container);
    }

    @Override
    protected void bindPair(final PickPairView item, final ItemPrice leftData, final int leftItemPosition, final ItemPrice rightData, final int rightItemPosition) {
        item.bindSimplePair(leftData, leftItemPosition, rightData, rightItemPosition);

        // Set Selections
        item.setLeftSelected(leftItemPosition == selectedIndex);
        // Comparing both positions against one index keeps at most one box selected after any
        // rebind.
        item.setRightSelected(rightItemPosition == selectedIndex);
    }

    /**
     * Selects the item at the given index and deselects the previously selected one
     * @param index index of item (from left to right, top to down)
     */
    public void setSelectedIndex(int index) {
        // Selecting the current index again does nothing, so the box is not redrawn.
        if (index != selectedIndex) {
            int oldIndex = selectedIndex;
            selectedIndex = index;
            if (oldIndex != -1)
                setSelectedAt(oldIndex, false);
            if (selectedIndex != -1)
                setSelectedAt(selectedIndex, true);
        }
    }

    /**
     * create unique tag for item mapper
     * @param index item index
     * @return unique tag for item
     */
    @Override
    protected String createTag(int index) {
        // The adapter's hashCode keeps tags from clashing between adapters. There is no separator,
        // so hashCode 12 with index 3 and hashCode 1 with index 23 both give "price_123".
        return "price_" + hashCode() + index;
    }

    @Override
    protected void bindLeftItem(PickPairView item, ItemPrice leftData, int leftItemPosition) {
        item.bindLeft(leftData, leftItemPosition);
    }

    @Override
    protected void bindRightItem(PickPairView item, ItemPrice rightData, int rightItemPosition) {
        item.bindRight(rightData, rightItemPosition);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
