/*
 * Declares settings, OTP, phone, shop-category, tax-partner and activation endpoints as a Retrofit
 * interface. Each method POSTs its argument as a JSON body and returns an RxJava Observable that
 * performs the request when subscribed. The interface holds no state, so any ordering between
 * calls, such as sending an OTP before verifying it, is left to callers.
 */
package com.ixtefen.android.ocha.framework.service.setting;

import app.base.BaseResponse2;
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

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface SettingService {
    /**
     * Update and get share the reply type CompactSettingGetReply, so the reply to an update can be
     * handled by the same code as a fetched setting.
     */
    @POST("/api/setting/compact/update/")
    Observable<CompactSettingGetReply> updateSetting(@Body CompactSettingBody body);

    @POST("/api/setting/compact/get/")
    Observable<CompactSettingGetReply> getSetting(@Body SettingVersionBody body);

    @POST("/api/email/verify/")
    Observable<VersionReply> verifyEmail(@Body EmailBody body);

    /**
     * Both OTP calls reply with the generic BaseResponse2, so success must be read from that
     * wrapper rather than from a typed payload.
     */
    @POST("/api/otp/send/")
    Observable<BaseResponse2> sendOTP(@Body SendOtpRequest body);

    @POST("/api/otp/verify/")
    Observable<BaseResponse2> verifyOTP(@Body VerifyOtpRequest body);

    @POST("/api/staff/change_owner_number/")
    Observable<BaseResponse2> updateNewPhone(@Body VerifyMobileRequest body);

    @POST("/api/setting/const/location/")
    Observable<CountryReply> getLocation(@Body GetLocationRequest body);

    @POST("/api/setting/const/shop/")
    Observable<CategoryDetailListReply> getShopCategories(@Body GetShopCategoriesRequest body);

    @POST("/api/setting/const/product/")
    Observable<CategoryListReply> getProductCategories(@Body GetProductCategoriesRequest body);

    /**
     * Link takes the full TaxPartnerInfo, while unlink takes its own request type, so the two
     * bodies are built separately.
     */
    @POST("/api/shop/tax_partner/link/")
    Observable<BaseResponse2> linkVATAccount(@Body TaxPartnerInfo body);

    @POST("/api/shop/tax_partner/unlink/")
    Observable<BaseResponse2> unlinkVATAccount(@Body UnlinkVATAccountRequest body);

    @POST("/api/foody/restaurant/status/update/")
    Observable<BaseResponse2> updateRestaurantStatus(@Body TimeRangeStatus body);

    @POST("/api/airpay/accept_term_and_condition/")
    Observable<BaseResponse2> sendAirpayActivationRequest(@Body AirpayActivationRequest body);
}
