/*
 * Shows discount holders two per row in a LinearLayout, one PickDiscountView per row. refresh
 * reuses existing row views where it can, building new ones only for rows that are missing, and
 * binds each row's left and right holder. refreshItem rebinds one side of one row in place.
 * getSelectedDiscounts reads the applied flag that each holder carries. Together they keep the
 * visible rows in step with the items list without rebuilding the whole container.
 */
package app.itempicker;

import android.view.View;
import android.widget.LinearLayout;

import app.model.discount.Discount;
import app.model.discount.DiscountHolder;

import com.ixtefen.android.ocha.presentation.view.item.choose.PickDiscountView;
import com.ixtefen.android.ocha.presentation.view.item.choose.PickDiscountView_;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.List;

public class DiscountItemAdapter extends PairedListAdapter<DiscountHolder> {

    public DiscountItemAdapter(LinearLayout container) {
        this.container = container;
        // -1 marks the height as not yet read, so the dimension resource is looked up only while
        // it is still unset.
        if (itemHeight == -1) {
            itemHeight = container.getContext()
                    .getResources().getDimensionPixelSize(R.dimen.oc_item_size);
        }
    }

    private void bindPair(final PickDiscountView pair,
                          final DiscountHolder left, final int lPos,
                          final DiscountHolder right, final int rPos) {
        pair.bindDiscount(true, left, lPos);
        pair.bindDiscount(false, right, rPos);
    }

    @Override
    public void refresh() {
        // Hides old row views so they can be reused and removes any other children. Row views past
        // the new pair count therefore stay hidden rather than being deleted.
        if (container.getChildCount() > 0)
            removeStaleViews();

        int pairCount = getPairCount();
        // With no items there is nothing to bind; any old rows stay hidden and the container is
        // only redrawn.
        if (pairCount <= 0) {
            container.invalidate();
            return;
        }

        // Children are matched to rows by index. A child is reused only if it is already a
        // PickDiscountView; otherwise a new row view is built.
        for (int i = 0; i < pairCount; i++) {
            View v = container.getChildAt(i);
            PickDiscountView child;
            boolean isReused = false;
            if (v != null && v instanceof PickDiscountView) {
                isReused = true;
                child = (PickDiscountView) v;
                child.setVisibility(View.VISIBLE);
            } else {
                child = PickDiscountView_.build(container.getContext());
            }

            DiscountHolder left = getPairedItem(i, true);
            DiscountHolder right = getPairedItem(i, false);
            // Row i holds item positions 2i and 2i+1, so row 2 binds items 4 and 5. With an odd
            // item count the right holder of the last row is null.
            bindPair(child, left, i * 2, right, i * 2 + 1);
            if (!isReused) {
                addItemView(child, i);
            } else {
                // New views get their tag in addItemView. Reused views are retagged here so the
                // tag matches their current row.
                child.setTag(R.id.oc_tag_data, createTag(i));
            }
        }
    }

    @Override
    protected boolean isItemView(View view) {
        return view != null && view instanceof PickDiscountView;
    }

    @Override
    public void refreshItem(int position, boolean isSetSelection) {
        // Maps a flat item position to its row and side. Position 5 gives row 2 on the right, and
        // position 4 gives row 2 on the left.
        int pId = position / 2;
        boolean isLeft = position % 2 == 0;
        DiscountHolder item = getItem(position);
        View v = container.getChildAt(pId);
        // Does nothing if the position has no item or the row view isn't there yet, for example
        // before refresh has run.
        if (item == null || v == null || !(v instanceof PickDiscountView)) return;

        PickDiscountView child = (PickDiscountView) v;

        if (isLeft) {
            child.bindDiscount(true, item, position);
        } else {
            child.bindDiscount(false, item, position);
        }
    }

    public List<Discount> getSelectedDiscounts() {
        List<Discount> selections = new ArrayList<>();
        if (items == null || items.isEmpty()) return selections;
        for (DiscountHolder item : items) {
            // Only holders whose applied flag is set are collected. The result is an empty list,
            // never null, when there are no items.
            if (item.applied) selections.add(item.discount);
        }
        return selections;
    }

    @Override
    protected String createTag(int position) {
        // The adapter's hash code is part of the tag, so the same position in two adapters gives
        // two different tags.
        return "discount_" + hashCode() + position;
    }
}
