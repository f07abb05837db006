/*
 * TalroNoHolder that TalroNoHolderFactory uses when the driver reports BLUETOOTH_DRIVER.
 */
package talrono;

public class BluetoothDriverHolder extends TalroNoHolder {

    public BluetoothDriverHolder(PrintImageConverter imageConverter, TalroNo driver) {
        super(imageConverter, driver);
    }

}
