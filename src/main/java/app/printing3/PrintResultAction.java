/*
 * Hands each combined batch result to the tracker the task created for the current run.
 */
package app.printing3;

import rx.functions.Action1;

class PrintResultAction implements Action1<KitchenBatchPrintingResultData> {
    final PrintJobsFunc jobsFunc;

    PrintResultAction(PrintJobsFunc jobsFunc) {
        this.jobsFunc = jobsFunc;
    }

    @Override
    public void call(KitchenBatchPrintingResultData resultData) {
        jobsFunc.task.taskTracker.handlePrintResult(resultData);
    }

}
