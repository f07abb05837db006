/*
 * Shows a selectable list of library entries (items, taxes or surcharges) and tracks which ones
 * the user picked, up to an optional limit. A host calls a load method, which resets the selection
 * and asks ItemListPresenter to load data. The presenter answers through showItems, showTaxes or
 * showPromotions, which wrap results as LibraryEntry objects, mark those already selected and fill
 * the adapter. Clicks may pass a cash drawer check before toggleItem keeps selectedById,
 * unselectedItems and selectedCount in step. The context is cast to AddToMenuActivity to update
 * its select-all control.
 */
package app.ui.imagegrid;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.SyncEntity;
import app.cart4.AddItemPresenter;
import app.cart4.FilterListener;
import app.cashdrawer.model.CashDrawerSession;
import app.customamount.ItemListPresenter;
import app.customamount.SelectionView;
import app.item.Item;
import app.grid.model.LibraryEntry;
import app.model.discount.Discount;
import app.value.NamedDecimalValue;
import cashdrawer.DrawerCancelCallback;

import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.menu.AddToMenuActivity;
import com.ixtefen.android.ocha.presentation.view.menu.view.AddToGridAdapter;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscriber;

public class SelectableItemListView extends RelativeLayout implements SelectionView, FilterListener {

    /**
     * These view fields are assigned only by a subclass's binding step (see
     * LibrarySelectableItemListView.onViewChanged); this class never sets them.
     */
    RecyclerView itemList;

    View emptyView;

    ImageView emptyImage;

    TextView emptyTitle;

    TextView emptyDesc;

    /**
     * Created and injected in onAttachedToWindow; the load methods and click handling use it
     * without a null check.
     */
    private ItemListPresenter loader;
    private AddItemPresenter addItemPresenter;
    private AddToGridAdapter adapter;
    private String categoryId;
    /**
     * Selection limit; 0 or less means unlimited, because every check first tests maxSelectCount >
     * 0.
     */
    private int maxSelectCount;
    /**
     * Taken from the caller in each load method and adjusted by toggleItem, so it can differ from
     * selectedById.size().
     */
    private int selectedCount;
    /**
     * Selected entries keyed by client id, or by getId() when seeded in resetSelection; used to
     * pre-mark entries when lists are built.
     */
    private final HashMap<String, LibraryEntry> selectedById;
    private final Set<LibraryEntry> unselectedItems;
    public OnItemSelectedChangeListener onSelectionChangedListener;
    /**
     * When true, clicks first consult the loader's pay-in and pay-out state.
     */
    private boolean needCheckCashDrawer;
    /**
     * Client ids that showItems skips entirely; null or empty skips nothing.
     */
    private List<String> filterItemIds;

    public interface OnItemSelectedChangeListener {
        void onSelectionChanged(List<LibraryEntry> selectedItems);

        void onItemClicked(LibraryEntry item);
    }

    public SelectableItemListView(Context context) {
        super(context);
        this.categoryId = "";
        this.maxSelectCount = 1;
        this.selectedCount = 0;
        this.selectedById = new HashMap<>();
        unselectedItems = new HashSet<>();

        needCheckCashDrawer = true;
    }

    /**
     * Flips one entry's selection. Selecting is refused with a toast once selectedCount has
     * reached a positive maxSelectCount; deselecting is never refused. The key comes from the
     * first of item, discount or surcharge that has a client id. Example: with max 3 and count 3,
     * clicking an unselected entry only toasts, while clicking a selected one moves it to
     * unselectedItems and drops the count to 2.
     */
    private void toggleItem(LibraryEntry entry, int position) {
        if (maxSelectCount > 0 && selectedCount >= maxSelectCount && !entry.isSelected()) {
            DialogHelper2.showToastById(R.string.oc_label_cant_select_more);
            return;
        }

        SyncEntity item = entry.getItem();
        SyncEntity discount = entry.getDiscount();
        SyncEntity surcharge = entry.getSurcharge();
        if (item != null && item.clientId != null) {
            if (!entry.isSelected()) {
                selectedById.put(item.clientId, entry);
                unselectedItems.remove(entry);

                selectedCount++;
            } else {
                LibraryEntry removed = selectedById.remove(item.clientId);
                if (removed != null) {
                    unselectedItems.add(removed);
                }

                selectedCount--;
            }

        } else if (discount != null && discount.clientId != null) {
            if (!entry.isSelected()) {
                selectedById.put(discount.clientId, entry);
                unselectedItems.remove(entry);

                selectedCount++;
            } else {
                LibraryEntry removed = selectedById.remove(discount.clientId);
                if (removed != null) {
                    unselectedItems.add(removed);
                }

                selectedCount--;
            }
        } else if (surcharge != null && surcharge.clientId != null) {
            if (!entry.isSelected()) {
                selectedById.put(surcharge.clientId, entry);
                unselectedItems.remove(entry);

                selectedCount++;
            } else {
                LibraryEntry removed = selectedById.remove(surcharge.clientId);
                if (removed != null) {
                    unselectedItems.add(removed);
                }

                selectedCount--;
            }
        }

        // The flag is flipped only after the branches above, because they read the old state; it
        // flips even when no key was found.
        entry.setSelected(!entry.isSelected());
        adapter.notifyItemChanged(position);
    }

