/*
 * Print request that adds a long timestamp to the inherited fields.
 */
package app.printing.request;

public class TimedPrintRequest extends PrintRequest {

    public long timestamp;
}
