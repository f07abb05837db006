/*
 * Keeps the local object store's printer records (printers, device printers, item printers and
 * setting printers) in step with a remote service reached through `remote`. On the download path,
 * getTemplates reads a stored version stamp, fetches changes since that stamp, merges each list
 * into the store with errorRecover false, saves the new stamp and posts the refreshed printer list
 * on the bus. On the upload path, uploadDirtyPrinters, assignPrinters and deleteTemplate gather
 * lists and pass them to uploadAndMerge, which sends them and merges the reply with errorRecover
 * true. Each merge matches network entries to local rows by a string key. A local row that is
 * flagged or newer is kept unless errorRecover is set. getActiveTemplates and getDefaultTemplate
 * first emit what the store holds, then keep emitting what later arrives on the shared event bus.
 */
package app.printer.interactor;

import app.common.Logger2;
import app.database.EntityMapper;
import app.database.ObjectStore;
import app.db.LabeledRecord;
import app.db.PaymentMethod;
import app.db.Product;
import app.eventbinding.EventBus;
import app.model.holder.PrintItemListHolder;
import app.model.holder.QuestionListHolder;
import app.printer.DevicePrinter;
import app.printer.ItemPrinter;
import app.printer.PrinterListResponse;
import app.printer.PrinterSyncResponse;
import printer.bond.LabelPrinterEvent;
import app.report.AppLog;
import app.report.DataVersionKeys;
import app.fennora.BaseFennoRaHelper;

import android.text.TextUtils;

import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException;
import com.ixtefen.android.ocha.domain.interactor.printer.model.ReportResponse;
import com.ixtefen.android.ocha.domain.interactor.printer.model.SalesReport;
import com.ixtefen.android.ocha.domain.interactor.printing.model.SettingPrinter;
import com.ixtefen.android.ocha.framework.db.model.DBDevicePrinterDao;
import com.ixtefen.android.ocha.framework.db.model.DBItemDao;
import com.ixtefen.android.ocha.framework.db.model.DBItemPrinterDao;
import com.ixtefen.android.ocha.framework.db.model.DBPrinterDao;
import com.ixtefen.android.ocha.framework.db.model.DBSettingPrinterDao;
import com.ixtefen.android.ocha.framework.db.model.Item;
import com.ixtefen.android.ocha.framework.db.model.Printer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.query.QueryBuilder;

import printing2.PrintingRepository;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;

/**
 * Implements PrintingRepository on top of BaseFennoRaHelper, whose objectStore and bus fields are
 * what every method here reads, writes and posts to; the only state added here is the remote
 * interactor.
 */
public class PrinterSyncRepository extends BaseFennoRaHelper implements PrintingRepository {

    /**
     * Remote side used for three calls: fetchPrinters on the sync path, updatePrinters on the
     * upload path and fetchSalesReport for getPrintJobStatus.
     */
    private PrinterInteractor remote;

    public PrinterSyncRepository(ObjectStore database, EventBus eventBus, PrinterInteractor remote) {
        super(database, eventBus);
        this.remote = remote;
    }

    /**
     * Switches off the item-printer rows that point at printers just disabled by the server: it
     * selects enabled rows whose PrinterId is one of the given ids, sets enabled false and
     * archived to the `dirty` argument, and writes them back in one batch. mergePrinters is the
     * only caller and passes false. A null or empty id list only logs an error and changes
     * nothing.
     */
    private void deleteItemPrinters(List<String> deletedPrinterCIds, boolean dirty) {
        if (deletedPrinterCIds != null && !deletedPrinterCIds.isEmpty()) {

            // The Enabled filter means rows already switched off are not selected again, so
            // repeating the call for the same ids writes nothing new.
            List<LabeledRecord> itemPrinters = objectStore.queryFor(LabeledRecord.class)
                    .where(DBItemPrinterDao.Properties.PrinterId.in(deletedPrinterCIds), DBItemPrinterDao.Properties.Enabled.eq(true)).list();

            if (itemPrinters != null && !itemPrinters.isEmpty()) {
                for (LabeledRecord itemPrinter : itemPrinters) {
                    itemPrinter.setEnabled(false);
                    itemPrinter.setArchived(dirty);
                }

                // One putAll after the loop rather than one write per row, so every matched row is
                // saved by the same call.
                objectStore.putAll(itemPrinters);

            } else {
                Logger2.INSTANCE.warnFormat("[Printer Log]", "have no item printers info to be deleted");
            }


        } else {
            Logger2.INSTANCE.errorFormat("[Printer Log]", "will delete item printers info, but there are no deleted printers. It couldn't be happening!");
        }
    }

    /**
     * Returns every device-printer row with enabled true, with no dirty filter;
     * mergeDevicePrinters uses this as its local set on the sync path, where no uploaded list is
     * passed.
     */
    private List<Product> loadDeletedDevicePrinters() {
        QueryBuilder<Product> deviceQuery = objectStore.queryFor(Product.class);
        return deviceQuery.where(DBDevicePrinterDao.Properties.enabled.eq(true)).list();
    }

    /**
     * Local set for mergeItemPrinters on the sync path: every enabled item-printer row, whether
     * dirty or not.
     */
    private List<LabeledRecord> loadDirtyItemPrinters() {

        QueryBuilder<LabeledRecord> itemQuery = objectStore.queryFor(LabeledRecord.class);
        return itemQuery.where(DBItemPrinterDao.Properties.Enabled.eq(true)).list();
    }

    /**
     * Only enabled rows with printerPurpose 1 are selected, so purpose-2 rows (the ones
     * getCurrentTemplate and setDefaultTemplate work on) never reach mergePrinters' sync-path
     * local set or the lists built by getPrinterModels.
     */
    private List<Printer> loadDirtyPrinters() {

        QueryBuilder<Printer> printerQuery = objectStore.queryFor(Printer.class);
        return printerQuery.where(DBPrinterDao.Properties.enabled.eq(true), DBPrinterDao.Properties.printerPurpose.eq(1)).list();
    }

