/*
 * Base for adapters that place items two per row as child views of a LinearLayout. Subclasses
 * decide which children count as row views, how rows are tagged and how refresh binds them. This
 * class maps rows to item pairs, hides or removes old children, adds new rows with spacing, and
 * counts rows. setItems replaces the list and calls the subclass's refresh.
 */
package app.itempicker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with paired views get added to {@link LinearLayout}.
 */
public abstract class PairedListAdapter<V> {

    protected LinearLayout container;
    /**
     * Stays -1 until a subclass reads the row height; addItemView uses it for the height of every
     * row after the first.
     */
    protected int itemHeight = -1;
    protected List<V> items = new ArrayList<>();

    protected abstract boolean isItemView(View view);

    protected abstract String createTag(int position);

    protected V getPairedItem(int position, boolean left) {
        // Row n covers items 2n and 2n+1. With 3 items, row 1 has item 2 on the left and null on
        // the right.
        int pos = position * 2;
        if (items == null || items.size() <= pos) return null;
        return left ? items.get(pos)
                : (items.size() > pos + 1 ? items.get(pos + 1) : null);
    }

    public abstract void refresh();

    public abstract void refreshItem(int position, boolean isLeft);

    protected void removeStaleViews() {
        int childCount = container.getChildCount();
        List<View> removes = new ArrayList<>();
        // Children to remove are collected first so that removing them doesn't shift the indices
        // still being read. Row views are only hidden so they can be reused.
        for (int i = 0; i < childCount; i++) {
            View v = container.getChildAt(i);
            if (isItemView(v))
                v.setVisibility(View.GONE);
            else if (v != null)
                removes.add(v);
        }
        for (View view : removes) {
            container.removeView(view);
        }
    }

    protected void addItemView(View child, int position) {
        child.setTag(R.id.oc_tag_data, createTag(position));
        // The first row keeps its own layout params. Each later row gets full width, itemHeight,
        // and a top margin of 20 px.
        if (position > 0) {
            ViewGroup.MarginLayoutParams itemParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    itemHeight);
            itemParams.setMargins(0, 20, 0, 0);
            child.setLayoutParams(itemParams);
        }
        container.addView(child, position);
    }

    public void setItems(List<V> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        refresh();
    }

    public V getItem(int position) {
        if (position >= 0 && items != null && position < items.size())
            return items.get(position);
        return null;
    }

    public void updateItem(final int position, final V item, boolean isSetSelection) {
        // position must already exist in the list, since List.set throws for an index outside it.
        items.set(position, item);
        refreshItem(position, isSetSelection);
    }

    public int getPairCount() {
        // The result is the item count divided by 2, rounded up, so 5 items give 3 rows. The
        // branch for 2 or fewer items gives the same 1 that the formula would.
        if (items == null || items.size() < 1) return 0;
        if (items.size() <= 2) return 1;
        return items.size() % 2 == 0 ? items.size() / 2
                : items.size() / 2 + 1;
    }
}
