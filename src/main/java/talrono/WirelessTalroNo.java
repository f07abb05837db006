/*
 * Common abstract parent of BluetoothTalroNo and LanTalroNo; it declares nothing beyond TalroNo.
 */
package talrono;

public abstract class WirelessTalroNo extends TalroNo {

}
