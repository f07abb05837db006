/*
 * A grid cell, meaning one placed object with an id and a type at a sequence position on a page,
 * synced as JSON through its Gson names. mergeFrom overwrites only the fields the incoming copy
 * has non-null, while copyContentFrom copies all four fields, nulls included. The dirty flag is
 * transient, so Gson does not serialize it.
 */
package app.grid.model;

import app.base.SyncEntity;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class CartUpdateResult extends SyncEntity {
	@SerializedName("object_cid")
	public String itemId;

	@SerializedName("object_type")
	public Integer itemType;

	@SerializedName("page_cid")
	public String pageId;

	@SerializedName("sequence")
	public Integer sequence;

	private transient boolean dirty;

	public CartUpdateResult () {}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	@Override
	public void mergeFrom(SyncEntity other)  {
		super.mergeFrom(other);

		if (other == null) return;

		CartUpdateResult obj = ((CartUpdateResult)other);
		if (obj.itemId != null) itemId = obj.itemId;
		if (obj.itemType != null) itemType = obj.itemType;
		if (obj.pageId != null) pageId = obj.pageId;
		if (obj.sequence != null) sequence = obj.sequence;
	}

	public void copyContentFrom(CartUpdateResult other) {
		this.itemId = other.itemId;
		this.itemType = other.itemType;
		this.pageId = other.pageId;
		this.sequence = other.sequence;
	}

	public void generateClientId(int pageSequence) {
		// Builds a 48-hex-digit id from two 24-digit one-based halves; for example page 0 and
		// sequence 2 give 23 zeros then 1, followed by 23 zeros then 3.
		clientId = String.format(Locale.US, "%024X%024X", pageSequence + 1, sequence + 1);
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public CartUpdateResult(int pageSequence, int sequence, String iid) {
		itemId = iid;
		this.sequence = sequence;
		this.itemType = 1;
		generateClientId(pageSequence);
	}

	public CartUpdateResult (String iid, int sequence) {
		itemId = iid;
		this.sequence = sequence;
	}

	public CartUpdateResult(CartUpdateResult other) {
		copyFrom(other);
		itemId = other.itemId;
		itemType = other.itemType;
		pageId = other.pageId;
		sequence = other.sequence;
	}
}
