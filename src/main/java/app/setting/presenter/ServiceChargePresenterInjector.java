/*
 * Static setters place the injected update and load tasks into the default-access fields of a
 * ServiceChargePresenter.
 */
package app.setting.presenter;

import app.order.task.FetchOrderTask;
import app.order.task.LoadOrderTask;

/** Assigns the injected dependencies to a {@link ServiceChargePresenter}. */
public final class ServiceChargePresenterInjector {
    public static void setServiceChargeUpdater(ServiceChargePresenter c, LoadOrderTask arg) {
        c.serviceChargeUpdater = arg;
    }

    public static void setServiceChargeLoader(ServiceChargePresenter c, FetchOrderTask arg) {
        c.serviceChargeLoader = arg;
    }
}
