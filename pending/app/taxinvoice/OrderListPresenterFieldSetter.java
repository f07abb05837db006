/*
 * Injects the presenter's dependencies: each static method assigns one package-private use case or
 * order store field on the given OrderListPresenter. The presenter calls these fields without null
 * checks, so every setter must run before it loads, prints, refunds or unsubscribes, and
 * unsubscribe2 later clears the two order stores set here.
 */
package app.taxinvoice;

import app.cashdrawer3.AddCashRefundFlow;
import app.cashdrawer3.VoidCashFlow;

import app.membership.query.MembershipByIdTask;

import app.order.payment.OrderByIdUseCase;
import app.order.payment.OrderEventListUseCase;
import app.order.payment.OrderLoadUseCase;
import app.order.payment.OrderPageLoader;
import app.order.payment.PrintCountEventUseCase;
import app.order.payment.PrintableOrdersUseCase;
import app.order.payment.RefundOrderUseCase;
import app.order.payment.RefundOrderUseCase2;

import printer.bond.CachedPrinterUseCase;

import printing.TabPrintTask;

import app.sync.DeliveryProviderListTask;

import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.TaxInfoLoader;

public final class OrderListPresenterFieldSetter {
  /**
   * Receives refunded orders in markPaymentRefunded.
   */
  public static void setRemoteOrderStore(OrderListPresenter target, AddCashRefundFlow value) {
    target.remoteOrderStore = value;
  }

  /**
   * Receives saved orders in saveOrder.
   */
  public static void setLocalOrderStore(OrderListPresenter target, VoidCashFlow value) {
    target.localOrderStore = value;
  }

  public static void setOrderUpdater(OrderListPresenter target, OrderLoadUseCase value) {
    target.orderUpdater = value;
  }

  public static void setSettingsLoader(OrderListPresenter target, CachedPrinterUseCase value) {
    target.settingsLoader = value;
  }

  public static void setPaymentMethodLoader(OrderListPresenter target,
      DeliveryProviderListTask value) {
    target.paymentMethodLoader = value;
  }

  public static void setMemberLoader(OrderListPresenter target, MembershipByIdTask value) {
    target.memberLoader = value;
  }

  public static void setOrderSearcher(OrderListPresenter target, OrderByIdUseCase value) {
    target.orderSearcher = value;
  }

  /**
   * Supplies both first and following date pages.
   */
  public static void setPager(OrderListPresenter target, OrderPageLoader value) {
    target.pager = value;
  }

  public static void setSessionLoader(OrderListPresenter target, LoadSettingTask value) {
    target.sessionLoader = value;
  }

  public static void setVatLoader(OrderListPresenter target, TaxInfoLoader value) {
    target.vatLoader = value;
  }

  /**
   * Its results feed printing counts in refreshOrders.
   */
  public static void setPaymentLoader(OrderListPresenter target, PrintCountEventUseCase value) {
    target.paymentLoader = value;
  }

  public static void setUnsyncedOrders(OrderListPresenter target, OrderEventListUseCase value) {
    target.unsyncedOrders = value;
  }

  public static void setPrinter(OrderListPresenter target, TabPrintTask value) {
    target.printer = value;
  }

  public static void setRefundLoader(OrderListPresenter target, RefundOrderUseCase2 value) {
    target.refundLoader = value;
  }

  public static void setRefundOrderService(OrderListPresenter target, RefundOrderUseCase value) {
    target.refundOrderService = value;
  }

  public static void setSearchLoader(OrderListPresenter target, PrintableOrdersUseCase value) {
    target.searchLoader = value;
  }
}
