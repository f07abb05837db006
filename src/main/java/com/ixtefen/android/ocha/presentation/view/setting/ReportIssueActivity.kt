/*
 * Uploads diagnostic logs for two fixed table names and shows the result. sendReport checks the
 * network, shows a spinner and starts FileLogger.uploadLog. The outcome comes back only as a
 * broadcast from FileLoggerService. The inner receiver hides the spinner, then either switches to
 * the success panel or shows an error toast. The receiver is registered in init and unregistered
 * in onDestroy, so init must run first, or the unregister call throws IllegalArgumentException.
 */
package com.ixtefen.android.ocha.presentation.view.setting

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.NetworkUtils2
import app.common.ReceiverRegistrar
import com.ixtefen.android.ocha.framework.monitor.FileLoggerService
import app.report.AppLog
import app.report.SessionState
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.framework.monitor.FileLogger
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.presentation.view.activity.BaseDialogStyleActivity
import com.ixtefen.android.ocha.presentation.widget.OcActionBar
import com.ochapos.th.R

open class ReportIssueActivity : BaseDialogStyleActivity() {
    /**
     * The table names sent with the upload. init copies all of them into selectedTypes.
     */
    private val reportTypes = arrayOf("dbcart", "dborder")
    /**
     * Filled once in init and passed as tables in sendReport. A second init call would add the
     * names again.
     */
    private val selectedTypes: ArrayList<String> = ArrayList()

    private val receiver: FileLoggerStatusReceiver = FileLoggerStatusReceiver()

    /**
     * Receives only the two actions registered in init. In both cases the spinner is hidden before
     * the result is shown.
     */
    private inner class FileLoggerStatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            AppLog.debug("FileLoggerStatusBroadcastReceiver onReceive:" + intent?.action)
            intent?.run {
                when (action) {
                    FileLoggerService.uploadFinishAction -> {
                        findViewById<View>(R.id.loadingView).run {
                            visibility = View.GONE
                        }
                        showSuccessState()
                    }
                    FileLoggerService.uploadFailAction -> {
                        findViewById<View>(R.id.loadingView).run {
                            visibility = View.GONE
                        }
                        // Defaults to 0 when the extra is missing, which leads to the
                        // network-error toast.
                        val errorCode =
                            getIntExtra(FileLoggerService.errorCodeExtraKey, 0)
                        // Only code 429 shows the already-sent message. Every other code,
                        // including the default 0, shows the network error.
                        if (errorCode == 429) {
                            DialogHelper2.showToastResWithIcon(
                                R.string.oc_alert_sent_report_already,
                                2131231371
                            );
                        } else {
                            DialogHelper2.showToastResWithIcon(
                                R.string.oc_error_network,
                                2131231371
                            );
                        }
                    }
                }

            }

        }
    }

    /**
     * Hides the form and shows the success panel. The same report button is relabelled and now
     * closes the screen instead of sending.
     */
    private fun showSuccessState() {
        findViewById<ConstraintLayout>(R.id.reportFormLayout).run {
            visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.reportSuccessLayout).run {
            visibility = View.VISIBLE
        }
        findViewById<OcTextView>(R.id.reportButton).run {
            this.setText(R.string.oc_button_ok)
            setOnClickListener { view -> onCloseClick(view) }
        }
        // Builds the localized success message, a space, and then a fixed string whose span makes
        // all of it bold.
        val completeText =  SpannableStringBuilder(getString(R.string.oc_label_report_successfully))
        completeText.append(" ");

        val boldText = "https://support.example/portal/article/129988?source=1"

        val spannableString = SpannableString(boldText)
        val boldSpan = StyleSpan(android.graphics.Typeface.BOLD)
        spannableString.setSpan(boldSpan, 0, boldText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        completeText.append(spannableString);
        findViewById<OcTextView>(R.id.reportSuccessText).run {
            text = completeText
        }
    }


    fun sendReport() {
        // With no network, the user gets a dialog and nothing is uploaded, so the spinner never
        // appears and no broadcast follows.
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showOkDialog(this, R.string.oc_error_network)
            return
        }
        findViewById<View>(R.id.loadingView).run {
            visibility = View.VISIBLE
        }

        // Sends the selected table names. This call does not return a result; the screen waits for
        // the receiver's broadcast.
        FileLogger.uploadLog(
            endTime = 0L,
            direct = true,
            token = "token",
            shopId = SessionState.getUserId(),
            deviceId = SessionState.getCompanyId(),
            tables = selectedTypes
        )
    }

    fun init() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(FileLoggerService.uploadFinishAction)
        intentFilter.addAction(FileLoggerService.uploadFailAction)
        // Registered before anything else so that a result broadcast cannot be missed. onDestroy
        // relies on this registration.
        ReceiverRegistrar.registerExportedReceiver(this, receiver, intentFilter, true);
        // Picks the illustration by language code: "th", "vi", or any other value for the English
        // image.
        if (OchaApp.getInstance().getLanguage().equals("th")) {
            findViewById<ImageView>(R.id.reportIssueImage).setImageResource(R.drawable.oc_bg_report_issue_th)
        } else if (OchaApp.getInstance().getLanguage().equals("vi")) {
            findViewById<ImageView>(R.id.reportIssueImage).setImageResource(R.drawable.oc_bg_report_issue_vn)
        } else {
            findViewById<ImageView>(R.id.reportIssueImage).setImageResource(R.drawable.oc_bg_report_issue_en)
        }
        selectedTypes.addAll(reportTypes)
        findViewById<OcActionBar>(R.id.actionBar).setActionListener(object :
            OcActionBar.OnActionBarClickListener {
            override fun onNavClick() {
                finish()
            }

            // The action button has no effect on this screen.
            override fun onActionClick() {
            }
        })
        findViewById<OcTextView>(R.id.reportButton).run {
            setOnClickListener { view -> onSendClick(view) }
        }
    }

    override fun onDestroy() {
        // Unregisters the receiver before super.onDestroy, so no broadcast can update views after
        // teardown.
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onSendClick(view: View) {
        sendReport()
    }
}
