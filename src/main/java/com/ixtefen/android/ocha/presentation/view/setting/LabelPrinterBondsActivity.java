/*
 * Lets the user pick the menu items bonded to a label printer on a two-page screen. Page 0 lists
 * categories with selected-item counts, and page 1 shows the items of one category or the search
 * results. The selection lives in two shared structures. selectedItems maps entry ids to whether
 * the entry has a client id. selectedClientIds maps category ids, plus an "items" bucket for all
 * items, to sets of client ids. The presenter loads saved bonds into showDetail and search results
 * into showList, and updateSelection keeps both structures and the counts in step with taps.
 * savedHash, a sum of id hash codes taken at load time, is compared on back navigation to decide
 * whether to warn about unsaved changes. init must run after the views are bound.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.base.SyncEntity;

import printer.bond.CategoryPrinterBonds;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcViewPager;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.view.library.LibraryItemData;
import com.ixtefen.android.ocha.presentation.view.menu.AddToMenuCategoryAdapter;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ochapos.th.R;

import library.LibraryItemCounts;

import app.grid.model.LibraryEntry;

import app.mvp.BasePresenter;

import menu.category.Category;

import app.setting.presenter.ItemSearchPresenter;

import app.customamount.ItemSelectionView;
import app.customamount.LibraryDetailView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LabelPrinterBondsActivity extends EditTextHelperActivity implements SettingListView {
    OcActionBar actionBar;
    OcViewPager viewPager;
    OcEditText searchInput;
    View selectAllView;
    View selectAllImage;
    View selectAllRow;
    View topDivider;
    View loadingSpinner;
    View bondContainer;

    private ItemSearchPresenter presenter;
    private AddToMenuCategoryAdapter adapter;
    /**
     * Sum of String.hashCode of every selected id, taken when bonds are loaded. The sum does not
     * depend on order, and int overflow simply wraps.
     */
    private int savedHash = 0;
    private ItemSelectionView categoryList;
    /**
     * The "items" key collects the client id of every selected item; every other key is a category
     * client id holding that category's selected items.
     */
    private final HashMap<String, Set<String>> selectedClientIds = new HashMap<>();
    /**
     * The value is true only when the entry has an item with a client id. Only those ids are sent
     * on save, in the order they were inserted.
     */
    private final LinkedHashMap<String, Boolean> selectedItems = new LinkedHashMap<>();
    private int selectedCount;

    void init() {
        // Without a navigation controller the method returns before the presenter, the adapter or
        // any listener is set up.
        if (getNavigationController() == null) {
            return;
        }
        presenter = new ItemSearchPresenter(this);
        getNavigationController().showSelection(presenter);
        actionBar.setActionLabel(R.string.oc_button_save);
        actionBar.setActionRightEnabled(false);
        actionBar.showActionRight();
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onActionClick() {
                // On the item page, Save first clears that page's category view selection before
                // building the request.
                if (viewPager.getCurrentItem() != 0) {
                    clearCategorySelection();
                }
                // An empty selection calls loadPrinterList. Otherwise only ids whose value is true
                // are sent, so {"a": true, "b": false} sends ["a"].
                if (selectedItems.isEmpty()) {
                    presenter.loadPrinterList();
                } else {
                    ArrayList<String> putClientIds = new ArrayList<>();
                    for (Map.Entry<String, Boolean> entry : selectedItems.entrySet()) {
                        if (entry.getValue()) {
                            putClientIds.add(entry.getKey());
                        }
                    }
                    presenter.loadItemsByIds(putClientIds);
                }
            }

            @Override
            public void onNavClick() {
                if (viewPager.getCurrentItem() == 0) {
                    // The selection hash is recomputed the same way as in showDetail. For example,
                    // ids "a" and "b" give 97 + 98 = 195; if the saved value was 97, the discard
                    // dialog is shown.
                    int currentHash = 0;
                    for (String clientId : selectedItems.keySet()) {
                        currentHash += clientId.hashCode();
                    }
                    if (currentHash != savedHash) {
                        DialogHelper2.showConfirmDialogById(LabelPrinterBondsActivity.this, R.string.oc_label_discard_unsave_changes_msg, new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Confirming discard calls close, which finishes the
                                        // activity; the negative button does nothing and keeps the
                                        // screen open.
                                        close();
                                    }
                                },
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    }
                                });
                    } else {
                        finish();
                    }
                } else {
                    // Back on the item page returns to the category page. Clearing the search text
                    // also fires onTextChanged, whose blank branch calls clearSearch and selects
                    // page 0 again.
                    clearCategorySelection();
                    viewPager.setCurrentItem(0, false);
                    setSearchMode(false);
                    searchInput.setText("");
                }
            }

            private void clearCategorySelection() {
                categoryList.clearAll();
            }
        });
        adapter = AddToMenuCategoryAdapter.createMinimal(this);
        adapter.setOnItemClickListener(new OcRecyclerViewAdapterBase.OnItemClickListener<LibraryItemData>() {
            @Override
            public void onItemClick(LibraryItemData data, int position) {
                // Search mode is entered before the category check. A row with no category opens
                // page 1 only for the ALL_ITEMS action, showing the "items" bucket; other actions
                // only change the mode.
                setSearchMode(true);
                CommonHelper.hideSoftKeyboard(searchInput);
                SyncEntity category = data.category;
                if (category == null) {
                    switch (data.action) {
                        case ALL_ITEMS:
                            categoryList.reloadCategory("items", selectedClientIds.get("items"));
                            viewPager.setCurrentItem(1, false);
                            break;
                    }
                } else {
                    String clientId = category.clientId;
                    categoryList.reloadCategory(clientId, selectedClientIds.get(clientId));
                    viewPager.setCurrentItem(1, false);
                }
            }
        });
        // Creates the "items" bucket before any selection event can reach updateSelection, which
        // calls add and remove on it without a null check.
        resetSelection();
        // With swiping locked, pages change only through setCurrentItem calls in this class.
        viewPager.setSwipeLocked(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    // Page 0 shows Save and page 1 shows Done, each with its own navigation icon
                    // resource.
                    actionBar.setNavIcon(2131231433);
                    actionBar.setActionLabel(R.string.oc_button_save);
                } else {
                    actionBar.setNavIcon(2131231432);
                    actionBar.setActionLabel(R.string.oc_button_done);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The pager always has exactly two pages. categoryList is assigned only when the pager
        // creates page 1.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view.equals(object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view;
                if (position == 0) {
                    RecyclerView recyclerView = new RecyclerView(container.getContext());
                    recyclerView.setBackgroundColor(Color.WHITE);
                    recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
                    recyclerView.setAdapter(adapter);
                    view = recyclerView;
                    // Creating page 0 resets the saved hash and reloads category bonds; showDetail then
                    // recomputes the hash from the loaded bonds.
                    savedHash = 0;
                    // Loading the bonds again each time page 0 is created refreshes the counts;
                    // showDetail then recomputes savedHash from the loaded data.
                    presenter.loadCategoryBonds();
                } else {
                    categoryList = LibraryDetailView.create(container.getContext());
                    categoryList.setOnItemSelectedChangeListener(selectionListener);
                    view = categoryList;
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is read from the field and trimmed. Non-blank text moves to page 1 and
                // searches; blank text, such as "  ", clears the search and returns to page 0.
                String trim = searchInput.getText().toString().trim();
                if (trim.length() > 0) {
                    if (viewPager.getCurrentItem() != 1) {
                        viewPager.setCurrentItem(1);
                    }
                    presenter.searchItems(trim);
                } else {
                    presenter.clearSearch();
                    viewPager.setCurrentItem(0);
                    setSearchMode(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void showDetail(CategoryPrinterBonds selectedCategoryBond) {
        // The hash is zeroed before the null check, so a null or category-less result leaves
        // savedHash at 0 and the list unchanged.
        savedHash = 0;
        if (selectedCategoryBond == null || selectedCategoryBond.getCategories() == null) return;

        // resetSelection rebuilds selectedClientIds only; selectedItems is not cleared here, so
        // the loaded bond ids are added to whatever it already holds.
        resetSelection();

        if (selectedCategoryBond.getBondsMap() != null && !selectedCategoryBond.getBondsMap().isEmpty()) {
            selectedClientIds.putAll(selectedCategoryBond.getBondsMap());
            for (Set<String> value : selectedCategoryBond.getBondsMap().values()) {
                for (String itemId : value) {
                    selectedItems.put(itemId, true);
                }
            }
        }

        List<Category> list = selectedCategoryBond.getCategories();
        List<LibraryItemCounts> putList = new ArrayList<>();
        // Each category's count is the size of its set, or 0 when it has none; a category with
        // bonds {x, y} shows 2.
        for (Category category : list) {
            Set<String> clientIds = selectedClientIds.get(category.clientId);
            putList.add(new LibraryItemCounts(category, clientIds == null ? 0 : clientIds.size()));
        }
        adapter.setItems(putList);
        adapter.updateStringCounts(selectedClientIds);
        // The hash is taken after the selection is filled, so leaving without changes matches it
        // and finishes at once.
        for (String clientId : selectedItems.keySet()) {
            savedHash += clientId.hashCode();
        }
    }

    @Override
    public void showList(List<LibraryEntry> list) {
        for (LibraryEntry item : list) {
            // A search result is marked selected when its id is already in selectedItems, then the
            // results are shown under the "search" category id.
            item.setSelected(selectedItems.containsKey(item.getId()));
        }
        categoryList.setCategoryItems("search", list);
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setLoading(boolean show) {
        if (show) {
            loadingSpinner.setVisibility(View.VISIBLE);
        } else {
            loadingSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void close() {
        finish();
    }

    /**
     * Acts only on page 1. Unless both the row and the image are already selected, it selects all;
     * only when both are selected does it deselect all.
     */
    void toggleSelectAll() {
        if (viewPager.getCurrentItem() != 1) return;
        if (!selectAllRow.isSelected() || !selectAllImage.isSelected()) {
            categoryList.selectAll();
            selectAllImage.setSelected(true);
            selectAllRow.setSelected(true);
        } else {
            categoryList.deselectAll();
            selectAllImage.setSelected(false);
            selectAllRow.setSelected(false);
        }
    }

    public void setSelectAllVisible(boolean visible) {
        // The flag is applied inversely: true hides the row. onEmptyStateChanged passes isEmpty,
        // so the row shows only for a non-empty list.
        selectAllView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public void setSelectAllChecked(boolean checked) {
        selectAllImage.setSelected(checked);
        selectAllRow.setSelected(checked);
    }

    /**
     * Routes every item change, single or bulk, through updateSelection and mirrors the list's
     * all-selected and empty states onto the select-all row.
     */
    private ItemSelectionView.OnItemSelectedListener selectionListener = new ItemSelectionView.OnItemSelectedListener() {
        @Override
        public void onItemsChanged(List<LibraryEntry> items) {
            updateSelection(items);
        }

        @Override
        public void onItemToggled(LibraryEntry item) {
            updateSelection(Collections.singletonList(item));
        }

        @Override
        public void onAllSelectedChanged(boolean allSelected) {
            setSelectAllChecked(allSelected);
        }

        @Override
        public void onEmptyStateChanged(boolean isEmpty) {
            setSelectAllVisible(isEmpty);
        }
    };

    /**
     * Both modes uncheck select-all. Leaving search mode also hides the row, while entering it
     * leaves visibility to onEmptyStateChanged.
     */
    private void setSearchMode(boolean isSearching) {
        if (isSearching) {
            searchInput.setVisibility(View.GONE);
            topDivider.setVisibility(View.GONE);
            setSelectAllChecked(false);
        } else {
            searchInput.setVisibility(View.VISIBLE);
            topDivider.setVisibility(View.VISIBLE);
            selectAllView.setVisibility(View.GONE);
            setSelectAllChecked(false);
        }
    }

    /**
     * After this call the "items" bucket always exists and is empty, and every category set has
     * been dropped.
     */
    private void resetSelection() {
        selectedCount = 0;
        selectedClientIds.clear();
        selectedClientIds.put("items", new HashSet<String>());
        selectedCount = 0;
    }

    /**
     * For each toggled entry, selecting adds its id and, when it has a client id, adds that client
     * id to "items" and to its category's set, which is created if missing. Deselecting removes
     * them again. Selecting item c1 in category K gives items = {c1} and K = {c1}.
     */
    private void updateSelection(List<LibraryEntry> items) {
        final String categoryId = categoryList.getCategoryId();

        for (LibraryEntry item : items) {
            if (item.isSelected()) {
                selectedItems.put(item.getId(), item.getItem() != null && item.getItem().clientId != null);
                if (item.getItem() != null && item.getItem().clientId != null) {
                    selectedClientIds.get("items").add(item.getItem().clientId);
                    Set<String> clientIds = selectedClientIds.get(item.getItem().categoryId);
                    if (clientIds == null) {
                        clientIds = new HashSet<>();
                        selectedClientIds.put(item.getItem().categoryId, clientIds);
                    }
                    clientIds.add(item.getItem().clientId);
                }
            } else {
                selectedItems.remove(item.getId());
                if (item.getItem() != null && item.getItem().clientId != null) {
                    selectedClientIds.get("items").remove(item.getItem().clientId);
                    Set<String> clientIds = selectedClientIds.get(item.getItem().categoryId);
                    if (clientIds != null) {
                        clientIds.remove(item.getItem().clientId);
                    }
                }
            }
        }

        selectedCount = selectedItems.size();

        // When the all-items view has emptied its bucket, every category row except the discount
        // row is marked not selected.
        if (categoryId.equals("items") && (selectedClientIds.get("items") == null || selectedClientIds.get("items").isEmpty())) {
            for (int i = 0, s = adapter.getItemCount(); i < s; i++) {
                if (adapter.getItem(i) instanceof LibraryItemCounts
                        && ((LibraryItemData) adapter.getItem(i)).action != LibraryItemData.LibraryAction.DISCOUNTS) {
                    ((LibraryItemCounts) adapter.getItem(i)).selected = false;
                }
            }
        }

        // Category counts are refreshed from the updated sets after every change.
        adapter.updateStringCounts(selectedClientIds);
        actionBar.setActionRightEnabled(selectedCount >= 0);
    }
}
