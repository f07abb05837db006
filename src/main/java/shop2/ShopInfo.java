/*
 * Serializable pair of a numeric shop id and shop name.
 */
package shop2;

import java.io.Serializable;

public class ShopInfo implements Serializable{

    public long shopId;

    public String shopName;

    public ShopInfo(long id,String name) {
        shopId = id;
        shopName = name ;
    }

}
