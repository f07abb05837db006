/*
 * Pairs the shop's TaxInfo with a TaxStatus that tells whether any active VAT or household tax
 * exists. A tax list stream from the OrderDataSource and the pending settings from the AppStore
 * are joined with combineLatest, so a new pair is computed whenever either side emits. The choice
 * between local and all taxes is fixed at build time by localTaxesOnly.
 */
package app.zenrorix.usecase;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import address.selection.CompactSetting;
import address.selection.TaxInfo;
import address.selection.TaxStatus;
import app.data.order.OrderDataSource;
import app.storage2.AppStore;
import app.task.ProvidedTask;
import tax.model.Tax;
import app.util.Pair2;

import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxType;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class TaxInfoLoader extends ProvidedTask<Pair2<TaxInfo, TaxStatus>> {
    private final AppStore shopRepository;
    private final OrderDataSource taxRepository;

    /**
     * Read only when buildObservable runs; changing it later needs a new build.
     */
    private boolean localTaxesOnly;

    public TaxInfoLoader(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, EventBus eventBus,
                         final AppStore shopRepository,
                         OrderDataSource taxRepository
    ) {
        super(eventBus, backgroundExecutor, schedulerProvider);
        this.shopRepository = shopRepository;
        this.taxRepository = taxRepository;
    }

    @Override
    protected Observable<Pair2<TaxInfo, TaxStatus>> buildObservable() {
        // When localTaxesOnly is set, getLocalTaxesWithUpdates is used, otherwise getTaxesWithUpdates.
        Observable<List<Tax>> taxes =
            localTaxesOnly ? taxRepository.getLocalTaxesWithUpdates() : taxRepository.getTaxesWithUpdates();
        // combineLatest waits until both streams have emitted once, then recomputes on each later
        // emission from either side, using the latest value of the other.
        return
            Observable.combineLatest(
                taxes,
                shopRepository
                    .getPendingItems()
                    .map(new Func1<CompactSetting, TaxInfo>() {
                        @Override
                        public TaxInfo call(CompactSetting setting) {
                            // A setting without a profile yields a null TaxInfo, which is still
                            // paired with the computed status.
                            if (setting == null || setting.shopProfile == null) return null;
                            return new TaxInfo(setting.shopProfile);
                        }
                    }),
                new Func2<List<Tax>, TaxInfo, Pair2<TaxInfo, TaxStatus>>() {
                    @Override
                    public Pair2<TaxInfo, TaxStatus> call(List<Tax> taxes, TaxInfo shopInfo) {

                        // Example: an active VAT entry and an inactive household entry give (true,
                        // false); a null or empty list gives (false, false). Taxes of any other
                        // type are ignored.
                        boolean hasVat = false;
                        boolean hasPit = false;
                        if (taxes != null && taxes.size() > 0) {
                            for (Tax item : taxes) {
                                if (item.isActive) {
                                    if (item.taxType == TaxType.VAT.id) hasVat = true;
                                    else if (item.taxType == TaxType.INDIVIDUAL_HOUSEHOLD_TAX.id) hasPit = true;
                                }
                            }
                        }

                        TaxStatus status = new TaxStatus(hasVat, hasPit);

                        return new Pair2<TaxInfo, TaxStatus>(shopInfo, status);
                    }
                }
            );
    }

    public void setLocalTaxesOnly(boolean localTaxesOnly) {
        this.localTaxesOnly = localTaxesOnly;
    }
}
