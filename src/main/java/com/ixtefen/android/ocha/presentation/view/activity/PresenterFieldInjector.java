/*
 * Static setters that assign the three task fields of SessionMonitorPresenter from outside the
 * class, one method per field.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import com.ixtefen.android.ocha.domain.interactor.login.SessionMonitor;
import com.ixtefen.android.ocha.domain.interactor.slave.task.ReInjectMonitorTask;
import listing.StringListTask;

public final class PresenterFieldInjector {
  /**
   * Inject field for SessionMonitorPresenter.reInjectMonitorTask
   */
  public static void injectReInjectMonitorTask(SessionMonitorPresenter instance, ReInjectMonitorTask reInjectMonitorTask) {
    instance.reInjectMonitorTask = reInjectMonitorTask;
  }

  /**
   * Inject field for SessionMonitorPresenter.permissionListTask
   */
  public static void injectPermissionListTask(SessionMonitorPresenter instance, StringListTask permissionListTask) {
    // The permissionListTask argument is stored in the field named getPermissionListTask, so
    // search for that name when tracing its use.
    instance.getPermissionListTask = permissionListTask;
  }

  /**
   * Inject field for SessionMonitorPresenter.sessionMonitoringTask
   */
  public static void injectSessionMonitoringTask(SessionMonitorPresenter instance, SessionMonitor sessionMonitoringTask) {
    instance.sessionMonitoringTask = sessionMonitoringTask;
  }
}
