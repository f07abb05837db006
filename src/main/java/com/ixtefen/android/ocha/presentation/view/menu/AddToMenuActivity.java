/*
 * Lets the user pick items, discounts and surcharges from a library to fill free grid cells, then
 * returns the picks to the caller as an activity result. A two-page pager holds the category list
 * on page 0 and a selectable entry list on page 1. Tapping a category or typing a search switches
 * to page 1. Every selection change goes through updateSelection, which keeps two shared
 * structures in step: selectedEntries, sets of entries used for per-category counts, and
 * selectedGridObjects, an ordered id-to-type map that sets selectedCount and becomes the result.
 * init must run only after the view fields are bound, because it reads them all while wiring the
 * presenters, adapters and listeners.
 */
package com.ixtefen.android.ocha.presentation.view.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcViewPager;
import com.ixtefen.android.ocha.domain.interactor.enumdata.GridLayoutObjectType;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.view.discount.EditDiscountActivity_;
import com.ixtefen.android.ocha.presentation.view.extrafee.EditSurchargeActivity_;
import com.ixtefen.android.ocha.presentation.view.item.EditItemActivity_;
import com.ixtefen.android.ocha.presentation.view.library.LibraryItemData;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ochapos.th.R;

import app.base.SyncEntity;
import app.util.Pair2;

import addmenu.MenuPresenter;
import addmenu.SelectionCallback;

import app.ui.imagegrid.LibrarySelectableItemListView;
import app.ui.imagegrid.SelectableItemListView;

import app.grid.model.LibraryEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import address.selection.OnlineMenuSetting;

import library.LibraryItemCounts;
import app.mvp.BasePresenter;
import app.item.Item;
import menu.category.Category;
import app.customamount.CategoryBinder;
import app.customamount.CustomAmountPresenter;
import app.customamount.ItemListView;

/**
 * Acts as the view for both presenters created in init, which call back through the overridden
 * methods such as showItems, setItems, setLoading and setSelectAllFlag.
 */
public class AddToMenuActivity extends EditTextHelperActivity implements ItemListView, SelectionCallback {

    /**
     * Request codes for the three create screens. The subclass's result dispatch matches the
     * literal values 1000, 1001 and 1002, so those values must change together with these.
     */
    private static final int REQ_CREATE_ITEM = 1000;
    private static final int REQ_CREATE_DISCOUNT = 1001;
    private static final int REQ_CREATE_SURCHARGE = 1002;

    /**
     * Target grid cell, echoed back unchanged under CELL_INDEX in every result Intent built here.
     */
    int cellIndex;
    /**
     * Number of free grid cells, used as the selection cap. It is 60 unless the launching Intent
     * supplies EMPTY_CELLS. Within this class, a value of 0 or less turns off the cap check, the
     * select-all flag and the "selected n of m" title.
     */
    int emptyCells = 60;
    /**
     * These six settings are filled from Intent extras by the subclass before init reads them.
     */
    protected String actionTitle;
    protected String actionLabel;
    protected boolean enableSearch = true;
    protected boolean enableCreateItem = true;
    protected boolean excludeDiscount = false;
    protected boolean excludeSurcharge = false;
    OcActionBar actionBar;
    OcViewPager viewPager;
    OcEditText searchInput;
    View topDivider;
    View selectAllView;
    View selectAllImage;
    View selectAllTitle;
    View menuButtons;
    View clearSearchButton;
    View contentContainer;
    View loadingSpinner;
    View searchDivider;
    View searchLayout;

    private AddToMenuCategoryAdapter categoryAdapter;
    private CustomAmountPresenter customAmountPresenter;
    private SelectableItemListView itemListView;
    private MenuPresenter menuPresenter;
    /**
     * Kept so that a list page created later by the pager still gets the flag last passed to
     * setSelectAllFlag.
     */
    private Boolean checkboxVisible = false;
    /**
     * Set to 0 by resetSelection and otherwise only recomputed as selectedGridObjects.size() in
     * updateSelection.
     */
    private int selectedCount = 0;
    /**
     * Keys are the three buckets "items", "discounts" and "surcharges", plus one key per category
     * id holding that category's selected items. A selected item sits both in "items" and in its
     * category's set. updateSelection calls get on the three bucket keys without null checks, so
     * resetSelection must have created them.
     */
    private final HashMap<String, Set<LibraryEntry>> selectedEntries = new HashMap<>();
    /**
     * Insertion order is the order entries were first picked, and BATCH_ITEMS is built in that
     * order. Putting an id that is already present keeps its original position.
     */
    private final LinkedHashMap<String, GridLayoutObjectType> selectedGridObjects = new LinkedHashMap<>();
    /**
     * Position of the last tapped category row, or -1 before any tap.
     */
    private int selectedCategoryPosition = -1;
    /**
     * Both lists stay null unless given as Intent extras. showItems uses the default ids to
     * pre-select matching items, and filterItemIds is handed to the list page when the pager
     * creates it.
     */
    protected List<String> defaultSelectedItemIds = null;
    protected List<String> filterItemIds = null;
    /**
     * Both callbacks feed updateSelection: a bulk change passes the whole list, and a single tap
     * wraps the one entry in a singleton list.
     */
    private SelectableItemListView.OnItemSelectedChangeListener itemSelectedChangeListener = new SelectableItemListView.OnItemSelectedChangeListener() {
        @Override
        public void onSelectionChanged(List<LibraryEntry> selectedItems) {
            updateSelection(selectedItems);
        }

        @Override
        public void onItemClicked(LibraryEntry item) {
            updateSelection(Collections.singletonList(item));
        }
    };

