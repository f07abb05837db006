/*
 * Wraps a printer job with its retry state: each setFailedPrinters call stores the failed printers
 * and raises retryCount, isFresh reports a task with no retries and no failures, and the job's
 * createdAt drives expiry, which resetRetryCount can push back by five minutes near the five-hour
 * limit.
 */
package app.printing3

import app.printing2.PrinterJob
import app.report.TimeUtils
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer

/**
 * A printer job together with its retry state:
 * how many times it was retried and which printers failed to print it.
 */
internal class HostPrintingTask(val job: PrinterJob, retryCount: Int, failedPrinters: ArrayList<Printer>?) {

    var failedPrinters: ArrayList<Printer>? = failedPrinters
        private set

    var retryCount: Int = retryCount
        private set

    private val EXPIRED_STAMP: Int = 5 * 60 * 1000 * 60 //5 hours expiry
    /**
     * 18,000,000 - 600,000 = 17,400,000 ms, an age of 4 h 50 min.
     */
    private val EXTEND_STAMP: Int = 5 * 60 * 1000 * 60 - 10 * 1000 * 10 * 6 //10 min before the task expires

    /**
     * Any call counts as a retry, so the task stops being fresh even when the list passed is null
     * or empty.
     */
    fun setFailedPrinters(failedPrinters: ArrayList<Printer>?) {
        this.failedPrinters = failedPrinters
        this.retryCount += 1
    }

    /**
     * The failed printer list is passed by reference, so the clone and the original share it.
     */
    fun cloneTask(): HostPrintingTask =
        HostPrintingTask(
            job = this.job.copy(),
            retryCount = this.retryCount,
            failedPrinters = this.failedPrinters
        )

    fun isExpired(): Boolean =
        (TimeUtils.currentTimeMillis() - job.createdAt).takeIf { duration -> duration >= EXPIRED_STAMP } != null

    fun resetRetryCount(){
        this.retryCount = 0
        // Example: a job aged 4 h 55 min passes this check and createdAt moves 300,000 ms later,
        // so its age drops to 4 h 50 min; repeated resets keep delaying expiry.
        if ((TimeUtils.currentTimeMillis() - job.createdAt) >= EXTEND_STAMP) {
            this.job.createdAt = this.job.createdAt + (5 * 60 * 1000).toLong()
        }
    }

    fun isFresh(): Boolean = this.retryCount == 0 && failedPrinters.isNullOrEmpty()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HostPrintingTask) return false

        if (job != other.job) return false
        if (retryCount != other.retryCount) return false
        if (failedPrinters != other.failedPrinters) return false

        return true
    }

    override fun hashCode(): Int {
        var result = job.hashCode()
        result = 31 * result + retryCount
        result = 31 * result + (failedPrinters?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HostPrintingTask(job=$job, retryCount=$retryCount, failedPrinter=$failedPrinters)"
    }
}
