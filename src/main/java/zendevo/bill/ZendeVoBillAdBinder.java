/*
 * Assigns the six tasks ZendeVoBillAdPresenter uses by writing straight into its fields, which
 * therefore must be visible within zendevo.bill. Two are Load...FromLocal tasks and four are
 * Monitor... tasks. Each setter only assigns, with no null check and no required order between
 * setters.
 */
package zendevo.bill;

import app.zendevo.task.MonitorZendeVoOchaAdUpdateTask;
import app.zendevo.task.MonitorZendeVoSettingUpdateEventTask;
import app.zendevo.task.MonitorUserAdDataUpdateTask;
import app.monitor2.LoadZendeVoSettingInfoFromLocalTask;
import app.monitor2.LoadOchaAdDataFromLocalTask;
import app.monitor2.MonitorViewTypeUpdateTask;

public final class ZendeVoBillAdBinder {

    public static void setLoadZendeVoSettingInfoFromLocalTask(ZendeVoBillAdPresenter instance, LoadZendeVoSettingInfoFromLocalTask object) {
        instance.loadZendeVoSettingInfoFromLocalTask = object;
    }

    public static void setLoadOchaAdDataFromLocalTask(ZendeVoBillAdPresenter instance, LoadOchaAdDataFromLocalTask object) {
        instance.loadOchaAdDataFromLocalTask = object;
    }

    /**
     * The setter is named for OchaAdData, but it takes a MonitorZendeVoOchaAdUpdateTask and fills
     * monitorOchaAdDataUpdateTask.
     */
    public static void setMonitorOchaAdDataUpdateTask(ZendeVoBillAdPresenter instance, MonitorZendeVoOchaAdUpdateTask object) {
        instance.monitorOchaAdDataUpdateTask = object;
    }

    public static void setMonitorSettingUpdateEventTask(ZendeVoBillAdPresenter instance, MonitorZendeVoSettingUpdateEventTask object) {
        instance.monitorSettingUpdateEventTask = object;
    }

    public static void setMonitorUserAdDataUpdateTask(ZendeVoBillAdPresenter instance, MonitorUserAdDataUpdateTask object) {
        instance.monitorUserAdDataUpdateTask = object;
    }

    public static void setMonitorViewTypeUpdateTask(ZendeVoBillAdPresenter instance, MonitorViewTypeUpdateTask object) {
        instance.monitorViewTypeUpdateTask = object;
    }
}
