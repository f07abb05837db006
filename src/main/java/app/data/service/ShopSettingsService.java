/*
 * Returns the StaffUser value stored for a given shop id.
 */
package app.data.service;

import staff.StaffUser;

public interface ShopSettingsService {

    StaffUser getShopSettings(long shopId);

}
