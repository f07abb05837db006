/*
 * Vendor and product id pair that UsbTalroNo.connect tries with UsbConnector.findDevice.
 */
package talrono;

public class UsbDeviceSpec {

    public UsbDeviceSpec(int vendorId, int productId) {
        this.vendorId = vendorId;
        this.productId = productId;
    }

    public int vendorId;

    public int productId;
}
