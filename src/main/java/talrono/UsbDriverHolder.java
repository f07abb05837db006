/*
 * TalroNoHolder that TalroNoHolderFactory uses when the driver reports USB_DRIVER.
 */
package talrono;

public class UsbDriverHolder extends TalroNoHolder {

    public UsbDriverHolder(PrintImageConverter imageConverter, UsbTalroNo driver) {
        super(imageConverter, driver);
    }
}
