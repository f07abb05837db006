/*
 * Connects to a USB printer for one connection id and yields the first connect event reported for
 * that id. call zips two sources: a listener on the service's connect events, and a one-item
 * source that asks the manager to connect with address, vendor id and product id. The listener is
 * limited to 15 seconds and turns a timeout into CONNECT_FAILED. The listener is first in the zip,
 * so it is subscribed before the connect request is sent, and only the event is passed on.
 */
package printer.service;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

class ConnectUsbStep implements Func1<String, Observable<? extends PrinterEvent>> {

  PrinterService2 service;
  String address;
  int vendorId;
  int productId;

  ConnectUsbStep(PrinterService2 service, String address, int vendorId, int productId) {
    this.service = service;
    this.address = address;
    this.vendorId = vendorId;
    this.productId = productId;
  }

  /**
   * If connectUsb throws, that error passes through the zip to the caller, because onErrorReturn
   * covers only the event side.
   */
  @Override public Observable<? extends PrinterEvent> call(final String connectionId) {
    return Observable.zip(
      service.getConnectEvent(connectionId)
        .timeout(15, TimeUnit.SECONDS)
        .first()
        .onErrorReturn(new ConnectFailedMapper(this, connectionId)),
      Observable.just(connectionId)
        .map(new ConnectAction(this)), new ResultSelector(this));
  }

  class ConnectFailedMapper implements Func1<Throwable, PrinterEvent> {

    ConnectUsbStep step;
    String connectionId;

    ConnectFailedMapper(ConnectUsbStep step, String connectionId) {
      this.step = step;
      this.connectionId = connectionId;
    }

    @Override public PrinterEvent call(Throwable throwable) {
      return new PrinterEvent(connectionId, PrinterEvent.PrinterState.CONNECT_FAILED);
    }
  }

  class ConnectAction implements Func1<String, String> {

    ConnectUsbStep step;

    ConnectAction(ConnectUsbStep step) {
      this.step = step;
    }

    /**
     * Returns the id unchanged so zip has an item to pair with the event.
     */
    @Override public String call(String connectionId) {
      step.service.manager.connectUsb(connectionId, step.address, step.vendorId, step.productId);
      return connectionId;
    }
  }

  class ResultSelector implements Func2<PrinterEvent, String, PrinterEvent> {

    ConnectUsbStep step;

    ResultSelector(ConnectUsbStep step) {
      this.step = step;
    }

    @Override public PrinterEvent call(PrinterEvent printerEvent, String s) {
      return printerEvent;
    }
  }
}
