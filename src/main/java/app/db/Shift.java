/*
 * Holds a shift's start time, sequence number, code, memo and closed flag as a mutable record.
 * Closing it through setClosed changes only the flag and records no end time, since the class has
 * no such field.
 */
package app.db;

public class Shift {
    private long startedAt;
    private int sequence;
    private String code;
    private String memo;
    private boolean isClosed;

    /**
     * Arguments follow field order; a new shift is open unless isClosed is passed as true.
     */
    public Shift(long startedAt, int sequence, String code, String memo, boolean isClosed) {
        this.startedAt = startedAt;
        this.sequence = sequence;
        this.code = code;
        this.memo = memo;
        this.isClosed = isClosed;
    }

    public Shift() {
    }

    public boolean isClosed() {
        return isClosed;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public int getSequence() {
        return sequence;
    }

    public String getCode() {
        return code;
    }

    public String getMemo() {
        return memo;
    }

    public void setClosed(boolean closed) {
        isClosed = closed;
    }

    public void setStartedAt(long startedAt) {
        this.startedAt = startedAt;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
