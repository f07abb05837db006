/*
 * Room entity with one row per config_id in table uploadTask, holding a task's status, priority,
 * log level, time window, file path and chunk progress. The Builder sets only the six scheduling
 * fields, and the chunk fields, path and upload id are filled later through setters. The start and
 * end getters turn 10-digit second timestamps into milliseconds. Because Room reads private fields
 * through their getters, the converted value is the one written to the table.
 */
package com.dalveren.xlog.storage.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * config_id is the primary key with no auto-generation, so the caller supplies the id and the
 * table holds at most one row per config.
 */
@Entity(tableName = "uploadTask")
public class UploadTaskEntity {
    /**
     * id
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "config_id")
    private int configId;
    //状态
    @ColumnInfo(name = "status")
    private int status;
    //优先级
    @ColumnInfo(name = "priority")
    private int priority;
    //log的等级
    @ColumnInfo(name = "log_level")
    private int logLevel;
    //开始时间
    @ColumnInfo(name = "start_time")
    private long startTime;
    //结束时间
    @ColumnInfo(name = "end_time")
    private long endTime;
    //文件路径
    @ColumnInfo(name = "file_path")
    private String uploadFilePath;

    //文件切片大小
    @ColumnInfo(name = "chunk_size")
    private int chunkSize;
    //文件切片数
    @ColumnInfo(name = "chunk_num")
    private int chunkNum;
    //切片索引
    @ColumnInfo(name = "chunk_index")
    private int chunkIndex;
    //上传id
    @ColumnInfo(name = "upload_id")
    private int uploadId;

    /**
     * Room needs this public no-arg constructor, together with the setters, to rebuild rows it
     * reads, because the Builder constructor below is private.
     */
    public UploadTaskEntity(){

    }

    /**
     * Copies only the six Builder values. uploadFilePath stays null, and chunkSize, chunkNum,
     * chunkIndex and uploadId stay 0 until their setters run.
     */
    private UploadTaskEntity(Builder builder) {
        setConfigId(builder.configId);
        setStatus(builder.status);
        setPriority(builder.priority);
        setLogLevel(builder.logLevel);
        setStartTime(builder.startTime);
        setEndTime(builder.endTime);
    }

    public int getChunkIndex() {
        return chunkIndex;
    }

    public int getChunkNum() {
        return chunkNum;
    }

    public int getChunkSize() {
        return chunkSize;
    }

    public int getConfigId() {
        return configId;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public int getPriority() {
        return priority;
    }

    public int getStatus() {
        return status;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public int getUploadId() {
        return uploadId;
    }

    public void setChunkIndex(int chunkIndex) {
        this.chunkIndex = chunkIndex;
    }

    public void setChunkNum(int chunkNum) {
        this.chunkNum = chunkNum;
    }

    public void setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUploadFilePath(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
    }

    public void setUploadId(int uploadId) {
        this.uploadId = uploadId;
    }

    /**
     * Builder for {@link UploadTaskEntity}.
     */
    public static final class Builder {
        //状态
        private int status;
        //优先级
        private int priority;
        //log的等级
        private int logLevel;
        //开始时间
        private long startTime;
        //结束时间
        private long endTime;
        /**
         * Like the other Builder fields, it is 0 if not set before build(), and 0 then becomes the
         * primary key.
         */
        private int configId;

        public Builder() {
        }

        /**
         * Each call makes a new entity from the Builder's current values, so one Builder can
         * produce several tasks that differ only by later setter calls.
         */
        public UploadTaskEntity build() {
            return new UploadTaskEntity(this);
        }

        public Builder configId(int val) {
            configId = val;
            return this;
        }

        public Builder endTime(long val) {
            endTime = val;
            return this;
        }

        public Builder logLevel(int val) {
            logLevel = val;
            return this;
        }

        public Builder priority(int val) {
            priority = val;
            return this;
        }

        public Builder startTime(long val) {
            startTime = val;
            return this;
        }

        public Builder status(int val) {
            status = val;
            return this;
        }
    }

    /**
     * Compares every column except priority, so two tasks that differ only in priority are equal.
     * Paths are compared with TextUtils.equals, so two null paths count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UploadTaskEntity that = (UploadTaskEntity) o;

        if (configId != that.configId) return false;
        if (status != that.status) return false;
        if (startTime != that.startTime) return false;
        if (endTime != that.endTime) return false;
        if (logLevel != that.logLevel) return false;
        if (chunkSize != that.chunkSize) return false;
        if (chunkIndex != that.chunkIndex) return false;
        if (chunkNum != that.chunkNum) return false;
        if (uploadId != that.uploadId) return false;

        return TextUtils.equals(uploadFilePath, that.uploadFilePath);
    }

    //10位的秒级时间戳转换为毫秒
    public long getEndTime() {
        // The 10-character test selects second timestamps: 1700000000 becomes 1700000000000, while
        // a 13-digit millisecond value is returned unchanged. A negative nine-digit value also
        // prints as 10 characters and is scaled too.
        if (String.valueOf(endTime).length() == 10) {
            return endTime * 1000L;
        } else {
            return endTime;
        }
    }

    //10位的秒级时间戳转换为毫秒
    public long getStartTime() {
        // Same rule as getEndTime. Room stores this converted value in start_time, and equals
        // compares the raw field, not this result.
        if (String.valueOf(startTime).length() == 10) {
            return startTime * 1000L;
        } else {
            return startTime;
        }
    }
}
