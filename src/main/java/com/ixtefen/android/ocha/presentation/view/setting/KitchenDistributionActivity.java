/*
 * Lets the user sort menu items among kitchen printers. There is one horizontal tab per printer,
 * and for the selected tab a list that first shows item counts per category, then the items of a
 * chosen category or those matching search text. The activity calls the presenter (loadPrinters,
 * searchCategories, filterCategories, saveCategory, savePrinter), and the presenter answers
 * through showPrinters, setPrinterItems, showCategories and reloadPrinterItems. Item lists are
 * cached per printer clientId in itemsCache, and selectedIndex picks the tab whose cached list is
 * shown. itemsRecycler swaps between categoryAdapter for the category view and printerAdapter for
 * selectable items, which can be moved to another printer.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.view.library.LibraryItemData;
import com.ixtefen.android.ocha.presentation.view.menu.AddToMenuCategoryAdapter;
import com.ixtefen.android.ocha.presentation.view.setting.view.PrinterItemsAdapter;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import menu.category.Category;
import app.item.Item;
import library.LibraryItemCounts;
import app.mvp.BasePresenter;
import app.setting.presenter.PrintingSettingPresenter;

public class KitchenDistributionActivity extends EditTextHelperActivity implements PrintSettingView {
    OcActionBar actionBar;
    RecyclerView tabsRecycler;
    View loadingSpinner;
    RecyclerView itemsRecycler;
    View emptyLayout;
    View selectAllView;
    View divider;
    OcTextView titleText;
    OcEditText searchInput;
    OcTextView moveButton;
    OcTextView deleteButton;

    private PrintingSettingPresenter presenter;

    /**
     * Sorted copy of the presenter's printer list. selectedIndex indexes into it, and so do the
     * dialog and tab code.
     */
    private final List<Printer> printers = new ArrayList<>();
    /**
     * Keyed by printer clientId. A missing entry makes showTabItems ask the presenter. After a
     * move, the destination's entry is removed so that it reloads the next time its tab opens.
     */
    private final Map<String, List<Item>> itemsCache = new HashMap<>();
    private TabAdapter tabAdapter;
    private PrinterItemsAdapter printerAdapter;
    private AddToMenuCategoryAdapter categoryAdapter;
    /**
     * Position of the current tab in printers. showPrinters resets it to 0 before the tab adapter
     * reads it.
     */
    private int selectedIndex = 0;

    /**
     * Set by the presenter through setInProgress and reported back through isInProgress.
     */
    private boolean inProgress = false;
    /**
     * True while itemsRecycler shows printerAdapter rows (category items or search hits) rather
     * than category counts. The nav button and the search watcher branch on it.
     */
    private boolean searchMode = false;

    /**
     * Runs from onViewChanged once the view fields are bound. Without a navigation controller it
     * returns before creating the presenter, so every later presenter call depends on this guard
     * passing.
     */
    void init() {
        if (getNavigationController() == null) {
            return;
        }
        presenter = new PrintingSettingPresenter(this);
        getNavigationController().inject(presenter);

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                // In item mode the nav button goes back to the category view by asking for counts
                // of the current tab's cached list, instead of closing the screen.
                if (searchMode) {
                    setSearchMode(false);
                    notifyItemsChanged(null);
                } else {
                    finish();
                }
            }

            @Override
            public void onActionClick() {

            }
        });

        tabsRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        titleText.setText(R.string.oc_label_selected_all);
        selectAllView.setSelected(false);
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the whole selection. The checked state of selectAllView itself is
                // updated by the selection listener below, not here.
                if (selectAllView.isSelected()) {
                    printerAdapter.resetSelection();
                } else {
                    printerAdapter.selectAll();
                }
            }
        });

        tabAdapter = new TabAdapter();
        tabsRecycler.setAdapter(tabAdapter);
        itemsRecycler.setLayoutManager(new LinearLayoutManager(this));
        printerAdapter = new PrinterItemsAdapter();
        printerAdapter.setSelectionListener(new PrinterItemsAdapter.SelectionListener() {
            @Override
            public boolean onSelectionCountChanged(int count) {
                setMoveEnabled(count);
                // Checked only when every row is selected and there is at least one row. For
                // example, 3 of 3 selected checks it, while 0 of 0 leaves it unchecked.
                if (count >= printerAdapter.getItemCount() && printerAdapter.getItemCount() > 0) {
                    selectAllView.setSelected(true);
                } else {
                    selectAllView.setSelected(false);
                }
                return false;
            }
        });
        // Tapping a category switches to item mode and lists that category's items from the cache.
        categoryAdapter = AddToMenuCategoryAdapter.createMinimal(this);
        categoryAdapter.setOnItemClickListener(new OcRecyclerViewAdapterBase.OnItemClickListener<LibraryItemData>() {
            @Override
            public void onItemClick(LibraryItemData data, int position) {
                setSearchMode(true);
                filterByCategory(data.category);
            }
        });
        // printerAdapter is attached first. showCategories replaces it with categoryAdapter once
        // counts arrive.
        itemsRecycler.setAdapter(printerAdapter);
        searchInput.addTextChangedListener(searchWatcher);
        // Starts the chain showPrinters, then TabAdapter.setPrinters, then showTabItems, which
        // loads the first tab.
        presenter.loadPrinters();
    }

    @Override
    public void showPrinters(List<Printer> printerList) {
        printers.clear();
        printers.addAll(printerList);
        // Uses Printer's natural ordering, so tab order does not depend on the order the presenter
        // returns.
        Collections.sort(printers);
        // Must be reset before setPrinters, because setPrinters loads the tab at selectedIndex.
        selectedIndex = 0;
        tabAdapter.setPrinters(printers);
    }

    /**
     * Serves a cached list when there is one. Otherwise it asks the presenter, whose result comes
     * back through setPrinterItems.
     */
    private void showTabItems(String printerId) {
        List<Item> items = itemsCache.get(printerId);
        if (items == null) {
            presenter.searchCategories(printerId);
        } else {
            showPrinterItems(items);
        }
    }

    /**
     * true shows the title and select-all row for picking items; false shows the search field for
     * the category view. The flag is stored last.
     */
    private void setSearchMode(boolean enabled) {
        if (enabled) {
            actionBar.setNavIcon(2131231432);
            // The watcher is detached while the text is cleared. Otherwise the empty text would
            // reach afterTextChanged, which calls setSearchMode(false) and undoes this switch.
            searchInput.removeTextChangedListener(searchWatcher);
            searchInput.setText("");
            searchInput.addTextChangedListener(searchWatcher);
            searchInput.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            selectAllView.setVisibility(View.VISIBLE);
            selectAllView.setSelected(false);
            CommonHelper.hideSoftKeyboard(searchInput);
        } else {
            actionBar.setNavIcon(2131231433);
            searchInput.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            selectAllView.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
        }
        searchMode = enabled;
    }

    /**
     * Sends the selected items to the destination printer, drops that printer's cache, then
     * removes the moved items from the current tab's cached list locally.
     */
    private void removeSelectedItems(String destPrinterId) {
        List<Item> selectedItems = printerAdapter.getSelectedItems();

        presenter.saveCategory(destPrinterId, selectedItems);
        itemsCache.remove(destPrinterId);

        if (selectedItems != null && selectedItems.size() > 0) {
            List<String> selectedIds = new ArrayList<>();
            for (Item item : selectedItems) {
                selectedIds.add(item.clientId);
            }
            // Example: the cache holds A, B, C and B is moved. newItems becomes A, C, the sizes
            // differ, and setPrinterItems re-caches and redraws the tab.
            String key = printers.get(selectedIndex).clientId;
            List<Item> items = itemsCache.get(key);

            List<Item> newItems = new ArrayList<>();
            for (Item item : items) {
                if (!selectedIds.contains(item.clientId)) {
                    newItems.add(item);
                }
            }
            if (newItems.size() != items.size()) {
                setPrinterItems(key, newItems);
            }
        }
    }

    @Override
    public void setPrinterItems(String printerId, List<? extends Item> printOptions) {
        List<Item> dstItems = new ArrayList<>();
        if (printOptions != null) {
            dstItems.addAll(printOptions);
        }
        itemsCache.put(printerId, dstItems);
        Printer selectedPrinter = printers.get(selectedIndex);
        if (printerId.equals(selectedPrinter.clientId)) {
            showPrinterItems(dstItems);
        }
    }

    /**
     * An empty list shows the empty layout and hides the controls. A non-empty list returns to the
     * category view and makes these items the base for search.
     */
    private void showPrinterItems(List<Item> items) {
        if (items == null || items.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            itemsRecycler.setVisibility(View.GONE);
            searchInput.setVisibility(View.GONE);
            selectAllView.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            setSearchMode(false);
            emptyLayout.setVisibility(View.GONE);
            itemsRecycler.setVisibility(View.VISIBLE);
            visibleItems.clear();
            visibleItems.addAll(items);
        }
        // Always asks for category counts, even for an empty list.
        notifyItemsChanged(items);
        // The delete button depends on the item count. The move button stays off until the
        // selection listener re-enables it.
        setDeleteEnabled(items == null ? 0 : items.size());
        moveButton.setEnabled(false);
    }

    /**
     * A null argument means "use the current tab's cached list". The presenter answers through
     * showCategories with per-category counts.
     */
    private void notifyItemsChanged(List<Item> items) {
        // Skips the request while there are no printers or the index is past the end.
        if (printers.size() > selectedIndex) {
            if (items == null) {
                String key = printers.get(selectedIndex).clientId;
                items = itemsCache.get(key);
            }
            presenter.filterCategories(items);
        }
    }

    /**
     * Counts from the presenter replace the list with the category adapter. This is how the screen
     * leaves item mode visually.
     */
    @Override
    public void showCategories(List<LibraryItemCounts> counts) {
        categoryAdapter.setItems(counts);
        itemsRecycler.setAdapter(categoryAdapter);
    }

    /**
     * A null category lists every cached item. visibleItems is set to the result, so later search
     * text filters only within this category.
     */
    private void filterByCategory(Category category) {
        String key = printers.get(selectedIndex).clientId;
        List<Item> items = itemsCache.get(key);
        visibleItems.clear();
        List<Item> result = new ArrayList<>();
        if (category != null) {
            for (Item item : items) {
                if (item.categoryId.equals(category.clientId)) {
                    result.add(item);
                }
            }
        } else {
            result.addAll(items);
        }
        visibleItems.addAll(result);
        printerAdapter.setItems(result);
        itemsRecycler.setAdapter(printerAdapter);
    }

    /**
     * Holds its own copy of the printer list. The row positions match the activity's printers list
     * because both come from the same sorted list.
     */
    private class TabAdapter extends RecyclerView.Adapter<KitchenDistributionActivity.TabViewHolder> {
        private List<Printer> printers = new ArrayList<>();

        /**
         * Loads the items of the tab at selectedIndex right away. An empty printer list loads
         * nothing.
         */
        private void setPrinters(List<Printer> list) {
            printers.clear();
            printers.addAll(list);
            if (!printers.isEmpty()) {
                showTabItems(printers.get(selectedIndex).clientId);
            }
            notifyDataSetChanged();
        }

        /**
         * Sets the activity's index before showTabItems, because setPrinterItems compares incoming
         * printerIds against it. notifyDataSetChanged redraws the highlight.
         */
        private void selectTab(int position) {
            KitchenDistributionActivity.this.selectedIndex = position;
            setSearchMode(false);
            showTabItems(printers.get(position).clientId);
            notifyDataSetChanged();
        }

        @Override
        public KitchenDistributionActivity.TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            final View itemView = layoutInflater.inflate(R.layout.ocha_item_printer_tab, parent, false);
            return new KitchenDistributionActivity.TabViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final KitchenDistributionActivity.TabViewHolder holder, int position) {
            Printer printer = printers.get(position);
            if (printer == null) {
                return;
            }
            holder.titleView.setText(printer.name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time, so a rebound holder selects its current
                    // row.
                    selectTab(holder.getAdapterPosition());
                }
            });

            holder.itemView.setSelected((holder.getAdapterPosition() == selectedIndex));
        }

        @Override
        public int getItemCount() {
            return printers.size();
        }
    }

    private static class TabViewHolder extends RecyclerView.ViewHolder {
        OcTextView titleView;

        public TabViewHolder(View itemView) {
            super(itemView);
            titleView = (OcTextView) itemView.findViewById(R.id.oc_text_title);
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Shows the spinner while work runs. When the work ends, recordResumeTime is called.
     */
    @Override
    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
        loadingSpinner.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        if (!inProgress) {
            recordResumeTime();
        }
    }

    private void setDeleteEnabled(int items) {
        // Delete is enabled only when the tab has no items. For example, 0 items enables it and 5
        // items disables it.
        deleteButton.setEnabled(items == 0);
    }

    private void setMoveEnabled(int selected) {
        // A move needs at least one selected item and another printer to receive it. For example,
        // 2 items selected with a single printer leaves it disabled.
        moveButton.setEnabled(selected > 0 && printers.size() > 1);
    }

    /**
     * The list search text is matched against, filled by showPrinterItems or filterByCategory.
     */
    private final List<Item> visibleItems = new ArrayList<>();
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the text returns to the category view. Any other text filters visibleItems
            // on parentId, which holds the lower-cased name, so the text is lower-cased too.
            if (s.length() == 0) {
                setSearchMode(false);
                notifyItemsChanged(null);
            } else {
                List<Item> filteredItems = new ArrayList<>();
                for (Item item : visibleItems) {
                    if (item.parentId.contains(s.toString().toLowerCase(Locale.ROOT))) {
                        filteredItems.add(item);
                    }
                }
                printerAdapter.setItems(filteredItems);
                // The first non-empty text swaps itemsRecycler to printerAdapter. Later keystrokes
                // only replace its items.
                if (!searchMode) {
                    searchMode = true;
                    itemsRecycler.setAdapter(printerAdapter);
                }
            }
        }
    };

    /**
     * On confirmation, the current printer and its status (if present) are marked disabled and
     * passed to savePrinter.
     */
    void confirmDelete() {
        DialogHelper2.showStyledConfirmDialog(this, R.string.oc_button_confirm_delete_kitchen_printer, R.string.oc_button_yes, R.string.oc_button_no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Printer selectedPrinter = printers.get(selectedIndex);
                selectedPrinter.enabled = false;
                if (selectedPrinter.status != null) {
                    selectedPrinter.status.enabled = false;
                }
                presenter.savePrinter(selectedPrinter);
            }
        }, null);
    }

    void onMoveClicked() {
        showMoveDialog();
    }

    /**
     * destPrinterNames and destPrinterIds are parallel lists that skip the current tab. For
     * example, with printers P0, P1, P2 and selectedIndex 1 the dialog lists P0 and P2, and
     * choosing position 1 moves the items to P2.
     */
    private void showMoveDialog() {
        final List<String> destPrinterNames = new ArrayList<>();
        final List<String> destPrinterIds = new ArrayList<>();
        for (int i = 0; i < printers.size(); i++) {
            if (i != selectedIndex) {
                destPrinterNames.add(printers.get(i).name);
                destPrinterIds.add(printers.get(i).clientId);
            }
        }
        DialogHelper2.showDialog(new MaterialDialog.Builder(this)
                .items(destPrinterNames)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        return false;
                    }
                })
                .positiveText(R.string.oc_button_done)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        int index = materialDialog.getSelectedIndex();
                        // With no choice (-1) the dialog just closes and nothing is saved.
                        if (index >= 0) {
                            removeSelectedItems(destPrinterIds.get(materialDialog.getSelectedIndex()));
                        } else {
                            materialDialog.dismiss();
                        }
                    }
                })
                .negativeText(R.string.oc_button_cancel)
                .build());
    }

    /**
     * Leaves search mode and asks the presenter to reload the items of the given printer.
     */
    @Override
    public void reloadPrinterItems(String printerId) {
        setSearchMode(false);
        presenter.searchCategories(printerId);
    }

    @Override
    public boolean isInProgress() {
        return inProgress;
    }

    /**
     * Back always closes the screen, unlike the nav button, which first leaves item mode.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
