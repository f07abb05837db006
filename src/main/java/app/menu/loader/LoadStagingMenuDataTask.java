/*
 * Keeps a shared StagingMenuData in step with five live sources: grid pages, cached items, local
 * discounts, local extra fees and stocks. On each combined emission it stores pages and stock,
 * merges items, works out which discounts and fees vanished since the last emission, refreshes the
 * lookup maps, and switches off the grid contents that point at disabled items or vanished
 * discounts and fees. It then posts the rebuilt layout and the current page's grid items to the
 * event bus, where the observe tasks in this package pick them up, and returns the same mutated
 * menuData object.
 */
package app.menu.loader;

import com.ixtefen.android.ocha.domain.interactor.enumdata.GridLayoutObjectType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.cashdrawer.api.CashDrawerApi;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.item.Item;
import app.model.discount.Discount;
import app.model.holder.FeatureHolder;
import app.model.holder.ItemListHolder;
import app.orderquery.OrderQueryApi;
import app.payment.PaymentApi;
import app.report.AppLog;
import app.report.CollectionUtils2;
import app.value.NamedDecimalValue;
import app.grid.source.GridPageSource;
import ingredient.Stock;
import app.grid.model.CartUpdateResult;
import app.grid.model.GridItem;
import app.grid.model.GridPageItem;
import app.grid.model.MenuLayout;
import app.grid.model.StagingMenuData;
import printer.repository.PrinterListRepository;
import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func5;

public class LoadStagingMenuDataTask extends BaseGridAction<StagingMenuData> {

    private GridPageSource gridPageSource;
    private CashDrawerApi cashDrawerApi;
    private OrderQueryApi orderQueryApi;
    private final PaymentApi paymentApi;
    private PrinterListRepository printerRepository;


    public LoadStagingMenuDataTask(StagingMenuData menuData, EventBus eventBus, GridPageSource pageSource, CashDrawerApi cashDrawerApi, PaymentApi paymentApi, OrderQueryApi orderQueryApi, PrinterListRepository printerRepository, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(menuData, eventBus, executor, schedulerProvider);
        gridPageSource = pageSource;
        this.cashDrawerApi = cashDrawerApi;
        this.orderQueryApi = orderQueryApi;
        this.paymentApi = paymentApi;
        this.printerRepository = printerRepository;
    }


    /**
     * Builds the current page's grid items from menuData and posts them in an ItemListHolder;
     * ObserveGridItemsTask forwards these lists downstream.
     */
    private void publishGridItems() {
        List<GridItem> gridItems = MenuGridUtils.getGridItems(menuData);
        getEventBus().post(new ItemListHolder(gridItems));
    }


    /**
     * Rebuilds the discount map keyed by clientId; a null or empty list leaves the map empty, and
     * a duplicate clientId keeps the last entry. The old map must be read before this runs,
     * because it is cleared first.
     */
    private void updateDiscountMap(List<Discount> discounts) {
        menuData.discounts.clear();

        if (discounts != null && !discounts.isEmpty()) {
            for (Discount d : discounts) {
                menuData.discounts.put(d.clientId, d);
            }
        }
    }

    /**
     * Same rebuild as updateDiscountMap but for extra fees keyed by clientId; null or empty input
     * leaves the map empty.
     */
    private void updateExtraFeeMap(List<NamedDecimalValue> extraFees) {
        menuData.extraFees.clear();

        if (extraFees != null && !extraFees.isEmpty()) {
            for (NamedDecimalValue f : extraFees) {
                menuData.extraFees.put(f.clientId, f);
            }
        }

    }

