/*
 * Callers assign the public fields one by one. The class has no constructor arguments and no
 * checks, so any field left unset is read as its default.
 */
package app.printing;

import address.selection.OnlineMenuSetting;
import print.data.PaperData;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

/**
 * What one bill or online menu QR printout is made from. Mutable holder with public fields; until
 * set, fields keep Java defaults: null, 0 and false.
 */
public class PrintPayload {
    public PaperData paperData;
    public String shopName;
    public OnlineMenuSetting onlineMenuSetting;
    public Cart cart;
    public boolean deviceOffline;
    public long firstIssueBillTime;
}
