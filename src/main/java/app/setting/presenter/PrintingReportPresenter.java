/*
 * Runs the statistics task that uploads data and prints a sales report for a chosen time range,
 * and keeps the view's progress state in step with the run. print sets the task's range, optional
 * tracking page and PNG transformer, then executes it. The subscriber clears the progress state on
 * either outcome. Any event other than PRINT_SUCCEED opens a retry dialog that calls print again
 * with the same arguments. unsubscribe2 also unsubscribes the task, so its results stop reaching
 * the view.
 */
package app.setting.presenter;

import android.Manifest;
import android.annotation.SuppressLint;

import androidx.annotation.RequiresPermission;

import app.common.Logger2;
import app.mvp.BasePresenter;
import app.zenrorix.usecase.UploadAndPrintStatisticsTask;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.helper.SalesReportPngSource;
import com.ixtefen.android.ocha.presentation.view.setting.SettingContextView;

import rx.Subscriber;
import tracking.TrackingPage;

/**
 * Uploads the offline orders, then prints the sales summary of a time range on the cashier printer;
 * a failed print offers a retry.
 */
public class PrintingReportPresenter extends BasePresenter<SettingContextView> {

    UploadAndPrintStatisticsTask statisticsTask;

    public PrintingReportPresenter(SettingContextView view) {
        super(view);
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        statisticsTask.unsubscribe();
    }

    @RequiresPermission(value = Manifest.permission.BLUETOOTH_SCAN)
    public void print(final long startMillis, final long endMillis, final TrackingPage printingTrack) {
        view.setInProgress(true);
        statisticsTask.setStartTime(startMillis);
        statisticsTask.setEndTime(endMillis);
        // A null page skips the setter instead of clearing it, so the task keeps any stats info
        // left from an earlier call.
        if (printingTrack != null) {
            statisticsTask.setStatsInfo(printingTrack);
        }
        statisticsTask.setTransformer(new SalesReportPngSource(view.getContext()));
        statisticsTask.execute(new Subscriber<PrinterEvent>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setInProgress(false);
                view.showError(e);
            }

            @Override
            @SuppressLint("MissingPermission")
            public void onNext(PrinterEvent event) {
                view.setInProgress(false);
                // A null event counts as a failure. The retry reuses the captured range and page,
                // so a retried print covers exactly the same period.
                if (event == null || event.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED) {
                    DialogHelper2.showPrintingErrorDialog(view.getContext(),
                            v -> print(startMillis, endMillis, printingTrack), null);
                }
            }
        });
    }
}
