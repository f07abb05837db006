/*
 * Wraps one CompactSetting in a public final field that the constructor sets once. A null setting
 * is accepted.
 */
package app.label.settings;

import address.selection.CompactSetting;

/**
 * The shop settings a label print was made with, carried on the label payload.
 */
public class LabelSettings {
    public final CompactSetting setting;

    public LabelSettings(CompactSetting setting) {
        this.setting = setting;
    }
}
