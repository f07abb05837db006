/*
 * Assigns the four monitoring tasks, for ad, setting, user ad and view type updates, directly into
 * a StandByPresenter's fields, one static method per field, with no checks.
 */
package app.standby;

import app.zendevo.task.MonitorZendeVoOchaAdUpdateTask;
import app.zendevo.task.MonitorZendeVoSettingUpdateEventTask;
import app.zendevo.task.MonitorUserAdDataUpdateTask;
import app.monitor2.MonitorViewTypeUpdateTask;

/**
 * Static setters that assign tasks into a presenter's fields from outside it.
 */
public final class ZendeVoFields {

    /**
     * Each setter overwrites whatever task the field held; passing null clears it.
     */
    public static void injectMonitorOchaAdUpdateTask(StandByPresenter target, MonitorZendeVoOchaAdUpdateTask monitorOchaAdUpdateTask) {
        target.monitorOchaAdUpdateTask = monitorOchaAdUpdateTask;
    }

    public static void injectMonitorSettingUpdateTask(StandByPresenter target, MonitorZendeVoSettingUpdateEventTask monitorSettingUpdateTask) {
        target.monitorSettingUpdateTask = monitorSettingUpdateTask;
    }

    public static void injectMonitorUserAdUpdateTask(StandByPresenter target, MonitorUserAdDataUpdateTask monitorUserAdUpdateTask) {
        target.monitorUserAdUpdateTask = monitorUserAdUpdateTask;
    }

    public static void injectMonitorViewTypeUpdateTask(StandByPresenter target, MonitorViewTypeUpdateTask monitorViewTypeUpdateTask) {
        target.monitorViewTypeUpdateTask = monitorViewTypeUpdateTask;
    }

}
