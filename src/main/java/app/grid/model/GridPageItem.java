/*
 * A page of grid cells synced as JSON, with its name, order, icon, active flag and list of cells.
 * mergeFrom applies the non-null incoming fields and then merges each local cell with the incoming
 * cell that has the same clientId, ignoring case. Incoming cells with no local match are not
 * added, and mergeFrom never removes local cells. updateSequence ties the page's clientId to its
 * sequence.
 */
package app.grid.model;

import app.base.SyncEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class GridPageItem extends SyncEntity {
	@SerializedName("name")
	public String name;
	@SerializedName("sequence")
	public Integer sequence;
	@SerializedName("cells")
	public List<CartUpdateResult> pageContent = new ArrayList<>();
	@SerializedName("display_index")
	public Integer displayIndex;
	@SerializedName("icon_type")
	public Integer iconType;
	@SerializedName("is_active")
	public Boolean isActive;

	private transient boolean dirty;

	public GridPageItem () {
		dirty = false;
	}

	/**
	 * Copy of another page, including its cells list and its dirty flag.
	 */
	public GridPageItem(GridPageItem other) {
		copyFrom(other);
		name = other.name;
		sequence = other.sequence;
		// The list itself is shared, not copied, so adding or removing cells in either page shows
		// up in the other.
		pageContent = other.pageContent;
		displayIndex = other.displayIndex;
		iconType = other.iconType;
		isActive = other.isActive;
		dirty = other.dirty;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	@Override
	public void mergeFrom(SyncEntity other)
	{
		super.mergeFrom(other);

		GridPageItem obj = ((GridPageItem)other);

		if (obj.name != null) name = obj.name;
		if (obj.sequence != null) sequence = obj.sequence;
		if (obj.displayIndex != null) displayIndex = obj.displayIndex;
		if (obj.iconType != null) iconType = obj.iconType;
		if (obj.isActive != null) isActive = obj.isActive;
		// An incoming page whose cell list is null or empty leaves the local cells as they are.
		if (obj.pageContent != null && !obj.pageContent.isEmpty()) {
			HashMap<String, CartUpdateResult> lookup = new HashMap<>();
			// Incoming cells need a non-null clientId. Keys and local ids are both upper-cased, so
			// ids match whatever their case.
			for(CartUpdateResult rh : obj.pageContent)
				lookup.put(rh.clientId.toUpperCase(), rh);

			if (pageContent != null) {
				CartUpdateResult found;
				for (CartUpdateResult r: pageContent) {
					found = lookup.get(r.clientId.toUpperCase());
					if (found != null) {
						r.mergeFrom(found);
					}
				}
			}
		}
	}

	public void updateSequence(int newSequence) {
		sequence = newSequence;
		// Pads the one-based sequence to 48 hex digits, the same length as cell ids; for example
		// sequence 2 gives 47 zeros then 3.
		clientId = String.format(Locale.US, "%048X", newSequence + 1);
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
}
