/*
 * Maps Printer objects to the 22-column DBPRINTER table through greenDAO, keyed by a text primary
 * key taken from the entity's device id. createTable and dropTable run the schema SQL, the
 * bindValues overloads copy an entity into a compiled statement, and readKey and the readEntity
 * methods rebuild a key or an entity from a cursor row. attachEntity hands the stored DaoSession
 * to each entity the base class attaches. Property ordinals, bind slots minus one, and cursor
 * offsets all follow the column order in createTable. The getter for each slot is paired with the
 * setter for the matching offset, so values round-trip.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.db.DaoSession;

/** 
 * DAO for table "DBPRINTER".
*/
public class DBPrinterDao extends AbstractDao<Printer, String> {

    /**
     * The SQL below repeats this name literally, so a table rename has to edit each of those
     * strings too.
     */
    public static final String TABLENAME = "DBPRINTER";

    /**
     * Properties of entity Printer, for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key, and each ordinal equals the column's position in
         * createTable and its cursor offset in readEntity.
         */
        public final static Property clientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property ServerId = new Property(1, long.class, "serverId", false, "SERVER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Ip = new Property(3, String.class, "ip", false, "IP");
        public final static Property Port = new Property(4, int.class, "port", false, "PORT");
        public final static Property Mode = new Property(5, int.class, "mode", false, "MODE");
        public final static Property UsbAddress = new Property(6, String.class, "usbAddress", false, "USB_ADDRESS");
        public final static Property UsbVendorID = new Property(7, int.class, "usbVendorID", false, "USB_VENDOR_ID");
        public final static Property UsbProductID = new Property(8, int.class, "usbProductID", false, "USB_PRODUCT_ID");
        public final static Property printerPurpose = new Property(9, int.class, "printerPurpose", false, "PRINTER_PURPOSE");
        public final static Property ConnectProto = new Property(10, int.class, "connectProto", false, "CONNECT_PROTO");
        public final static Property Isbluetooth = new Property(11, boolean.class, "isbluetooth", false, "ISBLUETOOTH");
        public final static Property IsSunmiDevices = new Property(12, boolean.class, "isSunmiDevices", false, "IS_SUNMI_DEVICES");
        public final static Property IsActive = new Property(13, boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property Beep = new Property(14, boolean.class, "beep", false, "BEEP");
        /**
         * This property's column is PRINTER_DRIVER, so queries built from it filter on that
         * column.
         */
        public final static Property TalroNo = new Property(15, int.class, "talroNo", false, "PRINTER_DRIVER");
        public final static Property ClientData = new Property(16, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property enabled = new Property(17, boolean.class, "enabled", false, "ENABLED");
        public final static Property dirty = new Property(18, boolean.class, "dirty", false, "DIRTY");
        public final static Property UpdateTime = new Property(19, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property addTime = new Property(20, long.class, "addTime", false, "ADD_TIME");
        public final static Property PrinterSpeedMode = new Property(21, int.class, "printerSpeedMode", false, "PRINTER_SPEED_MODE");
    }

    /**
     * The constructor stores the session here so attachEntity can pass it on to entities, and the
     * base class receives it as well.
     */
    private DaoSession daoSession;


    public DBPrinterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only NAME, IP, USB_ADDRESS and CLIENT_DATA accept NULL, and the six boolean columns hold
        // INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"DBPRINTER\" (" +
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
                "\"NAME\" TEXT," + // 2: name
                "\"IP\" TEXT," + // 3: ip
                "\"PORT\" INTEGER NOT NULL ," + // 4: port
                "\"MODE\" INTEGER NOT NULL ," + // 5: mode
                "\"USB_ADDRESS\" TEXT," + // 6: usbAddress
                "\"USB_VENDOR_ID\" INTEGER NOT NULL ," + // 7: usbVendorID
                "\"USB_PRODUCT_ID\" INTEGER NOT NULL ," + // 8: usbProductID
                "\"PRINTER_PURPOSE\" INTEGER NOT NULL ," + // 9: printerPurpose
                "\"CONNECT_PROTO\" INTEGER NOT NULL ," + // 10: connectProto
                "\"ISBLUETOOTH\" INTEGER NOT NULL ," + // 11: isbluetooth
                "\"IS_SUNMI_DEVICES\" INTEGER NOT NULL ," + // 12: isSunmiDevices
                "\"IS_ACTIVE\" INTEGER NOT NULL ," + // 13: isActive
                "\"BEEP\" INTEGER NOT NULL ," + // 14: beep
                "\"PRINTER_DRIVER\" INTEGER NOT NULL ," + // 15: talroNo
                "\"CLIENT_DATA\" TEXT," + // 16: clientData
                "\"ENABLED\" INTEGER NOT NULL ," + // 17: enabled
                "\"DIRTY\" INTEGER NOT NULL ," + // 18: dirty
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 19: updateTime
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 20: addTime
                "\"PRINTER_SPEED_MODE\" INTEGER NOT NULL );"); // 21: printerSpeedMode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBPRINTER\"";
        db.execSQL(sql);
    }

    /**
     * Slots map as follows: deviceId to CLIENT_ID, serverId to SERVER_ID, name to NAME, ipAddress
     * to IP, port to PORT, copies to MODE, model to USB_ADDRESS, paperSize to USB_VENDOR_ID,
     * fontSize to USB_PRODUCT_ID, layout to PRINTER_PURPOSE, density to CONNECT_PROTO, autoCut,
     * drawer, beep and online to ISBLUETOOTH, IS_SUNMI_DEVICES, IS_ACTIVE and BEEP, printCount to
     * PRINTER_DRIVER, displayName to CLIENT_DATA, connected and defaultPrinter to ENABLED and
     * DIRTY, lastUpdated to UPDATE_TIME, lastPrintTime to ADD_TIME, and retryCount to
     * PRINTER_SPEED_MODE.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Printer entity) {
        // Null strings are skipped rather than bound, so clearing first is what leaves NAME, IP,
        // USB_ADDRESS or CLIENT_DATA NULL instead of keeping the previous printer's text on a
        // reused statement.
        stmt.clearBindings();
 
        String clientId = entity.getDeviceId();
        // A null device id leaves slot 1 NULL, which the NOT NULL primary key rejects.
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getServerId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String ip = entity.getIpAddress();
        if (ip != null) {
            stmt.bindString(4, ip);
        }
        stmt.bindLong(5, entity.getPort());
        stmt.bindLong(6, entity.getCopies());
 
        String usbAddress = entity.getModel();
        if (usbAddress != null) {
            stmt.bindString(7, usbAddress);
        }
        stmt.bindLong(8, entity.getPaperSize());
        stmt.bindLong(9, entity.getFontSize());
        stmt.bindLong(10, entity.getLayout());
        stmt.bindLong(11, entity.getDensity());
        // Each flag is written as 1 or 0, and both readEntity methods treat any non-zero value as
        // true.
        stmt.bindLong(12, entity.getAutoCut() ? 1L: 0L);
        stmt.bindLong(13, entity.getDrawer() ? 1L: 0L);
        stmt.bindLong(14, entity.getBeep() ? 1L: 0L);
        stmt.bindLong(15, entity.getOnline() ? 1L: 0L);
        stmt.bindLong(16, entity.getPrintCount());
 
        String clientData = entity.getDisplayName();
        if (clientData != null) {
            stmt.bindString(17, clientData);
        }
        stmt.bindLong(18, entity.getConnected() ? 1L: 0L);
        stmt.bindLong(19, entity.getDefaultPrinter() ? 1L: 0L);
        stmt.bindLong(20, entity.getLastUpdated());
        stmt.bindLong(21, entity.getLastPrintTime());
        stmt.bindLong(22, entity.getRetryCount());
    }

    /**
     * This overload mirrors the SQLiteStatement one for greenDAO's statement wrapper. The base
     * class picks one by statement type, so the two must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Printer entity) {
        stmt.clearBindings();
 
        String clientId = entity.getDeviceId();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getServerId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String ip = entity.getIpAddress();
        if (ip != null) {
            stmt.bindString(4, ip);
        }
        stmt.bindLong(5, entity.getPort());
        stmt.bindLong(6, entity.getCopies());
 
        String usbAddress = entity.getModel();
        if (usbAddress != null) {
            stmt.bindString(7, usbAddress);
        }
        stmt.bindLong(8, entity.getPaperSize());
        stmt.bindLong(9, entity.getFontSize());
        stmt.bindLong(10, entity.getLayout());
        stmt.bindLong(11, entity.getDensity());
        stmt.bindLong(12, entity.getAutoCut() ? 1L: 0L);
        stmt.bindLong(13, entity.getDrawer() ? 1L: 0L);
        stmt.bindLong(14, entity.getBeep() ? 1L: 0L);
        stmt.bindLong(15, entity.getOnline() ? 1L: 0L);
        stmt.bindLong(16, entity.getPrintCount());
 
        String clientData = entity.getDisplayName();
        if (clientData != null) {
            stmt.bindString(17, clientData);
        }
        stmt.bindLong(18, entity.getConnected() ? 1L: 0L);
        stmt.bindLong(19, entity.getDefaultPrinter() ? 1L: 0L);
        stmt.bindLong(20, entity.getLastUpdated());
        stmt.bindLong(21, entity.getLastPrintTime());
        stmt.bindLong(22, entity.getRetryCount());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Printer readEntity(Cursor cursor, int offset) {
        // Arguments must follow the Printer constructor's parameter order. Each is read at offset
        // plus its column position, so with offset 1 PRINTER_SPEED_MODE comes from cursor column
        // 22.
        Printer entity = new Printer(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
            cursor.getLong(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ip
            cursor.getInt(offset + 4), // port
            cursor.getInt(offset + 5), // mode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // usbAddress
            cursor.getInt(offset + 7), // usbVendorID
            cursor.getInt(offset + 8), // usbProductID
            cursor.getInt(offset + 9), // printerPurpose
            cursor.getInt(offset + 10), // connectProto
            cursor.getShort(offset + 11) != 0, // isbluetooth
            cursor.getShort(offset + 12) != 0, // isSunmiDevices
            cursor.getShort(offset + 13) != 0, // isActive
            cursor.getShort(offset + 14) != 0, // beep
            cursor.getInt(offset + 15), // talroNo
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // clientData
            cursor.getShort(offset + 17) != 0, // enabled
            cursor.getShort(offset + 18) != 0, // dirty
            cursor.getLong(offset + 19), // updateTime
            cursor.getLong(offset + 20), // addTime
            cursor.getInt(offset + 21) // printerSpeedMode
        );
        return entity;
    }

    /**
     * Refreshes an existing instance in place. Offset k feeds the setter whose getter bindValues
     * writes to slot k+1; for example, offset 13 goes into setBeep, and getBeep fills slot 14.
     */
    @Override
    public void readEntity(Cursor cursor, Printer entity, int offset) {
        entity.setDeviceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setServerId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIpAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPort(cursor.getInt(offset + 4));
        entity.setCopies(cursor.getInt(offset + 5));
        entity.setModel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPaperSize(cursor.getInt(offset + 7));
        entity.setFontSize(cursor.getInt(offset + 8));
        entity.setLayout(cursor.getInt(offset + 9));
        entity.setDensity(cursor.getInt(offset + 10));
        entity.setAutoCut(cursor.getShort(offset + 11) != 0);
        entity.setDrawer(cursor.getShort(offset + 12) != 0);
        entity.setBeep(cursor.getShort(offset + 13) != 0);
        entity.setOnline(cursor.getShort(offset + 14) != 0);
        entity.setPrintCount(cursor.getInt(offset + 15));
        entity.setDisplayName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setConnected(cursor.getShort(offset + 17) != 0);
        entity.setDefaultPrinter(cursor.getShort(offset + 18) != 0);
        entity.setLastUpdated(cursor.getLong(offset + 19));
        entity.setLastPrintTime(cursor.getLong(offset + 20));
        entity.setRetryCount(cursor.getInt(offset + 21));
    }
    
    /**
     * The key is the entity's device id, so the SQLite row id is ignored and the entity is not
     * modified.
     */
    @Override
    protected final String updateKeyAfterInsert(Printer entity, long rowId) {
        return entity.getDeviceId();
    }
    
    /**
     * Returns null for a null entity rather than throwing.
     */
    @Override
    public String getKey(Printer entity) {
        if(entity != null) {
            return entity.getDeviceId();
        } else {
            return null;
        }
    }

    /**
     * Calls getDeviceId on the argument directly, so unlike getKey it cannot take a null entity.
     */
    @Override
    public boolean hasKey(Printer entity) {
        return entity.getDeviceId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Runs the base class attach first, then passes the session saved by the constructor to the
     * entity through attachDao.
     */
    @Override
    protected final void attachEntity(Printer entity) {
        super.attachEntity(entity);
        entity.attachDao(daoSession);
    }

}
