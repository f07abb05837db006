/*
 * Declares Retrofit endpoints for branch shops: preparing and creating a branch, listing branches,
 * preparing and applying a profile update, and logging a branch in and out. Every method returns
 * an Observable, so nothing is sent until it is subscribed.
 */
package com.ixtefen.android.ocha.framework.service.daldedor;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

import app.shop.request.BranchListInfoRequest;
import app.shop.request.BranchLogoutRequest;
import app.shop.request.BranchShopIdHolder;
import app.shop.request.ChainShopListResponse;
import app.shop.request.OtpSendStatus;
import app.shop.request.OtpSendTimeResponse;
import app.shop.request.SessionRequest;
import app.shop.request.ShopChainRequest;
import app.shop.request.ShopContact;
import app.shop.request.ShopCreateRequest;
import app.shop.request.ShopDetail;
import app.shop.request.ShopInfoResponse;
import app.shop.request.ShopMobileRequest;
import app.shop.request.ShopVersionInfo;

public interface DaldeDorService {
  /**
   * Each prepare path sits beside its create or update path, and this interface sets no order
   * between them, so callers keep whatever sequence is required.
   */
  @POST("/api/shop/branch/create/prepare/") Observable<OtpSendTimeResponse> createBranchPrepare(
      @Body ShopContact contact);

  @POST("/api/shop/branch/create/") Observable<ShopInfoResponse> createBranch(
      @Body ShopCreateRequest request);

  @POST("/api/shop/branch/get/") Observable<ChainShopListResponse> getBranchList(
      @Body BranchListInfoRequest requests);

  @POST("/api/shop/branch/update/prepare/") Observable<OtpSendStatus> updateProfilePrepare(
      @Body ShopMobileRequest contactRequest);

  @POST("/api/shop/branch/update/") Observable<ShopVersionInfo> updateProfile(
      @Body ShopDetail request);

  @POST("/api/auth/branch/") Observable<SessionRequest> loginBranch(
      @Body BranchShopIdHolder holder);

  @POST("/api/auth/branch/logout/") Observable<ShopChainRequest> logoutBranch(
      @Body BranchLogoutRequest workspaceIds);
}
