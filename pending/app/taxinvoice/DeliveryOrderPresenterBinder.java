/*
 * Injects the four use cases into DeliveryOrderPresenter's package-private fields, one static
 * setter each. The presenter uses them without null checks, so all four must be set before it
 * loads, searches, prints or unsubscribes.
 */
package app.taxinvoice;

import items.ItemByIdTask;

import printing.DeliveryOrderPricingStream;

import usecase.OrderListUseCase;
import usecase.OrderUseCase;

public final class DeliveryOrderPresenterBinder {

    public static void setOrderUseCase(DeliveryOrderPresenter instance, OrderUseCase object) {
        instance.orderUseCase = object;
    }

    public static void setMemberOrderUseCase(DeliveryOrderPresenter instance, ItemByIdTask object) {
        instance.memberOrderUseCase = object;
    }

    public static void setPrinterUseCase(DeliveryOrderPresenter instance, DeliveryOrderPricingStream object) {
        instance.printerUseCase       = object;
    }

    public static void setOrderListUseCase(DeliveryOrderPresenter instance, OrderListUseCase object) {
        instance.orderListUseCase = object;
    }
}
