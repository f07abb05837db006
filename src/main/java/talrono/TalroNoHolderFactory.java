/*
 * Keeps one driver and one image converter, copies the converter into the driver whichever setter
 * runs last, and picks a holder subclass from the driver's type.
 */
package talrono;

import com.ixtefen.receiptprintservice.printer.TalroNoType;

public class TalroNoHolderFactory {

    protected PrintImageConverter imageConverter;

    protected TalroNo driver;

    public TalroNoHolder createHolder() {
        TalroNoHolder holder = null;
        // Needs setDriver first. Any other type gives null; the LAN and USB branches cast the
        // driver, so a driver reporting those types must be a LanTalroNo or UsbTalroNo.
        if(driver.getDriverType() == TalroNoType.BLUETOOTH_DRIVER) {
            holder = new BluetoothDriverHolder(imageConverter, driver);
        } else if(driver.getDriverType() == TalroNoType.LAN_DRIVER) {
            holder = new LanDriverHolder(imageConverter, (LanTalroNo)driver);
        } else if(driver.getDriverType() == TalroNoType.USB_DRIVER) {
            holder = new UsbDriverHolder(imageConverter, (UsbTalroNo)driver);
        } else {
            holder = null;
        }
        return holder;
    }

    public void setImageConverter(PrintImageConverter imageConverter) {
        this.imageConverter = imageConverter;
        if(driver!=null){
            driver.setImageConverter(imageConverter);
        }
    }

    public void setDriver(TalroNo driver) {
        this.driver = driver;
        // The driver must be non-null here once a converter has been set.
        if(imageConverter!=null){
            driver.setImageConverter(imageConverter);
        }
    }
}