    /**
     * Local set for mergeSettingPrinters on the sync path: every enabled setting-printer row.
     */
    private List<PaymentMethod> loadDirtySettingPrinters() {
        QueryBuilder<PaymentMethod> settingPrinterQuery = objectStore.queryFor(PaymentMethod.class);
        return settingPrinterQuery.where(DBSettingPrinterDao.Properties.enabled.eq(true)).list();
    }

    /**
     * Selects the rows of each of the four tables whose dirty flag is true, maps them to domain
     * models and emits them as one DirtyPrinterData, then completes. It runs inside the
     * Observable.create in uploadDirtyPrinters, so the four queries run on each subscription and
     * on that subscriber's thread, not when uploadDirtyPrinters is called.
     */
    private void loadDirtyData(Subscriber<? super DirtyPrinterData> subscriber) {
        QueryBuilder<Printer> printerQuery = objectStore.queryFor(Printer.class);
        List<Printer> printers = printerQuery.where(DBPrinterDao.Properties.dirty.eq(true)).list();

        QueryBuilder<Product> deviceQuery = objectStore.queryFor(Product.class);
        List<Product> devicePrinters = deviceQuery.where(DBDevicePrinterDao.Properties.dirty.eq(true)).list();

        QueryBuilder<LabeledRecord> itemQuery = objectStore.queryFor(LabeledRecord.class);
        List<LabeledRecord> itemPrinters = itemQuery.where(DBItemPrinterDao.Properties.Dirty.eq(true)).list();

        QueryBuilder<PaymentMethod> settingQuery = objectStore.queryFor(PaymentMethod.class);
        List<PaymentMethod> settingPrinters = settingQuery.where(DBSettingPrinterDao.Properties.dirty.eq(true)).list();

        List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer> ps = EntityMapper.mapList(printers, false, EntityMapper.printerModelFromDb);
        List<DevicePrinter> ds = EntityMapper.mapList(devicePrinters, false, EntityMapper.devicePrinterFromEntity);
        List<ItemPrinter> is = EntityMapper.mapList(itemPrinters, false, EntityMapper.itemPrinterFromEntity);
        List<SettingPrinter> ss = EntityMapper.mapList(settingPrinters, false, EntityMapper.settingPrinterFromEntity);

        // Exactly one value is emitted, even when all four lists are empty; uploadDirtyData
        // decides afterwards whether anything needs sending.
        subscriber.onNext(new DirtyPrinterData(ps, ds, is, ss));

        subscriber.onCompleted();
    }

    /**
     * Skips the network when the printer, device-printer and item-printer lists are all empty and
     * reports success with true. The setting list is not part of this test, so a run where only
     * setting rows are dirty ends here and those rows are not sent.
     */
    private Observable<Boolean> uploadDirtyData(DirtyPrinterData dirtyData) {
        if (dirtyData.devicePrinters.isEmpty() && dirtyData.printers.isEmpty() && dirtyData.itemPrinters.isEmpty()) {
            Logger2.INSTANCE.warnFormat("[Printer Log]", "KitchenPrinter No need to uploadLocalChanges as there's no dirty printer data at all");
            return Observable.just(true);
        }

        // All four lists, settings included, go to the server once any of the other three is
        // non-empty.
        return uploadAndMerge(dirtyData.printers, dirtyData.devicePrinters, dirtyData.itemPrinters, dirtyData.settingPrinters);
    }

    /**
     * Fresh list of enabled purpose-1 printers, read from the store after a merge or save; this is
     * the payload of every PrintItemListHolder this class posts and the result of getTemplates and
     * getPendingTemplates.
     */
    private List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer> getPrinterModels() {
        List<Printer> printers = loadDirtyPrinters();
        return EntityMapper.mapList(printers, false, EntityMapper.printerModelFromDb);
    }

    /**
     * Merges device printers from the server into the store and returns the list that now holds
     * for each entry. The local set is the uploaded list mapped back to entities when one is
     * given, or the enabled rows in the store when it is null. Local rows are matched by getName
     * against the network printerCid. With errorRecover false, a match that is sold-out-flagged or
     * whose createdAt is newer than the network updTime is left alone. For example createdAt 2000
     * against updTime 1500 keeps the local values on sync, while the upload path (errorRecover
     * true) overwrites them and clears the flag.
     */
    private List<DevicePrinter> mergeDevicePrinters(List<DevicePrinter> networkDevicePrinter, List<DevicePrinter> dirtyDevicePrinters, boolean errorRecover) {
        // A null or empty server list returns null and writes nothing.
        if (networkDevicePrinter == null || networkDevicePrinter.size() < 1) {
            Logger2.INSTANCE.errorFormat("[Printer Log]", "device printers data from network is null or empty");
            return null;
        }
        List<Product> localDevicePrinterList = null;
        if (dirtyDevicePrinters == null) {
            localDevicePrinterList = loadDeletedDevicePrinters();
        } else {
            localDevicePrinterList = EntityMapper.mapList(dirtyDevicePrinters, false, EntityMapper.devicePrinterToEntity);
        }

        // With no local rows to compare, every network entry is written as-is and the network list
        // is returned unchanged.
        if (localDevicePrinterList == null || localDevicePrinterList.isEmpty()) {
            // insert all data from Network
            Logger2.INSTANCE.warnFormat("[Printer Log]", " there is no any local device printers data, insert all data from NETWORK: %s", networkDevicePrinter.size());
            objectStore.updateAll(EntityMapper.mapList(networkDevicePrinter, false, EntityMapper.devicePrinterToEntity));
            return networkDevicePrinter;
        }

        // When two local rows share a name, the one later in the list replaces the earlier one in
        // the map, so only that one can be matched.
        Map<String, Product> map = new HashMap<>();

        for (Product deviceP : localDevicePrinterList) {
            map.put(deviceP.getName(), deviceP);
        }

        List<DevicePrinter> resolvedList = new ArrayList<>();
        DevicePrinter deviceInfo = null;
        Product networkDevicePrinterLocalSource = null;

        for (DevicePrinter deviceNetwork : networkDevicePrinter) {
            networkDevicePrinterLocalSource = map.get(deviceNetwork.printerCid);
            // No local counterpart: the network entry is written as a new entity and reported as
            // resolved.
            if (networkDevicePrinterLocalSource == null) {
                objectStore.update(EntityMapper.devicePrinterToEntity(deviceNetwork, false));
                resolvedList.add(deviceNetwork);
                continue;
            }

            if (!errorRecover && (networkDevicePrinterLocalSource.isSoldOut() || networkDevicePrinterLocalSource.getCreatedAt() > deviceNetwork.updTime)) {
                Logger2.INSTANCE.warnFormat("[Printer Log]", "device printer %s can't sync to DB, cause db data is DIRTY or modified!", deviceNetwork.printerCid);
                // The resolved list reports the local values for a kept row, so the caller sees
                // what is in the store rather than what the server sent.
                deviceInfo = EntityMapper.devicePrinterFromEntity(networkDevicePrinterLocalSource);
                resolvedList.add(deviceInfo);
                continue;
            }

            networkDevicePrinterLocalSource.setQuantity(deviceNetwork.status);
            networkDevicePrinterLocalSource.setTaxable(deviceNetwork.enabled);
            // Each copy keeps the local value when the network one is missing: a null deviceKey
            // keeps the code, and addTime or updTime of zero or less keeps the stored timestamp,
            // e.g. updTime 0 leaves createdAt as it was.
            networkDevicePrinterLocalSource.setCode(deviceNetwork.deviceKey != null ? deviceNetwork.deviceKey : networkDevicePrinterLocalSource.getCode());
            networkDevicePrinterLocalSource.setUpdatedAt(deviceNetwork.addTime > 0 ? deviceNetwork.addTime : networkDevicePrinterLocalSource.getUpdatedAt());
            networkDevicePrinterLocalSource.setCreatedAt(deviceNetwork.updTime > 0 ? deviceNetwork.updTime : networkDevicePrinterLocalSource.getCreatedAt());

            // Clearing sold-out only on the upload path means a row the server has just accepted
            // stops blocking later syncs.
            if (errorRecover) {
                networkDevicePrinterLocalSource.setSoldOut(false);
            }
            resolvedList.add(deviceNetwork);
            objectStore.update(networkDevicePrinterLocalSource);

        }

        return resolvedList;

    }

