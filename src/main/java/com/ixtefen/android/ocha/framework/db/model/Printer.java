/*
 * Holds one printer's settings and links it to a device record and to a list of port records, both
 * found through deviceId with the DaoSession passed to attachDao. getDevice queries every time it
 * is called and overwrites the device field. getPorts loads once and keeps the list. The
 * no-argument constructor starts layout at 1, while the full constructor takes every value from
 * its arguments.
 */
package com.ixtefen.android.ocha.framework.db.model;

import java.util.List;

import org.greenrobot.greendao.DaoException;

import app.db.DaoSession;
import app.db.PaymentMethod;
import app.db.Product;

public class Printer {
  private long serverId;
  private String name;
  private String ipAddress;
  private int port;
  private int copies;
  private String model;
  private int paperSize;
  private int fontSize;
  private int layout;
  private int density;
  private boolean autoCut;
  private boolean drawer;
  private boolean beep;
  private boolean online;
  private int printCount;
  private String displayName;
  private boolean connected;
  private boolean defaultPrinter;
  private long lastUpdated;
  private long lastPrintTime;
  private int retryCount;
  /**
   * Filled by getPorts from rows whose printer id equals deviceId.
   */
  private List<PaymentMethod> ports;

  /**
   * The key for both getDevice and getPorts; setDevice rewrites it from the device's name.
   */
  private String deviceId;
  
  /** Used to resolve relations */
  private transient DaoSession daoSession;

  private transient DBPrinterDao printerDao;

  /**
   * Last result of getDevice, or the value given to setDevice.
   */
  private Product device;

  private transient String cachedDeviceKey;


  /**
   * Copies each of its 22 arguments into the matching field. ports and the relation fields stay
   * null.
   */
  public Printer (String deviceId, long serverId, String name, String ipAddress, int port,
      int copies, String model, int paperSize, int fontSize, int layout, int density, boolean autoCut,
      boolean drawer, boolean beep, boolean online, int printCount, String displayName,
      boolean connected, boolean defaultPrinter, long lastUpdated, long lastPrintTime,
      int retryCount) {
    this.deviceId = deviceId;
    this.serverId = serverId;
    this.name = name;
    this.ipAddress = ipAddress;
    this.port = port;
    this.copies = copies;
    this.model = model;
    this.paperSize = paperSize;
    this.fontSize = fontSize;
    this.layout = layout;
    this.density = density;
    this.autoCut = autoCut;
    this.drawer = drawer;
    this.beep = beep;
    this.online = online;
    this.printCount = printCount;
    this.displayName = displayName;
    this.connected = connected;
    this.defaultPrinter = defaultPrinter;
    this.lastUpdated = lastUpdated;
    this.lastPrintTime = lastPrintTime;
    this.retryCount = retryCount;
  }

  /**
   * Sets deviceId to the device's getName() value, or to null for a null device. Later getDevice
   * calls, and getPorts if it has not loaded yet, query with that value.
   */
  public void setDevice(Product device) {
    synchronized (this) {
      this.device = device;
      deviceId = device == null ? null : device.getName();
      cachedDeviceKey = deviceId;
    }
  }

  /**
   * Call this before getDevice or the first getPorts. A null session makes those loads throw
   * DaoException.
   */
  public void attachDao(DaoSession daoSession) {
    this.daoSession = daoSession;
    printerDao = daoSession != null ? daoSession.getPrinterDao() : null;
  }

  /** Queried again on every call. */
  public Product getDevice() {
    // Any record given to setDevice is overwritten by the query result, which is null if no
    // enabled row has this printerId.
    String __key = this.deviceId;
    if (daoSession == null) {
      throw new DaoException("Entity is detached from DAO context");
    }
    // Needs an enabled row whose printerId equals deviceId. unique() throws DaoException if more
    // than one row matches.
    Product deviceNew = daoSession.getDevicePrinterDao().queryBuilder().where(
        DBDevicePrinterDao.Properties.enabled.eq(true),
        DBDevicePrinterDao.Properties.printerId.eq(__key)).unique();;
    synchronized (this) {
      device = deviceNew;
      cachedDeviceKey = __key;
    }
    return deviceNew;
  }


