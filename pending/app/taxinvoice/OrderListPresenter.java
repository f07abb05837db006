/*
 * Presents a paged, searchable list of orders and drives per-order actions: saving, receipt
 * printing, refunds, and loading member, tax, printer and setting data. Date-range pages from
 * pager and keyword results from searchLoader both pass through mergeOrders, which wraps each
 * order in a CartUpdateBaseTask row, sorts or appends it, assigns date headers and unsynced
 * counts, and rebuilds indexByClientId so later single-order updates can find their row. Callbacks
 * from the save, search-by-receipt and refund use cases redraw one row through replaceOrderInList.
 * The searching, dateFiltered and filterEnabled flags choose which list is shown and how it is
 * merged, and the injected use cases must be set through OrderListPresenterFieldSetter before any
 * method uses them.
 */
package app.taxinvoice;

import android.Manifest;

import androidx.annotation.RequiresPermission;

import app.cashdrawer3.AddCashRefundFlow;
import app.cashdrawer3.VoidCashFlow;

import app.report.CollectionUtils2;
import app.report.FoodySettingsUtils;
import app.report.SessionState;
import app.report.StringUtils;

import address.model.EnumConfig;

import app.model.holder.OrderPairHolder;

import app.language.AppContextProvider;

import app.member.model.MemberAccountInfo;

import app.membership.query.MembershipByIdTask;

import app.mvp.ProgressSubscriber2;
import app.mvp.ProgressView2;

import app.order.payment.OrderByIdUseCase;
import app.order.payment.OrderEventListUseCase;
import app.order.payment.OrderLoadUseCase;
import app.order.payment.OrderPageLoader;
import app.order.payment.PrintCountEventUseCase;
import app.order.payment.PrintableOrdersUseCase;
import app.order.payment.RefundOrderUseCase;
import app.order.payment.RefundOrderUseCase2;

import app.printer.PrinterConfig;

import printer.bond.CachedPrinterUseCase;

import printing.TabPrintTask;

import receipt.CartUpdateBaseTask;

import address.selection.CompactSetting;
import address.selection.TaxInfo;
import address.selection.TaxStatus;

import app.sync.DeliveryProviderListTask;

import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.TaxInfoLoader;

import app.util.Pair2;