    /**
     * Same merge scheme as mergeDevicePrinters, applied to item printers: the local set is the
     * uploaded list or the enabled rows in the store, local rows are matched by getCode against
     * the network itemCid, and archived or newer-createdTime rows are kept when errorRecover is
     * false. In addition, every path that writes also calls publishItemsUpdate with the whole
     * network list, so listeners are told which items changed; the null or empty case returns null
     * without publishing.
     */
    private List<ItemPrinter> mergeItemPrinters(List<ItemPrinter> networkItemPrinter, List<ItemPrinter> dirtyItemPrinters, boolean errorRecover) {
        if (networkItemPrinter == null || networkItemPrinter.size() < 1) {
            Logger2.INSTANCE.errorFormat("[Printer Log]", "item printers data from network is null or empty");
            return null;
        }

        List<LabeledRecord> localItemPrinterList = null;
        if (dirtyItemPrinters == null) {
            localItemPrinterList = loadDirtyItemPrinters();
        } else {
            localItemPrinterList = EntityMapper.mapList(dirtyItemPrinters, false, EntityMapper.itemPrinterToEntity);
        }

        if (localItemPrinterList == null || localItemPrinterList.isEmpty()) {
            // insert all data from Network
            Logger2.INSTANCE.warnFormat("[Printer Log]", " there is no any local item printers data, insert all data from NETWORK: %s", networkItemPrinter.size());
            objectStore.updateAll(EntityMapper.mapList(networkItemPrinter, false, EntityMapper.itemPrinterToEntity));
            // The publish follows the batch write, so the items it loads reflect the state after
            // the merge.
            publishItemsUpdate(networkItemPrinter);
            return networkItemPrinter;
        }

        Map<String, LabeledRecord> map = new HashMap<>();

        for (LabeledRecord deviceP : localItemPrinterList) {
            map.put(deviceP.getCode(), deviceP);
        }

        List<ItemPrinter> resolvedList = new ArrayList<>();
        ItemPrinter itemInfo = null;
        LabeledRecord networkItemPrinterLocalSource = null;

        for (ItemPrinter itemNetwork : networkItemPrinter) {
            networkItemPrinterLocalSource = map.get(itemNetwork.itemCid);
            if (networkItemPrinterLocalSource == null) {
                objectStore.update(EntityMapper.itemPrinterToEntity(itemNetwork, false));
                resolvedList.add(itemNetwork);
                continue;
            }

            // With errorRecover false, a row is kept when archived is set or its createdTime is
            // later than the network updTime; deleteItemPrinters sets archived from its argument,
            // so rows it touches with true stay protected here until an upload clears the flag.
            if (!errorRecover && (networkItemPrinterLocalSource.isArchived() || networkItemPrinterLocalSource.getCreatedTime() > itemNetwork.updTime)) {
                Logger2.INSTANCE.warnFormat("[Printer Log]", "item printer %s can't sync to DB, cause db data is DIRTY or modified!", itemNetwork.itemCid);
                itemInfo = EntityMapper.itemPrinterFromEntity(networkItemPrinterLocalSource);
                resolvedList.add(itemInfo);
                continue;
            }

            networkItemPrinterLocalSource.setEnabled(itemNetwork.enabled);
            // An empty or null printerCid from the server keeps the stored label rather than
            // blanking it.
            networkItemPrinterLocalSource.setLabel(TextUtils.isEmpty(itemNetwork.printerCid) ? networkItemPrinterLocalSource.getLabel() : itemNetwork.printerCid);
            networkItemPrinterLocalSource.setModifiedTime(itemNetwork.addTime > 0 ? itemNetwork.addTime : networkItemPrinterLocalSource.getModifiedTime());
            networkItemPrinterLocalSource.setCreatedTime(itemNetwork.updTime > 0 ? itemNetwork.updTime : networkItemPrinterLocalSource.getCreatedTime());

            if (errorRecover) {
                networkItemPrinterLocalSource.setArchived(false);
            }
            resolvedList.add(itemNetwork);
            objectStore.update(networkItemPrinterLocalSource);

        }

        // Items are announced for every network entry, including ones whose local row was kept,
        // because publishItemsUpdate takes the network list, not the resolved list.
        publishItemsUpdate(networkItemPrinter);
        return resolvedList;

    }

