/*
 * Static setters that assign the load-unit and update-unit tasks to a UnitListPresenter's
 * package-private fields. They must run before the presenter uses those tasks.
 */
package app.bill.presenter;

import app.stock.unit.LoadUnitTask;
import app.stock.unit.UpdateUnitTask;

public final class PaymentInjector {

    public static void setLoadUnitTask(UnitListPresenter presenter, LoadUnitTask repository) {
        presenter.mLoadUnitTask = repository;
    }

    public static void setUpdateUnitTask(UnitListPresenter presenter, UpdateUnitTask tracker) {
        presenter.mUpdateUnitTask = tracker;
    }
}
