/*
 * Runs an Android foreground service that hosts a local TCP server and a kitchen printing worker
 * on its own thread. Intent actions sent to onStartCommand start or stop the service, switch its
 * language, or toggle debug logging, and the notification's Stop button sends the stop action back
 * here. The static setters are read only when startTcpServer builds a new worker, so they must run
 * before a start action creates one; a running worker keeps the values it was given.
 */
package com.ixtefen.android.ocha.framework.service.host;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.common.ApiConfig;
import app.common.NetworkUtils2;
import app.constant.LayoutResources;
import app.binding2.KitchenPrintWorker;
import app.engine.TcpServer;
import app.printing2.PrinterJob;
import app.report.AppLog;
import app.report.StringUtils;
import app.sync3.HostManager;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.framework.service.host.di.DaggerHostComponent;
import com.ixtefen.android.ocha.framework.service.host.di.HostComponent;
import com.ixtefen.android.ocha.framework.service.host.di.ServiceModule;

import app.common.Logger2;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import rx.functions.Func2;

public class HostService extends Service {

  /**
   * These start null unless a setter runs first, and each new worker receives whatever they hold
   * at that moment.
   */
  private static Func2<PrinterJob, Printer, InputStream> singleStreamProvider;
  private static Func2<PrinterJob, Printer, List<InputStream>> streamListProvider;
  private static Func2<PrinterJob, Printer, List<InputStream>> secondaryStreamListProvider;
  /**
   * Defaults to true and is passed to each new worker; the reset extra in a start intent is a
   * separate value that affects only an already running server.
   */
  private static boolean needReset = true;
  private static int printingMode = 1;
  /**
   * Both stay null until the first start, and tcpServer goes back to null on stop so that the next
   * start builds a new server.
   */
  private TcpServer tcpServer;
  private KitchenPrintWorker printingTask;

  /**
   * The LAN IP is read once here, so the text changes only when a later start action rebuilds the
   * notification.
   */
  private Notification createForegroundNotification(Context context) {

    // Android 8 and later drop notifications posted to a channel that does not exist, so the
    // channel is created first.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel =
          new NotificationChannel("channel_host", "Host", NotificationManager.IMPORTANCE_LOW);
      NotificationManager manager =
          ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
      manager.createNotificationChannel(channel);
    }

