/*
 * Holds host print jobs in a process-wide singleton with two lists: a pending queue that producers
 * fill through addJob or enqueue and a printing thread drains through takeJob, and a history
 * filled by addToHistory that can be searched, polled or pruned by jobName. Each list is guarded
 * by its own monitor, and the queue's monitor also carries the wait/notifyAll hand-off. Both lists
 * stop growing at 201 entries.
 */
package app.printing3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.printing2.PrinterJob;

import app.report.AppLog;

public class HostPrintQueue {
    private static final HostPrintQueue instance;
    private static final List<HostPrintingTask> queue;
    private static final List<HostPrintingTask> history;

    private HostPrintQueue() {
    }

    public static HostPrintQueue getInstance() {
        return instance;
    }

    /**
     * Above 200 entries the oldest is dropped before appending, so history tops out at 201.
     */
    public void addToHistory(HostPrintingTask job) {
        int queueSize;
        synchronized (history) {
            //remove oldest jobs
            queueSize = history.size();
            if (queueSize > 200) {
                history.remove(0);
            }
            history.add(job); //add the job to the history.
        }
    }

    //add print-job to queue by source...
    public void addJob(PrinterJob job) {
        // Jobs without a cart are rejected and only logged; the caller gets no error.
        if (job == null || job.cart == null) {
            AppLog.warning("%s: [Host] HostPrintQueue can't add invalid job...", "[Printer Log]");
            return;
        }

        // enqueue does the locking and wakes a thread blocked in takeJob.
        enqueue(new HostPrintingTask(job, 0, null));
    }

    //add print-job to queue
    public void enqueue(HostPrintingTask job) {
        int queueSize;

        synchronized (queue) {
            //drop the job at index 200 when the queue is full
            queueSize = queue.size();
            // With 201 entries, index 200 is the last one, so the newest pending job is replaced
            // by the incoming one and the size stays at 201.
            if (queueSize > 200) {
                queue.remove(200);
            }

            queue.add(job); //add the job to the queue.

            //notify the connect print thread...
            queue.notifyAll();
        }
    }

    public int removeJobs(List<String> expiredIds) {
        // Searches only history; jobs still in the pending queue are untouched. Returns how many
        // entries matched.
        if (expiredIds == null || expiredIds.isEmpty()) {
            return 0;
        }

        int retval;
        HostPrintingTask job;
        String jobId;

        synchronized (history) {
            retval = 0;
            Iterator<HostPrintingTask> i = history.iterator();
            while (i.hasNext()) {
                job = i.next();
                if (job == null) {
                    continue;
                }

                jobId = job.getJob().jobName;
                if (expiredIds.contains(jobId)) {
                    i.remove();
                    retval++;
                }
            }
        }

        return retval;
    }

    public List<HostPrintingTask> getPendingJobs() {
        List<HostPrintingTask> retval = new ArrayList<>();

        HostPrintingTask task;
        synchronized (history) {
            Iterator<HostPrintingTask> i = history.iterator();
            while (i.hasNext()) {
                task = i.next();
                // Expired entries are pruned from history as a side effect of reading.
                if (task.isExpired()) {
                    i.remove();
                } else {
                    retval.add(task.cloneTask());
                }
            }
        }

        return retval;
    }

    //get history count
    public int getHistoryCount() {
        int retval;

        synchronized (history) {
            retval = history.isEmpty() ? 0 : history.size();
        }

        return retval;
    }

    //take print-job from queue and start to print it...
    public HostPrintingTask takeJob() {
        HostPrintingTask retval;

        synchronized (queue) {
            // Loops rather than waiting once, so a wake-up with an empty queue waits again; an
            // exception from wait is printed and the wait resumes, so the method returns only with
            // a job.
            while (true) {
                if (queue.isEmpty()) {
                    try {
                        queue.wait();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    continue;
                }

                //return the first job to print it...
                retval = queue.remove(0);
                break;

            }
        }

        return retval;
    }

    //poll jobs from history
    public List<HostPrintingTask> pollJobsByIds(List<String> ids) {
        // Returns null for no ids but an empty list when history is empty; unlike getPendingJobs,
        // matches are removed and returned as stored.
        if (ids == null || ids.isEmpty()) {
            return null;
        }

        List<HostPrintingTask> retval = new ArrayList<>();

        HostPrintingTask job;
        synchronized (history) {
            if (history.isEmpty()) {
                return retval;
            }

            Iterator<HostPrintingTask> i = history.iterator();
            while (i.hasNext()) {
                job = i.next();
                if (job == null) {
                    continue;
                }

                if (ids.contains(job.getJob().jobName)) {
                    //add job to result & remove job from history...
                    retval.add(job);
                    i.remove();
                }
            }
        }

        return retval;
    }

    static {
        // Runs at class load, so the singleton and both lists exist before getInstance is called.
        instance = new HostPrintQueue();
        queue = new ArrayList<>(256);
        history = new ArrayList<>(256);
    }
}
