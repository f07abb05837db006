/*
 * Keeps a product's name, code, quantity, taxable and sold-out flags, and creation and update
 * times as a mutable record. isSoldOut is its own field rather than being read from quantity, so a
 * product with quantity 0 still reports false until setSoldOut(true) is called.
 */
package app.db;

public class Product {
    private String name;
    private String code;
    private int quantity;
    private boolean isTaxable;
    private boolean isSoldOut;
    private long createdAt;
    private long updatedAt;

    /**
     * Seven positional arguments. name and code are both Strings and come first, and isTaxable and
     * isSoldOut are adjacent booleans, so swapping either pair compiles.
     */
    public Product(String name, String code, int quantity,
                   boolean isTaxable, boolean isSoldOut, long createdAt, long updatedAt) {
        this.name = name;
        this.code = code;
        this.quantity = quantity;
        this.isTaxable = isTaxable;
        this.isSoldOut = isSoldOut;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Product() {
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getCode() {
        return code;
    }

    public boolean isSoldOut() {
        return isSoldOut;
    }

    public boolean isTaxable() {
        return isTaxable;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSoldOut(boolean soldOut) {
        isSoldOut = soldOut;
    }

    public void setTaxable(boolean taxable) {
        isTaxable = taxable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
