package app.itempicker;

import android.view.View;
import android.widget.LinearLayout;

import com.ochapos.th.R;

import java.util.Collections;

/**
 * An generic adapter for rendering a list of PickPairView items in a vertical container, supports item selection.
 *
 */
public abstract class PickPairAdapter<V> extends PairedListAdapter<V> {

    /**
     * Passed on to every row in refresh and add, so it must be set before those calls for rows to
     * report clicks.
     */
    protected SelectionListener listener; // Attached listener to receive callback click event

    PickPairAdapter(final LinearLayout container) {
        this.container = container;
        // itemHeight is only read once, while it still holds -1.
        if (itemHeight == -1)
            itemHeight = container.getContext().getResources().getDimensionPixelSize(R.dimen.oc_item_size);
    }

    // PUBLIC
    /**
     * Refresh list
     */
    @Override
    public void refresh() {
        // Rows left over from a longer list are removed first, so getChildAt(i) below only sees
        // reusable rows.
        if (container.getChildCount() > 0)
            removeStaleViews();

        int count = getPairCount();
        if (count <= 0) { // Blank list
            container.invalidate();
            return;
        }

        View staleItem;
        PickPairView item;
        for (int i = 0; i < count; i++) {

            staleItem = container.getChildAt(i);

            // Non-pair children are never reused; a new row is created and inserted at that
            // position.
            if (staleItem == null || !(staleItem instanceof PickPairView)) {
                item = PickPairItemView.create(container.getContext());
                staleItem = null;

            } else {
                item = (PickPairView) staleItem;
                item.setVisibility(View.VISIBLE);
            }

            // Update listener
            item.setClickListener(listener);

            // Retrieve left and right data
            final V left = getPairedItem(i, true);
            final V right = getPairedItem(i, false);

            // Bind data
            bindPair(item, left, i * 2, right, i * 2 + 1);

            if (staleItem == null) { // New view
                addItemView(item, i);
            } else {
                // Tag this item for management
                item.setTag(R.id.oc_tag_data, createTag(i));
            }
        }
    }

    /**
     * refresh (Inner) Item View, override PairedListAdapter with different selections
     */
    @Override
    public void refreshItem(int itemIndex, boolean selected) {
        // Item 5 is the right box of row 2; item 4 is the left box.
        int pairIndex = itemIndex / 2;
        boolean onLeft = (itemIndex % 2 == 0);

        V data = getItem(itemIndex);
        View v = container.getChildAt(pairIndex);
        if (data == null || v == null || !(v instanceof PickPairView)) return;

        // Refresh display
        PickPairView item = (PickPairView) v;
        if (onLeft) {
            bindLeftItem(item, data, itemIndex);
            item.setLeftSelected(selected);
        } else {
            bindRightItem(item, data, itemIndex);
            item.setRightSelected(selected);
        }
    }

    /**
     * Add data item to list, view can either be appended to row or as new row
     * @param data  data item
     * @param add  selection state of the added item
     */
    public void add(final V data, boolean add) {
        // The first item goes through setItems so the list and its first row are built together.
        if (getPairCount() <= 0) {
            setItems(Collections.singletonList(data));
            setSelectedAt(0, add);
            return;
        }

        // An even size before adding means the new item starts a new row on the left; an odd size
        // means it fills the right box of the last row.
        boolean singleAdd = (items.size()) % 2 == 0;
        items.add(data);

        View v;
        PickPairView item;
        if (singleAdd) {
            // After adding, size 5 gives row 5/2 = 2 and item position 4; the empty right box gets
            // position 5.
            v = container.getChildAt((items.size()) / 2);

            if (v == null || !(v instanceof PickPairView)) {
                item = PickPairItemView.create(container.getContext());
                v = null;
            } else {
                item = (PickPairView) v;
                item.setVisibility(View.VISIBLE);
            }

            // Update listener
            item.setClickListener(listener);

            // Bind data
            bindPair(item, data, (items.size()) - 1, null, items.size());
            item.setLeftSelected(add);

            if (v == null) { // New view
                addItemView(item, (items.size()) / 2);
            } else {
                // Tag this item for management
                item.setTag(R.id.oc_tag_data, createTag((items.size()) / 2));
            }
        } else {
            // Size 6 after adding gives row 6/2 - 1 = 2, whose right box takes item 5.
            v = container.getChildAt((items.size()) / 2 - 1);

            // If the last row is not a pair view, the item stays in the list but is not shown
            // until the next refresh.
            if (!(v instanceof PickPairView)) return;

            item = (PickPairView) v;
            bindRightItem(item, data, items.size() - 1);
            item.setRightSelected(add);
        }
    }

    /**
     * Sets the selection state of the item at the given index
     * @param index index of item (from left to right, top to down)
     * @param isSelected selection state
     */
    public void setSelectedAt(int index, boolean isSelected) {
        boolean onLeft = true;
        int pairIndex = 0;

        // Index 0 already maps to the left box of row 0; other indexes use the same row and side
        // arithmetic as refreshItem.
        if (index != 0) {
            pairIndex = index / 2;
            onLeft = (index % 2 == 0);
        }

        View v = container.getChildAt(pairIndex);
        if (v == null || !(v instanceof PickPairView)) return;

        PickPairView item = (PickPairView) v;
        if (onLeft)
            item.setLeftSelected(isSelected);
        else
            item.setRightSelected(isSelected);
    }


    /**
     * check if given view instance is of the same item
     *
     * @param v View
     * @return true if same, false if otherwise
     */
    @Override
    protected boolean isItemView(View v) {
        return (v != null && v instanceof PickPairView);
    }

    /**
     * bind pair data with item label pair view
     *
     * @param item        label view
     * @param leftData    left data
     * @param leftItemPosition left data index
     * @param rightData   right data
     * @param rightItemPosition right data index
     */
    abstract protected void bindPair(final PickPairView item, final V leftData, final int leftItemPosition, final V rightData, final int rightItemPosition);

    abstract protected void bindLeftItem(PickPairView item, V leftData, int leftItemPosition);

    abstract protected void bindRightItem(PickPairView item, V rightData, int rightItemPosition);

    // PUBLIC
    /**
     * Interface for accepting item select event callback from PickPairView items
     */
    public interface SelectionListener<V> {
        /**Received a box click event*/
        void onItemClick(final V data, final int index);

        void onQuantityChanged(int amount, int index);

        boolean canChangeQuantity(int amount, int index);
    }

    /**Attach a listener to be called when one of the PickPairView boxes are clicked*/
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