    /**
     * An empty list leaves the adapter and the select-all state untouched; callers clear the
     * adapter first.
     */
    private void updateSelection(List<LibraryEntry> list) {
        if (list.size() > 0) {
            adapter.addItems(list);

            AddToMenuActivity activity = (AddToMenuActivity) getContext();
            activity.setSelectAllState(isSelectionSatisfied());
        }
    }

    /**
     * Type 0 shows the no-discounts message, 1 the no-items message and 2 the no-surcharges
     * message; any other type keeps the previous texts. isEmpty is also passed to the activity as
     * the select-all visibility.
     */
    private void updateEmptyState(boolean isEmpty, int type) {
        if (isEmpty) {
            switch (type) {
                case 0:
                    emptyImage.setImageResource(R.drawable.ocha_ic_empty_discount);
                    emptyTitle.setText(R.string.oc_title_no_discounts);
                    emptyDesc.setText(R.string.oc_label_no_discounts_hint);
                    break;

                case 1:
                    emptyImage.setImageResource(R.drawable.ocha_ic_no_item);
                    emptyTitle.setText(R.string.oc_title_no_items);
                    emptyDesc.setText(R.string.oc_label_empty_items_hint);
                    break;

                case 2:
                    emptyImage.setImageResource(R.drawable.ic_no_surcharges);
                    emptyTitle.setText(R.string.oc_label_no_surcharges);
                    emptyDesc.setText(R.string.oc_label_no_surcharges_hint);
                    break;
            }

            itemList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            itemList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        if (getContext() instanceof AddToMenuActivity) {
            AddToMenuActivity activity = (AddToMenuActivity) getContext();
            activity.setSelectAllVisible(isEmpty);
        }
    }

    /**
     * Seeds selectedById from the given entries by getId(); null leaves nothing selected. The
     * limit returns to 1 and selectedCount is left alone, so callers set both afterwards.
     */
    private void resetSelection(Collection<LibraryEntry> selectedItems) {
        this.selectedById.clear();
        this.unselectedItems.clear();
        this.maxSelectCount = 1;

        if (selectedItems != null) {
            for (LibraryEntry selectedItem : selectedItems) {
                this.selectedById.put(selectedItem.getId(), selectedItem);
            }
        }
    }

    /**
     * Each load method resets the selection, stores the limits and category, then makes one loader
     * call whose result arrives in a show method; this one loads taxes for showTaxes.
     */
    public void loadItems(String categoryId, Collection<LibraryEntry> selectedItems, int maxSelectCount, int selectedCount) {
        resetSelection(selectedItems);

        this.maxSelectCount = maxSelectCount;
        this.selectedCount = selectedCount;
        this.categoryId = categoryId;
        loader.loadTaxes();
    }

    /**
     * "items" stands for every category, so the loader gets an empty category id. categoryId must
     * not be null.
     */
    public void loadItemsByCategory(String categoryId, Collection<LibraryEntry> selectedItems, int maxSelectCount, int selectedCount) {
        resetSelection(selectedItems);

        this.maxSelectCount = maxSelectCount;
        this.selectedCount = selectedCount;
        this.categoryId = categoryId;
        loader.loadItems(categoryId.equals("items") ? "" : categoryId, -1, false);
    }

    /**
     * Promotions arrive in showPromotions and become surcharge entries.
     */
    public void loadSurcharges(String categoryId, Collection<LibraryEntry> selectedItems, int maxSelectCount, int selectedCount) {
        resetSelection(selectedItems);

        this.maxSelectCount = maxSelectCount;
        this.selectedCount = selectedCount;
        this.categoryId = categoryId;
        loader.loadPromotions();
    }

    /**
     * Rebuilds the list from entries already in hand, with no loader call. Entries flagged
     * selected seed selectedById, then the adapter is cleared and refilled with every given entry.
     */
    public void setSelectedItems(String categoryId, List<LibraryEntry> items, int maxSelectCount, int selectedCount) {
        Set<LibraryEntry> selectedItems = new HashSet<>();
        for (LibraryEntry item : items) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }

        resetSelection(selectedItems);

        for (LibraryEntry selectedItem : selectedItems) {
            if (!selectedById.containsKey(selectedItem.getId())) {
                unselectedItems.add(selectedItem);
            }
        }

        this.maxSelectCount = maxSelectCount;
        this.selectedCount = selectedCount;
        this.categoryId = categoryId;
        adapter.clearItems();
        updateSelection(items);
    }

