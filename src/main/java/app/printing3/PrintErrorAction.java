/*
 * Marks the task's current tracking session as failed and logs the error when the batch print
 * stream errors.
 */
package app.printing3;

import app.report.AppLog;

import rx.functions.Action1;

class PrintErrorAction implements Action1<Throwable> {
    final PrintJobsFunc jobsFunc;

    @Override
    public void call(Throwable throwable) {
        jobsFunc.task.taskTracker.reportFailure();
        AppLog.error(throwable);
    }

    PrintErrorAction(PrintJobsFunc jobsFunc) {
        this.jobsFunc = jobsFunc;
    }
}
