/*
 * Lets the user pick which items earn point rewards and returns the chosen ids to the caller. A
 * swipe-locked two-page pager shows a category list (menuAdapter) on page 0 and an item selection
 * view on page 1; tapping a category or typing a search moves to page 1. The presenter created in
 * init loads categories into showPointRules, which seeds the selection from itemList and builds
 * the per-category maps, and search results arrive in showPointLevels. Every change reported by
 * the item selection view goes through updateSelection, which keeps selectionState and
 * selectedClientIds in step, refreshes the category counts and enables Save only while the
 * selection differs from the loaded snapshot.
 */
package com.ixtefen.android.ocha.presentation.view.membership.pointsetting

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.base.SyncEntity
import app.item.Item
import com.afollestad.materialdialogs.MaterialDialog
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.commonui.widget.OcEditText
import com.ixtefen.android.ocha.commonui.widget.OcHintTextView
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.commonui.widget.OcViewPager
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity
import com.ixtefen.android.ocha.presentation.view.library.LibraryItemData
import com.ixtefen.android.ocha.presentation.view.menu.AddToMenuCategoryAdapter
import com.ixtefen.android.ocha.presentation.widget.OcActionBar
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase
import com.ochapos.th.R
import app.member.contract.MemberPointView
import app.member.contract.SearchPresenter
import app.customamount.ItemSelectionView
import app.customamount.LibraryDetailView
import com.ixtefen.android.ocha.presentation.view.membership.pointsetting.ViewIdConstants
import library.LibraryItemCounts
import menu.category.Category
import app.mvp.BasePresenter
import app.grid.model.LibraryEntry

open class PointRewardItemActivity : EditTextHelperActivity(), MemberPointView {
    /**
     * Recomputed as the size of selectionState after each update, so it counts false entries too;
     * reset to 0 by resetSelection.
     */
    private var selectedCount = 0
    /**
     * Created in init; updateSelection and showPointRules dereference it with !!, so they assume
     * init has run.
     */
    private var menuAdapter: AddToMenuCategoryAdapter? = null
    /**
     * Created lazily the first time the pager instantiates page 1, so it stays null until then.
     */
    private var itemSelectionView: ItemSelectionView? = null
    private var searchPresenter: SearchPresenter? = null
    /**
     * Selected client ids keyed by category id, plus the key "items" holding every selected id
     * across categories; passed to updateStringCounts to draw the per-row counts.
     */
    private val selectedClientIds: HashMap<String, MutableSet<String?>> = HashMap()
    /**
     * Loaded items keyed by category id (items with no category under ""), plus the key "items"
     * holding every item; filled in showPointRules.
     */
    private val itemsByCategory: MutableMap<String, MutableSet<Item?>> = HashMap()
    /**
     * Current selection keyed by entry id or item clientId; a key's presence means selected, and
     * only keys mapped to true are returned on Save.
     */
    private val selectionState = mutableMapOf<String, Boolean>()
    /**
     * Snapshot of the preselected itemList taken in showPointRules; hasUnsavedChanges compares
     * against it.
     */
    private val originalSelectionState = mutableMapOf<String, Boolean>()
    private var itemsRecyclerView: RecyclerView? = null

    // Sum of the hash codes of the selected ids when loaded, compared on back to detect changes
    private var initialKeysHash = 0

    /**
     * True when the two maps differ in size or any key is missing or mapped differently in either
     * direction. Example: original {a=true}, current {a=true, b=true} gives sizes 1 and 2, so
     * true; toggling b off again makes them equal and returns false.
     */
    private val hasUnsavedChanges: Boolean
        get() {
            if (selectionState.size != originalSelectionState.size) {
                return true
            }

            for ((key, value) in originalSelectionState) {
                if (selectionState[key] == null || selectionState[key] != value) {
                    return true
                }
            }

            for ((key, value) in selectionState) {
                if (originalSelectionState[key] == null || originalSelectionState[key] != value) {
                    return true
                }
            }

            return false
        }

