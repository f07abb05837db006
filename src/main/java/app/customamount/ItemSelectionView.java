/*
 * Shows a selectable list of library items for one category in a RecyclerView and tracks which
 * item client ids are selected or deselected. Rows arrive through setCategoryItems,
 * setSortedItems, or the presenter calling showItems after reloadCategory. showItems filters
 * incoming items into the items map by enabled flag and category, then rebuilds LibraryEntry rows
 * flagged from selectedIds. Taps, selectAll and deselectAll all go through toggleItem, which keeps
 * the id sets and each row's flag in step, and the listener is told about toggles, all-selected
 * changes and empty state. The view fields and setupRecyclerView must be in place before these
 * calls, and the presenter exists only after attachment with a host component.
 */
package app.customamount;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.item.Item;
import app.model.discount.Discount;
import app.value.NamedDecimalValue;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.menu.view.AddToGridAdapter;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ochapos.th.R;
import app.grid.model.LibraryEntry;
import app.base.SyncEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ItemSelectionView extends RelativeLayout implements SelectionView {
    RecyclerView recyclerView;
    View emptyView;
    ImageView emptyImage;
    TextView emptyTitle;
    TextView emptyDesc;
    private ItemListPresenter presenter;
    private AddToGridAdapter adapter;
    public ItemSelectionView.OnItemSelectedListener listener;
    /**
     * An empty string or "items" means the whole library; any other value keeps only items whose
     * categoryId equals it.
     */
    private String categoryId = "";
    /**
     * Keyed by clientId in first-insertion order and kept between showItems calls, so items from
     * an earlier load remain until a later load disables them or filters them out.
     */
    private final LinkedHashMap<String, Item> items = new LinkedHashMap();
    private final HashSet<String> selectedIds = new HashSet();
    /**
     * Filled by toggleItem, and by showItems for every held item whose id is not in selectedIds.
     */
    private final HashSet<String> deselectedIds = new HashSet();
    private boolean showEmptyDesc = true;

    public ItemSelectionView(Context context) {
        super(context);
    }

    /**
     * Null clears both sets with nothing selected, as clearAll uses it.
     */
    private void resetSelection(Collection<String> selectedClientIds) {
        this.selectedIds.clear();
        this.deselectedIds.clear();
        if (selectedClientIds != null) {
            this.selectedIds.addAll(selectedClientIds);
        }

    }

    /**
     * Appends without clearing, so callers clear the adapter first; an empty list skips the
     * listener, so onAllSelectedChanged does not fire.
     */
    private void setItemsAndNotify(List<LibraryEntry> entries) {
        if (entries.size() > 0) {
            this.adapter.addItems(entries);
            if (this.listener != null) {
                this.listener.onAllSelectedChanged(this.isAllSelected());
            }
        }

    }

    /**
     * The choice depends on the row's flag before it flips: an unselected row moves its id into
     * selectedIds, while a selected row moves to deselectedIds only if its id was really in
     * selectedIds. The flag flip and redraw happen even when the entity or its clientId is null.
     */
    private void toggleItem(LibraryEntry entry, int position) {
        SyncEntity item = entry.getEntity();
        if (item != null && item.clientId != null) {
            if (!entry.isSelected()) {
                this.selectedIds.add(item.clientId);
                this.deselectedIds.remove(item.clientId);
            } else if (this.selectedIds.remove(item.clientId)) {
                this.deselectedIds.add(item.clientId);
            }
        }

        entry.setSelected(!entry.isSelected());
        this.adapter.notifyItemChanged(position);
    }

    /**
     * The listener is told first. The description line is hidden when showEmptyDesc is false, and
     * leaving the empty state leaves that line as it was.
     */
    private void updateEmptyState(boolean isEmpty) {
        if (this.listener != null) {
            this.listener.onEmptyStateChanged(isEmpty);
        }

        byte visibility;
        if (isEmpty) {
            this.emptyImage.setImageResource(2131231281);
            this.emptyTitle.setText(R.string.oc_title_no_items);
            this.emptyDesc.setText(R.string.oc_label_empty_items_hint);
            this.recyclerView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
            if (this.showEmptyDesc) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            this.emptyDesc.setVisibility(visibility);
        } else {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the placeholder too, so neither rows nor the empty message show until the next load.
     */
    public void clearAll() {
        this.adapter.clearItems();
        this.emptyView.setVisibility(View.GONE);
        this.resetSelection((Collection)null);
    }

    /**
     * Selection is rebuilt only from the entries' own flags, so any earlier selection is dropped;
     * the items map is not touched here.
     */
    public void setCategoryItems(String categoryId, List<LibraryEntry> entries) {
        Set<String> selectedIds = new HashSet();
        Iterator iterator = entries.iterator();

        while(iterator.hasNext()) {
            LibraryEntry entry = (LibraryEntry)iterator.next();
            if (entry.isSelected()) {
                selectedIds.add(entry.getId());
            }
        }

        this.resetSelection(selectedIds);
        iterator = selectedIds.iterator();

        String id;
        while(iterator.hasNext()) {
            id = (String)iterator.next();
            if (!this.selectedIds.contains(id)) {
                this.deselectedIds.add(id);
            }
        }

        this.categoryId = categoryId;
        // Needed because setItemsAndNotify only appends to the adapter.
        this.adapter.clearItems();
        this.setItemsAndNotify(entries);
        this.updateEmptyState(this.adapter.getItemCount() == 0);
    }

    /**
     * Runs once the recycler field is bound and reports empty before any rows exist. Creates the
     * adapter, which every later method uses.
     */
    void setupRecyclerView() {
        if (this.listener != null) {
            this.listener.onEmptyStateChanged(true);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new AddToGridAdapter();
        this.adapter.setOnItemClickListener(new OcRecyclerViewAdapterBase.OnItemClickListener<LibraryEntry>() {
            @Override
            public void onItemClick(LibraryEntry entry, int position) {
                // Rows without an id or entity are ignored. Otherwise the toggle happens first, so
                // onItemToggled sees the row's new flag.
                if (entry != null && entry.getId() != null && entry.getEntity() != null) {
                    toggleItem(entry, position);
                    if (listener != null) {
                        listener.onItemToggled(entry);
                        listener.onAllSelectedChanged(ItemSelectionView.this.isAllSelected());
                    }

                }
            }
        });
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * The first pass updates the held map and the second builds rows from the whole map in its
     * order, so re-sent items keep their original position. For example, with categoryId "c1",
     * held A(c1) and B(c2), and incoming C(c1, disabled), C leaves the map, B stays held but gets
     * no row, and only A is shown.
     */
    @Override
    public synchronized void showItems(List<Item> items) {
        this.adapter.clearItems();
        if (items == null) {
            return;
        }
        Iterator iterator = items.iterator();

        // "items" stands for the whole library rather than a single category
        while(iterator.hasNext()) {
            Item item = (Item) iterator.next();
            if (!item.enabled) {
                this.items.remove(item.clientId);
            } else if (TextUtils.isEmpty(this.categoryId) || this.categoryId.equals("items")) {
                this.items.put(item.clientId, item);
            } else if (item.categoryId.equals(this.categoryId)) {
                this.items.put(item.clientId, item);
            } else {
                this.items.remove(item.clientId);
            }
        }

        List<LibraryEntry> libraryEntries = new ArrayList();
        for (Item item : this.items.values()) {
            if (item.enabled) {
                if (!this.categoryId.equals("items") && !TextUtils.isEmpty(this.categoryId)) {
                    if (item.categoryId.equals(this.categoryId)) {
                        libraryEntries.add(new LibraryEntry(item, this.selectedIds.contains(item.clientId)));
                    }
                } else {
                    libraryEntries.add(new LibraryEntry(item, this.selectedIds.contains(item.clientId)));
                }
            }

            // Every held item that is not selected counts as deselected, filtered-out ones
            // included.
            if (!this.selectedIds.contains(item.clientId)) {
                this.deselectedIds.add(item.clientId);
            }
        }

        this.setItemsAndNotify(libraryEntries);
        this.updateEmptyState(this.adapter.getItemCount() == 0);
    }

    /**
     * The literal "items" is sent as an empty category id. Rows appear later, when the presenter
     * calls showItems, and the presenter only exists once the view has been attached.
     */
    public void reloadCategory(String categoryId, Collection<String> selectedClientIds) {
        this.resetSelection(selectedClientIds);
        this.categoryId = categoryId;
        String category = categoryId.equals("items") ? "" : categoryId;
        this.presenter.loadItems(category, -1, true);
    }

    /**
     * Only unselected rows are toggled, so earlier selections stay. The listener gets the full row
     * list once after the loop, not onItemToggled for each row.
     */
    public void selectAll() {
        int itemCount = this.adapter.getItemCount();

        for(int i = 0; i < itemCount; ++i) {
            LibraryEntry entry = (LibraryEntry)this.adapter.getItem(i);
            if (entry != null && !entry.isSelected()) {
                this.toggleItem(entry, i);
            }
        }

        if (this.listener != null) {
            this.listener.onItemsChanged(this.adapter.getItems());
            this.listener.onAllSelectedChanged(this.isAllSelected());
        }
    }

    @Override
    public void showCartItemIds(Set<String> cartItemIds) {

    }

    @Override
    public void showPromotions(List<NamedDecimalValue> promotionUIModels) {

    }

    /**
     * With no host component, no presenter is created and reloadCategory cannot load. Once
     * created, the presenter is kept across reattachments and the host component fills its
     * dependencies.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (OchaApp.getInstance().getHostComponent() == null) {
            return;
        }
        if (this.presenter == null) {
            this.presenter = new ItemListPresenter(this);
            OchaApp.getInstance().getHostComponent().injectItemListPresenter(this.presenter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The presenter is null here if the host component was null on attach.
        if (this.presenter != null) {
            this.presenter.unsubscribe2();
        }
    }

    /**
     * Mirror of selectAll: only selected rows are toggled, and the listener is told once after the
     * loop.
     */
    public void deselectAll() {
        int itemCount = this.adapter.getItemCount();

        for(int i = 0; i < itemCount; ++i) {
            LibraryEntry entry = (LibraryEntry)this.adapter.getItem(i);
            if (entry != null && entry.isSelected()) {
                this.toggleItem(entry, i);
            }
        }

        if (this.listener != null) {
            this.listener.onItemsChanged(this.adapter.getItems());
            this.listener.onAllSelectedChanged(this.isAllSelected());
        }
    }

    /**
     * Null items returns before selection or category change. Names are sorted with
     * String.compareTo, which is case sensitive, so "Zebra" sorts before "apple". Because
     * showItems keeps the map's earlier order, the sort only places items that are not already
     * held.
     */
    public void setSortedItems(String categoryId, List<Item> items, Collection<String> selectedClientIds) {
        if (items == null) {
            return;
        }
        resetSelection(selectedClientIds);
        this.categoryId = categoryId;
        List<Item> sortedItems = new ArrayList(items);
        Collections.sort(sortedItems, new Comparator<Item>() {
            @Override
            public int compare(Item left, Item right) {
                return left.name.compareTo(right.name);
            }
        });
        this.showItems(sortedItems);
    }

    /**
     * Empty adapter rows also return false, before the per-row check.
     */
    private boolean isAllSelected() {
        // True only when something is selected and every one of the adapter's rows is selected;
        // with nothing selected it is false even when the list is empty.
        List<LibraryEntry> entries = this.adapter.getItems();
        if (this.selectedIds.size() == 0 || entries == null || entries.size() == 0) {
            return false;
        }
        for (LibraryEntry entry : entries) {
            if (entry == null || !entry.isSelected()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void showExtraFeeIds(Set<String> extraFeeIds) {
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    @Override
    public void showTaxes(List<Discount> taxes) {

    }

    /**
     * This and setShowPrice write adapter fields directly, so both need setupRecyclerView to have
     * run; neither redraws existing rows.
     */
    public void setEditMode(boolean isEditMode) {
        this.adapter.showQuantity = isEditMode;
    }

    /**
     * Read only when the empty state is next shown.
     */
    public void setIsShowEmptyDesc(boolean isShow) {
        this.showEmptyDesc = isShow;
    }

    public void setOnItemSelectedChangeListener(ItemSelectionView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setShowPrice(boolean isShow) {
        this.adapter.showNotes = isShow;
    }

    /**
     * onAllSelectedChanged fires after toggles, bulk changes and non-empty loads.
     * onEmptyStateChanged fires on each empty-state update and once during recycler setup.
     */
    public interface OnItemSelectedListener {
        void onItemsChanged(List<LibraryEntry> entries);
        void onItemToggled(LibraryEntry entry);
        void onAllSelectedChanged(boolean isAllSelected);
        void onEmptyStateChanged(boolean isEmpty);
    }

}