import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodRefundStatus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderRefundRecord;
import com.ixtefen.android.ocha.domain.interactor.pagination.PageBegin;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.helper.PrintDensitySource;
import com.ixtefen.android.ocha.presentation.view.cashdrawer.drawersession.DrawerSessionPresenter;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListPresenter extends DrawerSessionPresenter<DeliveryListView> {
  TabPrintTask printer;
  AddCashRefundFlow remoteOrderStore;
  VoidCashFlow localOrderStore;
  CachedPrinterUseCase settingsLoader;
  TaxInfoLoader vatLoader;
  OrderEventListUseCase unsyncedOrders;
  LoadSettingTask sessionLoader;
  PrintCountEventUseCase paymentLoader;
  OrderPageLoader pager;
  OrderLoadUseCase orderUpdater;
  MembershipByIdTask memberLoader;
  /**
   * Only the first printReceipt call subscribes the printer; after that this stays false and later
   * calls go through printer.trigger() instead.
   */
  private boolean canPrint = true;
  private TaxInfo vatInfo;
  private TaxStatus vatConfig;
  /**
   * hasMore is true while the last page response carried a next PageBegin cursor.
   */
  public boolean loading = false;
  public boolean hasMore = true;
  public boolean searching = false;
  public boolean dateFiltered = false;
  /**
   * Number of orders without a serverId (0) in the last merged list; mergeOrders stamps it on the
   * first row.
   */
  private int unsyncedCount = 0;
  /**
   * Maps each row's clientId to its position in the list last passed to mergeOrders or
   * showLocalOrders, so single-order updates can find their row.
   */
  private Map<String, Integer> indexByClientId = new HashMap<>();
  /**
   * Rows of the date-paged list; during a search, mergeOrders shows a separate list and leaves
   * this one in place for showLocalOrders.
   */
  private List<CartUpdateBaseTask> orderItems = new ArrayList<>();
  /**
   * Cursor for the next page, replaced from each page response and passed back by
   * loadMoreOrdersByDate; null once no further page exists.
   */
  private PageBegin pageBegin = new PageBegin();
  PrintableOrdersUseCase searchLoader;
  OrderByIdUseCase orderSearcher;
  private boolean filterEnabled;
  DeliveryProviderListTask paymentMethodLoader;
  RefundOrderUseCase2 refundLoader;
  RefundOrderUseCase refundOrderService;
  /**
   * Print count limit from settings (getPrintTimesLimit); canPrintCount treats 0 as unlimited, and
   * refreshOrders merges printing counts only when it is above 0.
   */
  private int refundLimit;

  public OrderListPresenter(DeliveryListView view) {
    super(view);
  }

  /**
   * Cash amounts from the drawer base class are ignored here.
   */
  @Override protected void applyCashAmount(BigDecimal amount) {

  }

  /**
   * Swaps the row whose order has the same clientId for a new row built from order, copying the
   * old row's state, then asks the view to redraw it at the position held in indexByClientId. A
   * null order is ignored.
   */
  private void replaceOrderInList(OrderDraft order) {
    if (order != null) {
      int i = 0;
      for (CartUpdateBaseTask item : orderItems) {
        if (item.order != null && item.order.clientId.equals(order.clientId)) {
          break;
        } else {
          i++;
        }
      }

      // The loop leaves i equal to the list size when no row matches, so the replacement is
      // skipped; rows without an order never match.
      if (i > -1 && i < orderItems.size()) {
        CartUpdateBaseTask existingItem = orderItems.get(i);
        CartUpdateBaseTask newItem = new CartUpdateBaseTask(order);
        newItem.copyStateFrom(existingItem);
        orderItems.set(i, newItem);
      }

      view.showOrderItem(order, indexByClientId.get(order.clientId));
    }
  }

  /**
   * Merges printing counts from freshly loaded orders into the rows already shown, matching orders
   * by clientId through indexByClientId and payments by payment clientId. Counts only grow: an
   * existing count of 1 and a new count of 3 becomes 3, while 3 and 1 stays 3.
   */
  private void applyPrintingCounts(List<OrderDraft> orders) {
    if (CollectionUtils2.isNotEmpty(orders)) {
      for (OrderDraft order : orders) {
        Integer position = indexByClientId.get(order.clientId);
        if (position != null && position > -1 && position < orderItems.size()) {
          OrderDraft existingOrder = orderItems.get(position).order;

          if (existingOrder != null) {
            Map<String, OrderPayment> paymentMap = new HashMap<>();
            for (OrderPayment payment : existingOrder.detail.payments) {
              paymentMap.put(payment.clientId, payment);
            }

            // Payments the shown order lacks are not added.
            for (OrderPayment newPayment : order.detail.payments) {
              OrderPayment existingPayment = paymentMap.get(newPayment.clientId);

              if (existingPayment != null) {
                if (existingPayment.printingCount < newPayment.printingCount) {
                  existingPayment.printingCount = newPayment.printingCount;
                }
              }
            }
          }
        }
      }

      // With a single updated order the view gets that order's row position, or -1 if it is not
      // listed; with several it gets -1.
      if (orders.size() == 1) {
        Integer selectedIndex = indexByClientId.get(orders.get(0).clientId);
        view.showSelectedCount(selectedIndex != null ? selectedIndex : -1);
      } else {
        view.showSelectedCount(-1);
      }
    }
  }

  /**
   * Saves the edited order through orderUpdater, passes the result to localOrderStore, then
   * redraws its row; the progress indicator is cleared on both success and error.
   */
  public void saveOrder(OrderDraft updatedOrder) {
    view.setProgressVisible(true);

    orderUpdater.setOrder(updatedOrder);
    orderUpdater.subscribe(new ProgressSubscriber2<OrderDraft>() {
      @Override public void onNext(OrderDraft order) {
        localOrderStore.setOrder(order);
        localOrderStore.apply();

        replaceOrderInList(order);

        view.setProgressVisible(false);
      }

      @Override public void onError(Throwable e) {
        view.setProgressVisible(false);
      }
    });
  }

  /**
   * Runs the base cleanup first, then unsubscribes each use case and drops both order stores,
   * which saveOrder and markPaymentRefunded use in their callbacks.
   */
  @Override public void unsubscribe2() {
    super.unsubscribe2();
    pager.unsubscribe();
    orderUpdater.unsubscribe();
    printer.unsubscribe();
    settingsLoader.unsubscribe();
    unsyncedOrders.unsubscribe();
    vatLoader.unsubscribe();
    remoteOrderStore = null;
    localOrderStore = null;
    orderSearcher.unsubscribe();
    searchLoader.unsubscribe();
    sessionLoader.unsubscribe();
    paymentLoader.unsubscribe();
    refundOrderService.unsubscribe();
    memberLoader.unsubscribe();
    paymentMethodLoader.unsubscribe();
    refundLoader.unsubscribe();
  }

  /**
   * Clears the date filter and page cursor, then reloads the first page with 0 for both bounds.
   */
  public void resetAndLoad() {
    dateFiltered = false;
    this.pageBegin = new PageBegin();
    view.setProgressVisible(false);
    loadOrdersByDate(0, 0);
  }

  /**
   * Leaves search mode and shows the date-paged rows again, rebuilding indexByClientId and the
   * unsynced count from orderItems; with no rows it falls back to loadCurrentView, which loads a
   * first page.
   */
  public void showLocalOrders() {
    searching = false;
    view.setProgressVisible(false);

    unsyncedCount = 0;
    indexByClientId.clear();
    if (orderItems == null || orderItems.isEmpty()) {
      loadCurrentView();
    } else {
      int i = 0;
      for (CartUpdateBaseTask item : orderItems) {
        indexByClientId.put(item.clientId, i++);

        // Orders not yet synced to the server have serverId 0.
        if (item.order.serverId == 0) {
          unsyncedCount++;
        }
      }

      view.showOrderDetails(orderItems, true);
    }
  }

  /**
   * Turns loaded orders into rows inside existingItems and shows them. When filtering, searching
   * or refreshing, new rows are added, the whole list is sorted and every index and date header is
   * rebuilt; otherwise rows are appended after the existing ones without sorting.
   * clearExistingItems marks existingItems as the new list to show rather than an addition to the
   * current one.
   */
  public void mergeOrders(List<OrderDraft> orders, List<CartUpdateBaseTask> existingItems,
      boolean clearExistingItems, boolean refreshPage) {
    // With nothing new, an empty list is shown only while searching or when nothing is shown yet;
    // otherwise the current rows stay, and are re-sorted when refreshPage is set.
    if (orders == null || orders.isEmpty()) {
      if (searching || existingItems == null || existingItems.isEmpty()) {
        view.showOrderDetails(new ArrayList<>(), clearExistingItems);
        return;
      }
      if (orders == null || !refreshPage) {
        return;
      }
    }

    // Last current row, used in the append branch as the previous row when deciding whether the
    // first new row starts a new day.
    CartUpdateBaseTask lastNonEmptyDateOrder = !existingItems.isEmpty() ? existingItems.get(
        existingItems.size() - 1) : null;

    if (filterEnabled || searching || refreshPage) {
      unsyncedCount = 0;
      indexByClientId.clear();

      // Search results never replace orderItems, so the paged list survives for showLocalOrders.
      if (clearExistingItems && !searching) {
        orderItems = existingItems;
      }

      for (OrderDraft order : orders) {
        existingItems.add(new CartUpdateBaseTask(order));
      }

      // Unsynced orders first, then newest first.
      Collections.sort(existingItems, new Comparator<CartUpdateBaseTask>() {
        @Override
        public int compare(CartUpdateBaseTask o1, CartUpdateBaseTask o2) {
          if (o1.order.serverId == 0) {
            if (o2.order.serverId > 0) {
              return -1;
            }
          } else if (o2.order.serverId == 0) {
            return 1;
          }

          // Subtracting the older time from the newer one sorts larger clientTime values first.
          return (int) (o2.order.clientTime - o1.order.clientTime);
        }
      });

      int index = 0;
      CartUpdateBaseTask lastOrder = null;
      for (CartUpdateBaseTask item : existingItems) {
        indexByClientId.put(item.clientId, index++);

        // A synced row gets a date header when it is the first row, follows a row flagged
        // startsNewDate, or falls on a different day from the previous row; timestamps are
        // seconds, hence * 1000L. Example: synced rows at 10:00 and 09:00 on one day and 18:00 the
        // day before get a header, none, and a header, and the 09:00 row is flagged
        // nextStartsNewDate.
        if (item.order.serverId != 0 && (((lastOrder == null || lastOrder.startsNewDate)
            || !DateTimeUtils.isSameDay(lastOrder.timestamp * 1000L, item.timestamp * 1000L)))) {
          item.dateHeader = DateTimeUtils.formatDateBuddhist(DialogHelper2.dateDashFormat,
              item.timestamp * 1000L);

          if (lastOrder != null) {
            lastOrder.nextStartsNewDate = true;
          }
        } else {
          // Unsynced rows, sorted to the top, carry no header but still count as the previous row.
          item.dateHeader = "";
        }

        if (item.order.serverId == 0) {
          unsyncedCount++;
        }

        lastOrder = item;
      }

      // Only the first row carries the unsynced total, together with filterEnabled.
      if (unsyncedCount > 0) {
        existingItems.get(0).setUnsyncedCount(unsyncedCount, filterEnabled);
      }

      view.showOrderDetails(existingItems, clearExistingItems);
    } else {
      if (clearExistingItems) {
        unsyncedCount = 0;
        indexByClientId.clear();
        orderItems = existingItems;
      }

      // New rows continue numbering after the existing ones, so indexByClientId stays valid for
      // the appended page; without clearing, unsyncedCount keeps growing from its previous value.
      int i = existingItems.size();
      for (OrderDraft item : orders) {
        indexByClientId.put(item.clientId, i++);
        CartUpdateBaseTask orderDraft = new CartUpdateBaseTask(item);
        existingItems.add(orderDraft);

        if (item.serverId != 0 && (lastNonEmptyDateOrder == null
            || (lastNonEmptyDateOrder.startsNewDate || !DateTimeUtils.isSameDay(
            lastNonEmptyDateOrder.timestamp * 1000L, orderDraft.timestamp * 1000L)))) {
          orderDraft.dateHeader = DateTimeUtils.formatDateBuddhist(DialogHelper2.dateDashFormat,
              orderDraft.timestamp * 1000L);
          if (lastNonEmptyDateOrder != null) {
            lastNonEmptyDateOrder.nextStartsNewDate = true;
          }
        }

        if (item.serverId == 0) {
          unsyncedCount++;
        }

        lastNonEmptyDateOrder = orderDraft;
      }

      // The unsynced total is stamped on row 0 only when this call defines a fresh list; appended
      // pages tell the view how many rows were added instead.
      if (unsyncedCount > 0 && clearExistingItems) {
        existingItems.get(0).setUnsyncedCount(unsyncedCount, filterEnabled);
      }

      if (clearExistingItems) {
        view.showOrderDetails(existingItems, true);
      } else {
        view.showPendingCount(orders.size());
      }
    }
  }

  /**
   * Loads the first page for a date range given in seconds; both bounds above 0 set dateFiltered,
   * other values leave it as it is. The response replaces the shown list, and its cursor becomes
   * pageBegin for loadMoreOrdersByDate.
   */
  public void loadOrdersByDate(long startTime, long endTime) {
    loading = true;
    view.setProgressVisible(true);

    if (startTime > 0 && endTime > 0) {
      dateFiltered = true;
    }
    // The pager is reset and reconfigured on every call so no cursor from an earlier page carries
    // over.
    pager.reset();
    pager.setInitial(filterEnabled);
    pager.setStartTime(startTime);
    // Last second of the end day.
    pager.setEndTime(endTime + 24 * 60 * 60L - 1L);

    pager.subscribe(new ProgressSubscriber2<Pair2<List<OrderDraft>, PageBegin>>() {
      @Override
      public void onNext(Pair2<List<OrderDraft>, PageBegin> results) {
        view.setProgressVisible(false);
        loading = false;

        if (results != null) {
          // A fresh list with clearExistingItems true becomes the new orderItems unless a search
          // is running.
          mergeOrders(results.first, new ArrayList<>(), true, false);
          hasMore = results.second != null;
          pageBegin = results.second;
        }
      }

      @Override public void onError(Throwable e) {
        view.setProgressVisible(false);
        view.showError(e);
        loading = false;
      }
    }, true);
  }

  /**
   * Loads the member account for id and hands it to the view; on error the view gets null and so
   * shows no member.
   */
  public void loadMemberInfo(Long id) {
    memberLoader.setMemberId(id);
    memberLoader.executeWithUnsubscribe(new ProgressSubscriber2<MemberAccountInfo>() {
      @Override public void onError(Throwable e) {
        super.onError(e);
        view.setMemberInfo(null);
      }

      @Override public void onNext(MemberAccountInfo memberAccountInfo) {
        view.setMemberInfo(memberAccountInfo);
      }
    }, true);
  }

  /**
   * Loads the page after pageBegin for the same range and appends it to orderItems in place; the
   * end bound gets the same last-second-of-day extension as loadOrdersByDate.
   */
  public void loadMoreOrdersByDate(long startTime, long endTime) {
    loading = true;
    view.setLoadingMore(true);

    pager.reset();
    pager.setInitial(filterEnabled);
    pager.setStartTime(startTime);
    pager.setEndTime(endTime + 24 * 60 * 60L - 1L);
    pager.setPageBegin(pageBegin);
    pager.subscribe(new ProgressSubscriber2<Pair2<List<OrderDraft>, PageBegin>>() {
      @Override
      public void onNext(Pair2<List<OrderDraft>, PageBegin> results) {
        view.setLoadingMore(false);
        loading = false;

        if (results != null) {
          mergeOrders(results.first, orderItems, false, false);
          pageBegin = results.second;
          hasMore = pageBegin != null;
        }
      }

      @Override public void onError(Throwable e) {
        view.setLoadingMore(false);
        loading = false;
      }
    }, true);
  }

  /**
   * Loads one order by receipt number and redraws its row if it is already listed; an order not in
   * the list is not added.
   */
  public void searchOrderByReceipt(String receiptNumber) {
    view.setProgressVisible(true);

    orderSearcher.loadOrder(receiptNumber, new ProgressSubscriber2<OrderDraft>() {
      @Override
      public void onNext(OrderDraft order) {
        view.setProgressVisible(false);

        replaceOrderInList(order);
      }

      @Override
      public void onError(Throwable e) {
        view.setProgressVisible(false);
      }
    });
  }

  /**
   * Starts two independent refreshes: changed orders from unsyncedOrders replace their rows and
   * the list is re-sorted, and printing counts from paymentLoader are merged in when a print limit
   * is set.
   */
  public void refreshOrders() {
    unsyncedOrders.subscribe(new ProgressSubscriber2<List<OrderDraft>>() {
      @Override
      public void onNext(List<OrderDraft> orders) {
        if (CollectionUtils2.isNotEmpty(orders)) {
          Map<String, Integer> indexMap = new HashMap<>();

          // During a search indexByClientId points into the search list, so positions in
          // orderItems are rebuilt here.
          if (searching) {
            int i = 0;
            for (CartUpdateBaseTask item : orderItems) {
              indexMap.put(item.clientId, i++);
            }
          } else {
            indexMap = indexByClientId;
          }

          for (OrderDraft order : orders) {
            Integer position = indexMap.get(order.clientId);

            if (position != null && position > -1) {
              orderItems.set(position, new CartUpdateBaseTask(order));
            }
          }

          // Outside a search, no new orders with refreshPage true send mergeOrders down its
          // sorting branch, which re-indexes the rows and recomputes date headers and the unsynced
          // count.
          mergeOrders(new ArrayList<>(), orderItems, true, true);
        }
      }
    });

    paymentLoader.execute(new ProgressSubscriber2<OrderPairHolder>() {
      @Override
      public void onNext(OrderPairHolder orderPairHolder) {
        // Printing counts matter only when a print limit is set.
        if (refundLimit > 0 && orderPairHolder != null) {
          if (orderPairHolder.pair != null) {
            applyPrintingCounts((List<OrderDraft>) ((Pair2) orderPairHolder.pair).first);
          }
        }
      }
    });
  }

  /**
   * Prints payment number index of order as a receipt, or as a VAT receipt when isVatReceipt is
   * set and VAT is enabled. A payment already printed as often as the limit allows is refused
   * unless the user is an owner. index also goes to the printer as the copy count and to
   * PrintDensitySource.
   */
  @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
  public void printReceipt(OrderDraft order, int index, boolean isVatReceipt) {
    OrderPayment payment = order.detail.payments.get(index);
    if (payment != null && !canPrintCount(payment.printingCount)) {
      view.hideLoading3();
      return;
    }

    view.setProgressVisible(true);

    printer.reset();
    printer.setClientId(order.clientId);
    printer.setLanguage(OchaApp.getInstance().getLanguage());
    printer.setCopyCount(index);
    printer.setPrintType(isVatEnabled() && isVatReceipt ? 1 : 0);
    printer.setPrintFunction(new PrintDensitySource(index, 1));
    printer.setChargeEnabled(true);

    // Only the first call subscribes a PrintSubscriber, whose error dialogs retry through this
    // method; later calls call trigger() on the printer instead of subscribing again.
    if (!canPrint) {
      printer.trigger();
    } else {
      canPrint = false;
      printer.subscribe(new PrintSubscriber(this, order, index, isVatReceipt));
    }
  }

  /**
   * Sends a refund request for order and redraws its row with the result. Network failures
   * (timeouts, unknown hosts, socket and connect errors) get a network dialog; other errors show
   * the server message or a generic failure toast, and the row is redrawn from the order as passed
   * in.
   */
  public void refundOrder(OrderDraft order, OrderRefundRecord refundRecord) {
    view.setProgressVisible(true);
    ((ProgressView2) view).showLoading();

    refundOrderService.setOrder(order);
    refundOrderService.setRefundRequest(refundRecord);
    refundOrderService.subscribe(new ProgressSubscriber2<OrderDraft>() {
      @Override public void onError(Throwable e) {
        view.setProgressVisible(false);
        ((ProgressView2) view).hideLoading();

        if (e instanceof SocketTimeoutException
            || e instanceof UnknownHostException
            || e instanceof SocketException
            || e instanceof ConnectException) {
          DialogHelper2.showOkDialog(view.getContext(), R.string.oc_error_network);
        } else {
          String message = ErrorMessages.getErrorMessage(e);
          if(!StringUtils.isEmpty(message)) {
            DialogHelper2.showMessageDialog(view.getContext(), message);

          } else {
            DialogHelper2.showToastById(R.string.oc_error_refund_fail);
          }
        }

        replaceOrderInList(order);
      }

      @Override
      public void onNext(OrderDraft updatedOrder) {
        view.setProgressVisible(false);

        if (updatedOrder == null || (updatedOrder.hasStatus(OrderStatus.ORDER_STATUS_REFUNDED)
            && updatedOrder.detail.getPendingRefund() == null)) {
          DialogHelper2.showToastById(R.string.oc_error_refund_fail);
        }

        // Separately, the refund record matching the request's clientId is checked for a failed
        // status, so the failure toast can appear twice.
        if (updatedOrder != null && updatedOrder.detail != null) {
          OrderRefundRecord updatedRefundRecord = updatedOrder.detail.findRefundByClientId(
              refundRecord.clientId);

          if (updatedRefundRecord != null) {
            if (updatedRefundRecord.status
                == OrderPaymentMethodRefundStatus.STATUS_FAILED.id) {
              DialogHelper2.showToastById(R.string.oc_error_refund_fail);
            }
          }
        }

        // replaceOrderInList ignores a null order, so nothing is redrawn when none came back.
        replaceOrderInList(updatedOrder);
      }
    }, true);
  }

  /**
   * Records the refund through refundLoader, passes the result to remoteOrderStore, then redraws
   * the row.
   */
  public void markPaymentRefunded(OrderDraft order, OrderRefundRecord refundRecord) {
    view.setProgressVisible(true);
    ((ProgressView2) view).showLoading();
    refundLoader.setOrderAndRefund(order, refundRecord);
    refundLoader.execute(new ProgressSubscriber2<OrderDraft>() {
      @Override
      public void onNext(OrderDraft orderDraft) {
        remoteOrderStore.setOrder(orderDraft);
        remoteOrderStore.apply();
        view.setProgressVisible(false);
        replaceOrderInList(orderDraft);
      }

      @Override public void onError(Throwable e) {
        view.setProgressVisible(false);
        ((ProgressView2) view).hideLoading();
      }
    });
  }

  /**
   * Picks what to show: a date filter forces a fresh reload, a search returns to the paged rows,
   * and otherwise cached rows are shown or, if none exist, a first page is loaded.
   */
  public void loadCurrentView() {
    if (dateFiltered) {
      resetAndLoad();
    } else if (searching) {
      showLocalOrders();
    } else {
      if (orderItems == null || orderItems.isEmpty()) {
        loadOrdersByDate(0, 0);
      } else {
        view.showOrderDetails(orderItems, true);
      }
    }
  }

  /**
   * Searches by keyword, upper-cased first; results arriving after the search was left through
   * showLocalOrders are dropped by the searching check.
   */
  public void searchOrders(String s) {
    view.setProgressVisible(true);
    searching = true;

    searchLoader.reset();
    searchLoader.setKeyword(s.toUpperCase());
    searchLoader.setFilterEnabled(true);
    searchLoader.setMode(0);
    searchLoader.executeWithUnsubscribe(new ProgressSubscriber2<List<OrderDraft>>() {
      @Override public void onError(Throwable e) {
        view.setProgressVisible(false);
      }

      @Override public void onNext(List<OrderDraft> drafts) {
        view.setProgressVisible(false);

        if (searching) {
          mergeOrders(drafts, new ArrayList<>(), true, false);
        }
      }
    }, true);
  }

  /**
   * filterEnabled also decides in mergeOrders whether each page is fully sorted and re-indexed,
   * and travels with the unsynced count to the first row.
   */
  public void setFilterEnabled(boolean filterEnabled) {
    this.filterEnabled = filterEnabled;
    pager.setInitial(filterEnabled);
  }

  /**
   * Cancels running page loads and searches without touching the other use cases.
   */
  public void resetLoaders() {
    pager.unsubscribe();
    searchLoader.unsubscribe();
  }

  /**
   * Owners may always print; otherwise a limit of 0 means unlimited, and with a limit of 2 a
   * payment printed once may print again but one printed twice may not.
   */
  private boolean canPrintCount(int printingCount) {
    if (SessionState.getUserRole().isOwner()) {
      return true;
    } else if (refundLimit == 0) {
      return true;
    } else {
      return printingCount < refundLimit;
    }
  }

  public TaxInfo getVatInfo() {
    return vatInfo;
  }

  /**
   * VAT receipts need registered VAT info and an enabled tax status; data not yet loaded by
   * loadVatInfo counts as disabled.
   */
  public boolean isVatEnabled() {
    boolean isVatEnabled =
        vatInfo != null && vatInfo.vatRegistered && vatConfig != null && vatConfig.isTaxEnabled();
    return isVatEnabled;
  }

  /**
   * Loads session settings: one setting check decides the empty view's visibility, and the print
   * times limit becomes refundLimit for canPrintCount and refreshOrders.
   */
  public void loadPermissions() {
    sessionLoader.execute(new ProgressSubscriber2<CompactSetting>() {
      @Override public void onNext(CompactSetting compactSetting) {
        boolean isFoodyActive = FoodySettingsUtils.isFoodyActive(compactSetting);
        view.setEmptyVisible(isFoodyActive);

        refundLimit = compactSetting.getPrintTimesLimit();
      }
    });
  }

  public void loadPaymentMethods() {
    paymentMethodLoader.execute(new ProgressSubscriber2<List<EnumConfig.EnumValue>>() {
      @Override public void onNext(List<EnumConfig.EnumValue> enumValues) {
        if (enumValues != null) {
          view.showOrderTypes(enumValues);
        }
      }
    });
  }

  /**
   * Loads the printer config; the view's refreshing flag is on only when a printer connectionId is
   * set, and off on error.
   */
  public void loadTaxSettings() {
    settingsLoader.execute(new ProgressSubscriber2<PrinterConfig>() {
      @Override public void onNext(PrinterConfig config) {
        view.setRefreshing(config != null && !StringUtils.isEmpty(config.connectionId));
      }

      @Override public void onError(Throwable e) {
        view.setRefreshing(false);
      }
    });
  }

  /**
   * Stores VAT info and tax status for isVatEnabled and shows the empty state once VAT info
   * exists; a load failure only shows a toast and keeps earlier values.
   */
  public void loadVatInfo() {
    vatLoader.execute(new ProgressSubscriber2<Pair2<TaxInfo, TaxStatus>>() {
      @Override public void onNext(Pair2<TaxInfo, TaxStatus> taxInfoTaxStatusPair2) {
        vatConfig = taxInfoTaxStatusPair2.second;
        vatInfo = taxInfoTaxStatusPair2.first;

        if (vatInfo != null) {
          view.showEmptyState();
        }
      }

      @Override public void onError(Throwable e) {
        DialogHelper2.showToast(
            AppContextProvider.getString(R.string.oc_error_load_vat_info_failed));
      }
    });
  }
}