    /**
     * Routes events from the item selection view: bulk changes and single toggles into
     * updateSelection, the all-selected state into the select-all row, and the empty state into
     * the hint.
     */
    private val itemSelectedListener: ItemSelectionView.OnItemSelectedListener =
        object : ItemSelectionView.OnItemSelectedListener {
            override fun onItemsChanged(items: MutableList<LibraryEntry>) {
                updateSelection(items)
            }

            override fun onItemToggled(item: LibraryEntry) {
                updateSelection(listOf(item))
            }

            override fun onAllSelectedChanged(isSelected: Boolean) {
                updateSelectAllState(isSelected)
            }

            override fun onEmptyStateChanged(isEmpty: Boolean) {
                updateEmptyHint(isEmpty)
            }
        }

    /**
     * Items that start out selected; showPointRules marks each one true in both selection maps and
     * dereferences each element with !!.
     */
    @JvmField protected var itemList: ArrayList<Item?>? = null

    /**
     * Controls whether the Save action is shown and is passed to the item selection view; when
     * false the select-all row stays hidden.
     */
    @JvmField protected var editMode: Boolean = true

    /**
     * True hides the search field and separator while a category is open; false shows them again
     * and hides the select-all row. Both branches clear the select-all check.
     */
    private fun setSearchMode(isSearchActive: Boolean) {
        if (isSearchActive) {
            findViewById<View>(ViewIdConstants.searchEditText).visibility = View.GONE
            findViewById<View>(ViewIdConstants.searchSeparator).visibility = View.GONE
            updateSelectAllState(false)
        } else {
            findViewById<View>(ViewIdConstants.searchEditText).visibility = View.VISIBLE
            findViewById<View>(ViewIdConstants.searchSeparator).visibility = View.VISIBLE
            findViewById<View>(ViewIdConstants.selectAllLayout).visibility = View.GONE
            updateSelectAllState(false)
        }
    }

    /**
     * Opens page 1 with the tapped category's items, or with every item for the ALL_ITEMS row, and
     * passes that category's selected ids so the view can mark them.
     */
    private fun handleItemClick(data: LibraryItemData, index: Int) {
        setSearchMode(true)
        CommonHelper.hideSoftKeyboard(findViewById<OcEditText>(ViewIdConstants.searchEditText))
        val category: SyncEntity? = data.category
        if (category == null) {
            if (data.action == LibraryItemData.LibraryAction.ALL_ITEMS) {
                val items = itemsByCategory["items"]
                itemSelectionView?.setSortedItems(
                    "items",
                    items?.toList(),
                    selectedClientIds["items"]
                )
                findViewById<OcViewPager>(ViewIdConstants.viewPager).setCurrentItem(1, false)
            }
        } else {
            // The category clientId is the key used in both itemsByCategory and selectedClientIds.
            val category = category.clientId
            val items = itemsByCategory[category]
            itemSelectionView?.setSortedItems(
                category,
                items?.toList(),
                selectedClientIds[category]
            )
            findViewById<OcViewPager>(ViewIdConstants.viewPager).setCurrentItem(1, false)
        }
    }


    /**
     * Empties the per-category ids and re-creates the "items" set, which updateSelection
     * dereferences with !!; selectionState is left untouched.
     */
    private fun resetSelection() {
        selectedCount = 0
        selectedClientIds.clear()
        selectedClientIds["items"] = HashSet<String?>()
        selectedCount = 0
    }

