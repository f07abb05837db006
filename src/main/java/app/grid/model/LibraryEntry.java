/*
 * Wraps one of an item, a discount or a surcharge for a selectable library list, keyed by that
 * object's clientId. Each constructor sets the other two references to null, so getEntity returns
 * the object that was passed in. Equality and hashing use only clientId, so two entries with the
 * same id are equal whatever their selection state or wrapped type.
 */
package app.grid.model;

import app.base.SyncEntity;
import app.item.Item;
import app.model.discount.Discount;
import app.value.NamedDecimalValue;

public final class LibraryEntry {
	private final String clientId;
	private Item item;
	private Discount discount;
	private NamedDecimalValue surcharge;
	private boolean selected = false;

	public LibraryEntry(Item item, boolean selected) {
		this.clientId = item.clientId;
		this.item = item;
		this.selected = selected;
		this.discount = null;
		this.surcharge = null;
	}

	public LibraryEntry(Discount item, boolean selected) {
		this.clientId = item.clientId;
		this.discount = item;
		this.selected = selected;
		this.item = null;
		this.surcharge = null;
	}

	public LibraryEntry(NamedDecimalValue item, boolean selected) {
		this.clientId = item.clientId;
		this.surcharge = item;
		this.selected = selected;
		this.item = null;
		this.discount = null;
	}

	public String getId() {
		return clientId;
	}

	public Discount getDiscount() {
		return discount;
	}

	public NamedDecimalValue getSurcharge() {
		return surcharge;
	}


	public Item getItem() {
		return item;
	}

	/**
	 * Whichever of item, discount and surcharge this entry holds.
	 */
	public SyncEntity getEntity() {
		if (item != null) {
			return item;
		}
		return discount != null ? discount : surcharge;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * selected is mutable but takes no part in equals or hashCode, so toggling it does not move an
	 * entry within a hash set.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public int hashCode() {
		return clientId != null ? clientId.hashCode() : 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof LibraryEntry)) return false;
		LibraryEntry entry = (LibraryEntry) obj;
		return (clientId != null) ? clientId.equals(entry.clientId) : (entry.clientId == null);
	}
}
