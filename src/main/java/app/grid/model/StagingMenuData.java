/*
 * Working copy of menu data during editing, holding pages, items, pack items, ingredients,
 * discounts and extra fees keyed by id, the edit mode, the current page, and the ids of disabled
 * discounts and extra fees. The linked maps keep discounts and fees in insertion order. The dirty
 * flag changes only through setDirty; editing the fields does not set it.
 */
package app.grid.model;

import app.item.Item;
import app.model.discount.Discount;
import app.value.NamedDecimalValue;
import com.ixtefen.android.ocha.domain.interactor.grid.model.EditMode;

import ingredient.Stock;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class StagingMenuData {
	public List<GridPageItem> pages;
	public List<Item> items;
	public List<Item> packItems;
	public List<Stock> ingredients;
	public LinkedHashMap<String, Discount> discounts;
	public LinkedHashMap<String, NamedDecimalValue> extraFees;
	public EditMode editMode;
	public int currentPage;
	public Set<String> disabledDiscountIds;
	public Set<String> disabledExtraFeeIds;
	private boolean dirty;

	/**
	 * Maps and id sets start empty, while pages, items, packItems and ingredients stay null
	 * until assigned; dirty starts false.
	 */
	public StagingMenuData() {
		discounts = new LinkedHashMap<>();
		extraFees = new LinkedHashMap<>();
		// Editing starts in DISPLAY mode on the first page.
		editMode = EditMode.DISPLAY;
		currentPage = 0;
		dirty = false;
		disabledDiscountIds = new HashSet<>();
		disabledExtraFeeIds = new HashSet<>();
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
}
