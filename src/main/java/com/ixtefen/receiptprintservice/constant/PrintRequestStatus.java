/*
 * Outcome of a print request: it either succeeded or failed.
 */
package com.ixtefen.receiptprintservice.constant;

public enum PrintRequestStatus {
    REQUEST_SUCCEEDED,
    REQUEST_FAILED
}
