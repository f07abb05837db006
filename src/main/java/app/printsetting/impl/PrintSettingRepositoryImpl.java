/*
 * Keeps the cashier printer config as JSON inside a CashierSetting stored in the Cache under a
 * per-user key, and announces each save or clear as a SettingsHolder event on the EventBus.
 * observePrintSetting combines the two by emitting the stored value first, then each event posted
 * afterwards. Cache and JSON errors are logged and never reach subscribers, so a failed load reads
 * as no setting.
 */
package app.printsetting.impl;

import app.common.Logger2;
import app.eventbinding.EventBus;
import app.gcache.Cache;
import app.model.holder.SettingsHolder;
import app.printer.CashierSetting;
import app.printer.PrinterConfig;
import app.printsetting.PrintSettingRepository;
import app.report.SessionState;

import com.google.gson.Gson;

import java.util.concurrent.Callable;


import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;

public class PrintSettingRepositoryImpl implements PrintSettingRepository {
  private final Cache cache;
  private final Gson gson;
  private final EventBus eventBus;

  public PrintSettingRepositoryImpl(Cache cache, Gson gson, EventBus eventBus) {
    this.cache = cache;
    this.gson = gson;
    this.eventBus = eventBus;
  }

  private CashierSetting loadSetting() {
    try {
      // The key joins the prefix and the user id, so user 42 reads "PRINT_SETTING42" and each user
      // keeps a separate setting.
      byte[] data = cache.get("PRINT_SETTING" + SessionState.getUserId());
      if (data != null) {
        return gson.fromJson(new String(data), CashierSetting.class);
      }
    } catch (Exception e) {
      // Any failure, including a cache refusing the calling thread, is logged and reported as
      // null.
      Logger2.log(e);
    }
    return null;
  }

  private void saveSetting(CashierSetting setting) {
    if (setting != null) {
      try {
        cache.put("PRINT_SETTING" + SessionState.getUserId(), gson.toJson(setting).getBytes());
      } catch (Exception e) {
        Logger2.log(e);
      }
    }
  }

  @Override
  public Observable<PrinterConfig> getPrintSetting() {
    // map runs loadSetting on whichever thread subscribes, and emits null when nothing is stored.
    return Observable.just("fire").map(new Func1<String, PrinterConfig>() {
      @Override
      public PrinterConfig call(String s) {
        CashierSetting setting = loadSetting();
        return setting == null ? null : setting.cashierPrinter;
      }
    });
  }

  @Override
  public Observable<PrinterConfig> savePrintSetting(PrinterConfig printerConfig) {
    return Observable.fromCallable(new Callable<PrinterConfig>() {
      @Override
      public PrinterConfig call() throws Exception {
        // A fresh CashierSetting replaces whatever was stored and keeps only the printer config;
        // the event is posted even if saving failed, because saveSetting only logs errors.
        CashierSetting setting = new CashierSetting();
        setting.cashierPrinter = printerConfig;
        saveSetting(setting);
        eventBus.post(new SettingsHolder(printerConfig));
        return printerConfig;
      }
    });
  }

  @Override
  public Observable<PrinterConfig> observePrintSetting() {
    // The stored value is emitted first, and the bus subscription starts only after that
    // completes; cancelling unsubscribes from the bus, and LATEST backpressure hands a slow
    // subscriber only the newest pending config.
    return getPrintSetting().concatWith(Observable.create(new Action1<Emitter<PrinterConfig>>() {
      @Override
      public void call(final Emitter<PrinterConfig> emitter) {
        final Subscription subscription = eventBus.subscribe(SettingsHolder.class, new Subscriber<SettingsHolder>() {
          @Override
          public void onNext(SettingsHolder holder) {
            Logger2.INSTANCE.warnFormat("[Printer Log]","EventBus receive CashierPrinterEvent");
            // A clear posts a null value, so observers receive null here.
            emitter.onNext((PrinterConfig) holder.value);
          }

          @Override
          public void onCompleted() {
            emitter.onCompleted();
          }

          @Override
          public void onError(Throwable e) {
            emitter.onError(e);
          }
        });

        emitter.setCancellation(new Cancellable() {
          @Override
          public void cancel() throws Exception {
            eventBus.unsubscribe(SettingsHolder.class, subscription);
          }
        });
      }
    }, Emitter.BackpressureMode.LATEST));
  }

  @Override
  public Observable<Boolean> clearPrintSetting() {
    return Observable.fromCallable(new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        // A stored setting keeps its other fields and only the printer is nulled; the null event
        // is posted and true returned even when nothing was stored.
        CashierSetting setting = loadSetting();
        if (setting !=  null) {
          setting.cashierPrinter = null;
          saveSetting(setting);
        }
        eventBus.post(new SettingsHolder(null));
        return true;
      }
    });
  }
}