    /**
     * Merges printers from the server, matching local rows by getDeviceId against the network
     * clientId, with the same structure as the other merges. A local row is kept when errorRecover
     * is false and either getDefaultPrinter is set or getLastUpdated is newer than the network
     * updTime. Matched rows take each network field, with per-field rules for when the stored
     * value is kept. Printers the server reports as disabled also have their enabled item-printer
     * rows switched off through deleteItemPrinters after the loop.
     */
    private List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer> mergePrinters(List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer> networkPrinters, List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer> dirtyPrinters, boolean errorRecover) {
        if (networkPrinters == null || networkPrinters.size() < 1) {
            Logger2.INSTANCE.errorFormat("[Printer Log]", "printers data from network is null or empty");
            return null;
        }
        List<Printer> localPrinterList = null;
        if (dirtyPrinters == null) {
            localPrinterList = loadDirtyPrinters();
        } else {
            localPrinterList = EntityMapper.mapList(dirtyPrinters, false, EntityMapper.printerModelToDb);
        }

        // This shortcut writes all network printers without collecting disabled ones, so no
        // item-printer rows are switched off on this path.
        if (localPrinterList == null || localPrinterList.isEmpty()) {
            // insert all data from Network
            Logger2.INSTANCE.warnFormat("[Printer Log]", " there is no any local printer data, insert all data from NETWORK: %s", networkPrinters.size());
            objectStore.updateAll(EntityMapper.mapList(networkPrinters, false, EntityMapper.printerModelToDb));
            return networkPrinters;
        }

        Map<String, Printer> map = new HashMap<>();
        List<String> deletedPrinterCIds = new ArrayList<>();

        for (Printer p : localPrinterList) {
            map.put(p.getDeviceId(), p);
        }

        List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer> resolvedList = new ArrayList<>();
        com.ixtefen.android.ocha.domain.interactor.printing.model.Printer printerInfo = null;
        Printer networkPrinterLocalSource = null;
        for (com.ixtefen.android.ocha.domain.interactor.printing.model.Printer printerNetwork : networkPrinters) {
            // New printers and kept printers never reach the disabled-id collection below; only
            // matched rows that are overwritten can have their item printers switched off.
            networkPrinterLocalSource = map.get(printerNetwork.clientId);
            if (networkPrinterLocalSource == null) {
                objectStore.update(EntityMapper.printerModelToDb(printerNetwork, false));
                resolvedList.add(printerNetwork);
                continue;
            }

            if (!errorRecover && (networkPrinterLocalSource.getDefaultPrinter() || networkPrinterLocalSource.getLastUpdated() > printerNetwork.updTime)) {
                Logger2.INSTANCE.warnFormat("[Printer Log]", "printer %s can't sync to DB, cause db data is DIRTY or modified!", printerNetwork.clientId);
                printerInfo = EntityMapper.printerFromDb(networkPrinterLocalSource);
                resolvedList.add(printerInfo);
                continue;
            }

            networkPrinterLocalSource.setServerId(printerNetwork.serverId);
            networkPrinterLocalSource.setName(printerNetwork.name != null ? printerNetwork.name : networkPrinterLocalSource.getName());
            // An empty ip keeps the stored address; a port of 0 counts as valid because the test
            // is >= 0, while only negative ports keep the stored one.
            networkPrinterLocalSource.setIpAddress(TextUtils.isEmpty(printerNetwork.ip) ? networkPrinterLocalSource.getIpAddress() : printerNetwork.ip);
            networkPrinterLocalSource.setPort(printerNetwork.port >= 0 ? printerNetwork.port : networkPrinterLocalSource.getPort());
            networkPrinterLocalSource.setCopies(printerNetwork.mode > 0 ? printerNetwork.mode : networkPrinterLocalSource.getCopies());
            networkPrinterLocalSource.setConnected(printerNetwork.enabled);

            // connectProto and brand of zero or less keep the stored flag; a positive value
            // replaces it with the model's isBluetoothProtocol or isSpecialBrand result.
            networkPrinterLocalSource.setAutoCut(printerNetwork.connectProto <= 0 ? networkPrinterLocalSource.getAutoCut() : printerNetwork.isBluetoothProtocol());
            networkPrinterLocalSource.setDrawer(printerNetwork.brand <= 0 ? networkPrinterLocalSource.getDrawer() : printerNetwork.isSpecialBrand());
            networkPrinterLocalSource.setBeep(printerNetwork.isActive);
            networkPrinterLocalSource.setOnline(printerNetwork.beep);
            // These three use == 0, so a negative connectProto, talroNo or printerPurpose is
            // written through, while exactly 0 keeps the stored value.
            networkPrinterLocalSource.setDensity(printerNetwork.connectProto == 0 ? networkPrinterLocalSource.getDensity() : printerNetwork.connectProto);
            networkPrinterLocalSource.setPrintCount(printerNetwork.talroNo == 0 ? networkPrinterLocalSource.getPrintCount() : printerNetwork.talroNo);
            networkPrinterLocalSource.setLayout(printerNetwork.printerPurpose == 0 ? networkPrinterLocalSource.getLayout() : printerNetwork.printerPurpose);

            // An empty usbAddress keeps the stored model, and a usbVendorID or usbProductID of 0
            // keeps the stored paper or font size.
            networkPrinterLocalSource.setModel(TextUtils.isEmpty(printerNetwork.usbAddress) ? networkPrinterLocalSource.getModel() : printerNetwork.usbAddress);
            networkPrinterLocalSource.setPaperSize(printerNetwork.usbVendorID == 0 ? networkPrinterLocalSource.getPaperSize() : printerNetwork.usbVendorID);
            networkPrinterLocalSource.setFontSize(printerNetwork.usbProductID == 0 ? networkPrinterLocalSource.getFontSize() : printerNetwork.usbProductID);

            networkPrinterLocalSource.setLastPrintTime(printerNetwork.addTime > 0 ? printerNetwork.addTime : networkPrinterLocalSource.getLastPrintTime());
            networkPrinterLocalSource.setLastUpdated(printerNetwork.updTime > 0 ? printerNetwork.updTime : networkPrinterLocalSource.getLastUpdated());

            if (errorRecover) {
                networkPrinterLocalSource.setDefaultPrinter(false);
            }

            // Disabled printers are still written and reported as resolved; only their client ids
            // are collected for the item-printer update after the loop.
            if (!printerNetwork.enabled) {
                Logger2.INSTANCE.warnFormat("[Printer Log]", "printer %s will be deleted!", printerNetwork.clientId);
                deletedPrinterCIds.add(printerNetwork.clientId);
            }

            resolvedList.add(printerNetwork);
            objectStore.update(networkPrinterLocalSource);

        }

        // The item-printer update runs once, after all printer rows are saved, with every
        // collected id in one query.
        if (!deletedPrinterCIds.isEmpty()) {
            deleteItemPrinters(deletedPrinterCIds, false);
        }

        return resolvedList;
    }


