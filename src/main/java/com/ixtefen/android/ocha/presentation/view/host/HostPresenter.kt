/*
 * Drives a host-management screen: it queries the current host settings, shuts the host down, and
 * lists the devices connected to it, reporting progress, results and errors to the view. The four
 * tasks are lateinit and must be assigned before any method or unsubscribe2 runs. fetchHostInfo
 * records whether the host is on in isHostOn, and shutDownHost reads that flag to choose between
 * the TCP stop task and turnOffHost, so a successful fetch should come first.
 */
package com.ixtefen.android.ocha.presentation.view.host

import com.ixtefen.android.ocha.domain.interactor.slave.task.CurrentHostInfoTask
import com.ixtefen.android.ocha.domain.interactor.slave.task.StopHostAndClearTask
import com.ixtefen.android.ocha.domain.interactor.slave.task.TcpClientStateTask
import app.common.Logger2
import app.mvp.BasePresenter
import app.startup.HostInfoFetchTask
import host.model.HostDeviceList
import host.model.HostInfo
import rx.Subscriber

class HostPresenter(view: HostView2) : BasePresenter<HostView2>(view) {

    lateinit var updateHostInfoTask: HostInfoFetchTask
    private val hostView: HostView2 = view

    lateinit var checkConnectedDeviceTask : TcpClientStateTask
    lateinit var checkSettingTask: CurrentHostInfoTask
    lateinit var mTurnOffHostByTCPTask : StopHostAndClearTask

    /**
     * Stays false until fetchHostInfo receives a non-null HostInfo, so a shutdown before any
     * successful fetch always takes the turnOffHost path.
     */
    private var isHostOn = false


    /**
     * Touching any of the four lateinit tasks here before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    override fun unsubscribe2() {
        super.unsubscribe2()

        mTurnOffHostByTCPTask.unsubscribe()
        checkSettingTask.unsubscribe()
        checkConnectedDeviceTask.unsubscribe()
        updateHostInfoTask.unsubscribe()


    }

    fun fetchHostInfo(){
        view?.setInProgress(true)
        subscribe(checkSettingTask, object : Subscriber<HostInfo>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
                view?.setInProgress(false)
                view?.showEmptyState()
                Logger2.errorThrowable(e)
            }

            override fun onNext(t: HostInfo?) {
                view?.setInProgress(false)

                // The empty state is shown before the null check, so a null result leaves it
                // visible, while a non-null one is followed by showResult.
                view?.showEmptyState()
                if(t!=null) {
                    isHostOn = t.isPrevious

                    view.showResult(t.isPrevious, t.hostIP, t.hostName)
                }
            }
        })
    }

    fun shutDownHost(){
        // When the host is not known to be on, the stop goes through turnOffHost instead of the
        // TCP task.
        if(!isHostOn){
            turnOffHost()
            return
        }

        view.setInProgress(true)

        mTurnOffHostByTCPTask.reset()
        subscribe(mTurnOffHostByTCPTask, object : Subscriber<Boolean?>() {
            override fun onCompleted() {}

            override fun onNext(hostBoolean: Boolean?) {
                // A null or false result falls to the else branch, so only an explicit true counts
                // as shut down.
                if (hostBoolean!=null && hostBoolean) {
                    view.setInProgress(false)
                    hostView.setScanning(true)
                    Logger2.info("host shut down.")
                }else{
                    Logger2.error("host still on.")
                    view.setInProgress(false)
                    hostView.showNoDevices()
                }
            }

            override fun onError(e: Throwable?) {
                view.setInProgress(false)
                view.showError(e)
                Logger2.error("disconnect from host server failed."+e?.message)
            }
        })

    }

    fun turnOffHost(){
        view.setInProgress(true)
        // The task's hostInfo is replaced with this fixed HostInfo before every subscription, so
        // the update never carries values fetched earlier.
        updateHostInfoTask.hostInfo = HostInfo("",0,0,0)
        subscribe(updateHostInfoTask, object : Subscriber<Boolean?>() {
            override fun onCompleted() {}

            override fun onNext(hostBoolean: Boolean?) {
                if (hostBoolean!=null && hostBoolean) {
                    view.setInProgress(false)
                    hostView.setScanning(true)
                    Logger2.info("host shut down.")
                }else{
                    // The progress indicator is cleared on a false result here too.
                    Logger2.error("host still on.")
                    view.setInProgress(false)
                    hostView.showNoDevices()
                }
            }

            override fun onError(e: Throwable?) {
                Logger2.errorThrowable(e)
                view.setInProgress(false)
                view.showError(e)
            }
        })

    }

    fun checkConnectedDevices(){
        subscribe(checkConnectedDeviceTask, object : Subscriber<HostDeviceList>() {
            override fun onCompleted() { }

            override fun onNext(hostDeviceList: HostDeviceList?) {
                // A null list is ignored, and errors below are only logged, so the device list on
                // screen stays as it was in both cases.
                hostDeviceList?.let {
                    view.showDevices(hostDeviceList.devicePacks)
                }
            }

            override fun onError(e: Throwable?) {
                Logger2.errorThrowable(e)
            }
        })
    }

}
