/*
 * Wires HostModePresenter's tasks from outside the presenter: each static setter writes one field
 * directly with no check, so null clears that field and a repeat call replaces the earlier value.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import com.ixtefen.android.ocha.domain.interactor.login.LogoutTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.StopHostAndClearTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.SlaveConnectionTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.PrepareHostTask;

import app.startup.HostInfoFetchTask;

import app.login.FensaTorTask;
import app.login.LoginTokenFromEventUseCase;

public final class HostModePresenterInjector {
    public static void setLoginTokenFromEventUseCase(HostModePresenter presenter, LoginTokenFromEventUseCase loginTokenFromEventUseCase) {
        // Stored as monitoringTask, whereas HomePresenterInjector stores this type as
        // getLoginTokenTask.
        presenter.monitoringTask = loginTokenFromEventUseCase;
    }

    public static void setLogoutTask(HostModePresenter hostModePresenter, LogoutTask logoutTask) {
        // Logout and, further down, the prepare and connect tasks use m-prefixed fields.
        hostModePresenter.mLogoutTask = logoutTask;
    }

    /**
     * The setter name follows the field stopHostTask, not the StopHostAndClearTask type.
     */
    public static void setStopHostTask(HostModePresenter hostModePresenter, StopHostAndClearTask stopHostSlaveTask) {
        // The task is written to disconnectAndTurnOffHostSettingTask.
        hostModePresenter.disconnectAndTurnOffHostSettingTask = stopHostSlaveTask;
    }

    public static void setPrepareHostTask(HostModePresenter hostModePresenter, PrepareHostTask prepareHostTask) {
        hostModePresenter.mPrepareHostTask = prepareHostTask;
    }

    public static void setSlaveConnectionTask(HostModePresenter hostModePresenter, SlaveConnectionTask slaveConnectionTask) {
        // SlaveConnectionTask is written to mConnectHostTask.
        hostModePresenter.mConnectHostTask = slaveConnectionTask;
    }

    public static void setFensaTorTask(HostModePresenter presenter, FensaTorTask fensaTorTask) {
        // FensaTorTask is written to mSyncStaffInfoTask.
        presenter.mSyncStaffInfoTask = fensaTorTask;
    }

    public static void setHostInfoFetchTask(HostModePresenter presenter, HostInfoFetchTask hostInfoFetchTask) {
        // HostInfoFetchTask is written to turnOffHostTask.
        presenter.turnOffHostTask = hostInfoFetchTask;
    }
}
