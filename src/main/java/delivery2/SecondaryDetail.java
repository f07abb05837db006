/*
 * Holds PrimaryDetail's fields except flag; DeliveryRecord fills it for index 1.
 */
package delivery2;

public class SecondaryDetail {
    public int kind;
    public String code;
    public String label;
    public String note;
    public long timestamp;
}