    /**
     * For each entry, a selected one is recorded in selectionState and its clientId added to
     * "items" and to its category's set, which is created on demand; a deselected one is removed
     * from all three. It then recounts, redraws counts and enables Save according to
     * hasUnsavedChanges.
     */
    private fun updateSelection(items: List<LibraryEntry>) {
        val currentCategoryId = itemSelectionView?.categoryId
        for (entry in items) {
            if (entry.isSelected) {
                val item = entry.item
                // Stored as true only when the item has a clientId; an entry without one is kept
                // as false and is not returned on Save.
                selectionState[entry.id] = entry.item != null && entry.item.clientId != null
                if (item != null && item.clientId != null) {
                    selectedClientIds["items"]!!.add(item.clientId)
                    var ids = selectedClientIds[item.categoryId]
                    if (ids == null) {
                        ids = HashSet<String?>()
                        selectedClientIds[item.categoryId] = ids
                    }
                    ids.add(item.clientId)
                }
            } else {
                selectionState.remove(entry.id)
                val deselectedItem = entry.item
                if (deselectedItem != null && deselectedItem.clientId != null) {
                    selectedClientIds["items"]!!.remove(deselectedItem.clientId)
                    val categoryClientIds = selectedClientIds[deselectedItem.categoryId]
                    if (categoryClientIds != null) {
                        categoryClientIds.remove(deselectedItem.clientId)
                    }
                }
            }
        }
        this.selectedCount = selectionState.size
        // While the all-items list is shown and nothing is selected, clear the selected flag on
        // the count rows, except rows whose action is DISCOUNTS.
        if ("items" == currentCategoryId) {
            val allItemSelections = selectedClientIds["items"]

            if (allItemSelections == null || allItemSelections.isEmpty()) {
                val adapter = this.menuAdapter!!
                for (i in 0..<adapter.itemCount) {
                    if (adapter.getItem(i) is LibraryItemCounts) {
                        if ((adapter.getItem(i) as LibraryItemData).action != LibraryItemData.LibraryAction.DISCOUNTS) {
                            (adapter.getItem(i) as LibraryItemCounts).selected = false
                        }
                    }
                }
            }
        }

        // Row counts are redrawn from the per-category id sets.
        this.menuAdapter!!.updateStringCounts(selectedClientIds)
        findViewById<OcActionBar>(ViewIdConstants.actionBar).setActionRightEnabled(this.hasUnsavedChanges)
    }

    /**
     * Empties the search field and hides the keyboard; if the field held text, the watcher set in
     * init then cancels the search and returns to page 0.
     */
    fun clearSearchText() {
        val editText = findViewById<OcEditText>(ViewIdConstants.searchEditText)
        val editable = editText.text
        if (editable != null) {
            editable.clear()
        }
        CommonHelper.hideSoftKeyboard(findViewById<OcEditText>(ViewIdConstants.searchEditText))
    }

    /**
     * The select-all row shows only for a non-empty list in edit mode; the hint is hidden when the
     * list is empty.
     */
    fun updateEmptyHint(isEmpty: Boolean) {
        findViewById<RelativeLayout>(ViewIdConstants.selectAllLayout).visibility =
            if (isEmpty || !this.editMode) View.GONE else View.VISIBLE
        findViewById<OcHintTextView>(ViewIdConstants.hintTextView).visibility =
            if (isEmpty) View.GONE else View.VISIBLE
    }

    /**
     * Shows or hides the progress overlay for the presenter.
     */
    override fun setProgress(show: Boolean) {
        if (show) {
            findViewById<FrameLayout>(ViewIdConstants.progressLayout).visibility = View.VISIBLE
        } else {
            findViewById<FrameLayout>(ViewIdConstants.progressLayout).visibility = View.GONE
        }
    }

    /**
     * Works only on page 1. It counts as all selected only when both the image and the text are
     * selected, then flips both and asks the view to select or deselect everything.
     */
    fun toggleSelectAll() {
        if (findViewById<OcViewPager>(ViewIdConstants.viewPager).getCurrentItem() != 1) {
            return
        }
        val isSelected =
            findViewById<OcTextView>(ViewIdConstants.selectAllTextView).isSelected && findViewById<ImageView>(
                ViewIdConstants.selectAllImageView
            ).isSelected

        if (isSelected) {
            itemSelectionView?.deselectAll()
            findViewById<ImageView>(ViewIdConstants.selectAllImageView).isSelected = false
            findViewById<OcTextView>(ViewIdConstants.selectAllTextView).isSelected = false
        } else {
            itemSelectionView?.selectAll()
            findViewById<ImageView>(ViewIdConstants.selectAllImageView).isSelected = true
            findViewById<OcTextView>(ViewIdConstants.selectAllTextView).isSelected = true
        }
    }