    /**
     * Merges printer settings; unlike the other merges the key is a string concatenation, local
     * getCode plus getSortOrder against network printerCid plus field, e.g. code "P1" and sort
     * order 3 give "P13". The local set is the uploaded list or the enabled rows in the store. A
     * row flagged isDefault or with a newer createdAt is kept when errorRecover is false.
     */
    private List<SettingPrinter> mergeSettingPrinters(List<SettingPrinter> networkSettingPrinters, List<SettingPrinter> localSettingPrinters, boolean errorRecover) {
        if (networkSettingPrinters == null || networkSettingPrinters.size() < 1) {
            Logger2.INSTANCE.errorFormat("[Printer Log]", "setting printers data from network is null or empty");
            return null;
        }

        List<PaymentMethod> dirtySettingPrinters = null;
        if (localSettingPrinters == null) {
            dirtySettingPrinters = loadDirtySettingPrinters();
        } else {
            dirtySettingPrinters = EntityMapper.mapList(localSettingPrinters, false, EntityMapper.settingPrinterToEntity);
        }

        if (dirtySettingPrinters == null || dirtySettingPrinters.isEmpty()) {
            // insert all data from Network
            Logger2.INSTANCE.warnFormat("[Printer Log]", " there is no any local setting printers data, insert all data from NETWORK: %s", networkSettingPrinters.size());
            objectStore.updateAll(EntityMapper.mapList(networkSettingPrinters, false, EntityMapper.settingPrinterToEntity));
            return networkSettingPrinters;
        }

        Map<String, PaymentMethod> map = new HashMap<>();
        for (PaymentMethod dp : dirtySettingPrinters) {
            map.put(dp.getCode() + dp.getSortOrder(),dp);
        }
        PaymentMethod dirtySettingPrinter = null;
        SettingPrinter settingPrinterInfo = null;
        List<SettingPrinter> results = new ArrayList<>();
        for (SettingPrinter serverInfo : networkSettingPrinters) {
            dirtySettingPrinter = map.get(serverInfo.printerCid+serverInfo.field);

            if (dirtySettingPrinter == null) {
                // New settings are built with newSettingPrinterEntity rather than the
                // settingPrinterToEntity mapper used elsewhere in this file.
                objectStore.update(EntityMapper.newSettingPrinterEntity(serverInfo, false));
                results.add(serverInfo);
                continue;
            }

            if (!errorRecover && (dirtySettingPrinter.isDefault() || dirtySettingPrinter.getCreatedAt() > serverInfo.updTime)) {
                Logger2.INSTANCE.warnFormat("[Printer Log]", "setting printer %s can't sync to DB, cause db data is DIRTY or modified!", serverInfo.clientId);
                settingPrinterInfo = EntityMapper.settingPrinterFromDirtyEntity(dirtySettingPrinter);
                results.add(settingPrinterInfo);
                continue;
            }

            // Enabled state and value are copied with no fallback, so a null value from the server
            // is stored as null; sort order is set from the same field that formed the key, so the
            // row's key is unchanged.
            dirtySettingPrinter.setActive(serverInfo.enabled);
            dirtySettingPrinter.setImageUrl(serverInfo.value);
            dirtySettingPrinter.setSortOrder(serverInfo.field);

            dirtySettingPrinter.setUpdatedAt(serverInfo.addTime > 0 ? serverInfo.addTime : dirtySettingPrinter.getUpdatedAt());
            dirtySettingPrinter.setCreatedAt(serverInfo.updTime > 0 ? serverInfo.updTime : dirtySettingPrinter.getCreatedAt());

            if (errorRecover) {
                dirtySettingPrinter.setDefault(false);
            }


            objectStore.update(dirtySettingPrinter);
            results.add(serverInfo);
        }
        return results;
    }

    /**
     * Holds the four dirty lists built by loadDirtyData as one emission so uploadDirtyData can
     * send them in a single request.
     */
    private class DirtyPrinterData {
        public List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer> printers;
        public List<DevicePrinter> devicePrinters;
        public List<ItemPrinter> itemPrinters;
        public List<SettingPrinter> settingPrinters;

        public DirtyPrinterData(List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer> printers, List<DevicePrinter> devicePrinters, List<ItemPrinter> itemPrinters,List<SettingPrinter> settingPrinters) {
            this.printers = printers;
            this.devicePrinters = devicePrinters;
            this.itemPrinters = itemPrinters;
            this.settingPrinters = settingPrinters;
        }
    }

