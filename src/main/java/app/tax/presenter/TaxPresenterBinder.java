/*
 * Injects both TaxListPresenter tasks. Both must be set before a load, save or unsubscribe2, since
 * the presenter calls them without null checks.
 */
package app.tax.presenter;

import app.order.task.FetchOrderListTask;
import app.order.task.SaveOrderTask;

public final class TaxPresenterBinder {

    public static void setTaxSettingRepository(TaxListPresenter presenterObj, SaveOrderTask implObj) {
        presenterObj.taxSettingRepository = implObj;
    }

    public static void setTaxRepository(TaxListPresenter presenterObj, FetchOrderListTask implObj) {
        presenterObj.taxRepository = implObj;
    }
}