    /**
     * Overlays the incoming items onto the existing ones by clientId, so a newer copy replaces an
     * older one, then keeps only enabled items. Example: existing A and B with incoming B (now
     * disabled) and C gives A and C. The result comes from HashMap values, so it does not keep
     * input order.
     */
    private void mergeItems(List<Item> items) {
        if (menuData.items != null && !menuData.items.isEmpty()) {
            Map<String, Item> itemMap = new HashMap<>();

            for (Item i : menuData.items) {
                itemMap.put(i.clientId, i);
            }

            if (items != null) {
                for (Item item : items) {
                    itemMap.put(item.clientId, item);
                }
            }

            menuData.items = new ArrayList<>(CollectionUtils2.rejectIf(itemMap.values(), new CollectionUtils2.Matcher<Item>() {
                @Override
                public boolean matches(Item item) {
                    return !item.enabled;
                }
            }));
        } else {
            // With no existing items the incoming list is taken as is, including any disabled
            // items or a null list.
            menuData.items = items;
        }
    }

    /**
     * Posts the layout in a FeatureHolder for ObserveMenuLayoutTask; buildLayout returns null when
     * menuData has no pages, and that null is posted as well.
     */
    private void publishLayout() {
        MenuLayout menuLayout = MenuGridUtils.buildLayout(menuData);
        getEventBus().post(new FeatureHolder(menuLayout));
    }


    @Override
    protected Observable<StagingMenuData> createSource() {
        // combineLatest emits only after all five sources have produced a value, then once per
        // emission from any of them, paired with the latest values of the others.
        return Observable.combineLatest(this.loadPages(), cashDrawerApi.findAllCached(), orderQueryApi.observeLocalDiscounts(), printerRepository.observeLocalExtraFees(), paymentApi.observeStocks(), new Func5<List<GridPageItem>, List<Item>, List<Discount>, List<NamedDecimalValue>, List<Stock>, StagingMenuData>() {
            @Override
            public StagingMenuData call(List<GridPageItem> gridPageItems, List<Item> items, List<Discount> discounts, List<NamedDecimalValue> extraFees, List<Stock> ingredients) {
                AppLog.debug("[task] LoadStagingMenuDataTask: new data arrived");
                // Fields are written in place on the shared menuData, so any other holder of that
                // object sees the changes.
                menuData.ingredients = ingredients;
                menuData.pages = gridPageItems;
                mergeItems(items);
                // Diffs the incoming discounts against the previous map by clientId: old entries
                // absent from the new list count as deleted. Example: previous {d1, d2} with
                // incoming [d2, d3] gives deleted [d1]; d3 is new and needs no action here.
                List<Discount> deletedDiscounts = new ArrayList<>();
                if (discounts != null && !discounts.isEmpty()) {
                    Map<String, Discount> discountMap = new HashMap<>();
                    for (Discount d : discounts) {
                        discountMap.put(d.clientId, d);
                    }

                    for (Discount d : menuData.discounts.values()) {
                        Discount ds = discountMap.get(d.clientId);
                        if (ds == null) {
                            deletedDiscounts.add(d);
                        }
                    }

                } else {
                    // A null or empty discount list means every previously known discount is
                    // treated as deleted.
                    if (!menuData.discounts.isEmpty()) {
                        deletedDiscounts.addAll(menuData.discounts.values());
                    }
                }

                // Must run after the diff above, because it clears the map the diff reads.
                updateDiscountMap(discounts);


                // Same diff for extra fees: previously known fees missing from the new list are
                // collected for switching off.
                List<NamedDecimalValue> deletedFees = new ArrayList<>();
                if (extraFees != null && !extraFees.isEmpty()) {
                    Map<String, NamedDecimalValue> feeMap = new HashMap<>();
                    for (NamedDecimalValue f : extraFees) {
                        feeMap.put(f.clientId, f);
                    }

                    for (NamedDecimalValue d : menuData.extraFees.values()) {
                        NamedDecimalValue ds = feeMap.get(d.clientId);
                        if (ds == null) {
                            deletedFees.add(d);
                        }
                    }

                } else {
                    if (!menuData.extraFees.isEmpty()) {
                        deletedFees.addAll(menuData.extraFees.values());
                    }
                }

                updateExtraFeeMap(extraFees);


                // rejectIf keeps non-matching elements, so this list holds the disabled items.
                // Their grid contents are switched off below.
                List<Item> disabledItems = null;
                if (items != null) {
                    disabledItems = new ArrayList<>(CollectionUtils2.rejectIf(items, new CollectionUtils2.Matcher<Item>() {
                        @Override
                        public boolean matches(Item item) {
                            return item.enabled;
                        }
                    }));
                }

                // For each disabled item, collectMatchingContents returns the enabled GRID_ITEM
                // contents on active pages that reference it, and may deactivate a page left with
                // no other enabled content when not in EDIT mode.
                if (disabledItems != null && !disabledItems.isEmpty()) {
                    for (Item i : disabledItems) {
                        List<CartUpdateResult> collectedResults = MenuGridUtils.collectMatchingContents(menuData, i.clientId, GridLayoutObjectType.GRID_ITEM.id);
                        if (collectedResults != null) {
                            for (CartUpdateResult u : collectedResults) {
                                u.enabled = false;
                            }
                        }
                    }
                }

                // Contents pointing at vanished discounts are matched under the GRID_DISCOUNT
                // type, so a content of another type with the same id is not touched.
                if (!deletedDiscounts.isEmpty()) {

                    for (Discount d : deletedDiscounts) {
                        List<CartUpdateResult> collectedResults = MenuGridUtils.collectMatchingContents(menuData, d.clientId, GridLayoutObjectType.GRID_DISCOUNT.id);
                        if (collectedResults != null) {
                            for (CartUpdateResult u : collectedResults) {
                                u.enabled = false;
                            }
                        }
                    }

                }

                // Vanished extra fees are matched under the GRID_EXTRA_FEE type in the same way.
                if (!deletedFees.isEmpty()) {

                    for (NamedDecimalValue d : deletedFees) {
                        List<CartUpdateResult> collectedResults = MenuGridUtils.collectMatchingContents(menuData, d.clientId, GridLayoutObjectType.GRID_EXTRA_FEE.id);
                        if (collectedResults != null) {
                            for (CartUpdateResult u : collectedResults) {
                                u.enabled = false;
                            }
                        }
                    }

                }

                // Publishing comes last so the layout reflects pages deactivated above and the
                // grid items leave out contents just switched off.
                publishLayout();
                publishGridItems();

                return menuData;
            }

        });
    }

