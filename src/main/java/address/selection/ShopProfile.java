/*
 * Shop profile as sent in JSON: name, phone, address, categories, owner and a tax block. merge
 * applies a partial update from another profile. applyTaxInfo and the TaxInfo constructor move the
 * tax block between this class and the flat TaxInfo form. Boxed Long and Boolean fields allow null
 * to mean the value was not sent, which merge relies on.
 */
package address.selection;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopProfile implements Serializable {

    @SerializedName("shop_name")
    public String name;

    @SerializedName("shop_phone")
    public String phone;

    @SerializedName("address")
    public Address address;

    @SerializedName("currency_symbol")
    public String currencySymbol;

    @SerializedName("dirty")
    public boolean dirty;

    @SerializedName("shop_category_id")
    public Long shopCategoryId;

    @SerializedName("product_category_id")
    public Long productCategoryId;

    @SerializedName("owner")
    public ShopOwner owner;

    @SerializedName("upd_time")
    public Long updateTime;

    // Tax info ---
    @SerializedName("shop_tax_key")
    public String shopTaxKey;

    @SerializedName("register_id")
    public String registerId;

    @SerializedName("vat_registered")
    public Boolean vatRegistered;

    @SerializedName("has_linked_viettel")
    public Boolean hasLinkedViettel;

    /**
     * The company fields start as empty strings; clearTaxInfo sets them to null, which merge then
     * treats as not sent.
     */
    @SerializedName("company_address")
    public String companyAddress = "";

    @SerializedName("company_name")
    public String companyName = "";

    @SerializedName("branch")
    public String branch = "";

    /**
     * Transient, so neither Gson nor Java serialization writes these.
     */
    public transient String draftCompanyAddress = "";
    public transient String draftCompanyName = "";


    /**
     * Copies only the non-null fields of p, so an absent field keeps its current value. updateTime
     * is always copied, even when null, and dirty is never touched. Example: if p has only name
     * "Cafe" set, the shop is renamed and updateTime becomes null.
     */
    public void merge(ShopProfile p) {
        if (p.name != null) {
            name = p.name;
        }
        if (p.phone != null) {
            phone = p.phone;
        }
        if (p.address != null) {
            address = p.address;
        }
        if (p.currencySymbol != null) {
            currencySymbol = p.currencySymbol;
        }
        if (p.shopCategoryId != null) {
            shopCategoryId = p.shopCategoryId;
        }
        if (p.productCategoryId != null) {
            productCategoryId = p.productCategoryId;
        }
        if (p.owner != null) {
            owner = p.owner;
        }
        if (p.shopTaxKey != null) {
            shopTaxKey = p.shopTaxKey;
        }
        if (p.registerId != null) {
            registerId = p.registerId;
        }
        if (p.vatRegistered != null) {
            vatRegistered = p.vatRegistered;
        }
        if (p.hasLinkedViettel != null) {
            hasLinkedViettel = p.hasLinkedViettel;
        }
        if (p.companyAddress != null) {
            companyAddress = p.companyAddress;
        }
        if (p.companyName != null) {
            companyName = p.companyName;
        }
        if (p.branch != null) {
            branch = p.branch;
        }
        updateTime = p.updateTime;
    }

    /**
     * Nulls the three company fields, so a later merge from this profile leaves the target's
     * company fields unchanged.
     */
    public void clearTaxInfo() {
        this.companyAddress = null;
        this.companyName = null;
        this.branch = null;
    }

    /**
     * Overwrites all seven tax fields unconditionally, even with empty strings; the booleans are
     * boxed from primitives, so afterwards they are never null.
     */
    public void applyTaxInfo(TaxInfo info) {
        vatRegistered = info.vatRegistered;
        hasLinkedViettel = info.hasLinkedViettel;
        registerId = info.registerId;
        shopTaxKey = info.shopTaxKey;
        companyName = info.companyName;
        companyAddress = info.companyAddress;
        branch = info.branch;
    }
}