    Intent action = new Intent();
    PendingIntent pendingIntent;
    // Android 12 and later require a PendingIntent to declare its mutability, hence FLAG_IMMUTABLE
    // there and no flags before that.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      pendingIntent = PendingIntent.getActivity(context, 0, action,
          PendingIntent.FLAG_IMMUTABLE);
    } else {
      pendingIntent = PendingIntent.getActivity(context, 0, action, 0);
    }

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_host");
    builder.setContentTitle("Host service running");

    String lanIp = NetworkUtils2.getLocalIpAddress();
    AppLog.info("HostService build foreground notification with local IP: " + lanIp);
    builder.setContentText("host lan ip: " + lanIp);

    builder.setPriority(NotificationCompat.PRIORITY_MAX);
    builder.setFullScreenIntent(pendingIntent, true);

    // Stop sends the stop action to this service, and onStartCommand routes it to
    // stopForegroundService.
    Intent stopIntent = new Intent(context, HostService.class);
    stopIntent.setAction("com.ochapos.host.stop_foreground");
    PendingIntent pStopIntent;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      pStopIntent = PendingIntent.getService(context, 0, stopIntent,
          PendingIntent.FLAG_IMMUTABLE);
    } else {
      pStopIntent = PendingIntent.getService(context, 0, stopIntent, 0);
    }
    builder.addAction(new NotificationCompat.Action(LayoutResources.ITEM_LAYOUT, "Stop", pStopIntent));

    return builder.build();
  }

  /**
   * A missing or stopped server gets a full start, where the reset flag is unused; a running
   * server is reset only when asked and is then announced as running. The notification is posted
   * in both cases.
   */
  private void startForegroundWithReset(boolean reset) {
    AppLog.info("HostService: start foreground with reset flag: %s", reset);
    if (tcpServer == null || !tcpServer.isRunning()) {
      AppLog.info("HostService: starting TCP server.....");
      startTcpServer();
    } else {
      if (reset) {
        tcpServer.resetAndRecover();
      }
      HostManager.broadcastHostRunning();
    }
    Notification notification = createForegroundNotification(this);
    notification.flags = 2; // FLAG_ONGOING_EVENT
    startForeground(1, notification);
  }

  /**
   * Stops any previous server and worker before replacing them, then wires both through a new
   * Dagger component before either starts.
   */
  private void startTcpServer() {
    NetworkUtils2.init(getApplicationContext());
    ApiConfig.init(this);
    HostManager.setContext(this);

    if (tcpServer != null) {
      tcpServer.stopServer();
    }
    if (printingTask != null) {
      printingTask.stop();
    }
    // The host listens on port 9000; the system property pos.host.port, when set, names another.
    tcpServer = new TcpServer(Integer.getInteger("pos.host.port", 9000), this);
    printingTask = new KitchenPrintWorker(
        this,
        printingMode,
        needReset,
        singleStreamProvider,
        streamListProvider,
        secondaryStreamListProvider);

    HostComponent component = DaggerHostComponent.create()
        .serviceModule(new ServiceModule(this))
        .build();
    component.injectTcpServer(tcpServer);
    component.injectKitchenPrintWorker(printingTask);

    try {
      // The first argument is 3 × 60 × 1000 = 180,000 ms. If this throws, the error is logged, the
      // printing thread never starts, and tcpServer still holds the server that failed.
      tcpServer.startAfterSetup(3 * 60 * 1000, true);

      Thread printingHost = new Thread(printingTask);
      printingHost.setName("HostPrinting-" + printingHost.getId());
      printingHost.start();
    } catch (IOException e) {
      Logger2.error(e);
    }
  }

  /**
   * Removes the notification, stops the worker and the server, then ends the service.
   */
  private void stopForegroundService() {
    AppLog.info("HostService: stop foreground service...");
    stopForeground(true);
    stopTcpServer();
    stopSelf();
  }

  /**
   * Stops the worker before the server. printingTask keeps its reference, so the next
   * startTcpServer calls stop on it again before replacing it.
   */
  private void stopTcpServer() {
    AppLog.info("HostService: Stop TCP server");
    if (printingTask != null) {
      printingTask.stop();
      AppLog.info("HostService: TCP server stopped Printing Thread first...");
    }

    if (tcpServer != null) {
      tcpServer.stopServer();
      tcpServer = null;
      AppLog.info("HostService: TCP server stopped");
    }
  }

  /**
   * Builds a Locale from the string, which must not be null, and applies it to this service's
   * resources only; the new Configuration carries nothing but that locale.
   */
  private void switchLanguage(String lang) {
    AppLog.info("HostService: switchLanguage...");

    this.getSharedPreferences(this.getClass().getName(), MODE_PRIVATE);

    Locale locale = new Locale(lang);
    Configuration config = new Configuration();
    config.setLocale(locale);
    Resources resources = getResources();
    resources.updateConfiguration(config, resources.getDisplayMetrics());
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  /**
   * Stops the worker and server when the system destroys the service.
   */
  @Override public void onDestroy() {
    AppLog.info("Host service on destroyed");
    super.onDestroy();
    stopTcpServer();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A sticky restart delivers a null intent, so the service stays idle until another start
    // action arrives.
    if (intent != null) {
      String action = intent.getAction();
      boolean needReset = intent.getBooleanExtra("EXTRA_BOOLEAN_NEED_RESET", false);
      Logger2.debug("HostService onStartCommand: action: %s, needReset: %b", action, needReset);

      if (!StringUtils.isEmpty(action)) {
        switch (action) {
          case "com.ochapos.host.start_foreground":
            startForegroundWithReset(needReset);
            break;
          case "com.ochapos.host.stop_foreground":
            stopForegroundService();
            break;
          case "com.ochapos.host.switch_language":
            switchLanguage(intent.getStringExtra("EXTRA_STR_LANGUAGE"));
            break;
          case "com.ochapos.host.open_debug_log_output":
            // Debug logging turns on when the reset extra is false or absent, and off when it is
            // true.
            Logger2.debugLogEnabled = !needReset;
            break;
          default:
            break;
        }
      }
    }
    return START_STICKY;
  }

  @Nullable @Override public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * Takes effect on the next worker built by startTcpServer.
   */
  public static void setNeedReset(boolean reset) {
    needReset = reset;
  }

  public static void setPrintingMode(int mode) {
    printingMode = mode;
  }

  public static void setStreamListProvider(Func2<PrinterJob, Printer, List<InputStream>> provider) {
    streamListProvider = provider;
  }

  public static void setSecondaryStreamListProvider(
      Func2<PrinterJob, Printer, List<InputStream>> provider) {
    secondaryStreamListProvider = provider;
  }

  public static void setSingleStreamProvider(Func2<PrinterJob, Printer, InputStream> provider) {
    singleStreamProvider = provider;
  }
}
