/*
 * Static setters that assign the task dependencies of a HostPresenter from outside that class.
 * Each one overwrites the matching field with whatever is passed in, null included, and does
 * nothing else.
 */
package com.ixtefen.android.ocha.presentation.view.host;

import com.ixtefen.android.ocha.domain.interactor.slave.task.CurrentHostInfoTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.StopHostAndClearTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.TcpClientStateTask;

import app.startup.HostInfoFetchTask;

public final class HostFieldInjector {

    public static void setCheckConnectedDeviceTask(HostPresenter target, TcpClientStateTask checkConnectedDeviceTask) {
        target.checkConnectedDeviceTask = checkConnectedDeviceTask;
    }

    public static void setCheckSettingTask(HostPresenter target, CurrentHostInfoTask checkSettingTask) {
        target.checkSettingTask = checkSettingTask;
    }

    public static void setTurnOffHostByTcpTask(HostPresenter target, StopHostAndClearTask turnOffHostByTcpTask) {
        target.mTurnOffHostByTCPTask = turnOffHostByTcpTask;
    }

    public static void setUpdateHostInfoTask(HostPresenter target, HostInfoFetchTask updateHostInfoTask) {
        target.updateHostInfoTask = updateHostInfoTask;
    }
}
