package talrono;

/**
 * Holder for a LAN driver; adds nothing to the base holder.
 */
public class LanDriverHolder extends TalroNoHolder {

    public LanDriverHolder(PrintImageConverter imageConverter, LanTalroNo driver) {
        super(imageConverter, driver);
    }
}
