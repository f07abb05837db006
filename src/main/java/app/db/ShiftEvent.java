/*
 * Has the same five fields, constructor order and accessors as Shift but is a separate type. A
 * ShiftEvent cannot be passed where a Shift is expected, so values must be copied field by field
 * between them.
 */
package app.db;

public class ShiftEvent {
    private long startedAt;
    private int sequence;
    private String code;
    private String memo;
    private boolean isClosed;

    public ShiftEvent(long startedAt, int sequence, String code, String memo, boolean isClosed) {
        this.startedAt = startedAt;
        this.sequence = sequence;
        this.code = code;
        this.memo = memo;
        this.isClosed = isClosed;
    }

    /**
     * Gives startedAt and sequence zero, null code and memo, and an open state.
     */
    public ShiftEvent() {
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
