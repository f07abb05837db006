/*
 * Flat copy of a profile's tax block with primitive booleans; ShopProfile.applyTaxInfo writes it
 * back.
 */
package address.selection;

public class TaxInfo {
    public String shopTaxKey = "";
    public String registerId = "";
    public String companyName = "";
    public String companyAddress = "";
    public String branch = "";
    public boolean vatRegistered = false;
    public boolean hasLinkedViettel = false;

    public TaxInfo() {
    }

    /**
     * A null profile leaves all defaults. Null Booleans become false, but the strings are copied
     * as they are, so they can be null.
     */
    public TaxInfo(ShopProfile profile) {
        if (profile != null) {
            vatRegistered = profile.vatRegistered != null && profile.vatRegistered;
            hasLinkedViettel = profile.hasLinkedViettel != null && profile.hasLinkedViettel;
            registerId = profile.registerId;
            shopTaxKey = profile.shopTaxKey;
            companyAddress = profile.companyAddress;
            companyName = profile.companyName;
            branch = profile.branch;
        }
    }
}
