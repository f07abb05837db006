package timing;

/**
 * A span of time expressed in milliseconds.
 */
public interface TimeRange {

    long getStartMillis();

    long getEndMillis();

    long getElapsedMillis();

}
