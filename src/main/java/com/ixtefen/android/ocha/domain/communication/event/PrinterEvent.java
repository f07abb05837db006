/*
 * Reports a printer state with a content string, which goes to the holder and is also kept in its
 * own field, plus an optional detail and a public ready flag that starts false.
 */
package com.ixtefen.android.ocha.domain.communication.event;

import app.model.holder.ValueHolder;

public class PrinterEvent extends ValueHolder<String> {

    public enum PrinterState {
        CONNECTED, DISCONNECTED, CONNECTION_LOST, CONNECT_FAILED, PRINT_FAILED, PRINT_SUCCEED
    }

    private String content;
    private PrinterState state;
    private String detail;

    public boolean ready = false;

    /**
     * Leaves detail null.
     */
    public PrinterEvent(String content, PrinterState state) {
        super(content);
        this.content = content;
        this.state = state;
    }

    public PrinterEvent(String content, String detail, PrinterState state) {
        super(content);
        this.content = content;
        this.detail = detail;
        this.state = state;
    }

    public String getContent() {
        return content;
    }

    public String getDetail() {
        return detail;
    }

    public PrinterState getState() {
        return state;
    }

    /**
     * Changes only the field that getContent reads; this method does not touch the value passed to
     * the holder at construction.
     */
    public void setContent(String content) {
        this.content = content;
    }
}
