/*
 * Lets injection code fill the eight task fields of ZendeVoBillPresenter from outside it, with one
 * static method per field. The setters share no state and need no set order among themselves. Each
 * one must run before the presenter uses the matching task, because the presenter reads only what
 * was last assigned.
 */
package app.zendevo;

import app.cart.task.DateCountTask;
import app.zendevo.task2.MonitorChargeInfoUpdateTask;
import app.membership.query.MembershipByIdTask;
import app.monitor2.MonitorOrderMemberDataUpdateTask;
import app.monitor2.MonitorStagingCartUpdateTask;
import app.monitor2.MonitorTakeAwayOrderNoUpdateTask;
import app.monitor2.MonitorViewTypeUpdateTask;
import app.zenrorix.usecase.LoadSettingTask;

/**
 * Static setters that assign task fields on a ZendeVoBillPresenter directly, so the fields must
 * stay reachable from this package. Each call overwrites any task set before.
 */
public final class FieldSetters {

    /**
     * The DateCountTask goes into the field named getTakeAwayOrderNoTask, so here the field name
     * and the parameter type do not match.
     */
    public static void setDateCountTask(ZendeVoBillPresenter instance, DateCountTask getTakeAwayOrderNoTask) {
        instance.getTakeAwayOrderNoTask = getTakeAwayOrderNoTask;
    }

    /**
     * The membership lookup task is stored as the presenter's loadMemberInfoTask.
     */
    public static void setMembershipByIdTask(ZendeVoBillPresenter instance, MembershipByIdTask loadMemberInfoTask) {
        instance.loadMemberInfoTask = loadMemberInfoTask;
    }

    public static void setLoadSettingTask(ZendeVoBillPresenter instance, LoadSettingTask loadSettingTask) {
        instance.loadSettingTask = loadSettingTask;
    }

    /**
     * This setter and the three below store monitor tasks into fields of the same name. They have
     * no null check, so passing null clears the field.
     */
    public static void setChargeInfoUpdateTask(ZendeVoBillPresenter instance, MonitorChargeInfoUpdateTask monitorChargeInfoUpdateTask) {
        instance.monitorChargeInfoUpdateTask = monitorChargeInfoUpdateTask;
    }

    public static void setOrderMemberDataUpdateTask(ZendeVoBillPresenter instance, MonitorOrderMemberDataUpdateTask monitorOrderMemberDataUpdateTask) {
        instance.monitorOrderMemberDataUpdateTask = monitorOrderMemberDataUpdateTask;
    }

    public static void setStagingCartUpdateTask(ZendeVoBillPresenter instance, MonitorStagingCartUpdateTask monitorStagingCartUpdateTask) {
        instance.monitorStagingCartUpdateTask = monitorStagingCartUpdateTask;
    }

    public static void setTakeAwayOrderNoUpdateTask(ZendeVoBillPresenter instance, MonitorTakeAwayOrderNoUpdateTask monitorTakeAwayOrderNoUpdateTask) {
        instance.monitorTakeAwayOrderNoUpdateTask = monitorTakeAwayOrderNoUpdateTask;
    }

    public static void setViewTypeUpdateTask(ZendeVoBillPresenter instance, MonitorViewTypeUpdateTask monitorViewTypeUpdateTask) {
        instance.monitorViewTypeUpdateTask = monitorViewTypeUpdateTask;
    }
}
