/*
 * Declares Retrofit endpoints for client and enum configuration. Three methods post to the same
 * config path and differ only in their request body, and each answers with ClientConfig.
 */
package com.ixtefen.android.ocha.framework.service.config;

import address.model.ClientConfig;
import address.model.EnumConfigResponse;
import address.model.EnumConfigVersion;
import address.model.FeatureFlags;
import address.model.FreeTrialConfigurationGetRequest;
import address.model.HamsterConfigGetRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ConfigService {
  @POST("/api/config/") Observable<ClientConfig> getServiceConfig(@Body FeatureFlags request);

  @POST("/api/enum/config/get") Observable<EnumConfigResponse> getEnumConfig(
      @Body EnumConfigVersion request);

  /**
   * Only the body type separates this from getServiceConfig, since the converter serializes
   * whatever request object is passed.
   */
  @POST("/api/config/") Observable<ClientConfig> getFreeTrialConfig(
      @Body FreeTrialConfigurationGetRequest request);

  @POST("/api/config/") Observable<ClientConfig> getHamsterConfig(
      @Body HamsterConfigGetRequest request);
}