    /**
     * Keeps only pages that are both enabled and active, then fills each of sequences 0 to 24 not
     * yet taken with an inactive placeholder page. Kept pages keep their own displayIndex;
     * placeholders are numbered on from the count of kept pages.
     */
    private Observable<List<GridPageItem>> loadPages() {
        return gridPageSource.observePages().map(new Func1<List<GridPageItem>, List<GridPageItem>>() {
            @Override
            public List<GridPageItem> call(List<GridPageItem> gridPageItems) {
                List<GridPageItem> newPages = new ArrayList<>();
                Set<Integer> sequenceSet = new HashSet<>();
                int displayIndex = 0;
                for (GridPageItem page : gridPageItems) {
                    if (page.enabled && page.isActive) {
                        newPages.add(page);
                        sequenceSet.add(page.sequence);
                        displayIndex++;
                    }

                }

                // pad with inactive placeholder pages for every unused sequence
                for (int i = 0; i < 25; i++) {
                    if (sequenceSet.contains(i)) {
                        continue;
                    }
                    GridPageItem gridPageItem = new GridPageItem();
                    gridPageItem.updateSequence(i);
                    // Example: kept pages with sequences 0 and 3 leave displayIndex at 2, so
                    // placeholders for sequences 1, 2 and 4 get display indexes 2, 3 and 4,
                    // continuing up to sequence 24.
                    gridPageItem.displayIndex = displayIndex;
                    displayIndex++;
                    gridPageItem.isActive = false;
                    newPages.add(gridPageItem);
                }


                return newPages;
            }
        });
    }


}
