/*
 * Synced link between an item and a tax, with an active flag. The copy constructor copies the base
 * fields through super, then these three fields.
 */
package tax.model;

import app.base.SyncEntity;

import com.google.gson.annotations.SerializedName;

public class ItemTax extends SyncEntity {
    @SerializedName("item_cid")
    public String itemCid;
    @SerializedName("tax_cid")
    public String taxCid;
    @SerializedName("is_active")
    public boolean isActive;

    public ItemTax(){}

    public ItemTax(ItemTax itemTax) {
        super(itemTax);
        this.itemCid = itemTax.itemCid;
        this.taxCid = itemTax.taxCid;
        this.isActive = itemTax.isActive;
    }
}