    public void setNeedCheckCashDrawer(boolean needCheckCashDrawer) {
        this.needCheckCashDrawer = needCheckCashDrawer;
    }

    public void setOnItemSelectedChangeListener(OnItemSelectedChangeListener listener) {
        this.onSelectionChangedListener = listener;
    }

    /**
     * Both presenters are created once, and only after the app's host component exists;
     * re-attaching reuses them.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (OchaApp.getInstance().getHostComponent() == null) return;

        if (loader == null) {
            this.loader = new ItemListPresenter(this);
            OchaApp.getInstance().getHostComponent().injectItemListPresenter(loader);
        }

        if (addItemPresenter == null) {
            this.addItemPresenter = new AddItemPresenter(this);
            OchaApp.getInstance().getHostComponent().injectAddItemPresenter(addItemPresenter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        loader.unsubscribe2();
        addItemPresenter.unsubscribe2();
    }

    /**
     * Selects unselected rows in adapter order until a positive limit is reached, then notifies
     * the listener once. Example: max 5 with 3 selected selects the next two unselected rows and
     * stops, while with 5 already selected it only toasts. This path skips the cash drawer check.
     */
    public void selectAll() {

        if (maxSelectCount > 0 && selectedCount >= maxSelectCount) {
            DialogHelper2.showToastById(R.string.oc_label_cant_select_more);
            return;
        }

        int itemCount = adapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            LibraryEntry item = adapter.getItem(i);
            if (item != null && !item.isSelected()) {
                toggleItem(item, i);
                if (maxSelectCount > 0 && selectedCount >= maxSelectCount) {
                    break;
                }
            }
        }

        if (onSelectionChangedListener != null) {
            onSelectionChangedListener.onSelectionChanged(adapter.getItems());
        }

