/*
 * Captures the arguments of one FileLogUploader.exportAndUpload call in final fields at
 * construction and replays them unchanged when run, so the upload can be handed to a thread or
 * executor and performed later.
 */
package app.filelog;

import java.util.ArrayList;

public final class UploadRunnable implements Runnable {
    public final FileLogUploader syncer;
    public final long version;
    public final ArrayList items;
    public final boolean forceFlag;
    public final long startTime;
    public final String tag;
    public final long lastSync;
    public final long deadline;
    public final Integer retryCount;

    public UploadRunnable(FileLogUploader syncer, long version, ArrayList items, boolean forceFlag, long startTime,
            String tag, long lastSync, long deadline, Integer retryCount) {
        this.syncer = syncer;
        this.version = version;
        this.items = items;
        this.forceFlag = forceFlag;
        this.startTime = startTime;
        this.tag = tag;
        this.lastSync = lastSync;
        this.deadline = deadline;
        this.retryCount = retryCount;
    }

    @Override
    public final void run()
    {
        // The stored uploader goes in as the first argument of the static call, and nothing is
        // recomputed, so startTime, lastSync and deadline are the values captured at construction,
        // not at run time.
        FileLogUploader.exportAndUpload(syncer, version, items, forceFlag, startTime, tag, lastSync, deadline, retryCount);
    }
}
