/*
 * A single report action whose behavior is set by each implementing strategy.
 */
package com.dalveren.xlog.interfaces;

public interface ILogReportStrategy {

    public void report();
}