        AddToMenuActivity activity = (AddToMenuActivity) getContext();
        activity.setSelectAllState(isSelectionSatisfied());
    }

    /**
     * toggleItem never refuses a deselection, so every selected row is cleared before the listener
     * is notified once.
     */
    public void deselectAll() {
        int itemCount = adapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            LibraryEntry item = adapter.getItem(i);
            if (item != null && item.isSelected()) {
                toggleItem(item, i);
            }
        }

        if (onSelectionChangedListener != null) {
            onSelectionChangedListener.onSelectionChanged(adapter.getItems());
        }
        AddToMenuActivity activity = (AddToMenuActivity) getContext();
        activity.setSelectAllState(isSelectionSatisfied());
    }

    /**
     * True when something is selected and either the row count equals selectedById.size() or a
     * positive limit is exactly met. Example: 4 rows and 4 ids gives true; 4 rows, 2 ids, max 2
     * and count 2 also gives true.
     */
    private boolean isSelectionSatisfied() {
        if (selectedById.size() > 0) {
            if ((adapter.getItems() != null && adapter.getItems().size() == selectedById.size()) ||
                    (maxSelectCount > 0 && selectedCount == maxSelectCount)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only enabled taxes are listed; each is pre-selected if its client id is already in
     * selectedById.
     */
    @Override
    public void showTaxes(List<Discount> taxes) {
        adapter.clearItems();

        List<LibraryEntry> list = new ArrayList<>();
        for (Discount tax : taxes) {
            if (tax.enabled) {
                list.add(new LibraryEntry(tax, selectedById.containsKey(tax.clientId)));
            }
        }

        updateSelection(list);
        updateEmptyState(adapter.getItemCount() == 0, 0);
    }

    /**
     * Filtered ids are skipped outright. Only enabled items of the current category are listed,
     * unless categoryId is "items" or empty. Every non-filtered item not already selected, enabled
     * or not, is also added to unselectedItems as a fresh unselected entry.
     */
    @Override
    public synchronized void showItems(List<Item> items) {
        adapter.clearItems();

        List<LibraryEntry> list = new ArrayList<>();
        for (Item item : items) {
            if (filterItemIds != null && filterItemIds.size() > 0) {
                if (filterItemIds.contains(item.clientId)) {
                    continue;
                }
            }
            if (item.enabled) {
                if (categoryId.equals("items") || TextUtils.isEmpty(categoryId)) {
                    list.add(new LibraryEntry(item, selectedById.containsKey(item.clientId)));
                } else if (item.categoryId.equals(categoryId)) {
                    list.add(new LibraryEntry(item, selectedById.containsKey(item.clientId)));
                }
            }

            if (!selectedById.containsKey(item.clientId)) {
                unselectedItems.add(new LibraryEntry(item, false));
            }
        }

        updateSelection(list);
        updateEmptyState(adapter.getItemCount() == 0, 1);
    }

    /**
     * Enabled promotions only; the empty state uses the surcharge type 2.
     */
    @Override
    public void showPromotions(List<NamedDecimalValue> promotions) {
        adapter.clearItems();

        List<LibraryEntry> list = new ArrayList<>();
        for (NamedDecimalValue promotion : promotions) {
            if (promotion.enabled) {
                list.add(new LibraryEntry(promotion, selectedById.containsKey(promotion.clientId)));
            }
        }

        updateSelection(list);
        updateEmptyState(adapter.getItemCount() == 0, 2);
    }

    /**
     * Hides the empty view without showing the list. resetSelection(null) leaves nothing selected
     * and the limit at 1, while selectedCount keeps its value.
     */
    public void clearItems() {
        adapter.clearItems();
        emptyView.setVisibility(View.GONE);
        resetSelection(null);
    }

    /**
     * Called once views are bound; sets a vertical layout and the single click handler shared by
     * all rows.
     */
    void initAdapter() {
        itemList.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new AddToGridAdapter();
        adapter.setOnItemClickListener(new OcRecyclerViewAdapterBase.OnItemClickListener<LibraryEntry>() {


            // Time of the last accepted click, in milliseconds, shared by every row.
            long lastClickTime = 0L;

            @Override
            public void onItemClick(LibraryEntry entry, int position) {

                if (entry == null) {
                    return;
                }

                if (null == entry.getDiscount() && null == entry.getItem() && null == entry.getSurcharge()) {
                    return;
                }


                // The debounce applies only when a cash drawer prompt could follow. Example: a
                // click at 1000 ms is accepted, one at 1800 ms is dropped, and one at 2100 ms is
                // accepted.
                if (needCheckCashDrawer && (loader.canPayIn() || loader.canPayOut())) {
                    long currTime = System.currentTimeMillis();
                    if ((currTime - lastClickTime) < 1000) {
                        // 间隔小于1s， 防连击
                        return;
                    }

                    lastClickTime = System.currentTimeMillis();
                }


                // With pay-in possible, the toggle waits for the cash amount request and runs on
                // either a session or an error. Neither this path nor the pay-out path notifies
                // the listener or refreshes select-all.
                if (needCheckCashDrawer && loader.canPayIn()) {
                    loader.requestCashAmount(getContext(), new Subscriber<CashDrawerSession>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            toggleItem(entry, position);
                        }

                        @Override
                        public void onNext(CashDrawerSession cashDrawerSession) {
                            toggleItem(entry, position);
                        }
                    });
                } else if (needCheckCashDrawer && loader.canPayOut()) {
                    // With pay-out possible, the toggle runs only if the reminder popup is
                    // cancelled.
                    loader.showRemindEndSessionPopup(getContext(), new DrawerCancelCallback() {
                        @Override
                        public void onCancel() {
                            toggleItem(entry, position);
                        }
                    });
                } else {
                    // The direct path toggles, reports the click, then refreshes the activity's
                    // select-all state.
                    toggleItem(entry, position);
                    if (onSelectionChangedListener != null) {
                        onSelectionChangedListener.onItemClicked(entry);
                    }

                    AddToMenuActivity activity = (AddToMenuActivity) getContext();
                    activity.setSelectAllState(isSelectionSatisfied());
                }
            }
        });

        itemList.setAdapter(adapter);
    }

    /**
     * Redraws only when there are rows to redraw.
     */
    public void setCheckboxVisible(Boolean visible) {
        adapter.selectable = visible;

        if (adapter.getItems() != null && !adapter.getItems().isEmpty()) {
            adapter.notifyDataSetChanged();
        }
    }

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Stored as given and applied on the next showItems call.
     */
    public void setFilterItemIds(List<String> filterItemIds) {
        this.filterItemIds = filterItemIds;
    }

    /**
     * Both set-based presenter callbacks are accepted and ignored.
     */
    @Override
    public void showExtraFeeIds(Set<String> ids) {

    }

    @Override
    public void showCartItemIds(Set<String> selectedItemIds) {

    }
}
