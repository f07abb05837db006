package app.standby;

import app.zendevo.task.MonitorZendeVoOchaAdUpdateTask;
import app.zendevo.task.MonitorZendeVoSettingUpdateEventTask;
import app.zendevo.task.MonitorUserAdDataUpdateTask;
import app.monitor2.MonitorViewTypeUpdateTask;

/**
 * Static setters that assign tasks into a view's fields from outside it.
 */
public final class ZendeVoFields {

    /**
     * Each setter writes one field of the target and does nothing else.
     */
    public static void injectCartPresenter(StandByPresenter target, MonitorZendeVoOchaAdUpdateTask cartPresenter) {
        target.cartPresenter = cartPresenter;
    }

    public static void injectOrderPresenter(StandByPresenter target, MonitorZendeVoSettingUpdateEventTask orderPresenter) {
        target.orderPresenter = orderPresenter;
    }

    public static void injectListener(StandByPresenter target, MonitorUserAdDataUpdateTask listener) {
        target.listener = listener;
    }

    public static void injectCallback(StandByPresenter target, MonitorViewTypeUpdateTask callback) {
        target.callback = callback;
    }

}