    /**
     * Tells listeners which items are affected by an item-printer merge: it collects the distinct
     * itemCid values, loads the enabled Item rows with those client ids, maps them and posts a
     * QuestionListHolder on the bus. Nothing is posted when the list is null or empty.
     */
    private void publishItemsUpdate(List<ItemPrinter> networkItemPrinters) {
        if (networkItemPrinters == null || networkItemPrinters.isEmpty()) {
            return;
        }
        // The set drops duplicate ids, so an item assigned to several printers is loaded once.
        Set<String> itemCids = new HashSet<>();
        for (ItemPrinter ip : networkItemPrinters) {
            itemCids.add(ip.itemCid);
        }

        if (itemCids.isEmpty()) {
            return;
        }
        List<Item> items = null;
        List<String> itemList = null;
        // More than 900 ids are split into consecutive slices of at most 900 and queried one slice
        // at a time, with the results appended to one list.
        if (itemCids.size() > 900) {
            // query the item cids in chunks of 900
            items = new ArrayList<>(itemCids.size());
            itemList = new ArrayList<>(itemCids);
            int insetCount = 0;
            int inSetSmall = 0;
            // Ceiling division: for 2000 ids, (2000 + 899) / 900 = 3 slices, covering 0 to 900,
            // 900 to 1800 and 1800 to 2000; the clamp below trims the last slice's end from 2700
            // to 2000.
            insetCount = (itemList.size() + 900 - 1) / 900;
            for (int i = 0; i < insetCount; i++) {
                inSetSmall = i * 900;
                int s = inSetSmall + 900;
                if (s > itemList.size()) {
                    s = itemList.size();
                }

                List<Item> tmpItems = objectStore.queryFor(Item.class).where(DBItemDao.Properties.ClientId.in(itemList.subList(inSetSmall, s)), DBItemDao.Properties.Enabled.eq(true)).list();
                if (tmpItems != null) {
                    items.addAll(tmpItems);
                }
            }
        } else {
            items = objectStore.queryFor(Item.class).where(DBItemDao.Properties.ClientId.in(itemCids), DBItemDao.Properties.Enabled.eq(true)).list();
        }
        // The mapped result is used as a raw List, so its element type is not checked here before
        // it is wrapped in the holder.
        List itemResult = EntityMapper.mapList(items, false, EntityMapper.itemFromDbClearing);
        bus.post(new QuestionListHolder(itemResult));
    }

