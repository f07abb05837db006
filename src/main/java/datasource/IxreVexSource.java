/*
 * Declares a source of subscription data as RxJava Observables of subscription, ImsDeviceData,
 * free-trial and cart-status values, with two void methods that take new subscription or
 * free-trial data.
 */
package datasource;

import java.util.List;

import kotlin.Triple;

import rx.Observable;

import app.subscription.CartStatus;
import app.subscription.FreeTrialData;
import app.subscription.ImsDeviceData;
import app.subscription.SubscriptionV2Change;
import app.subscription.SubscriptionV2Data;

public interface IxreVexSource {

  Observable<List<SubscriptionV2Change>> getSubscriptionChanges();

  Observable<SubscriptionV2Data> fetchSubscription();

  Observable<ImsDeviceData> loadHardwareRental();

  void updateFreeTrial(FreeTrialData freeTrialData);

  Observable<ImsDeviceData> getImsDeviceData();

  /**
   * Emits the three pieces bundled in one Triple value, in the order subscription, device data, free
   * trial.
   */
  Observable<Triple<SubscriptionV2Data, ImsDeviceData, FreeTrialData>> loadCachedSubscriptionInfo();

  Observable<CartStatus> loadSubscriptionStatus();

  Observable<SubscriptionV2Data> getSubscription();

  void updateSubscription(SubscriptionV2Data data);

  /**
   * Carries the same three types in the same Triple positions as loadCachedSubscriptionInfo.
   */
  Observable<Triple<SubscriptionV2Data, ImsDeviceData, FreeTrialData>> observeSubscriptionInfo();
}
