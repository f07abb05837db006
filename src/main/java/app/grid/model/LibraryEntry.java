package app.grid.model;

import app.base.SyncEntity;
import app.item.Item;
import app.model.discount.Discount;
import app.value.NamedDecimalValue;

public final class LibraryEntry {
	/**
	 * The only identity key: equals and hashCode use it alone, so entries of different kinds with
	 * the same clientId are equal.
	 */
	private final String clientId;
	private Item cellItem;
	private Discount detailItem;
	private NamedDecimalValue editItem;
	private boolean flagged = false;

	/**
	 * Each constructor sets exactly one of the wrapped objects and leaves the other two null; item
	 * must be non-null, but its clientId may be null.
	 */
	public LibraryEntry(Item item, boolean flagged) {
		this.clientId = item.clientId;
		this.cellItem = item;
		this.flagged = flagged;
		this.detailItem = null;
		this.editItem = null;
	}

	public LibraryEntry(Discount item, boolean flagged) {
		this.clientId = item.clientId;
		this.detailItem = item;
		this.flagged = flagged;
		this.cellItem = null;
		this.editItem = null;
	}

	public LibraryEntry(NamedDecimalValue item, boolean flagged) {
		this.clientId = item.clientId;
		this.editItem = item;
		this.flagged = flagged;
		this.cellItem = null;
		this.detailItem = null;
	}

	public String getId() {
		return clientId;
	}

	public Discount getDiscount() {
		return detailItem;
	}

	public NamedDecimalValue getSurcharge() {
		return editItem;
	}


	public Item getItem() {
		return cellItem;
	}

	/**
	 * Whichever of item, discount and surcharge this entry holds.
	 */
	public SyncEntity getEntity() {
		if (cellItem != null) {
			return cellItem;
		}
		return detailItem != null ? detailItem : editItem;
	}

	public boolean isSelected() {
		return flagged;
	}

	/**
	 * The flag is not part of equality, so changing it keeps set and map membership intact.
	 */
	public void setSelected(boolean flagged) {
		this.flagged = flagged;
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
