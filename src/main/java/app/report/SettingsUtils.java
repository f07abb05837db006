/*
 * Maps printer configs and printer records to connection-type labels, and collects the
 * incoming-order voice settings from a list of shop settings.
 */
package app.report;

import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import java.util.List;

import app.printer.PrinterConfig;

import address.selection.ShopSetting;
import address.selection.SoundSetting;

public class SettingsUtils {

    public static String getConnectionType(PrinterConfig printerConfig) {
        if (printerConfig != null) {
            // sunmiDevice is checked before bluetoothPrinter; a null config gives "unknown" and
            // any other config gives "wifi_or_lan".
            if (printerConfig.sunmiDevice) {
                return "sunmi_inner";
            } else if (printerConfig.bluetoothPrinter) {
                return "bluetooth";
            } else {
                return "wifi_or_lan";
            }
        } else {
            return "unknown";
        }
    }

    public static String getPrinterConnectionType(Printer printer) {
        if (printer != null) {
            // brand 2 is checked before connectProto, so it returns "sunmi_inner" whatever the
            // protocol; protocols other than 3 and 2 fall to "wifi_or_lan".
            if (printer.brand == 2) {
                return "sunmi_inner";
            } else if (printer.connectProto == 3) {
                return "usb";
            } else if (printer.connectProto == 2) {
                return "bluetooth";
            } else {
                return "wifi_or_lan";
            }
        } else {
            return "unknown";
        }
    }

    /**
     * Fields missing from the list, or holding empty values, keep SoundSetting's defaults; a null
     * list returns an all-default setting.
     */
    public static SoundSetting parseVoiceSettings(List<ShopSetting> settings) {

        SoundSetting soundSetting = new SoundSetting();

        if (settings != null) {
            // When a field appears more than once, the last non-empty value wins; a non-numeric
            // value throws NumberFormatException.
            for (ShopSetting setting : settings) {
                if (setting.field == ShopSettingField.SETTING_FOODY_INCOMING_ORDER_VOICE_TYPE.id
                        && !StringUtils.isEmpty(setting.value)) {
                    soundSetting.soundType = Integer.parseInt(setting.value);
                }
                if (setting.field == ShopSettingField.SETTING_FOODY_INCOMING_ORDER_VOICE_DELAY.id
                        && !StringUtils.isEmpty(setting.value)) {
                    soundSetting.soundDelay = Integer.parseInt(setting.value);
                }
                if (setting.field == ShopSettingField.SETTING_FOODY_INCOMING_ORDER_VOICE_VOLUME.id
                        && !StringUtils.isEmpty(setting.value)) {
                    soundSetting.soundVolume = Integer.parseInt(setting.value);
                }
            }
        }

        return soundSetting;
    }

}
