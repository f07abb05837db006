/*
 * Shows enabled items in a checkable list, either from one category or from every category when
 * the filter is empty; tapping an item opens that item's recipe screen. A StockItemPresenter,
 * created on attach and destroyed on detach, loads items for filterByCategory and returns them
 * through showItems. showItems merges each batch into itemsById, sorts the values by name, refills
 * the adapter and then switches between the list and the empty panel. The view fields and the
 * adapter are assigned by the subclass, and setupList must run on them before any items arrive.
 */
package app.inventory.recipe;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.item.Item;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.item.inventory.ItemManageRecipeActivity_;
import com.ixtefen.android.ocha.presentation.view.library.ItemAdapter;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ManageRecipeItemsLayout extends RelativeLayout implements StockItemView {

    /**
     * Uses String.compareTo, so the order is case-sensitive and a null name throws.
     */
    private static Comparator<Item> byName = new Comparator<Item>() {
        @Override
        public int compare(Item o1, Item o2) {
            return o1.name.compareTo(o2.name);
        }
    };

    /**
     * An empty string means no category filter; filterByCategory replaces it.
     */
    private String categoryFilter = "";

    RecyclerView recyclerView;
    View emptyView;
    ImageView emptyImage;
    TextView emptyTitle;
    TextView emptyDesc;

    ItemAdapter adapter;

    private StockItemPresenter presenter;
    /**
     * Keyed by clientId, so a repeated item replaces its earlier entry; entries survive across
     * showItems calls until clearItems.
     */
    private HashMap<String, Item> itemsById = new HashMap();

    public ManageRecipeItemsLayout(Context context) {
        super(context);
    }

    @Override
    public synchronized void showItems(List<Item> dataList) {
        adapter.clearItems();

        for (Item item : dataList) {
            // Disabled items are dropped even if an earlier batch added them.
            if (!item.enabled) {
                itemsById.remove(item.clientId);
                continue;
            }
            if (TextUtils.isEmpty(categoryFilter)) {
                itemsById.put(item.clientId, item);
            } else if (item.categoryId.equals(categoryFilter)) {
                itemsById.put(item.clientId, item);
            } else {
                itemsById.remove(item.clientId);
            }
        }

        // Skipped when the map is empty, which leaves the adapter cleared.
        if (itemsById.size() > 0) {
            List<Item> additionItems = new ArrayList(itemsById.size());
            additionItems.addAll(itemsById.values());
            Collections.sort(additionItems, byName);

            adapter.addItems(additionItems);
        }

        // Attaches the adapter only while the list has no ItemAdapter, so later batches reuse the
        // one already set.
        if (!(recyclerView.getAdapter() instanceof ItemAdapter)) {
            recyclerView.setAdapter(adapter);
        }

        // Shows the empty panel, with the item-list texts, when nothing survived the filtering.
        showEmptyState(adapter.getItemCount() == 0, 1);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (OchaApp.getInstance().getHostComponent() == null) {
            return;
        }

        if (presenter == null) {
            presenter = new StockItemPresenter(this);
            OchaApp.getInstance().getHostComponent().injectStockItemPresenter(presenter);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    // type 1 is the item list
    public void showEmptyState(boolean emptyState, int type) {
        if (emptyState) {
            if (type == 1) {
                emptyImage.setImageResource(2131231281);
                emptyTitle.setText(R.string.oc_title_no_items);
                emptyDesc.setText(R.string.oc_label_empty_items_hint);
            }
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    public void clearItems() {
        // Hides the empty panel but leaves the list's visibility unchanged; emptying the map makes
        // the next showItems start from nothing.
        adapter.clearItems();
        emptyView.setVisibility(View.GONE);

        itemsById.clear();
    }

    void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setCheckable(true);
        adapter.setOnItemClickListener(new OcRecyclerViewAdapterBase.OnItemClickListener<Item>() {

            @Override
            public void onItemClick(Item data, int pos) {
                if (data != null) {
                    // CLEAR_TOP together with SINGLE_TOP brings an existing instance of the recipe
                    // screen forward instead of stacking a new one.
                    ItemManageRecipeActivity_.intentBuilder(getContext())
                        .isSecondary(false)
                        .itemId(data.clientId)
                        .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .start();
                }
            }
        });

    }

    public void filterByCategory(String id) {
        categoryFilter = id;
        // presenter is set only once the view is attached with a host component, so that must
        // already have happened.
        presenter.loadItems(categoryFilter);
    }

}
