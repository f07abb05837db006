/*
 * Gson response holding a "products" list of MallProduct. The getter casts the wildcard list to
 * List<MallProduct> without copying it, and returns null if the key was absent.
 */
package shop;

import app.base.BaseResponse2;

import billing.model.MallProduct;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ProductListResponse extends BaseResponse2 {
    @SerializedName("products")
    private List<? extends MallProduct> products;

    public final List<MallProduct> getProducts() {
        return (List<MallProduct>) products;
    }
}
