/*
 * Drives a presenter that is created and injected on the first attach and reused after that. It
 * asks the presenter for the rental status each time the view is attached and releases its
 * subscriptions on detach. The presenter reports back through the setters, which only store the
 * status and history. setInProgress also forwards the loading flag to the listener the purchase
 * screen installs. The click handlers open the payment page, or the hardware list from the stored
 * status.
 */
package com.ixtefen.android.ocha.presentation.view.purchase;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.model.version.ServerUrls;
import app.report.SessionState;
import billing.model.AccountDetails;
import billing.model.PurchaseRecord;

import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ochapos.th.R;

import java.util.List;

/**
 * Rental tab of the purchase screen: loads the shop's rental status, extends the plan through the
 * payment page and lists the rented hardware.
 */
public class RentalView extends LinearLayout implements RentalPurchaseView {

    private PurchasePresenter2 presenter;
    private ProgressListener progressListener;
    private boolean inProgress;
    /**
     * Null until the presenter delivers it, and the hardware button does nothing before then.
     */
    private AccountDetails rentalStatus;
    private List<PurchaseRecord> paymentHistory;

    public RentalView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.oc_membership_bg));
    }

    void initViews() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without a host component the presenter cannot be injected, so loading is skipped.
        if (OchaApp.getInstance().getHostComponent() == null) {
            return;
        }
        // Created once per view, so a later attach reuses the injected presenter and only reloads.
        if (presenter == null) {
            presenter = new PurchasePresenter2(this);
            OchaApp.getInstance().getHostComponent().inject(presenter);
        }
        presenter.loadRentalStatus();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The presenter is null when the host component was missing at every attach so far, and
        // then nothing was loaded.
        if (presenter != null) {
            presenter.unsubscribe2();
        }
    }

    /**
     * The payment page answers on request code 32, which the purchase screen handles.
     */
    void onExtendPlanClick() {
        // The shop_id query parameter is filled from the session's user id.
        AirpayWebviewActivity_.intentBuilder(getContext())
                .setTitle(getContext().getString(R.string.oc_label_extend_plan))
                .setUrl(ServerUrls.HintStrings.extendPlanUrl + "?from=ocha&shop_id=" + SessionState.getUserId())
                .startForResult(32);
    }

    /**
     * Opens the rented hardware list once the rental status has loaded.
     */
    void onBuyDeviceClick() {
        if (rentalStatus == null || rentalStatus.getHardware() == null) {
            return;
        }
        DeviceListActivity_.intentBuilder(getContext())
                .setHardwareData(rentalStatus.getHardware())
                .start();
    }

    @Override
    public void setPaymentHistory(List<PurchaseRecord> records) {
        this.paymentHistory = records;
    }

    @Override
    public void setRentalStatus(AccountDetails status) {
        this.rentalStatus = status;
    }

    @Override
    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
        // The flag is stored even when no listener is set, so isInProgress stays correct.
        if (progressListener != null) {
            progressListener.onProgressChanged(inProgress);
        }
    }

    @Override
    public boolean isInProgress() {
        return inProgress;
    }

    @Override
    public void setPurchaseLoader(ProgressListener listener) {
        this.progressListener = listener;
    }
}
