package timing;

/**
 * A monitor's sampling: the time and device sample rates, out of 1000, and the most reports to send.
 */
public interface TimeRange {

    long getTimeSampleRate();

    long getDeviceSampleRate();

    long getMaxReportTimes();

}