    /**
     * Keeps the select-all image and text flags in step.
     */
    fun updateSelectAllState(isAllSelected: Boolean) {
        findViewById<ImageView>(ViewIdConstants.selectAllImageView).isSelected = isAllSelected
        findViewById<OcTextView>(ViewIdConstants.selectAllTextView).isSelected = isAllSelected
    }

    /**
     * Returns early without a navigation controller, leaving the presenter and adapters unset. The
     * order matters: menuAdapter must exist before the pager adapter attaches it to page 0, and
     * resetSelection must create the "items" set before any selection callback arrives.
     */
    fun init() {
        if (getNavigationController() == null) {
            return
        }
        this.searchPresenter = SearchPresenter(this)
        getNavigationController().inject(searchPresenter)
        // In edit mode Save is shown but disabled until the selection changes.
        if (editMode) {
            findViewById<OcActionBar>(ViewIdConstants.actionBar)
                .setActionLabel(R.string.oc_button_save)
            findViewById<OcActionBar>(ViewIdConstants.actionBar).setActionRightEnabled(false)
            findViewById<OcActionBar>(ViewIdConstants.actionBar).showActionRight()
        } else {
            findViewById<OcActionBar>(ViewIdConstants.actionBar).hideActionRight()
        }
        findViewById<OcActionBar>(ViewIdConstants.actionBar).setActionListener(object :
            OcActionBar.OnActionBarClickListener {
            // On page 1 the item view is cleared first; then every key mapped to true is returned
            // under EXTRA_POINT_REWARD_ITEM with RESULT_OK.
            override fun onActionClick() {
                if (findViewById<OcViewPager>(ViewIdConstants.viewPager).getCurrentItem() != 0) {
                    clearSelection()
                }
                val itemIds: MutableList<String?> = ArrayList<String?>()

                for (entry in selectionState.entries) {
                    val key = entry.key
                    val value = entry.value
                    if (value) {
                        itemIds.add(key)
                    }
                }
                val resultIntent = Intent()
                resultIntent.putExtra("EXTRA_POINT_REWARD_ITEM", ArrayList<String?>(itemIds))
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }

            // On page 0, compares the sum of key hash codes with the sum taken at load: a
            // different sum asks to discard changes, an equal sum finishes at once. On page 1 it
            // clears the view, returns to page 0 and empties the search field.
            override fun onNavClick() {
                if (findViewById<OcViewPager>(ViewIdConstants.viewPager).currentItem == 0) {
                    // Example: a snapshot of {"a"} sums to 97; adding "b" gives 97 + 98 = 195,
                    // which differs, so the dialog appears. Int addition wraps the same way in
                    // both sums.
                    var runningKeysHash = 0
                    for (key in selectionState.keys) {
                        runningKeysHash = runningKeysHash + key.hashCode()
                    }

                    if (runningKeysHash != initialKeysHash) {
                        // Confirming closes the page; the negative callback does nothing, so the
                        // user stays.
                        DialogHelper2.showConfirmDialogById(
                            this@PointRewardItemActivity, R.string.oc_label_discard_unsave_changes_msg,
                            MaterialDialog.SingleButtonCallback { _, _ ->
                                closePage()
                            },
                            MaterialDialog.SingleButtonCallback { _, _ -> })
                    } else {
                        finish()
                    }
                } else {
                    clearSelection()
                    findViewById<OcViewPager>(ViewIdConstants.viewPager).setCurrentItem(0, false)
                    setSearchMode(false)
                    // Setting empty text also fires the watcher's empty branch, which cancels any
                    // search.
                    findViewById<OcEditText>(ViewIdConstants.searchEditText).setText("")
                }
            }

            // Assumes page 1 has already been created, since it dereferences itemSelectionView
            // with !!.
            private fun clearSelection() {
                itemSelectionView!!.clearAll()
            }
        })

        // Initialize the main category adapter
        menuAdapter = AddToMenuCategoryAdapter.createDefault(this@PointRewardItemActivity)
        // Category row taps go to handleItemClick; a null row is not expected here.
        menuAdapter!!.setOnItemClickListener(object :
            OcRecyclerViewAdapterBase.OnItemClickListener<LibraryItemData> {
            override fun onItemClick(data: LibraryItemData?, index: Int) {
                handleItemClick(data!!, index)
            }
        })

        this.resetSelection()

        // Locked so the page only changes from code: category taps, search text and the nav
        // button.
        findViewById<OcViewPager>(ViewIdConstants.viewPager).setSwipeLocked(true)
        findViewById<OcViewPager>(ViewIdConstants.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {
            }

            // Page 0 shows the Save label and the hint, page 1 the Done label, each page with its
            // own nav icon.
            override fun onPageSelected(index: Int) {
                if (index == 0) {
                    findViewById<OcActionBar>(ViewIdConstants.actionBar)
                        .setNavIcon(2131231433)
                    findViewById<OcActionBar>(ViewIdConstants.actionBar)
                        .setActionLabel(R.string.oc_button_save)
                    findViewById<OcHintTextView>(ViewIdConstants.hintTextView).setVisibility(View.VISIBLE)
                } else {
                    findViewById<OcActionBar>(ViewIdConstants.actionBar)
                        .setNavIcon(2131231432)
                    findViewById<OcActionBar>(ViewIdConstants.actionBar)
                        .setActionLabel(R.string.oc_button_done)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Two pages whose views are built once and kept in fields. Instantiating page 0 zeroes
        // initialKeysHash and reloads categories, and showPointRules then rebuilds the sum.
        findViewById<OcViewPager>(ViewIdConstants.viewPager)
            .setAdapter(object : PagerAdapter() {
                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    if (position == 0) {
                        if (itemsRecyclerView == null) {
                            itemsRecyclerView = RecyclerView(container.getContext())
                            itemsRecyclerView!!.setBackgroundColor(Color.WHITE)
                            itemsRecyclerView!!.setLayoutManager(LinearLayoutManager(container.getContext()))
                            itemsRecyclerView!!.setAdapter(menuAdapter)
                        }
                        initialKeysHash = 0
                        searchPresenter?.loadCategories()
                        container.addView(itemsRecyclerView)
                        return itemsRecyclerView!!
                    } else {
                        if (itemSelectionView == null) {
                            itemSelectionView = LibraryDetailView.create(container.getContext())
                            itemSelectionView!!.setEditMode(editMode)
                            itemSelectionView!!.setShowPrice(false)
                            itemSelectionView!!.setIsShowEmptyDesc(false)
                            itemSelectionView!!.setOnItemSelectedChangeListener(itemSelectedListener)
                        }
                        container.addView(itemSelectionView)
                        return itemSelectionView!!
                    }
                }

                // Only detaches the view; the fields keep it for reuse.
                override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                    container.removeView(`object` as View?)
                }

                override fun getCount(): Int {
                    return 2
                }

                // Each page is identified by its view instance.
                override fun isViewFromObject(view: View, `object`: Any): Boolean {
                    return view == `object`
                }
            })
        findViewById<OcEditText>(ViewIdConstants.searchEditText)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                // Reads the trimmed field text: non-empty shows the clear icon, moves to page 1
                // and searches; empty hides the icon, cancels, returns to page 0 and shows the
                // search row. Example: "  " trims to "", so the empty branch runs.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    val trimmedText = findViewById<OcEditText>(ViewIdConstants.searchEditText).text.toString().trim { it <= ' ' }
                    if (trimmedText.length > 0) {
                        findViewById<View>(ViewIdConstants.clearSearchImageView).visibility = View.VISIBLE
                        if (findViewById<OcViewPager>(ViewIdConstants.viewPager).currentItem != 1) {
                            findViewById<OcViewPager>(ViewIdConstants.viewPager).setCurrentItem(1)
                        }
                        searchPresenter?.search(trimmedText)
                    } else {
                        findViewById<View>(ViewIdConstants.clearSearchImageView).visibility = View.GONE
                        searchPresenter?.cancelSearch()
                        findViewById<OcViewPager>(ViewIdConstants.viewPager).setCurrentItem(0)
                        setSearchMode(false)
                    }
                }

                override fun afterTextChanged(s: Editable) {
                }
            })
    }

    /**
     * Presenter callback with the loaded categories and items; with null categories it returns
     * with the hash left at 0. It seeds selection from itemList, groups items, records the
     * selected ids per category, builds count rows and takes the snapshot hash.
     */
    override fun showPointRules(categories: MutableList<out Category?>?, items: MutableList<out Item?>?) {
        initialKeysHash = 0
        if (categories == null) return
        resetSelection()
        // Each preselected item goes into "items" (created if missing) and is marked true in both
        // current and original state.
        this.itemList?.forEach {
            selectedClientIds["items"]?.add(it?.clientId) ?: run {
                selectedClientIds["items"] = mutableSetOf(it?.clientId)
            }
            selectionState[it!!.clientId] = true
            originalSelectionState[it.clientId] = true
        }
        if (items != null) {
            for (item in items) {
                // Items without a category are grouped under "".
                val categoryId = item!!.categoryId ?: ""
                val itemsInCategory = itemsByCategory[categoryId]
                if (itemsInCategory != null) {
                    itemsInCategory.add(item)
                } else {
                    val itemsSet: MutableSet<Item?> = HashSet<Item?>()
                    itemsSet.add(item)
                    itemsByCategory[categoryId] = itemsSet
                }
                // Every item is also added under "items" for the all-items row.
                val allItems = itemsByCategory["items"]
                if (allItems != null) {
                    allItems.add(item)
                } else {
                    val allItemsSet: MutableSet<Item?> = HashSet<Item?>()
                    allItemsSet.add(item)
                    itemsByCategory["items"] = allItemsSet
                }
                // Only items already in selectionState count toward their category's selected ids.
                if (selectionState[item.clientId] == true) {
                    val selectedItemsInCategory = selectedClientIds[categoryId]
                    if (selectedItemsInCategory != null) {
                        selectedItemsInCategory.add(item.clientId)
                    } else {
                        val selectedIds: MutableSet<String?> = HashSet<String?>()
                        selectedIds.add(item.clientId)
                        selectedClientIds[categoryId] = selectedIds
                    }
                }
            }
        }
        val uiModels: MutableList<LibraryItemCounts?> =
            ArrayList<LibraryItemCounts?>()
        for (category in categories) {
            val selectedItems: MutableSet<String?>? =
                selectedClientIds[category!!.clientId]
            // Categories whose items list is null or empty get no row.
            if (category.items != null && !category.items.isEmpty()) {
                uiModels.add(
                    LibraryItemCounts(
                        category,
                        if (selectedItems != null) selectedItems.size else 0,
                        category.items.size
                    )
                )
            }
        }
        // Passes the rows together with the total number of loaded items, 0 when items is null.
        menuAdapter!!.setItemsWithPage(uiModels, if (items != null) items.size else 0)
        menuAdapter!!.updateStringCounts(selectedClientIds)
        // Snapshot sum over the seeded keys, compared in onNavClick.
        for (key in selectionState.keys) {
            initialKeysHash = initialKeysHash + key.hashCode()
        }
    }


    /**
     * Search results: marks each entry selected when its id is in selectionState, then shows them
     * under category id "search". Since that id is not "items", updateSelection skips the row
     * reset during a search.
     */
    override fun showPointLevels(items: MutableList<LibraryEntry?>?) {
        items?.forEach {
            it?.isSelected = selectionState.containsKey(it?.id)
        }
        itemSelectionView?.setCategoryItems("search", items)
    }

    /**
     * Null until init creates the presenter.
     */
    override fun getPresenter(): BasePresenter<*>? {
        return this.searchPresenter
    }

    /**
     * Used by the discard dialog to leave without returning a result.
     */
    fun closePage() {
        finish()
    }
}
