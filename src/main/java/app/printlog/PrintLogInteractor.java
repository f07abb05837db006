/*
 * Builds print-log requests and sends them through PrintLogService, wrapping each call with
 * NetworkUtils2.withAuthRetry. addPrintLogs places the job list on the request as passed.
 * getPrintLogs always sets the ids and the last print time, but adds a type filter only in one
 * case.
 */
package app.printlog;

import app.base.BaseResponse2;

import app.common.NetworkUtils2;

import com.ixtefen.android.ocha.domain.interactor.enumdata.PrintingLogType;
import com.ixtefen.android.ocha.framework.service.printlog.PrintLogService;

import app.printing.model.PrintJobModel;

import printlog.PrintLogAddRequest;
import printlog.PrintLogGetRequest;
import printlog.PrintLogGetResponse;

import java.util.List;

import rx.Observable;

public class PrintLogInteractor {

    private PrintLogService printLogService;

    public PrintLogInteractor(PrintLogService printLogService) {
        this.printLogService = printLogService;
    }

    public Observable<BaseResponse2> addPrintLogs(List<PrintJobModel> printJobList) {
        PrintLogAddRequest printLogAddRequest = new PrintLogAddRequest();
        printLogAddRequest.printJobs = printJobList;

        return NetworkUtils2.withAuthRetry(printLogService.addPrintLogs(printLogAddRequest));
    }

    /**
     * Get printing logs from server.
     */
    public Observable<PrintLogGetResponse> getPrintLogs(List<String> specialPrintIds, long lastPrintTime, int lastPrintIndex) {

        PrintLogGetRequest request = new PrintLogGetRequest();
        request.specialPrintIds = specialPrintIds;
        request.lastPrintTime = lastPrintTime;

        // The third argument is used as the log type, and only when it is above the
        // PRINTING_LOG_TYPE_NA id. An index equal to or below that id leaves request.type at its
        // default.
        if (lastPrintIndex > PrintingLogType.PRINTING_LOG_TYPE_NA.id) {
            request.type = lastPrintIndex;
        }

        return NetworkUtils2.withAuthRetry(printLogService.getPrintLogs(request));
    }
}
