/*
 * Static setters that each write one collaborator into a SyncReceiver package-visible field, with
 * no check on the value. Calling a setter twice keeps only the last object, and passing null
 * clears the field. Until these run, onReceive throws NullPointerException on fields such as
 * eventBus, while pause and release null-check their fields and skip unset ones. membershipSync is
 * only touched by release.
 */
package app.sync2;

import app.cashdrawer.CashDrawerManager;
import app.milavio.CheckShopZendeVoTask;
import app.milavio.GetOchaZendeVoAdTask;
import app.eventbinding.EventBus;
import app.login.AutoLoginUseCase;
import app.login.FreeTrialConfigUseCase;
import app.login.LoginWithCredentialsTask;
import app.login.LogoutWithErrorUseCase;
import app.login.TokenRefreshTask;
import app.membership.query.MembershipSyncTask;
import app.modifier.ItemModifierManager;
import app.startup.HostInfoFetchTask;
import app.stream.SubscriptionEventsUseCase;
import app.sync.CommonDataSyncTask;
import app.sync.DeliveryEnabledTask;
import app.sync.job.BackgroundJob;
import app.sync.job.DataSyncJob;
import app.tablemanager.TableAreaManager;

public final class SyncReceiverInjector {

  public static void setLoginTokenInteractor(SyncReceiver parent,
      TokenRefreshTask obj) {
    parent.loginTokenInteractor = obj;
  }

  public static void setDeferredSync(SyncReceiver parent, BackgroundJob obj) {
    parent.deferredSync = obj;
  }

  public static void setOfflineLoginInteractor(SyncReceiver parent,
      AutoLoginUseCase obj) {
    parent.offlineLoginInteractor = obj;
  }

  public static void setCashDrawerManager(SyncReceiver parent, CashDrawerManager obj) {
    parent.cashDrawerManager = obj;
  }

  public static void setShopZendeVoCheck(SyncReceiver parent, CheckShopZendeVoTask obj) {
    parent.shopZendeVoCheck = obj;
  }

  public static void setUsageReporter(SyncReceiver parent, SubscriptionEventsUseCase obj) {
    parent.usageReporter = obj;
  }

  public static void setEventBus(SyncReceiver parent, EventBus obj) {
    parent.eventBus = obj;
  }

  public static void setZendeVoAdTask(SyncReceiver parent, GetOchaZendeVoAdTask obj) {
    parent.zendeVoAdTask = obj;
  }

  /**
   * The object set here is shared by the offline-login error path and buildErrorObservable, which
   * both write their error code and throwable into it.
   */
  public static void setErrorHandler(SyncReceiver parent, LogoutWithErrorUseCase obj) {
    parent.errorHandler = obj;
  }

  public static void setItemModifierManager(SyncReceiver parent, ItemModifierManager obj) {
    parent.itemModifierManager = obj;
  }

  public static void setLoginInteractor(SyncReceiver parent,
      LoginWithCredentialsTask obj) {
    parent.loginInteractor = obj;
  }

  public static void setSettingInteractor(SyncReceiver parent, DeliveryEnabledTask obj) {
    parent.settingInteractor = obj;
  }

  public static void setSyncScheduler(SyncReceiver parent, FreeTrialConfigUseCase obj) {
    parent.syncScheduler = obj;
  }

  public static void setConfigInteractor(SyncReceiver parent,
      CommonDataSyncTask obj) {
    parent.configInteractor = obj;
  }

  public static void setRemoteSyncTask(SyncReceiver parent, DataSyncJob obj) {
    parent.remoteSyncTask = obj;
  }

  /**
   * Only release uses this task: it unsubscribes it and resets its first-request flag.
   */
  public static void setMembershipSync(SyncReceiver parent, MembershipSyncTask obj) {
    parent.membershipSync = obj;
  }

  public static void setTableAreaManager(SyncReceiver parent, TableAreaManager obj) {
    parent.tableAreaManager = obj;
  }

  /**
   * applyHostSwitch writes the edited HostInfo into this task before resubscribing it, so the task
   * set here is the one its delayed runnable changes.
   */
  public static void setHostSwitchTask(SyncReceiver parent,
      HostInfoFetchTask obj) {
    parent.hostSwitchTask = obj;
  }
}