    /**
     * Wires presenters, the action bar, the category adapter, the two-page pager and the search
     * box, then asks the menu presenter to load data. With no navigation controller it returns at
     * once, leaving every field it would set (presenters, adapter, list page) null.
     */
    void init() {

        if (getNavigationController() == null) {
            return;
        }

        // Both presenters are handed to the navigation controller before any load call below.
        menuPresenter = new MenuPresenter(this);
        customAmountPresenter = new CustomAmountPresenter(this);
        getNavigationController().injectMenuPresenter(menuPresenter);
        getNavigationController().registerPresenter(customAmountPresenter);

        if (!enableSearch) {
            searchLayout.setVisibility(View.GONE);
            searchDivider.setVisibility(View.GONE);
        }

        if (!enableCreateItem) {
            menuButtons.setVisibility(View.GONE);
        }

        actionBar.setTitle(actionTitle);
        actionBar.setActionLabel(actionLabel);
        // The confirm action starts disabled; updateSelection enables it once selectedCount is
        // above 0.
        actionBar.setActionRightEnabled(false);
        actionBar.showActionRight();
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onActionClick() {
                if (viewPager.getCurrentItem() != 0) {
                    clearItems();
                }
                // Each result row is {entry id, GridLayoutObjectType id as text}. For example, one
                // picked discount with id d1 becomes {"d1", String.valueOf(GRID_DISCOUNT.id)}. The
                // whole ArrayList goes into the Intent as a Serializable under BATCH_ITEMS, next
                // to CELL_INDEX.
                ArrayList<String[]> list = new ArrayList<>();
                for (Map.Entry<String, GridLayoutObjectType> entry : selectedGridObjects.entrySet()) {
                    list.add(new String[]{entry.getKey(), String.valueOf(entry.getValue().id)});
                }

                Intent intent = new Intent();
                intent.putExtra("CELL_INDEX", cellIndex);
                intent.putExtra("BATCH_ITEMS", list);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onNavClick() {
                // On page 0 back closes the screen. On page 1 it returns to the category list.
                // Setting the text to "" then fires the TextWatcher's empty branch, which also
                // resets the presenter's search.
                if (viewPager.getCurrentItem() == 0) {
                    finish();
                } else {
                    clearItems();
                    viewPager.setCurrentItem(0, false);
                    setSearchActive(false);
                    searchInput.setText("");
                    // The create buttons come back only when nothing is selected and item creation
                    // is enabled.
                    if (enableCreateItem) {
                        if (selectedCount > 0) {
                            menuButtons.setVisibility(View.GONE);
                        } else {
                            menuButtons.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }

            private void clearItems() {
                itemListView.clearItems();
            }

        });

        categoryAdapter = AddToMenuCategoryAdapter.create(this, excludeDiscount, excludeSurcharge);
        categoryAdapter.setOnItemClickListener(new OcRecyclerViewAdapterBase.OnItemClickListener<LibraryItemData>() {
            @Override
            public void onItemClick(LibraryItemData item, int position) {
                // Stored so that updateSelection knows which category row's select-all flag to
                // set.
                selectedCategoryPosition = position;
                menuButtons.setVisibility(View.GONE);
                setSearchActive(true);

                CommonHelper.hideSoftKeyboard(searchInput);
                SyncEntity category = item.category;
                // A null category marks one of the fixed rows. Each fixed row loads its bucket's
                // current selected set, plus emptyCells and selectedCount for the cap. Actions
                // other than the three listed change nothing, and the pager stays on page 0.
                if (category == null) {
                    //all items , all discounts, all addOns
                    switch (item.action) {
                        case DISCOUNTS:
                            itemListView.loadItems("discounts", selectedEntries.get("discounts"), emptyCells, selectedCount);
                            viewPager.setCurrentItem(1, false);
                            break;
                        case ALL_ITEMS:
                            itemListView.loadItemsByCategory("items", selectedEntries.get("items"), emptyCells, selectedCount);
                            viewPager.setCurrentItem(1, false);
                            break;
                        case SURCHARGES:
                            itemListView.loadSurcharges("surcharges", selectedEntries.get("surcharges"), emptyCells, selectedCount);
                            viewPager.setCurrentItem(1, false);
                            break;
                    }
                } else {
                    // Real categories are keyed by clientId. updateSelection files items under
                    // item.categoryId, so the counts line up only when those two ids match.
                    String id = category.clientId;
                    itemListView.loadItemsByCategory(id, selectedEntries.get(id), emptyCells, selectedCount);
                    viewPager.setCurrentItem(1, false);
                }

            }
        });

        // Creates the three buckets before any list callback can reach updateSelection.
        resetSelection();
        // Pages change only from code: category taps, search text and the nav button.
        viewPager.setSwipeLocked(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    actionBar.setNavIcon(R.drawable.oc_ic_action_nav_close);
                } else {
                    actionBar.setNavIcon(R.drawable.oc_ic_action_nav_back);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Page 0 is a plain RecyclerView over the category adapter. Page 1 is the selectable list,
        // and itemListView is assigned only when the pager instantiates that page.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so identity with the key object is
                // enough.
                return view.equals(object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (position == 0) {
                    RecyclerView recyclerView = new RecyclerView(container.getContext());
                    recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
                    recyclerView.setAdapter(categoryAdapter);
                    recyclerView.setBackgroundColor(Color.WHITE);
                    // Creating the category page starts the custom amount presenter's initial
                    // load.
                    customAmountPresenter.loadItems();
                    container.addView(recyclerView);
                    return recyclerView;
                } else {
                    itemListView = LibrarySelectableItemListView.create(container.getContext());
                    itemListView.setNeedCheckCashDrawer(false);
                    itemListView.setOnItemSelectedChangeListener(itemSelectedChangeListener);
                    // Applies flags that may have been set before this page existed.
                    itemListView.setCheckboxVisible(checkboxVisible);
                    itemListView.setFilterItemIds(filterItemIds);
                    container.addView(itemListView);
                    return itemListView;
                }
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
                // The text is trimmed, so input made only of spaces takes the empty branch.
                String key = searchInput.getText().toString().trim();
                if (key.length() > 0) {
                    clearSearchButton.setVisibility(View.VISIBLE);
                    // A non-empty key shows page 1 and starts a search. Results come back through
                    // setItems.
                    if (viewPager.getCurrentItem() != 1) {
                        viewPager.setCurrentItem(1);
                    }
                    customAmountPresenter.searchProducts(key);
                } else {
                    clearSearchButton.setVisibility(View.GONE);
                    if (customAmountPresenter != null) {
                        customAmountPresenter.resetSearch();
                    }
                    // Empty text returns to the category list and restores the search field.
                    viewPager.setCurrentItem(0);
                    setSearchActive(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        menuPresenter.loadData();
    }

    @Override
    public void showItems(Pair2<List<Category>, List<Item>> items) {
        resetSelection();
        List<LibraryItemCounts> itemCounts = new ArrayList<>();
        for (Category category : items.first) {
            Set<LibraryEntry> c = selectedEntries.get(category.clientId);
            itemCounts.add(new LibraryItemCounts(category, c == null ? 0 : c.size()));
        }
        categoryAdapter.setItems(itemCounts);

        // Only items whose clientId appears in defaultSelectedItemIds become selected entries, and
        // they go through updateSelection like user picks. Discounts and surcharges are not
        // pre-selected here.
        if (defaultSelectedItemIds != null && defaultSelectedItemIds.size() > 0) {
            List<LibraryEntry> libraryEntries = new ArrayList<>();
            for (Item item : items.second) {
                if (defaultSelectedItemIds.contains(item.clientId)) {
                    libraryEntries.add(new LibraryEntry(item, true));
                }
            }
            updateSelection(libraryEntries);
        }
    }

    /**
     * Active means a list page is showing, so the search field and divider hide. Both branches
     * clear the select-all marker; only the inactive branch also hides the select-all row.
     */
    private void setSearchActive(boolean isActive) {
        if (isActive) {
            searchInput.setVisibility(View.GONE);
            topDivider.setVisibility(View.GONE);
            setSelectAllState(false);
        } else {
            searchInput.setVisibility(View.VISIBLE);
            topDivider.setVisibility(View.VISIBLE);
            selectAllView.setVisibility(View.GONE);
            setSelectAllState(false);

        }
    }

    /**
     * Empties both structures and re-creates the three bucket sets that updateSelection depends
     * on.
     */
    private void resetSelection() {
        selectedCount = 0;
        selectedEntries.clear();
        selectedGridObjects.clear();
        selectedEntries.put("discounts", new HashSet<>());
        selectedEntries.put("surcharges", new HashSet<>());
        selectedEntries.put("items", new HashSet<>());
        selectedCount = 0;
    }


    /**
     * Applies each entry's isSelected flag to both structures, classifying it by the first payload
     * with a non-null clientId, in the order item, discount, surcharge. A selected entry with none
     * of these is ignored, but a deselected one is still removed from selectedGridObjects by id.
     * Afterwards it recomputes selectedCount, updates the category rows and refreshes the action
     * bar.
     */
    private void updateSelection(List<LibraryEntry> items) {

        String categoryId = itemListView.getCategoryId();
        for (LibraryEntry item : items) {
            if (item.isSelected()) {
                if (item.getItem() != null && item.getItem().clientId != null) {
                    selectedEntries.get("items").add(item);
                    // Also files the item under its category id, creating the set on first use, so
                    // category rows can show per-category counts.
                    Set<LibraryEntry> c = selectedEntries.get(item.getItem().categoryId);
                    if (c == null) {
                        c = new HashSet<>();
                        selectedEntries.put(item.getItem().categoryId, c);
                    }
                    c.add(item);
                    selectedGridObjects.put(item.getId(), GridLayoutObjectType.GRID_ITEM);
                } else if (item.getDiscount() != null && item.getDiscount().clientId != null) {
                    selectedEntries.get("discounts").add(item);
                    selectedGridObjects.put(item.getId(), GridLayoutObjectType.GRID_DISCOUNT);
                } else if (item.getSurcharge() != null && item.getSurcharge().clientId != null) {
                    selectedEntries.get("surcharges").add(item);
                    selectedGridObjects.put(item.getId(), GridLayoutObjectType.GRID_EXTRA_FEE);
                }

            } else {
                // Removal is by entry id, so it works whatever type the entry carries.
                selectedGridObjects.remove(item.getId());
                if (item.getItem() != null && item.getItem().clientId != null) {
                    selectedEntries.get("items").remove(item);
                    Set<LibraryEntry> c = selectedEntries.get(item.getItem().categoryId);
                    if (c != null) {
                        c.remove(item);
                    }
                } else if (item.getDiscount() != null && item.getDiscount().clientId != null) {
                    selectedEntries.get("discounts").remove(item);
                } else if (item.getSurcharge() != null && item.getSurcharge().clientId != null) {
                    selectedEntries.get("surcharges").remove(item);
                }
            }
        }

        // Example: with emptyCells 3 and entries a, b and c selected, selectedCount is 3 and
        // selectAll is true. Deselecting b gives 2 and false.
        selectedCount = selectedGridObjects.size();
        boolean selectAll = emptyCells > 0 && selectedCount == emptyCells;

        // Sets the select-all flag on the last tapped category row.
        if (categoryAdapter.getItem(selectedCategoryPosition) instanceof LibraryItemCounts) {
            ((LibraryItemCounts) categoryAdapter.getItem(selectedCategoryPosition)).selected = selectAll;
        }
        // This runs only while the list shows the all-items bucket, whose category id is "items".
        // Discount and surcharge rows keep their flags.
        if (categoryId.equals("items") && (selectedEntries.get("items") == null || selectedEntries.get("items").isEmpty())) {
            //没有选中任何商品时，去掉所有商品分类的勾
            for (int i = 0, size = categoryAdapter.getItemCount(); i < size; i++) {
                if (categoryAdapter.getItem(i) instanceof LibraryItemCounts) {
                    LibraryItemData itemData = (LibraryItemData) categoryAdapter.getItem(i);
                    if (itemData.action != LibraryItemData.LibraryAction.DISCOUNTS
                            && itemData.action != LibraryItemData.LibraryAction.SURCHARGES) {
                        ((LibraryItemCounts) categoryAdapter.getItem(i)).selected = false;

                    }
                }
            }
        }

        // Passes the current sets to the adapter so each row can show its selected count.
        categoryAdapter.updateSetCounts(selectedEntries);
        actionBar.setActionRightEnabled(selectedCount > 0);

        // With a cap set, the title formats oc_label_selected_limit with selectedCount and
        // emptyCells (for example 2 and 60). At zero it falls back to actionTitle.
        if (emptyCells > 0) {
            if (selectedCount > 0) {
                actionBar.setTitle(getString(R.string.oc_label_selected_limit, selectedCount, emptyCells));
            } else {
                actionBar.setTitle(actionTitle);
            }
        }
    }

    /**
     * Clearing the Editable fires the TextWatcher's empty branch, which returns to page 0 and
     * resets the search.
     */
    void clearSearchText() {
        searchInput.getText().clear();
        CommonHelper.hideSoftKeyboard(searchInput);
    }

    /**
     * Acts only on the list page. When both select-all views are marked it deselects everything.
     * Otherwise it selects all unless the cap is already reached; for example, with emptyCells 5
     * and 5 selected, nothing happens.
     */
    void toggleSelectAll() {
        if (viewPager.getCurrentItem() != 1) {
            return;
        }

        if (selectAllTitle.isSelected() && selectAllImage.isSelected()) {
            itemListView.deselectAll();
            selectAllImage.setSelected(false);
            selectAllTitle.setSelected(false);
        } else {
            if (emptyCells > 0 && selectedCount >= emptyCells) {
                return;
            }

            itemListView.selectAll();
            selectAllImage.setSelected(true);
            selectAllTitle.setSelected(true);
        }
    }

    /**
     * The result arrives in onActivityResult under REQ_CREATE_DISCOUNT and is handed to
     * onDiscountResult.
     */
    void openCreateDiscount() {
        EditDiscountActivity_.newIntentBuilder(this)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .startForResult(REQ_CREATE_DISCOUNT);

        overridePendingTransition(R.anim.oc_slide_in_right, 0);
    }

    /**
     * A newly created discount is returned alone under DISCOUNT_ID with CELL_INDEX instead of a
     * BATCH_ITEMS list. Any result code other than RESULT_OK leaves this screen open.
     */
    void onDiscountResult(int resultCode, final String id) {
        if (resultCode == RESULT_OK) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("CELL_INDEX", cellIndex);
            resultIntent.putExtra("DISCOUNT_ID", id);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    /**
     * The item editor is given the target cell index directly.
     */
    void openCreateItem() {
        EditItemActivity_.createIntentBuilder(this)
                .setAddToCellIndex(cellIndex)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .startForResult(REQ_CREATE_ITEM);

        overridePendingTransition(R.anim.oc_slide_in_right, 0);
    }

    /**
     * On RESULT_OK this screen closes without setting a result of its own; the id is not read
     * here.
     */
    void onItemResult(int resultCode, final String id) {
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    void openCreateSurcharge() {
        EditSurchargeActivity_.builder(this)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .startForResult(REQ_CREATE_SURCHARGE);

        overridePendingTransition(R.anim.oc_slide_in_right, 0);
    }

    /**
     * Mirrors onDiscountResult, returning the new surcharge under SURCHARGE_ID.
     */
    void onSurchargeResult(int resultCode, final String id) {
        if (resultCode == RESULT_OK) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("CELL_INDEX", cellIndex);
            resultIntent.putExtra("SURCHARGE_ID", id);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    /**
     * Null when init returned early.
     */
    @Override
    protected BasePresenter getPresenter() {
        return menuPresenter;
    }

    /**
     * Receives search results from the presenter. Each entry's checked state is taken from
     * selectedGridObjects, so earlier picks show as checked. The list is shown under the pseudo
     * category id "search", which the all-items branch of updateSelection does not match.
     */
    @Override
    public void setItems(List<LibraryEntry> items) {
        for (LibraryEntry item : items) {
            item.setSelected(selectedGridObjects.containsKey(item.getId()));
        }
        itemListView.setSelectedItems("search", items, emptyCells, selectedCount);
    }

    @Override
    public void setLoading(boolean isLoading) {
        loadingSpinner.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCategory(OnlineMenuSetting onlineMenuSetting) {
        CategoryBinder.bind(this, onlineMenuSetting);
    }

    /**
     * Stores the flag for a list page created later, and applies it at once if the page already
     * exists.
     */
    @Override
    public void setSelectAllFlag(Boolean flag) {
        checkboxVisible = flag;
        if (itemListView != null) {
            itemListView.setCheckboxVisible(flag);
        }
    }

    public void setSelectAllState(boolean selected) {
        selectAllImage.setSelected(selected);
        selectAllTitle.setSelected(selected);
    }

    public void setSelectAllVisible(boolean isShow) {
        selectAllView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // customAmountPresenter is null when init returned early.
        if (customAmountPresenter != null) {
            customAmountPresenter.unsubscribe2();
        }
    }
}
