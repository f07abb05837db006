package com.ixtefen.receiptprintservice;

/**
 * Common flags for a configured device; primary, visible and enabled start false, and selected
 * defaults to false as an unset field.
 */
public abstract class DeviceConfig {

    private String name;
    private boolean selected;
    private boolean primary = false;
    private boolean visible = false;
    private boolean enabled = false;

    public String getName() {
        return name;
    }

    @SuppressWarnings("unused")
    public boolean isSelected() {
        return selected;
    }

    @SuppressWarnings("unused")
    public boolean isPrimary() {
        return primary;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Enabled is a separate flag from selected; the subclass constructors set only selected.
     */
    public boolean isEnabled() {
        return enabled;
    }

    @SuppressWarnings("unused")
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * No config is built with a high resolution, so images are encoded at the normal one.
     */
    public boolean isHighResolution() {
        return false;
    }

    /**
     * No config is built with the beep on.
     */
    public boolean isBeepEnabled() {
        return false;
    }

    /**
     * True only for a USB device, which takes the image bytes without the init and cut commands.
     */
    public boolean isUsb() {
        return false;
    }
}
