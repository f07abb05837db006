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
	public List<Item> removedItems;
	public List<Stock> extraItems;
	/**
	 * LinkedHashMap keeps insertion order when iterating.
	 */
	public LinkedHashMap<String, Discount> details;
	public LinkedHashMap<String, NamedDecimalValue> editItems;
	public EditMode editMode;
	public int pageIndex;
	public Set<String> pendingIds;
	public Set<String> deletedIds;
	private boolean loaded;

	/**
	 * Maps and id sets start empty, while pages, items, removedItems and extraItems stay null
	 * until assigned; loaded starts false.
	 */
	public StagingMenuData() {
		details = new LinkedHashMap<>();
		editItems = new LinkedHashMap<>();
		editMode = EditMode.DISPLAY;
		pageIndex = 0;
		loaded = false;
		pendingIds = new HashSet<>();
		deletedIds = new HashSet<>();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
}
