package xlog.report;

import com.dalveren.xlog.interfaces.ILogReportStrategy;

/**
 * Runs the strategy given at construction, calling report once per upload.
 */
public class LogUploader {

    private ILogReportStrategy strategy;

    public LogUploader(ILogReportStrategy strategy) {
        this.strategy = strategy;
    }

    public void upload() {
        strategy.report();
    }
}
