/*
 * Static setters that place an UpdateCartQrCodeTask and a CachedPrinterUseCase into the QR code
 * URL and cashier printer task fields of an OnlineOrderQrCodePresenter.
 */
package com.ixtefen.android.ocha.presentation.view.onlineqrcode;

import app.cart.task.UpdateCartQrCodeTask;

import printer.bond.CachedPrinterUseCase;

final public class OnlineQrCodeBinder {

  public static void setHandler(OnlineOrderQrCodePresenter presenter, UpdateCartQrCodeTask handler) {
    presenter.qrCodeUrlTask = handler;

  }

  public static void setProvider(OnlineOrderQrCodePresenter presenter, CachedPrinterUseCase provider) {
    presenter.loadCashierPrinterTask = provider;
  }
}
