package com.ixtefen.android.ocha.presentation.view.setting;

/**
 * The settings screen as its tabs see it: a tab shows or hides the save action, enables it when
 * it has unsaved changes, shows the progress of a save, and hands back what it changed.
 */
public interface SettingLoader {
    void setEnabled(boolean isEnabled);

    void setAutoPrint(boolean enabled);

    void setSaveEnabled(boolean enable);

    void showSettings(boolean host, String ip, int port, boolean onLine);

    void onSettingsReset();
}
