/*
 * Links one discount to one category by their client ids, with an active flag that Discount checks
 * together with the enabled flag.
 */
package app.model.discount;

import app.base.SyncEntity;

import com.google.gson.annotations.SerializedName;

public class DiscountCategoryRule extends SyncEntity {
    @SerializedName("category_cid")
    public String categoryCid;

    @SerializedName("discount_cid")
    public String discountCid;

    @SerializedName("is_active")
    public boolean isActive;

    public DiscountCategoryRule(){
        super();
    }

    /**
     * This constructor has no explicit super() call, but the superclass no-argument constructor
     * still runs implicitly.
     */
    public DiscountCategoryRule(String discountCid, String categoryCid){
        this.categoryCid = categoryCid;
        this.discountCid = discountCid;
    }
}
