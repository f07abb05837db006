/*
 * Upload job for one config entity. When run, it saves the entity to the task store, sets the log
 * level and crops logs to the entity's time range. It then zips the crop log folder and uploads
 * the zip through HttpManager in 256 KiB chunks. Each chunk callback stores the next chunk index
 * and either requests the next chunk or, when the server reports finish, reports the upload and
 * marks the config successful. Progress and failures go to the server through sendConfigFeedback,
 * and the optional listener gets the final outcome.
 */
package xlog.upload.task;

import android.text.TextUtils;

import com.dalveren.xlog.LogHelper;
import com.dalveren.xlog.MLog;
import com.dalveren.xlog.interfaces.ResponseListener;
import com.dalveren.xlog.storage.entity.UploadObject;
import com.dalveren.xlog.storage.entity.UploadTaskEntity;
import com.dalveren.xlog.upload.TaskPriority;
import com.dalveren.xlog.upload.TaskStatus;
import com.tencent.mars.xlog.Log;

import app.http.HttpManager;
import app.util.logfile.FileUtils;
import storage.TaskStore;

import java.io.File;

public class UploadTask extends AbstractUploadTask {
    private final UploadTaskEntity entity;

    private final ResponseListener listener;

    /**
     * Set in packAndUploadLogs; while it is still null, deleteZipLogFile logs and returns without
     * deleting.
     */
    private String zipLogPath;

    private final TaskStore taskStore;

    /**
     * Reloaded from the task store at the start of each uploadChunk, so an upload carries on from
     * the stored index.
     */
    private int chunkIndex;

    /**
     * Starts at 0 and is replaced by the id from each chunk response, so later chunks go to the
     * same server upload.
     */
    private int uploadId;

    public UploadTask(UploadTaskEntity entity) {
        this(entity, null);
    }

    public UploadTask(UploadTaskEntity entity, ResponseListener listener) {
        this.entity = entity;
        this.listener = listener;
        // Priority is fixed when the task is built, before it can be queued.
        setPriorityFromValue(entity.getPriority());
        taskStore = TaskStore.getInstance(LogHelper.getInstance().getApplication());
    }

    /**
     * Feedback is fire-and-forget and the result is only logged. Callers pass 3 with failure
     * messages and 4 when the upload begins.
     */
    private void addTraceLog(int status, String message) {
        final int configId = entity.getConfigId();
        HttpManager.getInstance().sendConfigFeedback(configId, status, message,
                new ResponseListener() {
                    @Override
                    public void onSuccess(Object result) {
                        MLog.i("LogUploadTask", "addTraceLog successful");
                    }

                    @Override
                    public void onFailure(Object error) {
                        MLog.e("LogUploadTask", "addTraceLog Failed: " + error.toString());
                    }
                });
    }

    private void deleteZipLogFile() {
        if (TextUtils.isEmpty(zipLogPath)) {
            MLog.e("LogUploadTask", "deleteZipLogFile zip log path empty");
            return;
        }
        File zipFile = new File(zipLogPath);
        if (zipFile.exists()) {
            zipFile.delete();
        }
    }

    private void uploadLogInfo(int uploadId, String fileId) {
        final int configId = entity.getConfigId();
        HttpManager.getInstance().reportLogUpload(configId, uploadId, fileId, new ResponseListener() {
            @Override
            public void onSuccess(Object result) {
                MLog.i("LogUploadTask", "uploadLogInfo successful");
                // Marks this config successful. When exactly 10 successful records exist, all of
                // them are deleted.
                taskStore.updateStatus(entity.getConfigId(), TaskStatus.SUCCESS.getValue());
                int count = taskStore.countByStatus(TaskStatus.SUCCESS.getValue());
                if (count == 10) {
                    taskStore.deleteByStatus(TaskStatus.SUCCESS.getValue());
                }
                deleteZipLogFile();
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Object error) {
                MLog.e("LogUploadTask", "uploadLogInfo fail");
                deleteZipLogFile();
                // The failure path deletes the zip and removes records by UPLOADING status before
                // the listener is told.
                taskStore.deleteByStatus(TaskStatus.UPLOADING.getValue());
                if (listener != null) {
                    listener.onFailure(error);
                }
            }
        });
    }

    private void applyLogSettings() {
        Log.setLogLevel(entity.getLogLevel());
        FileUtils.cropLogs(entity.getStartTime(), entity.getEndTime());
    }

    /**
     * Any value that matches neither HIGH nor LOW falls back to COMMON.
     */
    private void setPriorityFromValue(int priority) {
        if (TaskPriority.HIGH.getValue() == priority) {
            setTaskPriority(TaskPriority.HIGH);
        } else if (TaskPriority.LOW.getValue() == priority) {
            setTaskPriority(TaskPriority.LOW);
        } else {
            setTaskPriority(TaskPriority.COMMON);
        }
    }

