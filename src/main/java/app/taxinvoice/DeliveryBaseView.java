/*
 * Marker view type that adds no members to BaseView.
 */
package app.taxinvoice;

import app.mvp.BaseView;

public interface DeliveryBaseView extends BaseView {

}
