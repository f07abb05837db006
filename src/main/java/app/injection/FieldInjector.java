/*
 * Each setter assigns one task into a presenter field with no null check, so it needs an existing
 * presenter and overwrites any earlier value.
 */
package app.injection;

import app.zendevo.task.ZendeVoTouchEventUpdateTask;
import app.monitor2.MonitorViewTypeUpdateTask;

/**
 * Field setters for BaseZendeVoPresenter; they write package-visible fields directly.
 */
public final class FieldInjector {
    public static void injectPresenter(BaseZendeVoPresenter instance, ZendeVoTouchEventUpdateTask touchEventUpdateTask){
        instance.zendeVoTouchEventUpdateTask = touchEventUpdateTask;
    }

    /**
     * Writes monitorZendeVoViewTypeUpdateTask, whatever the method name suggests.
     */
    public static void injectView(BaseZendeVoPresenter instance, MonitorViewTypeUpdateTask monitorViewTypeUpdateTask){
        instance.monitorZendeVoViewTypeUpdateTask = monitorViewTypeUpdateTask;
    }
}
