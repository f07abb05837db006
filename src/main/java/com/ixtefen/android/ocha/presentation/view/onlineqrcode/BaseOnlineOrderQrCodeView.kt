/*
 * Builds the QR order screen shared by the main and secondary displays. Construction inflates one
 * layout into this ConstraintLayout, looks up its child views, then calls the abstract
 * initContentViews hook so each subclass can adjust or wire the inherited views. After that,
 * callers push state in through the OnlineQrCodeView methods, which write the bitmap, order text
 * and spinner straight onto those views. The only state kept here is the inProgress flag.
 */
package com.ixtefen.android.ocha.presentation.view.onlineqrcode

import android.content.Context
import android.graphics.Bitmap
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.presentation.view.setting.SettingViewUtils
import com.ixtefen.android.ocha.presentation.view.table.data.QrOrderData
import com.ixtefen.android.ocha.presentation.widget.OcActionBar
import com.ixtefen.android.ocha.presentation.widget.OcQrCodeImageView
import com.ochapos.th.R

abstract class BaseOnlineOrderQrCodeView(context: Context) : ConstraintLayout(context),
    OnlineQrCodeView {
    protected lateinit var actionBar: OcActionBar
    private lateinit var storeNameView: OcTextView
    private lateinit var tableNumberView: OcTextView
    private lateinit var billTimeView: OcTextView
    private lateinit var qrCodeImageView: OcQrCodeImageView
    protected lateinit var printButton: OcTextView
    private lateinit var loadingView: View
    private lateinit var instructionsContainer: View
    private lateinit var instructionsTextView: TextView
    protected lateinit var infoIcon: ImageView
    private var inProgress: Boolean = false

    /**
     * The layout is attached to this view (third argument true), so findViewById in initViews
     * searches it directly.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.ocha_activity_online_qr_code, this, true)
        initViews()
    }

    private fun initViews() {
        setBackgroundResource(R.color.oc_white)
        storeNameView = findViewById(R.id.oc_tv_store_name)
        tableNumberView = findViewById(R.id.oc_tv_table_number)
        billTimeView = findViewById(R.id.oc_tv_bill_time)
        qrCodeImageView = findViewById(R.id.oc_iv_qr_code)
        printButton = findViewById(R.id.oc_btn_print_qr)
        loadingView = findViewById(R.id.oc_loading_spinner)
        instructionsContainer = findViewById(R.id.oc_cl_instructions)
        instructionsTextView = findViewById(R.id.oc_tv_instruction_desc)
        infoIcon = findViewById(R.id.iv_instructions_info)
        actionBar = findViewById(R.id.oc_action_bar)


        // Lets long instruction text scroll inside its own TextView instead of growing the layout.
        instructionsTextView.movementMethod = ScrollingMovementMethod()

        // This runs while the base constructor is still executing, before any subclass property
        // initializer. Subclasses can therefore only keep values assigned here in lateinit fields;
        // a field with an initializer would be reset afterwards.
        initContentViews()
    }

    protected abstract fun initContentViews()

    override fun showImage(bitmap: Bitmap?) {
        qrCodeImageView.setBitmap(bitmap)
        // A null bitmap leaves the image view disabled.
        qrCodeImageView.isEnabled = bitmap != null
    }

    override fun showOrder(qrOrderData: QrOrderData) {
        storeNameView.text = qrOrderData.shopName
        tableNumberView.text = qrOrderData.tableName
        billTimeView.text = qrOrderData.billTime
        instructionsTextView.text = qrOrderData.instructions

        // Null or empty instructions hide the whole instructions block instead of showing an empty
        // box.
        instructionsContainer.visibility =
            if (qrOrderData.instructions.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun setInProgress(inProgress: Boolean) {
        this.inProgress = inProgress
        loadingView.visibility = if (inProgress) View.VISIBLE else View.GONE
    }

    override fun isInProgress(): Boolean {
        return inProgress
    }

    /**
     * Always false; this screen keeps no refreshing state.
     */
    override fun isRefreshing(): Boolean {
        return false
    }

    /**
     * The flag only drives the print button, which the main view enables; the shared layout has
     * nothing else that follows it.
     */
    override fun showLoading(isLoading: Boolean) {
    }

    override fun showError(throwable: Throwable) {
        SettingViewUtils.showError(this, throwable)
    }
}
