/*
 * Contract AreaPresenter drives: AreaData display, a progress flag and an update confirmation by
 * id.
 */
package app.cart.presenter;

import app.common.table.AreaData;
import app.mvp.DataView;

public interface AreaView extends DataView<AreaData> {

    void setInProgress(boolean inProgress);

    void showAreaUpdated(String areaId);
}
