/*
 * Mirrors server-held areas and their tables into the local object store and exposes them as
 * RxJava observables. fetchLocations sends the stored table version through TableRepository,
 * merges each returned area with syncArea and its tables with syncTables, can post a DaoSession
 * per area on the bus, and records the new version. saveLocation and uploadDirtyAreas push areas
 * and merge the reply with afterUpload set, so server values win and hidden flags are cleared.
 * getLocations reads enabled areas with their enabled tables, and getCurrentLocation relays areas
 * posted on the bus.
 */
package app.table;

import app.base.FileChange;
import app.database.EntityMapper;
import app.database.ObjectStore;
import app.db.TableArea;
import app.db.TableLayout;
import app.eventbinding.EventBus;
import app.model.holder.DaoSession;
import app.common.Logger2;
import app.report.DataVersionKeys;
import app.report.StringUtils;
import app.table2.TablePackListResponse;
import app.table2.TableSyncResponse;
import app.tablemanager.LocationRepository;
import app.common.table.AreaData;
import app.common.table.AreaPayload;
import app.common.table.TableShape;
import app.fennora.BaseFennoRaHelper;

import com.ixtefen.android.ocha.framework.db.model.DBTableAreaDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBTableDataDao;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;
import rx.Subscription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class TableManager extends BaseFennoRaHelper implements LocationRepository {

    TableRepository repository;

    /**
     * store and bus go to BaseFennoRaHelper, which exposes them here as objectStore and bus.
     */
    public TableManager(ObjectStore store, EventBus bus, TableRepository repository) {
        super(store, bus);
        this.repository = repository;
    }

    /**
     * Looks up the area row by client id; syncArea treats a null result as the insert case.
     */
    private TableArea queryAreaByClientId(String clientID) {
        return (TableArea) objectStore.queryFor(TableArea.class).where(DBTableAreaDataDao.Properties.clientId.eq(clientID)).unique();
    }

    /**
     * Only enabled tables come back, in ascending serverId order, so syncTables never matches a
     * response table against a disabled local row; such a table takes the insert path.
     */
    private List<TableLayout> queryTablesByArea(String areaClientId) {
        return (List<TableLayout>) objectStore.queryFor(TableLayout.class).where(
                DBTableDataDao.Properties.areaClientId.eq(areaClientId),
                DBTableDataDao.Properties.enabled.eq(true)
        ).orderAsc(
                DBTableDataDao.Properties.serverId
        ).list();
    }

    /**
     * Returns at most count enabled areas in ascending serverId order, converted to AreaData;
     * yields null rather than an empty list when none exist, so callers must null-check.
     */
    private List<AreaData> loadAreas(int count) {
        List<TableArea> areas = objectStore.queryFor(TableArea.class).where(
                DBTableAreaDataDao.Properties.enabled.eq(true)
        ).orderAsc(
                DBTableAreaDataDao.Properties.serverId
        ).limit(count).list();

        if (areas != null && areas.size() >= 1) {
            return EntityMapper.layoutItemToEntity(areas, false, EntityMapper.areaFromEntity);
        }

        return null;
    }

    /**
     * Merges one server area into the store and returns the AreaData callers should use: null for
     * a new disabled area, a copy built from the local row when local edits take precedence,
     * otherwise the response object. Upload replies pass afterUpload, which makes the response
     * override local state.
     */
    final AreaData syncArea(AreaData responseArea, boolean afterUpload) {
        //获取对应本地存储
        TableArea localArea = queryAreaByClientId(responseArea.clientId);
        //本地没有记录，插入
        if (localArea == null) {
            // A disabled area with no local row is never stored; the null return makes callers
            // skip its tables too.
            if (!responseArea.enabled) {
                Logger2.info("TableManagement load but no need to insert all data from NetWork with response area: %s is DISABLED ", responseArea.clientId);
                return null;
            }
            Logger2.info("TableManagement load and insert all data from NetWork with response mod set: %s", responseArea.clientId);
            // update() also serves as the insert, with an entity built from the response.
            objectStore.update(EntityMapper.areaToEntity(responseArea, false));
        }
        //本地有记录，更新
        else {

            // Without afterUpload, local data wins when its hidden flag is set or its version is
            // newer: local version 120 against updTime 100 keeps the local copy, while equal
            // versions let the response through.
            if (!afterUpload && (localArea.getHidden() || localArea.getVersion() > responseArea.updTime)) {
                //本地修改过，且还没上传，就将本地结果重新更新为本地版本
                Logger2.info("TableManagement network response mod set: %s can't sync to DB, cause db data is DIRTY or modified! ", responseArea.clientId);

                // Only the returned object is replaced; the local row is not written.
                responseArea = EntityMapper.areaDataFromEntity(localArea);
            } else {
                // A null, empty or whitespace-only name keeps the existing label, since the
                // trimmed name is checked.
                String tableAreaName = responseArea.name;
                //名称编辑
                localArea.setLabel(tableAreaName != null && !"".equalsIgnoreCase(tableAreaName.trim()) ? responseArea.name : localArea.getLabel());

                //编辑区域图片或排序索引
                FileChange fileChange = responseArea.mImageData;
                // Image data fields overwrite only when present: content goes to name, path to
                // code, and a positive action to sortOrder.
                if (fileChange != null) {
                    if (!StringUtils.isEmpty(fileChange.content)) {
                        localArea.setName(responseArea.mImageData.content);
                    }
                    if (!StringUtils.isEmpty(responseArea.mImageData.path)) {
                        localArea.setCode(responseArea.mImageData.path);
                    }
                    if (responseArea.mImageData.action > 0) {
                        localArea.setSortOrder(responseArea.mImageData.action);
                    }
                }

                // Non-positive addTime, updTime or serverId keep the local value, so a response
                // with updTime 0 leaves the stored version as it was.
                localArea.setUpdatedAt(responseArea.addTime <= 0 ? localArea.getUpdatedAt() : responseArea.addTime);
                localArea.setVersion(responseArea.updTime <= 0 ? localArea.getVersion() : responseArea.updTime);
                localArea.setCreatedAt(responseArea.serverId <= 0 ? localArea.getCreatedAt() : responseArea.serverId);

                // enabled is copied without a check, so a response can disable an existing area.
                localArea.setActive(responseArea.enabled);

                // Clearing hidden after an upload reply means later fetches no longer keep this
                // row for that reason.
                if (afterUpload) {
                    localArea.setHidden(false);
                }

                objectStore.update(localArea);
            }
        }

        return responseArea;
    }

    /**
     * Reconciles an area's enabled local tables with the server's list. A null or empty response
     * returns the local tables; with no local tables the response is bulk-inserted and returned as
     * is; otherwise each response table is inserted, replaced by its local copy, or merged. Local
     * tables missing from the response are left untouched.
     */
    final List<TableShape> syncTables(List<TableShape> responseTables, String areaClientId, boolean afterUpload) {
        Logger2.info("TableManagement load from NetWork with response Area: %s has Tables: %s",
                areaClientId, responseTables == null ? "NULL" : responseTables.size());
        List<TableLayout> localTables = queryTablesByArea(areaClientId);
        if (responseTables != null && responseTables.size() >= 1) {

            // With nothing local to compare against, every response table is stored as new and the
            // response list itself is returned below.
            if (localTables == null || localTables.isEmpty()) {
                Logger2.info("TableManagement load and insert all data from NetWork with response Table list: %s", responseTables.size());
                objectStore.updateAll(EntityMapper.layoutItemToEntity(responseTables, false, EntityMapper.tableToEntity));
            } else {
                // Local tables are keyed by getKey(), matched against the response clientId;
                // duplicate names keep the last one.
                Map<String, TableLayout> tableDataMap = new HashMap<String, TableLayout>();
                for (TableLayout item : localTables) {
                    tableDataMap.put(item.getKey(), item);
                }

                // Results keep response order, holding local substitutes where local edits win.
                List<TableShape> resultList = new ArrayList<TableShape>();
                for (TableShape responseTable : responseTables) {
                    TableLayout localTable = tableDataMap.get(responseTable.clientId);
                    //本地没有记录，插入
                    if (localTable == null) {
                        // No enabled local table has this clientId, so it is stored as new and
                        // reported as sent.
                        resultList.add(responseTable);
                        objectStore.update(EntityMapper.tableToEntity(responseTable, false));
                    } else {
                        // Same precedence as syncArea: without afterUpload, a hidden flag or a
                        // local version above updTime keeps the local table.
                        if (!afterUpload && (localTable.getHidden() || localTable.getVersion() > responseTable.updTime)) {
                            //本地修改过，且还没上传，就将本地结果重新更新为本地版本
                            Logger2.info("TableManagement network response table id: %s can't sync to DB, cause db data is DIRTY or modified! ", responseTable.clientId);

                            responseTable = EntityMapper.tableShapeFromLayout(localTable);
                            resultList.add(responseTable);
                        } else {
                            // Each field overwrites only when the response holds a usable value: a
                            // null name or areaClientId, non-positive sizeType or shapeType, and
                            // zero radian, centerX or centerY keep the local value. The mapping is
                            // sizeType to posX, shapeType to posY, radian to scaleX, centerX to
                            // scaleY and centerY to rotation.
                            localTable.setLabel(responseTable.name != null ? responseTable.name : localTable.getLabel());
                            localTable.setCode(responseTable.areaClientId != null ? String.valueOf(responseTable.areaClientId) : localTable.getCode());
                            localTable.setPosX(responseTable.sizeType > 0 ? responseTable.sizeType : localTable.getPosX());
                            localTable.setPosY(responseTable.shapeType > 0 ? responseTable.shapeType : localTable.getPosY());
                            localTable.setScaleX(responseTable.radian != 0 ? responseTable.radian : localTable.getScaleX());
                            localTable.setScaleY(responseTable.centerX != 0 ? responseTable.centerX : localTable.getScaleY());
                            localTable.setRotation(responseTable.centerY != 0 ? responseTable.centerY : localTable.getRotation());
                            localTable.setUpdatedAt(responseTable.addTime <= 0 ? localTable.getUpdatedAt() : responseTable.addTime);
                            localTable.setVersion(responseTable.updTime <= 0 ? localTable.getVersion() : responseTable.updTime);
                            // enabled and clientData are copied without checks, so a null
                            // clientData clears the note.
                            localTable.setActive(responseTable.enabled);
                            localTable.setNote(responseTable.clientData);
                            localTable.setCreatedAt(responseTable.serverId <= 0 ? localTable.getCreatedAt() : responseTable.serverId);

                            if (afterUpload) {
                                localTable.setHidden(false);
                            }
                            objectStore.update(localTable);

                            // The response object, not the updated entity, stands for this table
                            // in the result.
                            resultList.add(responseTable);
                        }
                    }
                }
                return resultList;
            }

        } else {
            // An empty or missing response list returns the area's enabled local tables as
            // TableShape values, so callers still see them.
            return EntityMapper.layoutItemToEntity(localTables, false, EntityMapper.tableFromEntity);
        }

        return responseTables;
    }

    //向云端保存区域
    @Override
    public Observable<AreaData> saveLocation(final AreaData item) {
        // Wraps the single area in a list to reuse uploadDirtyAreas, which merges the server reply
        // with afterUpload set.
        final List<AreaData> values = new ArrayList<>();
        values.add(item);

        return this.uploadDirtyAreas(values).flatMap(new Func1<List<AreaData>, Observable<AreaData>>() {
            @Override
            public Observable<AreaData> call(List<AreaData> areaDatas) {
                // The first returned area is merged into the caller's own object, which is then
                // emitted; a null or empty reply emits null.
                if (areaDatas != null && areaDatas.size() != 0) {
                    AreaData serverAreaData = areaDatas.get(0);
                    item.mergeFrom(serverAreaData);
                    return Observable.just(item);
                }
                return Observable.just(null);
            }
        });
    }

    //获取本地区域
    @Override
    public Observable<List<AreaData>> getLocations() {
        // fromCallable puts the store reads after subscription; at most 1000 areas are loaded.
        return Observable.fromCallable(new Callable<List<AreaData>>() {
            @Override
            public List<AreaData> call() throws Exception {
                return loadAreas(1000);
            }
        }).map(new Func1<List<AreaData>, List<AreaData>>() {
            @Override
            public List<AreaData> call(List<AreaData> areaDatas) {
                // loadAreas yields null when nothing is stored, and that null passes through
                // unchanged.
                if (areaDatas != null && areaDatas.size() >= 1) {
                    Logger2.info("TableManagement load all table Area size: %s", areaDatas.size());

                    for (AreaData area : areaDatas) {
                        if (area == null || area.clientId == null) {
                            continue;
                        }
                        List<TableLayout> tables = queryTablesByArea(area.clientId);
                        // An area with no enabled tables gets null rather than an empty list.
                        if (tables == null || tables.isEmpty()) {
                            area.tables = null;
                        } else {
                            area.tables = EntityMapper.layoutItemToEntity(tables, false, EntityMapper.tableFromEntity);
                        }
                    }
                    Logger2.info("TableManagement load all table Areas with table area list size: %s", areaDatas.size());
                }
                return areaDatas;
            }
        });
    }

    //按本地版本号从服务器同步区域及桌台数据至本地
    @Override
    public Observable<List<AreaData>> fetchLocations(final boolean fireEventBus) {
        // The stored version, read through lookupTaxAmount with tableVersionKey at subscription
        // time, is what loadTables sends.
        return Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                return lookupTaxAmount(DataVersionKeys.tableVersionKey);
            }
        }).flatMap(new Func1<Long, Observable<List<AreaData>>>() {
            @Override
            public Observable<List<AreaData>> call(final Long version) {
                Logger2.info("TableManagement load all data from NetWork with version:%s ", version);
                //服务器请求，传递版本
                return repository.loadTables(version).map(new Func1<TableSyncResponse, List<AreaData>>() {
                    @Override
                    public List<AreaData> call(TableSyncResponse response) {
                        // Only a response with at least one area pack is merged; otherwise the
                        // fallback below runs.
                        if (response != null && response.tablePacks != null && response.tablePacks.size() >= 1) {

                            List<AreaData> resultList = new ArrayList<AreaData>(response.tablePacks.size());

                            //服务器返回最新结果，赋值，存储本地
                            List<AreaPayload> resultAreas = response.tablePacks;

                            try {
                                // Sorts the response list in place by area serverId, ascending, so
                                // areas are merged, posted and returned in that order. If compare
                                // throws, for example on a null area, the error is logged and
                                // merging continues.
                                Collections.sort(resultAreas, new Comparator<AreaPayload>() {
                                    @Override
                                    public int compare(AreaPayload lhs, AreaPayload rhs) {
                                        return (int) (lhs.area.serverId - rhs.area.serverId);
                                    }
                                });
                            } catch (Exception e) {
                                Logger2.error("TableManagement load all data from Network and resort encounter errors....", e);
                            }


                            for (AreaPayload areaData : resultAreas) {
                                // Malformed packs are skipped before syncArea, which reads
                                // clientId.
                                if (areaData == null || areaData.area == null || areaData.area.clientId == null) {
                                    continue;
                                }
                                AreaData area = areaData.area;
                                //对区域进行更新
                                area = syncArea(area, false);

                                // A null from syncArea means a new disabled area, whose tables are
                                // skipped as well.
                                if (area == null) {
                                    continue;
                                }

                                // Tables are merged even when the pack has none; the area then
                                // carries what syncTables returns from the local store.
                                List<TableShape> tables = syncTables(areaData.tables, area.clientId, false);

                                area.tables = tables;

                                // Each merged area is posted as a DaoSession, which
                                // getCurrentLocation subscribers receive.
                                if (fireEventBus) {
                                    bus.post(new DaoSession(area));
                                }

                                resultList.add(area);
                            }

                            // The version is stored only when it differs from the one sent.
                            if (response.tableVersion != version) {
                                saveAmountRecord(DataVersionKeys.tableVersionKey, response.tableVersion);
                            }

                            Logger2.info("TableManagement load from NetWork with response version:%s ", response.tableVersion);

                            return resultList;
                        }

                        // With no packs, the version still advances if the response reports
                        // success, and null is emitted instead of a list: sent 5, a successful
                        // empty reply with 7 saves 7.
                        if (response != null && response.isSuccess() && response.tableVersion != version) {
                            saveAmountRecord(DataVersionKeys.tableVersionKey, response.tableVersion);
                        }
                        Logger2.info("TableManagement load all data from Network with EMPTY response... No need to do anything");
                        return null;
                    }
                });
            }
        });
    }

    //订阅区域变更事件
    @Override
    public Observable<AreaData> getCurrentLocation() {
        // Each subscriber gets its own bus subscription for DaoSession events; BUFFER queues
        // events posted faster than they are consumed.
        return Observable.create(new Action1<Emitter<AreaData>>() {
            @Override
            public void call(final Emitter<AreaData> emitter) {
                final Subscription subscription = bus.subscribe(DaoSession.class, new Subscriber<DaoSession>() {
                    @Override
                    public void onNext(DaoSession daoSession) {
                        // Events arriving after the bus subscriber is unsubscribed are dropped,
                        // and sessions with a null area are ignored.
                        if (!isUnsubscribed()) {
                            Object area = daoSession.area;
                            if (area != null) {
                                emitter.onNext((AreaData) area);
                            }
                        }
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
                // Removes the bus subscription when the downstream unsubscribes, so subscriptions
                // do not pile up on the bus.
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        bus.unsubscribe(DaoSession.class, subscription);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Sends areas with their tables to the server and emits the merged reply, applied with
     * afterUpload set. Observable.just plus concatMap puts building and sending after
     * subscription; a null or empty input emits null with no network call.
     */
    public Observable<List<AreaData>> uploadDirtyAreas(final List<AreaData> dirtyAreas) {
        return Observable.just(dirtyAreas).concatMap(new Func1<List<AreaData>, Observable<List<AreaData>>>() {
            @Override
            public Observable<List<AreaData>> call(List<AreaData> dirtyAreas) {
                if (dirtyAreas != null && dirtyAreas.size() >= 1) {

                    List<AreaPayload> payloads = new ArrayList<>();

                    for (AreaData dirtyArea : dirtyAreas) {
                        AreaPayload payload = new AreaPayload();
                        payload.area = dirtyArea;
                        payload.tables = dirtyArea.tables;
                        payloads.add(payload);
                    }

                    return repository.uploadTables(payloads).map(new Func1<TablePackListResponse, List<AreaData>>() {
                        @Override
                        public List<AreaData> call(TablePackListResponse response) {
                            // A null response or an empty pack list is logged and emits null.
                            if (response != null && response.tablePacks != null && response.tablePacks.size() > 0) {
                                Logger2.info("TableManagement after upload dirty data to NetWork with response modSet size: %s ", response.tablePacks.size());
                                List<AreaData> resultList = new ArrayList<>();
                                for (AreaPayload responseArea : response.tablePacks) {
                                    AreaData area = responseArea.area;

                                    //处理Area
                                    area = syncArea(area, true);

                                    if (area == null) {
                                        continue;
                                    }

                                    // Tables are synced only when the reply has some; unlike
                                    // fetchLocations, an empty table list leaves the area's tables
                                    // as the server returned them.
                                    if (responseArea.tables != null && responseArea.tables.size() > 0) {
                                        //处理Table
                                        area.tables = syncTables(responseArea.tables, area.clientId, true);
                                    }

                                    resultList.add(area);
                                }

                                return resultList;
                            }

                            Logger2.error("TableManagement after upload dirty data to NetWork with NULL response!!! ");
                            return null;
                        }
                    });
                }
                return Observable.just(null);
            }
        });
    }

}
