/*
 * Describes one modifier option (label, description, colour, sequence, enabled and required flags,
 * and value bounds) as a mutable record. Discount's loader passes a condition that accepts an
 * option only when isRequired returns true, so the required flag decides whether an option can
 * appear through a Discount.
 */
package app.db;

public class ModifierOption {
    private String maxValue;
    private long seq;
    private String label;
    private String description;
    private boolean enabled;
    private String colorHex;
    /**
     * Set by the constructor or setRequired and read by Discount's option condition; it is false
     * after the empty constructor, so such an option fails that condition until it is set.
     */
    private boolean required;
    private long minValue;
    private long code;

    /**
     * Arguments go by position in field order: maxValue, seq, label, description, enabled,
     * colorHex, required, minValue, code.
     */
    public ModifierOption(String maxValue, long seq, String label, String description,
                          boolean enabled, String colorHex, boolean required,
                          long minValue, long code) {
        this.maxValue = maxValue;
        this.seq = seq;
        this.label = label;
        this.description = description;
        this.enabled = enabled;
        this.colorHex = colorHex;
        this.required = required;
        this.minValue = minValue;
        this.code = code;
    }

    public ModifierOption() {
    }

    public long getMaxValue() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public String getColorHex() {
        return colorHex;
    }

    public String getCode() {
        return maxValue;
    }

    public String getDescription() {
        return description;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getSeq() {
        return seq;
    }

    public long getMinValue() {
        return minValue;
    }

    public void setMaxValue(long maxValue) {
        code = maxValue;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
    }

    public void setCode(String code) {
        maxValue = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public void setMinValue(long minValue) {
        this.minValue = minValue;
    }
}
