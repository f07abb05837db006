/*
 * Each method builds a body for one settings endpoint and passes the service call through
 * NetworkUtils2.withNetworkRetry. The class shares no state beyond the service. The OTP methods
 * tag each request with a purpose code: sendOtpForOldPhone and verifyOtp use the old-phone
 * purpose, and sendOtpForNewPhone uses the new-phone purpose. updateNewPhone carries the code
 * together with the new number instead of a purpose.
 */
package setting;

import address.selection.CompactSetting;
import app.base.BaseResponse2;
import app.common.CryptoUtil;
import app.common.NetworkUtils2;
import app.config.model.AirpayActivationRequest;
import app.config.model.CategoryDetailListReply;
import app.config.model.CategoryListReply;
import app.config.model.CompactSettingBody;
import app.config.model.CompactSettingGetReply;
import app.config.model.CountryReply;
import app.config.model.EmailBody;
import app.config.model.GetLocationRequest;
import app.config.model.GetProductCategoriesRequest;
import app.config.model.GetShopCategoriesRequest;
import app.config.model.SendOtpRequest;
import app.config.model.SettingVersionBody;
import app.config.model.TaxPartnerInfo;
import app.config.model.TimeRangeStatus;
import app.config.model.UnlinkVATAccountRequest;
import app.config.model.VerifyMobileRequest;
import app.config.model.VerifyOtpRequest;
import app.config.model.VersionReply;

import com.ixtefen.android.ocha.framework.service.setting.SettingService;
import com.ixtefen.android.ocha.framework.service.setting.model.OTPPurpose;

import rx.Observable;

/**
 * Shop setting requests: builds each request body and sends it through SettingService, retrying
 * on network failures. Replies that report an error reach the subscriber as NetworkException.
 */
public class SettingRepository {

    private final SettingService settingService;

    public SettingRepository(SettingService settingService) {
        this.settingService = settingService;
    }

    /**
     * The caller's settingVersion goes into the body, and the reply has the same type as the one
     * from updateSetting.
     */
    public Observable<CompactSettingGetReply> fetchSetting(long settingVersion) {
        SettingVersionBody body = new SettingVersionBody();
        body.settingVersion = settingVersion;
        return NetworkUtils2.withNetworkRetry(settingService.getSetting(body));
    }

    public Observable<CompactSettingGetReply> updateSetting(CompactSetting setting) {
        CompactSettingBody body = new CompactSettingBody();
        // The whole setting object is sent as one body field; nothing is merged with a stored
        // setting here.
        body.compactSetting = setting;
        return NetworkUtils2.withNetworkRetry(settingService.updateSetting(body));
    }

    public Observable<VersionReply> verifyEmail(String email) {
        EmailBody body = new EmailBody();
        body.email = email;
        return NetworkUtils2.withNetworkRetry(settingService.verifyEmail(body));
    }

    /**
     * The partner account's user name and password are sent encoded, as the login does.
     */
    public Observable<BaseResponse2> linkVatAccount(String taxId, String password, String userName) {
        TaxPartnerInfo body = new TaxPartnerInfo();
        body.taxId = taxId;
        // Only the two credentials pass through encodeText. taxId is sent exactly as given.
        body.encodePartnerUsername = CryptoUtil.encodeText(userName);
        body.encodePartnerPassword = CryptoUtil.encodeText(password);
        return NetworkUtils2.withNetworkRetry(settingService.linkVATAccount(body));
    }

    public Observable<BaseResponse2> unlinkVatAccount() {
        // This body has no fields set here, so the endpoint alone identifies the action.
        return NetworkUtils2.withNetworkRetry(settingService.unlinkVATAccount(new UnlinkVATAccountRequest()));
    }

    public Observable<BaseResponse2> sendOtpForOldPhone(String mobile) {
        // The old-phone and new-phone requests differ only in their purpose code. For example, the
        // same number sent with each purpose gives two distinct requests.
        return NetworkUtils2.withNetworkRetry(settingService.sendOTP(
                new SendOtpRequest(mobile, OTPPurpose.VERIFY_OLD_PHONE.getCode())));
    }

    public Observable<BaseResponse2> sendOtpForNewPhone(String mobile) {
        return NetworkUtils2.withNetworkRetry(settingService.sendOTP(
                new SendOtpRequest(mobile, OTPPurpose.VERIFY_NEW_PHONE.getCode())));
    }

    /**
     * Verifies the code sent to the current (old) phone number.
     */
    public Observable<BaseResponse2> verifyOtp(String otp) {
        // Uses the same old-phone purpose as sendOtpForOldPhone, so it pairs with the codes that
        // method sends. A code sent to the new phone goes to updateNewPhone instead.
        return NetworkUtils2.withNetworkRetry(settingService.verifyOTP(
                new VerifyOtpRequest(otp, OTPPurpose.VERIFY_OLD_PHONE.getCode())));
    }

    /**
     * Changes the owner's number to the new phone, confirmed by the code sent to it.
     */
    public Observable<BaseResponse2> updateNewPhone(String newPhone, String otp) {
        // Note the constructor order: the code comes first, then the number, which is the reverse
        // of this method's parameters.
        return NetworkUtils2.withNetworkRetry(settingService.updateNewPhone(new VerifyMobileRequest(otp, newPhone)));
    }

    public Observable<BaseResponse2> updateRestaurantStatus(int status, long startTime, long endTime) {
        // Status and both times are passed through unchecked, so an end time before the start time
        // reaches the service unchanged.
        TimeRangeStatus body = new TimeRangeStatus();
        body.status = status;
        body.startTime = startTime;
        body.endTime = endTime;
        return NetworkUtils2.withNetworkRetry(settingService.updateRestaurantStatus(body));
    }

    public Observable<BaseResponse2> sendAirpayActivationRequest() {
        return NetworkUtils2.withNetworkRetry(settingService.sendAirpayActivationRequest(new AirpayActivationRequest()));
    }

    /**
     * This and the calls around it follow one pattern: a fresh request object with no fields set
     * here, the service call, and the retry wrapper.
     */
    public Observable<CountryReply> fetchLocation() {
        return NetworkUtils2.withNetworkRetry(settingService.getLocation(new GetLocationRequest()));
    }

    public Observable<CategoryListReply> fetchProductCategories() {
        return NetworkUtils2.withNetworkRetry(settingService.getProductCategories(new GetProductCategoriesRequest()));
    }

    public Observable<CategoryDetailListReply> fetchShopCategories() {
        return NetworkUtils2.withNetworkRetry(settingService.getShopCategories(new GetShopCategoriesRequest()));
    }
}
