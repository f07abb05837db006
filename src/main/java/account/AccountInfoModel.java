/*
 * Plain public fields holding foodyAccountName, restaurantName and a status code, with no logic.
 */
package account;

/**
 * The delivery merchant account as the screens show it, built from MerchantInfo.
 */
public class AccountInfoModel {
    public String foodyAccountName;

    public String restaurantName;

    public int status;
}