  /** To-many relationship, loaded on first access. */
  public List<PaymentMethod> getPorts() {
    // A stored list is never refreshed, so a later setDeviceId or setDevice does not change the
    // ports returned. A null query result leaves ports null, and the next call queries again.
    if (ports == null) {
      final DaoSession daoSession = this.daoSession;
      if (daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
      }
      List<PaymentMethod> portsNew = daoSession.getSettingPrinterDao().queryByPrinterId(deviceId);
      synchronized (this) {
        // Re-checked under the lock so that a list already stored by another thread is kept.
        if(ports == null) {
          ports = portsNew;
        }
      }
    }
    return ports;
  }

  /**
   * layout starts at 1 here, while every other field keeps its Java default.
   */
  public Printer() {
    layout =1;
  }


  public void setOnline(boolean online) {
    this.online = online;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  /**
   * Affects the next getDevice query and, if ports have not loaded yet, getPorts as well.
   */
  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setDensity(int density) {
    this.density = density;
  }

  public void setDefaultPrinter(boolean defaultPrinter) {
    this.defaultPrinter = defaultPrinter;
  }

  public void setConnected(boolean connected) {
    this.connected = connected;
  }

  public void setIpAddress(String ipAddress) {
    this.ipAddress = ipAddress;
  }

  public void setBeep(boolean beep) {
    this.beep = beep;
  }

  public void setDrawer(boolean drawer) {
    this.drawer = drawer;
  }

  public void setAutoCut(boolean autoCut) {
    this.autoCut = autoCut;
  }

  public void setCopies(int copies) {
    this.copies = copies;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public void setPrintCount(int printCount) {
    this.printCount = printCount;
  }

  public void setLayout(int layout) {
    this.layout = layout;
  }

  public void setRetryCount(int retryCount) {
    this.retryCount = retryCount;
  }

  public void setServerId(long serverId) {
    this.serverId = serverId;
  }

  public void setLastUpdated(long lastUpdated) {
    this.lastUpdated = lastUpdated;
  }

  public void setModel(String model) {
    this.model = model;
  }

  public void setFontSize(int fontSize) {
    this.fontSize = fontSize;
  }

  public void setPaperSize(int paperSize) {
    this.paperSize = paperSize;
  }

  public void setLastPrintTime(long lastPrintTime) {
    this.lastPrintTime = lastPrintTime;
  }

  public long getLastPrintTime() {
    return lastPrintTime;
  }

  public boolean getOnline() {
    return this.online;
  }

  public String getDisplayName() {
    return this.displayName;
  }

  public String getDeviceId() {
    return this.deviceId;
  }

  public int getDensity() {
    return this.density;
  }

  public boolean getDefaultPrinter() {
    return this.defaultPrinter;
  }

  public boolean getConnected() {
    return this.connected;
  }

  public String getIpAddress() {
    return this.ipAddress;
  }

  public boolean getBeep() {
    return this.beep;
  }

  public boolean getDrawer() {
    return this.drawer;
  }

  public boolean getAutoCut() {
    return this.autoCut;
  }

  public int getCopies() {
    return this.copies;
  }

  public String getName() {
    return this.name;
  }

  public int getPort() {
    return this.port;
  }

  public int getPrintCount() {
    return this.printCount;
  }

  /**
   * Returns 1 for an object built by the no-argument constructor until setLayout changes it.
   */
  public int getLayout() {
    return this.layout;
  }

  public int getRetryCount() {
    return this.retryCount;
  }

  public long getServerId() {
    return this.serverId;
  }

  public long getLastUpdated() {
    return this.lastUpdated;
  }

  public String getModel() {
    return this.model;
  }

  public int getFontSize() {
    return this.fontSize;
  }

  public int getPaperSize() {
    return this.paperSize;
  }

}