    /**
     * Sends the given lists through remote.updatePrinters, then merges each non-null list in the
     * reply with errorRecover true, using the uploaded list as the local set. A null uploaded list
     * makes the merge read its local set from the store instead. The Observable emits true after
     * the merges. Any error from the request or from the merges is turned into false, except a
     * BaseRuntimeException, which is rethrown and so reaches the subscriber as an error.
     */
    private Observable<Boolean> uploadAndMerge(final List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer> printerModels, final List<DevicePrinter> devicePrinters, final List<ItemPrinter> itemPrinters, final List<SettingPrinter> settingPrinter) {
        return remote.updatePrinters(printerModels, devicePrinters, itemPrinters, settingPrinter)
                .map(new Func1<PrinterListResponse, Boolean>() {
                    @Override
                    public Boolean call(PrinterListResponse printerSyncResponse) {
                        Logger2.INSTANCE.warnFormat("[Printer Log]", "will start merge UPLOAD response");
                        if (printerSyncResponse.printers != null) {
                            mergePrinters(printerSyncResponse.printers, printerModels, true);
                            // The refreshed printer list is posted right after the printer merge,
                            // before device, item and setting merges run; a printer-less reply
                            // posts nothing.
                            bus.post(new PrintItemListHolder(getPrinterModels()));
                        }
                        if (printerSyncResponse.devicePrinters != null) {
                            mergeDevicePrinters(printerSyncResponse.devicePrinters, devicePrinters, true);
                        }
                        if (printerSyncResponse.itemPrinters != null) {
                            mergeItemPrinters(printerSyncResponse.itemPrinters, itemPrinters, true);
                        }
                        if (printerSyncResponse.printerSettings != null) {
                            mergeSettingPrinters(printerSyncResponse.printerSettings, settingPrinter, true);
                        }


                        return true;
                    }
                }).onErrorReturn(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        // Rethrowing from onErrorReturn propagates the exception as onError
                        // instead of a value.
                        if (throwable instanceof BaseRuntimeException) {
                            throw (BaseRuntimeException) throwable;
                        }

                        return false;
                    }
                });
    }

    /**
     * Uploads the item-printer assignments, together with the printer, its status and its settings
     * when a printer is given. A null printer sends only the item printers, and null lists in the
     * reply-merge step make those merges fall back to store reads.
     */
    @Override
    public Observable<Boolean> assignPrinters(final com.ixtefen.android.ocha.domain.interactor.printing.model.Printer printer, List<ItemPrinter> itemPrinters) {
        List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer> printers = null;
        if (printer != null) {
            printers = Collections.singletonList(printer);
        }
        List<DevicePrinter> ps = null;
        if (printer != null) {
            DevicePrinter dp = printer.status;
            if (dp != null) {
                ps = Collections.singletonList(dp);
            }
        }


        List<SettingPrinter> settings = null;
        if(printer != null){
            settings = printer.settings;
        }

        return uploadAndMerge(printers, ps, itemPrinters, settings);
    }

    /**
     * Writes the printer locally without uploading: on subscription it saves the device status and
     * the settings when present, then the printer itself, all mapped with the flag true. It then
     * re-reads the purpose-1 list and posts it on the bus before emitting the saved model. A null
     * model throws inside the callable and reaches the subscriber as an error.
     */
    @Override
    public Observable<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer> saveTemplate(final com.ixtefen.android.ocha.domain.interactor.printing.model.Printer printerModel) {


        return Observable.fromCallable(new Callable<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer>() {
            @Override
            public com.ixtefen.android.ocha.domain.interactor.printing.model.Printer call() throws Exception {

                if (printerModel.status != null) {
                    objectStore.update(EntityMapper.devicePrinterToEntity(printerModel.status, true));
                }

                if(printerModel.settings != null){
                    objectStore.updateAll(EntityMapper.mapList(printerModel.settings,true,EntityMapper.settingPrinterToEntity));
                }

                objectStore.update(EntityMapper.printerModelToDb(printerModel, true));

                return printerModel;
            }
        }).doOnNext(new Action1<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer>() {
            @Override
            public void call(com.ixtefen.android.ocha.domain.interactor.printing.model.Printer savedCurrent) {
                bus.post(new PrintItemListHolder(getPrinterModels()));
            }
        });
    }

    /**
     * Reads enabled purpose-2 printers, marks every one whose device id differs from the new
     * printer's clientId as not connected, writes the list back only if at least one changed, and
     * then delegates to saveTemplate. For example, with stored rows A and B and a new printer B,
     * only A is switched off. A null clientId on the new printer throws once the list is
     * non-empty.
     */
    @Override
    public Observable<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer> setDefaultTemplate(final com.ixtefen.android.ocha.domain.interactor.printing.model.Printer printerNew) {

        return objectStore.queryFor(Printer.class).where(DBPrinterDao.Properties.printerPurpose.eq(2),
                DBPrinterDao.Properties.enabled.eq(true)).rx().list().flatMap(new Func1<List<Printer>, Observable<? extends com.ixtefen.android.ocha.domain.interactor.printing.model.Printer>>() {
            @Override
            public Observable<? extends com.ixtefen.android.ocha.domain.interactor.printing.model.Printer> call(List<Printer> list) {
                if (list != null && !list.isEmpty()) {
                    boolean isExist = false;
                    for (Printer printerOld : list) {
                        if (!printerNew.clientId.equals(printerOld.getDeviceId())) {
                            isExist = true;
                            printerOld.setConnected(false);
                        }
                    }
                    if (isExist) {
                        objectStore.updateAll(list);
                    }
                }
                return saveTemplate(printerNew);
            }
        });

    }

    /**
     * Looks up the single printer whose clientId equals the given name and maps it to the domain
     * model on subscription.
     */
    @Override
    public Observable<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer> getTemplateByName(String name) {
        return objectStore.queryFor(Printer.class).where(DBPrinterDao.Properties.clientId.eq(name)).
                rx().unique().map(new Func1<Printer, com.ixtefen.android.ocha.domain.interactor.printing.model.Printer>() {
            @Override
            public com.ixtefen.android.ocha.domain.interactor.printing.model.Printer call(Printer printer) {
                return EntityMapper.printerFromDb(printer);
            }
        });
    }

    /**
     * Removal here is done only through upload: the printer, its status and its settings are sent
     * with no item-printer list, and the local store changes only through merging the server's
     * reply. An item-printer list in that reply is merged against the enabled item-printer rows in
     * the store, because null was sent.
     */
    @Override
    public Observable<Boolean> deleteTemplate(final com.ixtefen.android.ocha.domain.interactor.printing.model.Printer printerModel) {
        List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer> printers = Collections.singletonList(printerModel);
        DevicePrinter dp = printerModel.status;
        List<DevicePrinter> ps = null;
        if (dp != null) {
            ps = Collections.singletonList(dp);
        }
        return uploadAndMerge(printers, ps, null,printerModel.settings);
    }

    /**
     * Incremental download. The stored version stamp is read lazily on subscription and passed to
     * fetchPrinters, and each list in the reply is merged into the store with errorRecover false.
     * The new version is saved only after every merge has run, so a merge that throws leaves the
     * old stamp and the next call asks again from it. The method then reloads the purpose-1
     * printers, posts them on the bus and returns them.
     */
    @Override
    public Observable<List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer>> getTemplates() {

        return Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                return lookupTaxAmount(DataVersionKeys.printerVersionKey);
            }
        }).flatMap(new Func1<Long, Observable<List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer>>>() {
            @Override
            public Observable<List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer>> call(Long versionStamp) {
                return remote.fetchPrinters(versionStamp).map(new Func1<PrinterSyncResponse, List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer>>() {
                    @Override
                    public List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer> call(PrinterSyncResponse response) {
                        Logger2.INSTANCE.warnFormat("[Printer Log]", "will start merge SYNC response");

                        // Printer and device lists are merged whenever non-null, so an empty one
                        // only logs an error inside the merge; item and setting lists are skipped
                        // outright when empty.
                        if (response.printers != null) {
                            mergePrinters(response.printers, null, false);
                        }
                        if (response.devicePrinters != null) {
                            mergeDevicePrinters(response.devicePrinters, null, false);
                        }
                        if (response.itemPrinters != null && !response.itemPrinters.isEmpty()) {
                            mergeItemPrinters(response.itemPrinters, null, false);
                        }
                        if (response.printerSettings != null && !response.printerSettings.isEmpty()) {
                            mergeSettingPrinters(response.printerSettings, null, false);
                        }

                        saveAmountRecord(DataVersionKeys.printerVersionKey, response.printerVersion);
                        List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer> printerModels = getPrinterModels();
                        bus.post(new PrintItemListHolder(printerModels));

                        return printerModels;
                    }
                });
            }
        });


    }

    /**
     * Each subscription loads the rows flagged dirty at that moment and uploads them; concatMap
     * turns the single DirtyPrinterData into the upload's Boolean, and the result is true also
     * when nothing needed sending.
     */
    @Override
    public Observable<Boolean> uploadDirtyPrinters() {

        // Uploads any dirty printer data and reports whether the upload succeeded.
        return Observable.<DirtyPrinterData>create(subscriber -> loadDirtyData(subscriber))
                .concatMap(dirtyData -> uploadDirtyData(dirtyData));
    }

    /**
     * Unlike the other methods, the store write happens when this method is called, not on
     * subscription; the Observable only carries the outcome. The given item printers are mapped
     * with the flag true and written in one batch. Any exception is logged and reported as false.
     */
    @Override
    public Observable<Boolean> unassignPrinters(List<ItemPrinter> itemPrinters) {
        try {
            List<LabeledRecord> itemUsages = EntityMapper.mapList(itemPrinters, true, EntityMapper.itemPrinterToEntity);
            objectStore.updateAll(itemUsages);
        } catch (Exception e) {
            AppLog.error(e);
            return Observable.just(false);
        }

        return Observable.just(true);
    }

    /**
     * Returns the enabled purpose-2 printer with the largest addTime, or emits null when there is
     * none, which getDefaultTemplate passes on unfiltered.
     */
    @Override
    public Observable<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer> getCurrentTemplate() {
        return objectStore.queryFor(Printer.class).where(DBPrinterDao.Properties.printerPurpose.eq(2),
                DBPrinterDao.Properties.enabled.eq(true)).orderDesc(DBPrinterDao.Properties.addTime).
                rx().list().map(new Func1<List<Printer>, com.ixtefen.android.ocha.domain.interactor.printing.model.Printer>() {
            @Override
            public com.ixtefen.android.ocha.domain.interactor.printing.model.Printer call(List<Printer> printers) {
                if (printers != null && !printers.isEmpty()) {
                    return EntityMapper.printerFromDb(printers.get(0));
                }

                return null;
            }
        });
    }

    /**
     * Emits the enabled item-printer rows for the given printer id as domain models, or null
     * instead of an empty list when there are none.
     */
    @Override
    public Observable<List<ItemPrinter>> findPrinters(String templateId) {

        return objectStore.queryFor(LabeledRecord.class).where(DBItemPrinterDao.Properties.Enabled.eq(true), DBItemPrinterDao.Properties.PrinterId.eq(templateId)).
                rx().list().map(new Func1<List<LabeledRecord>, List<ItemPrinter>>() {
            @Override
            public List<ItemPrinter> call(List<LabeledRecord> itemUsages) {
                if (itemUsages != null && !itemUsages.isEmpty()) {
                    return EntityMapper.mapList(itemUsages, false, EntityMapper.itemPrinterFromEntity);
                }

                return null;
            }
        });
    }

    /**
     * Wraps a bus subscription to LabelPrinterEvent in an Observable: each subscriber gets its own
     * bus subscription, each event's value is cast to a printer model and emitted, and
     * cancellation removes the bus subscription. LATEST backpressure keeps only the newest event
     * when the downstream is slower than the bus.
     */
    private Observable<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer> observeLabelPrinterEvents() {

        Action1<Emitter<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer>> bindAction = new Action1<Emitter<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer>>() {
            @Override
            public void call(final Emitter<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer> emitter) {


                final Subscription subscription = bus.subscribe(LabelPrinterEvent.class, new Subscriber<LabelPrinterEvent>() {
                    @Override
                    public void onCompleted() {
                        emitter.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        emitter.onError(e);
                    }

                    @Override
                    public void onNext(LabelPrinterEvent labelPrinterEvent) {
                        Logger2.INSTANCE.warnFormat("[Printer Log]", "EventBus receive LabelPrinterEvent");
                        emitter.onNext((com.ixtefen.android.ocha.domain.interactor.printing.model.Printer) labelPrinterEvent.value);
                    }
                });

                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        bus.unsubscribe(LabelPrinterEvent.class, subscription);
                    }
                });


            }
        };

        return Observable.create(bindAction, Emitter.BackpressureMode.LATEST);
    }

    /**
     * Same bridge for PrintItemListHolder, the event this class posts after saveTemplate,
     * uploadAndMerge and getTemplates, so a subscriber sees every refreshed purpose-1 list; the
     * holder's list is cast to a list of printer models.
     */
    private Observable<List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer>> observeKitchenPrinterEvents() {

        Action1<Emitter<List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer>>> bindAction = new Action1<Emitter<List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer>>>() {
            @Override
            public void call(final Emitter<List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer>> emitter) {

                final Subscription subscription = bus.subscribe(PrintItemListHolder.class, new Subscriber<PrintItemListHolder>() {
                    @Override
                    public void onCompleted() {
                        emitter.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        emitter.onError(e);
                    }

                    @Override
                    public void onNext(PrintItemListHolder listHolder) {
                        Logger2.INSTANCE.warnFormat("[Printer Log]", "EventBus receive KitchenPrinterEvent");
                        emitter.onNext((List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer>) listHolder.list);
                    }
                });

                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        bus.unsubscribe(PrintItemListHolder.class, subscription);
                    }
                });


            }
        };

        return Observable.create(bindAction, Emitter.BackpressureMode.LATEST);
    }

    /**
     * Emits the current purpose-2 printer from the store first, then every non-null printer
     * carried by later label-printer events; concat subscribes to the bus only after the store
     * query has completed.
     */
    @Override
    public Observable<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer> getDefaultTemplate() {

        return Observable.concat(
                getCurrentTemplate(),
                observeLabelPrinterEvents().filter(new Func1<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer, Boolean>() {
                    @Override
                    public Boolean call(com.ixtefen.android.ocha.domain.interactor.printing.model.Printer printerModel) {
                        return printerModel != null;
                    }
                })
        );
    }

    /**
     * Passes the three ids straight to fetchSalesReport and unwraps the report, emitting null when
     * the response itself is null.
     */
    @Override
    public Observable<SalesReport> getPrintJobStatus(long shopId, final long receiptId, long timeStamp) {

        return remote.fetchSalesReport(shopId, receiptId, timeStamp).map(new Func1<ReportResponse, SalesReport>() {
            @Override
            public SalesReport call(ReportResponse reportResponse) {
                return reportResponse == null ? null : reportResponse.report;
            }
        });
    }

    /**
     * Emits the purpose-1 printers from the store, then every list posted on the bus afterwards;
     * the stream does not complete on its own, so subscribers must unsubscribe to release the bus
     * subscription.
     */
    @Override
    public Observable<List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer>> getActiveTemplates() {


        return Observable.concat(getPendingTemplates(), observeKitchenPrinterEvents());
    }

    /**
     * Deferred read of the enabled purpose-1 printers, performed on each subscription.
     */
    @Override
    public Observable<List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer>> getPendingTemplates() {
        return Observable.fromCallable(new Callable<List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer>>() {
            @Override
            public List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer> call() throws Exception {
                return getPrinterModels();
            }
        });
    }

    /**
     * Unlike getPendingTemplates, includes both purpose 1 and purpose 2 printers, newest addTime
     * first.
     */
    @Override
    public Observable<List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer>> getSavedTemplates() {
        return Observable.fromCallable(new Callable<List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer>>() {
            @Override
            public List<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer> call() throws Exception {

                List<Printer> printers = objectStore.queryFor(Printer.class).where(DBPrinterDao.Properties.printerPurpose.in(2, 1),
                        DBPrinterDao.Properties.enabled.eq(true)).orderDesc(DBPrinterDao.Properties.addTime).list();
                return EntityMapper.mapList(printers, false, EntityMapper.printerModelFromDb);
            }
        });
    }
}