    private void uploadChunk(final File file, final int chunkCount, final int chunkSize) {
        chunkIndex = taskStore.getChunkIndex(entity.getConfigId());
        MLog.i("LogUploadTask", "startUploadChunk chunkIndex-- " + chunkIndex);
        // The offset is chunkIndex * chunkSize; for example, index 2 with 262144-byte chunks reads
        // from byte 524288.
        byte[] chunk = FileUtils.readFileChunk(chunkIndex * chunkSize, file, chunkSize);
        // A null or empty chunk aborts the upload, sends feedback and removes records by UPLOADING
        // status. The listener is not called on this path.
        if (chunk == null || chunk.length == 0) {
            MLog.e("LogUploadTask", "chunk null or chunk length 0");
            addTraceLog(3, "chunk null or chunk length 0");
            taskStore.deleteByStatus(TaskStatus.UPLOADING.getValue());
            return;
        }
        HttpManager.getInstance().uploadFilePart(uploadId, file, chunk, chunkIndex, chunkCount,
                new ResponseListener<UploadObject>() {
                    @Override
                    public void onSuccess(UploadObject result) {
                        uploadId = result.getUploadID();
                        // The stored index is advanced before the next uploadChunk reads it back;
                        // the pre-increment also updates the field.
                        taskStore.updateChunkIndex(entity.getConfigId(), ++chunkIndex);
                        // The server's finish flag, not chunkCount, decides when the upload is
                        // complete.
                        if (result.isFinish()) {
                            MLog.i("LogUploadTask", "upload file finish!!!");
                            uploadLogInfo(result.getUploadID(), result.getUrl());
                        } else {
                            // The next chunk is requested from this callback, so chunks go out one
                            // at a time and in order.
                            uploadChunk(file, chunkCount, chunkSize);
                        }
                    }

                    @Override
                    public void onFailure(Object error) {
                        // A failed chunk leaves the stored index and the zip file as they are;
                        // only the listener is notified.
                        MLog.e("LogUploadTask", "upload chunk failed");
                        if (listener != null) {
                            listener.onFailure(error);
                        }
                    }
                });
    }

    private void packAndUploadLogs() {
        String dirPath = LogHelper.getInstance().getCropLogDir();
        File cropLogs = new File(dirPath);
        // If the crop folder is missing, failure feedback is sent and nothing is zipped or
        // uploaded.
        if (!cropLogs.exists()) {
            MLog.i("LogUploadTask", "crop log not exist");
            addTraceLog(3, "crop log path not exist");
            return;
        }
        zipLogPath = LogHelper.getInstance().getCropLogZipDir(entity.getStartTime(), entity.getEndTime());
        MLog.i("LogUploadTask", "zip log path: " + zipLogPath);
        FileUtils.zipFolder(dirPath, zipLogPath);
        File zip = new File(zipLogPath);
        if (!zip.exists()) {
            MLog.i("LogUploadTask", "zip log path not exist");
            addTraceLog(3, "zip log path not exist");
            return;
        }
        // The crop folder is deleted only after the zip is confirmed to exist.
        FileUtils.deleteRecursively(new File(dirPath));
        addTraceLog(4, "begin upload file");
        long length = zip.length();
        if (length == 0) {
            addTraceLog(3, "chunk null or chunk length 0");
            MLog.i("LogUploadTask", "file size is 0");
            return;
        }
        MLog.i("LogUploadTask", "file size: " + length);
        // Ceiling division into 262144-byte chunks. A 600000-byte zip gives 600000 / 262144 = 2
        // with a remainder of 75712, so the count is 3.
        long maxChunkSize = 256 * 1024;
        int chunkCount = (int) (length / maxChunkSize);
        if (length % maxChunkSize != 0) {
            ++chunkCount;
        }
        uploadChunk(zip, chunkCount, (int) maxChunkSize);
    }

    /**
     * Equality and hashCode rest only on the entity, which lets TaskQueue.enqueue and
     * WaitUploadList's remove treat two tasks for equal entities as the same task.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UploadTask that = (UploadTask) o;
        return entity.equals(that.entity);
    }

    @Override
    public int hashCode() {
        return entity.hashCode();
    }

    @Override
    public String getTaskId() {
        // The config id serves as the task id that TaskWorker logs.
        return String.valueOf(entity.getConfigId());
    }

    @Override
    public void run() {
        MLog.i("LogUploadTask", "start to run uploadTask: "
                + entity.getConfigId() + " , " + getTaskPriority() + " , " + getTaskOrder());

        // applyLogSettings crops logs to the entity's time range before packAndUploadLogs zips the
        // crop log directory, so the two calls must stay in this order.
        taskStore.saveTask(entity);
        applyLogSettings();
        packAndUploadLogs();
    }

    public UploadTaskEntity getUploadEntity() {
        return entity;
    }
}
