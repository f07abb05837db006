/*
 * Side panel for library editing, with buttons to create items, discounts and surcharges, edit
 * categories, add a grid and finish. setCurrentEditState enables a different subset of buttons for
 * each editing state and clears any category; setCategory can then set one so that a new item
 * starts in that category. Create and edit clicks start editor activities directly, while add-grid
 * and done clicks go to a PanelActionListener. The button and scroll view fields are filled in by
 * a subclass, and must be set before setCurrentEditState or scrollToTop is used.
 */
package com.ixtefen.android.ocha.presentation.view.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.ixtefen.android.ocha.presentation.view.category.EditCategoryActivity_;
import com.ixtefen.android.ocha.presentation.view.discount.EditDiscountActivity_;
import com.ixtefen.android.ocha.presentation.view.extrafee.EditSurchargeActivity_;
import com.ixtefen.android.ocha.presentation.view.item.EditItemActivity_;
import com.ochapos.th.R;

import menu.category.Category;

public class LibraryEditPanel extends RelativeLayout {

    /**
     * Receives the done and add-grid clicks; the create and edit buttons do not use it.
     */
    public interface PanelActionListener {
        void onDone();
        void onAddGrid();
    }

    /**
     * Chooses which panel buttons are enabled; setCurrentEditState holds the mapping for each
     * value.
     */
    public enum EditState {
        EDIT_HOME,
        EDIT_MENU,
        EDIT_DISCOUNT,
        EDIT_SURCHARGE,
        EDIT_ITEM,
        EDIT_CATEGORY
    }

    View createItemButton;

    View createDiscountButton;

    View createSurchargeButton;

    View editCategoriesButton;

    View addGridButton;

    View doneButton;

    ScrollView scrollView;

    /**
     * Null until the first setCurrentEditState, so the first call with a non-null state always
     * applies a mapping.
     */
    private EditState editState;
    /**
     * Set only through setCategory and reset to null on each state change; when non-null, a new
     * item is started in this category.
     */
    private Category category;
    private PanelActionListener panelListener;

    public LibraryEditPanel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LibraryEditPanel(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(R.drawable.oc_bg_left_divider);
        int padding = getResources().getDimensionPixelOffset(R.dimen.oc_padding_minor);
        setPadding(padding, padding, padding, padding);
    }

    void onCreateItemClick() {
        // With a category, the item editor gets its clientId and name as well as the library-panel
        // flag; without one it gets only the flag.
        if (category != null) {
            EditItemActivity_
                    .createIntentBuilder(getContext())
                    .setCategoryId(category.clientId)
                    .setCategoryName(category.name)
                    .setAddFromLibraryPanel(true)
                    .start();
        } else {
            EditItemActivity_
                    .createIntentBuilder(getContext())
                    .setAddFromLibraryPanel(true)
                    .start();
        }
    }

    void onCreateDiscountClick() {
        EditDiscountActivity_.newIntentBuilder(getContext()).setAddedFromLibraryPanel(true).start();
    }

    void onCreateSurchargeClick() {
        EditSurchargeActivity_.builder(getContext()).setAddedFromLibraryPanel(true).start();
    }

    void onEditCategoriesClick() {
        EditCategoryActivity_.builder(getContext()).start();
    }

    void onAddGridClick() {
        // Clicks are dropped while no listener is set.
        if (panelListener != null) {
            panelListener.onAddGrid();
        }
    }

    void onDoneClick() {
        if (panelListener != null) {
            panelListener.onDone();
        }
    }

    public void setCurrentEditState(EditState state) {
        // Setting the current state again does nothing, so the category and button states are
        // kept.
        if (editState != state) {
            editState = state;
            // The category is cleared on every real state change, so setCategory must be called
            // after this method, not before.
            category = null;
            switch (state) {
                // EDIT_HOME enables everything except add grid, and EDIT_MENU everything except
                // edit categories; e.g. moving from home to menu turns add grid on and edit
                // categories off.
                case EDIT_HOME:
                    createItemButton.setEnabled(true);
                    createDiscountButton.setEnabled(true);
                    createSurchargeButton.setEnabled(true);
                    editCategoriesButton.setEnabled(true);
                    addGridButton.setEnabled(false);
                    break;
                case EDIT_MENU:
                    createItemButton.setEnabled(true);
                    createDiscountButton.setEnabled(true);
                    createSurchargeButton.setEnabled(true);
                    editCategoriesButton.setEnabled(false);
                    addGridButton.setEnabled(true);
                    break;
                // EDIT_CATEGORY and EDIT_ITEM give the same result: only create item stays
                // enabled.
                case EDIT_CATEGORY:
                    createItemButton.setEnabled(true);
                    createDiscountButton.setEnabled(false);
                    createSurchargeButton.setEnabled(false);
                    editCategoriesButton.setEnabled(false);
                    addGridButton.setEnabled(false);
                    break;
                case EDIT_ITEM:
                    createItemButton.setEnabled(true);
                    createDiscountButton.setEnabled(false);
                    createSurchargeButton.setEnabled(false);
                    editCategoriesButton.setEnabled(false);
                    addGridButton.setEnabled(false);
                    break;
                // The discount and surcharge states each leave only their own create button
                // enabled.
                case EDIT_DISCOUNT:
                    createItemButton.setEnabled(false);
                    createDiscountButton.setEnabled(true);
                    createSurchargeButton.setEnabled(false);
                    editCategoriesButton.setEnabled(false);
                    addGridButton.setEnabled(false);
                    break;
                case EDIT_SURCHARGE:
                    createItemButton.setEnabled(false);
                    createDiscountButton.setEnabled(false);
                    createSurchargeButton.setEnabled(true);
                    editCategoriesButton.setEnabled(false);
                    addGridButton.setEnabled(false);
                    break;
            }
        }
    }

    public void scrollToTop() {
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setOnPanelItemClickListener(PanelActionListener l) {
        panelListener = l;
    }
}
