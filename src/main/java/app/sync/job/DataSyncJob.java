/*
 * Runs a two-phase data sync as a BaseTask. The first phase fetches the server's list of data
 * versions and compares each entry with the version stored locally. For every data type that is
 * behind it queues a download or sync task, with some types also gated on application type or
 * client mode, and the queued tasks then run one after another. The second phase starts only after
 * the first completes and runs a fixed set of upload and pending-change tasks at the same time.
 * Each group of tasks is cut down to its last emitted item.
 */
package app.sync.job;

import app.membership.query.MembershipSyncTask;

import app.report.AppLog;
import app.report.DataVersionKeys;

import com.ixtefen.android.ocha.domain.interactor.enumdata.ApplicationType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DataVersionType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrintingLogType;

import app.di.factory.PrintLogStatusUseCase;
import app.printing.model.PrintJobModel;
import version.VersionInfo;

import app.storage2.AppStore;
import app.storage2.CacheStore;
import app.storage2.ItemCache;
import app.storage2.TransactionCache;

import app.base.ResourceProvider;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.cashdrawer.api.CashDrawerApi;
import app.catalog.CatalogApi;
import ixrevex.CartListTask;
import app.cart3.CartRepository;
import app.commondata.api.CommonDataApi;
import app.data.order.OrderDataSource;
import app.data.service.JalraTroService;
import app.order.OrderDataStore;
import app.eventbinding.EventBus;
import app.grid.source.GridPageSource;
import app.member.MemberRepository;
import app.orderquery.OrderQueryApi;
import app.payment.PaymentApi;
import printing2.PrintingRepository;
import app.search.StringListSource;
import app.sync.remote.RemoteSyncApi;
import app.tablemanager.LocationRepository;
import app.task.BaseTask;
import app.util.Pair2;
import jalratro.CartItemRepository;
import itemrepo.ItemRepository;
import printer.repository.PrinterListRepository;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class DataSyncJob extends BaseTask<Object> {

    /**
     * Serves both sides of every comparison: getCommonData() supplies the remote version list,
     * while getVersionById and getVersionByName read the locally stored versions.
     */
    private CommonDataApi localVersions;
    /**
     * Used in both phases: observePendingItems() runs when the category version is behind, and
     * observeSyncing() runs on every sync in the second phase.
     */
    private CartItemRepository categorySync;
    private CashDrawerApi itemSync;
    private OrderQueryApi discountSync;
    private PrinterListRepository extraFeeSync;
    /**
     * Supplies getCartsSince for cart downloads, getCartIdPairs for the printing-log device IDs
     * and hasPendingCarts in the second phase.
     */
    private CartRepository jalraTro;
    private GridPageSource gridLayoutSync;
    private OrderDataSource fennoRa;
    private OrderDataStore orderSync;
    private AppStore settingRepo;
    private ItemRepository modifierSync;
    /**
     * One PaymentApi serves two version types: syncIngredients() for VER_INGREDIENT and
     * syncStocks() for VER_INGREDIENT_STOCK.
     */
    private PaymentApi ingredientSync;
    private PrintingRepository printerSync;
    private TransactionCache configRepo;
    private ItemCache dataRepo;
    private CacheStore syncInfoRepo;
    private LocationRepository tableSync;
    private CatalogApi stockUnitSync;
    private CartListTask printerInfoSync;
    private RemoteSyncApi remoteSync;
    /**
     * Receives downloaded print logs through its printLogs field before it is executed; see
     * syncPrintingLogs.
     */
    private PrintLogStatusUseCase fensaTor;
    private MemberRepository memberSync;
    private MembershipSyncTask metadataJob;
    private JalraTroService cartLineSync;
    private StringListSource appMetadataSync;
    /**
     * Supplies the application type and client mode that gate several version types.
     */
    private ResourceProvider appTypeProvider;

    /**
     * Hands executor and scheduler to BaseTask and keeps the collaborators in fields. Nothing is
     * subscribed or fetched here; all work starts from buildObservable.
     */
    public DataSyncJob(EventBus eventBus, CommonDataApi localVersions, CartItemRepository categorySync,
                       CashDrawerApi itemSync, OrderQueryApi discountSync, PrinterListRepository extraFeeSync,
                       CartRepository jalraTro, GridPageSource gridLayoutSync, OrderDataSource fennoRa,
                       OrderDataStore orderSync, AppStore settingRepo, ItemRepository modifierSync,
                       PaymentApi ingredientSync, PrintingRepository printerSync, TransactionCache configRepo,
                       ItemCache dataRepo, CacheStore syncInfoRepo, LocationRepository tableSync,
                       CatalogApi stockUnitSync, CartListTask printerInfoSync, RemoteSyncApi remoteSync,
                       PrintLogStatusUseCase fensaTor, MemberRepository memberSync, BackgroundExecutor executor,
                       SchedulerProvider scheduler, MembershipSyncTask metadataJob, JalraTroService cartLineSync, StringListSource appMetadataSync,
                       ResourceProvider appTypeProvider) {
        super(executor, scheduler);
        this.localVersions = localVersions;
        this.categorySync = categorySync;
        this.itemSync = itemSync;
        this.discountSync = discountSync;
        this.extraFeeSync = extraFeeSync;
        this.jalraTro = jalraTro;
        this.gridLayoutSync = gridLayoutSync;
        this.fennoRa = fennoRa;
        this.orderSync = orderSync;
        this.settingRepo = settingRepo;
        this.modifierSync = modifierSync;
        this.ingredientSync = ingredientSync;
        this.configRepo = configRepo;
        this.dataRepo = dataRepo;
        this.syncInfoRepo = syncInfoRepo;
        this.tableSync = tableSync;
        this.printerSync = printerSync;
        this.printerInfoSync = printerInfoSync;
        this.remoteSync = remoteSync;
        this.memberSync = memberSync;
        this.fensaTor = fensaTor;
        this.metadataJob = metadataJob;
        this.stockUnitSync = stockUnitSync;
        this.cartLineSync = cartLineSync;
        this.appMetadataSync = appMetadataSync;
        this.appTypeProvider = appTypeProvider;
    }

    @Override
    protected Observable<Object> buildObservable() {

        // concat subscribes to syncBasicData only after buildSyncTasks completes, and an error in
        // the first phase ends the stream before the second phase is subscribed. syncBasicData()
        // itself is still called here, so its observables are created when buildObservable runs.
        return Observable.concat(buildSyncTasks(), syncBasicData());
    }

    private Observable<Object> buildSyncTasks() {

        // flatMap runs the body below for each version list that getCommonData emits; everything
        // queued for one list is chained and reduced inside that call.
        return localVersions.getCommonData().flatMap(new Func1<java.util.List<VersionInfo>, Observable<?>>() {
            @Override
            public Observable<?> call(java.util.List<VersionInfo> remoteVersions) {

                List<Observable<?>> targetTasks = new ArrayList<>();

                // A null list emits a single null and queues nothing, not even the tasks that are
                // otherwise added after the loop.
                if (remoteVersions == null) {
                    return Observable.just(null);
                }

                // Collected over the whole loop so the staff job is queued at most once, after all
                // version-driven tasks, however many VER_STAFF entries arrive.
                boolean syncStaff = false;

                // queue a sync for every data type whose remote version is newer than the local one
                for (VersionInfo remoteVersion : remoteVersions) {

                    // Each entry is matched on its type id; a type with no branch below is skipped
                    // without effect.
                    int verType = remoteVersion.verType;

                    if (verType == DataVersionType.VER_CATEGORY.id) {
                        // A task is queued only when the local version is strictly lower: local 4
                        // against remote 5 syncs, but local 5 against remote 5 does not. Most
                        // branches below apply the same rule with their own key.
                        if (localVersions.getVersionById(DataVersionKeys.categoryVersionKey) < remoteVersion.verNum) {
                            targetTasks.add(categorySync.observePendingItems());
                        }
                    } else if (verType == DataVersionType.VER_STOCK_UNIT.id) {
                        if (localVersions.getVersionById(DataVersionKeys.stockUnitVersionKey) < remoteVersion.verNum) {
                            targetTasks.add(stockUnitSync.getItems());
                        }
                    } else if (verType == DataVersionType.VER_ITEM.id) {
                        if (localVersions.getVersionById(DataVersionKeys.itemVersionKey) < remoteVersion.verNum) {
                            targetTasks.add(itemSync.fetchByCategory("", -1));
                        }
                    } else if (verType == DataVersionType.VER_DISCOUNT.id) {
                        if (localVersions.getVersionById(DataVersionKeys.discountVersionKey) < remoteVersion.verNum) {
                            targetTasks.add(discountSync.syncDiscounts());
                        }
                    } else if (verType == DataVersionType.VER_EXTRA_FEE.id) {
                        if (localVersions.getVersionById(DataVersionKeys.extraFeeVersionKey) < remoteVersion.verNum) {
                            targetTasks.add(extraFeeSync.syncExtraFees());
                        }
                    } else if (verType == DataVersionType.VER_GRID_LAYOUT.id) {
                        // Grid pages are synced only for the APP_OCHA_APP and APP_OCHA_MOBILE
                        // application types, and only when behind; the same pair of types gates
                        // tables and printing logs below.
                        if ((appTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_APP.id || appTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_MOBILE.id) && localVersions.getVersionById(DataVersionKeys.gridLayoutVersionKey) < remoteVersion.verNum) {
                            targetTasks.add(gridLayoutSync.syncPages());
                        }
                    } else if (verType == DataVersionType.VER_TAX.id) {
                        if (localVersions.getVersionById(DataVersionKeys.taxVersionKey) < remoteVersion.verNum) {
                            targetTasks.add(fennoRa.syncTaxes());
                        }
                    } else if (verType == DataVersionType.VER_SETTING.id) {
                        if (localVersions.getVersionById(DataVersionKeys.settingVersionKey) < remoteVersion.verNum) {
                            targetTasks.add(settingRepo.observeReady());
                        }
                    } else if (verType == DataVersionType.VER_PRINTER.id) {
                        if (localVersions.getVersionById(DataVersionKeys.printerVersionKey) < remoteVersion.verNum) {
                            AppLog.info("%s: sync remote printer info", "[Printer Log]");
                            targetTasks.add(printerSync.getTemplates());
                        }
                    } else if (verType == DataVersionType.VER_ORDER.id) {
                        // orders are not synced here
                    } else if (verType == DataVersionType.VER_CART.id) {

                        // Client mode 1 skips the cart download but, unlike the other gated
                        // branches, still reaches the cart line sync below.
                        if (appTypeProvider.getClientMode() != 1) {
                            // The local version is read once and reused as the starting point:
                            // with local 5 and remote 8, getCartsSince(5) is queued.
                            long localCartVersion = localVersions.getVersionById(DataVersionKeys.cartVersionKey);
                            if (localCartVersion < remoteVersion.verNum) {
                                targetTasks.add(jalraTro.getCartsSince(localCartVersion));
                            }
                        }

                        // cart lines are synced regardless of the local cart version
                        targetTasks.add(cartLineSync.hasPendingSync(remoteVersion.verNum));
                    } else if (verType == DataVersionType.VER_MODIFIER.id) {
                        if (localVersions.getVersionById(DataVersionKeys.modifierVersionKey) < remoteVersion.verNum) {
                            targetTasks.add(modifierSync.getAllItems(true));
                        }
                    } else if (verType == DataVersionType.VER_INGREDIENT.id) {
                        if (localVersions.getVersionById(DataVersionKeys.ingredientVersionKey) < remoteVersion.verNum) {
                            targetTasks.add(ingredientSync.syncIngredients());
                        }
                    } else if (verType == DataVersionType.VER_INGREDIENT_STOCK.id) {
                        if (localVersions.getVersionById(DataVersionKeys.ingredientStockVersionKey) < remoteVersion.verNum) {
                            targetTasks.add(ingredientSync.syncStocks());
                        }
                    } else if (verType == DataVersionType.VER_TABLE.id) {

                        if ((appTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_APP.id || appTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_MOBILE.id) && localVersions.getVersionById(DataVersionKeys.tableVersionKey) < remoteVersion.verNum) {
                            targetTasks.add(tableSync.fetchLocations(true));
                        }
                    } else if (verType == DataVersionType.VER_PRINTING_LOG.id) {

                        // Printing logs use a literal version key rather than a DataVersionKeys
                        // constant. The same local value is passed on, so local 10 against remote
                        // 12 queues syncPrintingLogs(10).
                        if((appTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_APP.id || appTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_MOBILE.id)
                                && localVersions.getVersionById("DATA_VERSION_PRINT_LOG") < remoteVersion.verNum) {
                            targetTasks.add(syncPrintingLogs(localVersions.getVersionById("DATA_VERSION_PRINT_LOG")));
                        }
                    } else if (verType == DataVersionType.VER_MEMBER_RULE.id) {
                        // Member rules and member points are gated on APP_OCHA_APP or
                        // APP_OCHA_MANAGER, a different pair of types from the one that gates
                        // tables and grid pages.
                        if ((appTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_APP.id || appTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_MANAGER.id) && localVersions.getVersionById(DataVersionKeys.memberRuleVersionKey) < remoteVersion.verNum) {
                            targetTasks.add(memberSync.syncPointRules());
                        }
                    } else if (verType == DataVersionType.VER_MEMBER_POINT.id) {
                        // The local member point version is read with getVersionByName, not
                        // getVersionById as in the branches above.
                        if ((appTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_APP.id || appTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_MANAGER.id) && localVersions.getVersionByName(DataVersionKeys.memberPointVersionKey) < remoteVersion.verNum) {
                            targetTasks.add(memberSync.syncMemberPoints());
                        }
                    } else if (verType == DataVersionType.VER_STAFF.id) {

                        // Staff is only flagged here; the comparison reads a literal key through
                        // getVersionByName, and the task itself is queued after the loop.
                        if (localVersions.getVersionByName("DATA_VERSION_MEMBER_VERSION") < remoteVersion.verNum) {
                            syncStaff = true;
                        }
                    }
                }

                // Printer info is queued for APP_OCHA_APP on every sync with a non-null version
                // list, whatever the versions say.
                if (appTypeProvider.getApplicationType() == ApplicationType.APP_OCHA_APP.id) {
                    targetTasks.add(printerInfoSync.execute());
                }

                if (syncStaff) {
                    // take(1) ends the staff job after its first item, so the sequential chain can
                    // move on to the next task.
                    targetTasks.add(metadataJob.execute().take(1));
                }

                // App metadata is always queued last and is also limited to its first item. If it
                // emits anything, that item is what takeLast(1) below passes on.
                targetTasks.add(appMetadataSync.loadAll().take(1));

                if (!targetTasks.isEmpty()) {
                    // concatDelayError subscribes to each task only after the previous one
                    // completes, in insertion order, and holds any error until all have run.
                    // takeLast(1) then emits just the final item: tasks emitting a, b and then c
                    // yield only c.
                    return Observable.concatDelayError(targetTasks).takeLast(1);
                }

                return Observable.just(null);
            }
        });
    }

    /**
     * Downloads cart printing logs for the given local version and the device IDs from the cart
     * repository, and hands any logs it finds to fensaTor. It emits false when no ID pair is
     * available, true when nothing was downloaded, and otherwise the first result of fensaTor.
     */
    private Observable<Boolean> syncPrintingLogs(final long version) {
        return jalraTro.getCartIdPairs().flatMap(new Func1<Pair2<java.util.List<Long>, java.util.List<String>>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Pair2<java.util.List<Long>, java.util.List<String>> pair) {
                if (pair != null) {
                    // Only the second list of the pair is used; it supplies the device IDs for the
                    // remote query.
                    java.util.List<String> deviceIds = pair.second;
                    // The local version and the cart log type id are passed as the query's version
                    // and source.
                    return remoteSync.fetchRecords(deviceIds, version, PrintingLogType.PRINTING_LOG_TYPE_CART.id)
                            .flatMap(new Func1<java.util.List<PrintJobModel>, Observable<Boolean>>() {
                                @Override
                                public Observable<Boolean> call(java.util.List<PrintJobModel> printLogs) {
                                    if (printLogs != null && !printLogs.isEmpty()) {

                                        // The logs are handed over through a field rather than an
                                        // argument, so the assignment has to come before
                                        // execute(). The field keeps the last assigned list on
                                        // this single fensaTor instance.
                                        fensaTor.printLogs = printLogs;
                                        return fensaTor.execute().take(1);
                                    }
                                    // A null or empty download still counts as success and emits
                                    // true without running fensaTor.
                                    return Observable.just(true);
                                }
                            });
                }
                // A null pair skips the remote query entirely.
                return Observable.just(false);
            }
        });
    }

    /**
     * Builds the second phase from six fixed tasks, independent of versions or application type.
     */
    private Observable<Object> syncBasicData() {

        List<Observable<?>> syncTasks = new ArrayList<>();
        syncTasks.add(categorySync.observeSyncing());
        syncTasks.add(orderSync.uploadDirtyOrders());
        syncTasks.add(jalraTro.hasPendingCarts());
        syncTasks.add(gridLayoutSync.syncDirtyPages());
        syncTasks.add(printerSync.uploadDirtyPrinters());
        syncTasks.add(remoteSync.hasPendingChanges());
        // mergeDelayError subscribes to all six tasks at once and defers any error until every one
        // finishes. takeLast(1) keeps only the item emitted last in time, which can come from any
        // of the tasks.
        return Observable.mergeDelayError(syncTasks).takeLast(1);
    }

}
