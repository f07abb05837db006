/*
 * Plain holder of four integer sound options with a toString for logging.
 */
package address.selection;

public class SoundSetting {
    public int soundType;
    public int soundDelay;
    public int soundVolume;
    public int soundDefault;

    @Override
    public String toString() {
        return "SoundDeliverySetting{" +
                "soundType=" + soundType +
                ", soundDelay=" + soundDelay +
                ", soundVolume=" + soundVolume +
                ", soundDefault=" + soundDefault +
                '}';
    }
}
