/*
 * Holds six detail fields that DeliveryRecord fills for index 0.
 */
package delivery2;

public class PrimaryDetail {
    public int kind;
    public String code;
    public String label;
    public String note;
    public String flag;
    public long timestamp;
}
