/*
 * Background job that checks subscription and app-version status and can start the ZendeVo ad
 * task. onCreate injects three collaborators when a host component exists, primes the login task
 * with the app language, and reschedules the job a day ahead. onHandleWork does nothing unless all
 * three collaborators were injected. Otherwise it subscribes to the subscription stream and builds
 * the blocked alert once the grace period has ended, subscribes to the login task and builds the
 * update reminder once support has expired, and then starts the ad task if ZendeVo is supported.
 * onDestroy unsubscribes the ad task.
 */
package com.ixtefen.android.ocha.presentation.service;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import app.milavio.GetOchaZendeVoAdTask;
import app.log5.Logger3;
import app.login.LoginStatusTask;
import app.model.version.ServerUrls;
import app.mvp.ProgressSubscriber2;
import app.report.AppLog;
import app.schedule.ServiceScheduler;
import app.stream.OrderSelectionStream;
import app.subscription.ImsDeviceData;
import com.ixtefen.android.ocha.domain.interactor.login.model.ReleaseVersionModel;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.activity.ExtendAlertActivity_;
import com.ixtefen.android.ocha.presentation.view.activity.SubscriptionAlertType;
import com.ixtefen.android.ocha.presentation.view.updatereminder.UpdateReminderActivity_;
import zendevo.ZendeVoHelper;

public class MidNightService extends JobIntentService {

  /**
   * Set through MidNightServiceInjector; it stays null when onCreate finds no host component.
   */
  LoginStatusTask loginUseCase;

  GetOchaZendeVoAdTask midNightTask;

  OrderSelectionStream subscriptionUseCase;

  @Override
  public void onCreate() {
    super.onCreate();
    AppLog.info("MidNightService onCreate");
    Logger3.write("MidNightService", "MidNightService onCreate");
    // Without a host component, injection and the language setup are skipped, so every field stays
    // null and onHandleWork returns at its guard.
    if (OchaApp.getInstance().getHostComponent() != null) {
      OchaApp.getInstance().getHostComponent().inject(this);
      String language = OchaApp.getInstance().getLanguage();
      loginUseCase.setKeyAndRetry(language, ServerUrls.secondaryEnv);
    }
    // Rescheduling runs on every create, whether or not injection happened: 1000 * 60 * 60 * 24 =
    // 86,400,000 ms, one day.
    ServiceScheduler.schedule(getApplicationContext(), MidNightService.class,
        1000 * 60 * 60 * 24);
  }

  @Override
  public void onDestroy() {
    AppLog.info("MidNightService onDestroy");
    Logger3.write("MidNightService", "MidNightService onDestroy");

    // The task is null when injection was skipped. Unsubscribing is attempted whenever the field
    // is set, even if start() never ran.
    if (midNightTask != null) {
      midNightTask.unsubscribe();
    }
    super.onDestroy();
  }

  @Override
  protected void onHandleWork(@NonNull Intent intent) {
    // A single missing collaborator stops the whole run, including the checks whose own
    // collaborator is present.
    if (subscriptionUseCase == null || loginUseCase == null || midNightTask == null) {
      return;
    }

    AppLog.info("MidNightService onHandleWork");
    Logger3.write("MidNightService", "MidNightService onHandleWork");
    subscriptionUseCase
        .execute(new ProgressSubscriber2<ImsDeviceData>() {
          @Override
          public void onNext(ImsDeviceData imsDeviceData) {
            // A null item or a grace period that has not ended produces no alert.
            if (imsDeviceData != null && imsDeviceData.isGracePeriodEnded()) {
              AppLog.info("ExtendAlertActivity started from MidNightService");
              Logger3.write("MidNightService", "ExtendAlertActivity started from MidNightService");
              ExtendAlertActivity_
                  .builder(MidNightService.this.getApplicationContext())
                  .setFlags2(Intent.FLAG_ACTIVITY_NEW_TASK)
                  .subscriptionAlertType(SubscriptionAlertType.BLOCKED.ordinal())
                  .restrictionType(1)
                  .build();
            }
          }
        });

    loginUseCase
        .execute(new ProgressSubscriber2<ReleaseVersionModel>() {
          @Override
          public void onNext(ReleaseVersionModel releaseVersionModel) {
            // A null model or a release that is still supported produces no reminder.
            if (releaseVersionModel != null && releaseVersionModel.isSupportExpired()) {
              AppLog.info("UpdateReminderActivity started from MidNightService");
              Logger3.write("MidNightService", "UpdateReminderActivity started from MidNightService");
              UpdateReminderActivity_
                  .newBuilder(MidNightService.this.getApplicationContext())
                  .setFlags2(Intent.FLAG_ACTIVITY_NEW_TASK)
                  .withReleaseInfo(releaseVersionModel).build();
            }
          }
        });

    // The ad task starts only when ZendeVo is supported, after both subscriptions above have been
    // made.
    if (ZendeVoHelper.INSTANCE.isZendeVoSupported()) {
      midNightTask.start();
    }
  }
}
