/*
 * Store operations used for settings. They cover saving receipt and shop settings, email and phone
 * verification with OTP, tax configuration and VAT account linking, and reading or uploading
 * CompactSetting records. Most calls return an rx Observable. isEnabled, isEmpty and the void
 * methods return directly.
 */
package app.storage2;

import address.selection.CompactSetting;
import address.selection.ReceiptSetting;
import address.selection.ShopSetting;
import address.selection.TaxInfo;

import app.ad.ZendeVoSettingInfo;
import app.base.BaseResponse2;

import rx.Observable;

import java.util.List;

public interface AppStore {
    Observable<Boolean> saveReceiptAndShopSettings(ReceiptSetting receiptSetting, List<ShopSetting> shopSettings);
    Observable<Boolean> verifyEmail(String key);
    Observable<ZendeVoSettingInfo> getLocalZendeVoSettingInfo();
    /**
     * ItemPageLoader passes its type, fromTime and toTime.
     */
    Observable<BaseResponse2> updateRestaurantStatus(int status, long startTime, long endTime);
    Observable<Boolean> sendOtpForNewPhone(String phone);
    Observable<Boolean> saveConfig(TaxInfo config);
    Observable<Boolean> linkVatAccount(String taxCode, String password, String userName);
    /**
     * Three upload variants take the same CompactSetting; they differ only in name here, so check
     * the implementation before swapping one for another.
     */
    Observable<Boolean> uploadSettingOrSaveLocally(CompactSetting item);
    Observable<Boolean> uploadSettingWithoutLocalSave(CompactSetting item);
    Observable<Boolean> uploadSetting(CompactSetting item);
    Observable<CompactSetting> getItems();
    Observable<CompactSetting> getPendingItems();
    Observable<Boolean> sendOtpForOldPhone(String phone);
    Observable<Boolean> verifyOtp(String otp);
    Observable<Boolean> updateNewPhone(String phone, String otp);
    Observable<Boolean> observeLoggedIn();
    Observable<Boolean> sendAirpayActivationRequest();
    Observable<Boolean> observeReady();
    Observable<Boolean> unlinkVatAccount();

    /**
     * Returns a boxed Boolean, so callers that unbox it must allow for null, unlike isEmpty.
     */
    Boolean isEnabled();
    boolean isEmpty();

    void setItemFlag(CompactSetting item, boolean flag);
    void setEnabled(boolean enabled);
    void clear();
    void flush();
}
