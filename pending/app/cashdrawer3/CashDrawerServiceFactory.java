/*
 * Builds a CashDrawerService from its store, cache, API, print-setting, printer, shop and
 * scheduling dependencies in one static call, holding no state of its own.
 */
package app.cashdrawer3;

import app.binding.model.PrinterGateway;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printsetting.PrintSettingRepository;
import app.remote2.ApiService;
import app.shop.api.ShopService;
import app.storage2.AppStore;
import app.storage2.CacheStore;

import javax.inject.Provider;

/**
 * Static factory for CashDrawerService; the eight arguments are passed through in constructor
 * order.
 */
public final class CashDrawerServiceFactory {
  /**
   * Each call constructs a new instance, and no argument is checked, so a null passed here reaches
   * the constructor unchanged.
   */
  public static CashDrawerService create(AppStore store, CacheStore cache, ApiService repository, PrintSettingRepository setting, PrinterGateway gateway, ShopService shopService, BackgroundExecutor bk, SchedulerProvider control) {
    return new CashDrawerService(store, cache, repository, setting, gateway, shopService, bk, control);
  }
}
