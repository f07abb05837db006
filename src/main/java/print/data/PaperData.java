/*
 * A mutable settings object for each job. The four printer fields are private and set through
 * setters that return this, while the receipt fields are public and assigned directly. Nothing is
 * validated, so density and printMode accept any int.
 */
package print.data;

/**
 * Paper and printer layout of one print job: the printer flags are set from the printer config
 * (setters chain), the receipt options are filled in by whoever builds the receipt, and the line
 * builders read both.
 */
public class PaperData {
    private boolean mode58;
    private boolean driver6;
    private boolean nonSunmiDevice;
    private int density;

    /** Item rows in bold print (the receipt rows pass it to Text as isBold). */
    public boolean boldRows;
    /** Item names prefixed with their sequence number. */
    public boolean showNumbering;
    /** Unit price shown after the item name. */
    public boolean showUnitPrice;
    /** 1 prints quantity-first item rows; other values the default rows. */
    public int printMode;

    /**
     * Returns this so that calls chain, for example new PaperData().setMode58(true).setDensity(2).
     */
    public PaperData setMode58(boolean mode58) {
        this.mode58 = mode58;
        return this;
    }

    public PaperData setDriver6(boolean driver6) {
        this.driver6 = driver6;
        return this;
    }

    public PaperData setNonSunmiDevice(boolean nonSunmiDevice) {
        this.nonSunmiDevice = nonSunmiDevice;
        return this;
    }

    public PaperData setDensity(int density) {
        this.density = density;
        return this;
    }

    public boolean isMode58() {
        return mode58;
    }

    public boolean isDriver6() {
        return driver6;
    }

    public boolean isNonSunmiDevice() {
        return nonSunmiDevice;
    }

    public int getDensity() {
        return density;
    }

    /** 80 mm paper; 58 mm paper is the narrow one. */
    public boolean isWide() {
        // This value is derived, not stored: mode58 false means wide, so a fresh PaperData with
        // default fields reads as wide.
        return !mode58;
    }
}
