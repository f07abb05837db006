/*
 * Asks whether to connect to a shop host, then either returns the outcome to its caller or hands
 * it to a presenter. init must run first: it creates ConnectHostPresenter and registers it with
 * navigationController. It also shows the setup button or a no-permission message according to
 * CHANGE_HOST_SETTING and fills the titles with hostName. When isHostMode is set and hostSettings
 * has a host IP, confirm and cancel go through the presenter. Otherwise they finish with an Intent
 * result. The LoginView callbacks close the screen, and some also log out and navigate.
 */
package com.ixtefen.android.ocha.presentation.view.login

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.permission.UserAction
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity
import com.ixtefen.android.ocha.presentation.view.activity.LoadingHomeActivity_
import com.ixtefen.android.ocha.presentation.widget.OcActionBar
import com.ochapos.th.R
import app.report.StringUtils
import app.injection2.ConnectHostPresenter
import app.injection2.LoginView
import host.model.HostInfo
import app.mvp.BasePresenter
import permission.PermissionChecker

public open class ConnectHostActivity : EditTextHelperActivity(), LoginView {
    @JvmField
    protected var hostName : String = ""
    @JvmField
    protected var isHostMode : Boolean = false
    @JvmField
    protected var hostSettings : HostInfo? = null
    private var connectHostPresenter: ConnectHostPresenter? = null

    override fun showOfflineLoginPrompt() {
        DialogHelper2.showToast(getString(R.string.oc_error_connect_host_fail, hostName))
    }

    /**
     * true shows loadingView and false hides it. The !! throws if the layout has no loadingView.
     */
    override fun setLoginButtonEnabled(enabled: Boolean) {
        if (enabled) {
            findViewCached(R.id.loadingView)!!.visibility = View.VISIBLE
        } else {
            findViewCached(R.id.loadingView)!!.visibility = View.GONE
        }
    }

    override fun showLoading() {
        finish()
    }

    /**
     * Finishes, logs the app out, then opens the main login screen.
     */
    override fun hideLoading() {
        finish()
        OchaApp.getInstance().logout()
        navigator.navigateToMainLogin(this)
    }

    /**
     * Same as hideLoading, except that it navigates to the splash screen.
     */
    override fun showMainPage() {
        finish()
        OchaApp.getInstance().logout()
        navigator.navigateToSplash(this)
    }

    override fun getPresenter(): BasePresenter<LoginView>? {
        return connectHostPresenter
    }

    public fun init() {
        // Without a navigationController no presenter is created, so getPresenter returns null and
        // the presenter calls below do nothing.
        val component = navigationController ?: return

        connectHostPresenter = ConnectHostPresenter(this)
        component.register(connectHostPresenter!!)
        if (PermissionChecker.hasPermission(UserAction.CHANGE_HOST_SETTING)) {
            (findViewCached(R.id.hostSetupButton) as OcTextView).visibility = View.VISIBLE
            (findViewCached(R.id.hostNoPermissionText) as OcTextView).visibility = View.GONE
        } else {
            (findViewCached(R.id.hostSetupButton) as OcTextView).visibility = View.GONE
            (findViewCached(R.id.hostNoPermissionText) as OcTextView).visibility = View.VISIBLE
        }
        (findViewCached(R.id.actionBar) as OcActionBar).setActionListener(object : OcActionBar.OnActionBarClickListener {
            override fun onNavClick() {
                cancelConnect()
            }

            override fun onActionClick() {
            }
        })
        (findViewCached(R.id.hostCheckTitle) as OcTextView).text = getString(R.string.oc_label_host_check_title_x,if(StringUtils.isEmpty(hostName)) getString(R.string.oc_label_host_device_type_host) else hostName)
        (findViewCached(R.id.hostCheckInfo) as OcTextView).text = getString(R.string.oc_label_host_check_info,if(StringUtils.isEmpty(hostName)) getString(R.string.oc_label_host_device_type_host) else hostName)

    }

    public fun onConnectConfirmed() {
        var lastHost = CommonHelper.getLastConnectedHostIp(this.applicationContext)
        // Host mode needs both the flag and a known host IP. reconnect is passed the host's
        // isEnabled value.
        if (isHostMode && hostSettings != null && (hostSettings?.hostIP) != null) {
            connectHostPresenter?.reconnect(hostSettings!!.isEnabled)
        } else if (!lastHost.isNullOrBlank()) {
            val intent = Intent()
            // The caller reads the host address under the key "CONNECT_HOST_IP".
            intent.putExtra("CONNECT_HOST_IP", lastHost)
            this.setResult(Activity.RESULT_OK, intent)
            this.finish()
        }
    }

    public fun cancelConnect() {
        // Uses the same test as onConnectConfirmed, so in host mode both confirm and cancel go
        // through the presenter.
        if (isHostMode && hostSettings != null && (hostSettings?.hostIP) != null) {
            connectHostPresenter?.logout()
        } else {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    public fun openHostSettings() {
        if (PermissionChecker.hasPermission(UserAction.CHANGE_HOST_SETTING)) {
            // Permission is checked again because the button can be clicked only when it is
            // visible. The result returns with request code 103.
            HostInstructionActivity_.intentBuilder(this).withHostName(hostName).startForResult(103)
        }
    }

    // resultCode is the result set by HostInstructionActivity
    public fun onSetupResult(resultCode: Int) {
        // 104 and 105 are set by HostInstructionActivity's setup and turn-off dialogs. In host
        // mode, LoadingHomeActivity starts as the root of a new task, clearing the stack, with a
        // matching turn-on or turn-off flag. Otherwise they map to RESULT_SUCCESS (100) or
        // RESULT_FAILURE (102). Any other code, such as leaving that screen without a choice,
        // keeps this screen open.
        if (isHostMode) {
            when (resultCode) {
                104 -> {
                    (LoadingHomeActivity_.createBuilder(this)).withIsTurnOnHost(true).withShopHostInfo(hostSettings).setFlags2(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).start()
                    finish()
                }
                105 -> {
                    LoadingHomeActivity_.createBuilder(this).withIsTurnOffHost(true).withShopHostInfo(hostSettings).setFlags2(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).start()
                    finish()
                }
            }
        } else {
            when (resultCode) {
                104 -> {
                    setResult(ConnectHostActivity.RESULT_SUCCESS)
                    finish()
                }
                105 -> {
                    setResult(ConnectHostActivity.RESULT_FAILURE)
                    finish()
                }
            }
        }
    }

    //views cache
    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Looks a view up once and keeps it for later calls. Misses are not stored, so a lookup that
     * returns null is retried next time.
     */
    public fun findViewCached(id: Int): View? {
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) viewCache[id] = view
        }
        return view
    }

    companion object {
        val RESULT_SUCCESS = 100
        val RESULT_FAILURE = 102
    }
}
