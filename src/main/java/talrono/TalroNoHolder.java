/*
 * Holds a TalroNo driver built by TalroNoHolderFactory and returns it through getDriver.
 */
package talrono;

public class TalroNoHolder {

    protected TalroNo driver;

    public TalroNoHolder(PrintImageConverter imageConverter, TalroNo driver) {
        this.driver = driver;
    }

    public TalroNo getDriver() {
        return driver;
    }
}
