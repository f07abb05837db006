/*
 * Shows library entries (items, discounts or surcharges) in a RecyclerView and routes taps on
 * them. The public loaders set loadMode and cancel outstanding presenter requests. The
 * SelectionView callbacks showItems, showTaxes and showPromotions then replace the adapter
 * contents and toggle an empty state that is inflated lazily from a ViewStub. Item lists page on
 * scroll only in loadMode 1, coordinated with showItems through loading, pageRequested and
 * fetchedItemCount, while itemMap merges the pages. The subclass must bind the views and adapter
 * before setupRecyclerView. The presenters are created in onAttachedToWindow and unsubscribed in
 * onDetachedFromWindow.
 */
package app.customamount;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.domain.interactor.grid.model.EditMode;
import com.ixtefen.android.ocha.presentation.view.discount.EditDiscountActivity_;
import com.ixtefen.android.ocha.presentation.view.extrafee.EditSurchargeActivity_;
import com.ixtefen.android.ocha.presentation.view.item.EditItemActivity_;
import com.ixtefen.android.ocha.presentation.view.library.LibraryHomeItemAdapter;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import app.cart4.AddItemPresenter;
import app.cart4.FilterListener;
import app.cashdrawer.model.CashDrawerSession;
import app.item.Item;
import app.grid.model.LibraryEntry;
import app.common.Logger2;
import app.model.discount.Discount;
import app.value.NamedDecimalValue;
import cashdrawer.DrawerCancelCallback;

public class LibraryDetailView2 extends RelativeLayout implements SelectionView, FilterListener {

    /**
     * ViewStub to load the view when needed
     */
    ViewStub emptyStub;
    /**
     * Container view for empty state
     */
    View emptyView;
    /**
     * Empty view image
     */
    ImageView emptyImage;
    /**
     * Empty view title
     */
    TextView emptyTitle;
    /**
     * Empty view description
     */
    TextView emptyDesc;
    /**
     * List view
     */
    RecyclerView recyclerView;
    /**
     * Assigned by LibraryDetailInflatedView before the views are bound; setEditMode is the only
     * method here that checks it for null.
     */
    LibraryHomeItemAdapter adapter;
    /**
     * current category id used to filter items
     */
    private String searchKeyword = "";
    /**
     * Edit Mode
     */
    private EditMode editMode = EditMode.DISPLAY;
    /**
     * the comparator used to sort items, by name ascending
     */
    private static Comparator<Item> NAME_COMPARATOR = new Comparator<Item>() {
        @Override
        public int compare(Item i1, Item i2) {
            // String.compareTo is case-sensitive and compares UTF-16 code units, so "Zebra" sorts
            // before "apple".
            return i1.name.compareTo(i2.name);
        }
    };
    /**
     * presenter used to retrieve items
     */
    private ItemListPresenter presenter;
    /**
     * caching the list of retrieved items
     */
    private HashMap<String, Item> itemMap = new HashMap<>();

    /**
     * true if next/previous page is loading
     */
    private boolean loading = false;

    /**
     * layout manager
     */
    private LinearLayoutManager layoutManager;

    /**
     * total number of items in the list
     */
    private int totalItemCount;

    /**
     * number of records fetched so far, used as the next page offset
     */
    private int fetchedItemCount;

    /**
     * true while a page load is pending, so item change broadcasts that also reach showItems are
     * not counted as fetched records
     */
    private boolean pageRequested;

    /**
     * position of tha last item visible in the list
     */
    private int lastVisiblePosition;

    /**
     * the list will load more items when user has seen all but last 5 items
     */
    private int loadThreshold = 5;

    /**
     * 0 = discount
     * 1 = item
     * 2 = cached item
     * 3 = surcharge
     */
    private int loadMode;

    /**
     * Time in milliseconds of the last accepted display-mode tap while a pay-in or pay-out is
     * possible; other taps never update it.
     */
    private long lastClickTime = 0;
    /**
     * When non-null, receives taps in place of the default edit screen or actionHandler call.
     */
    private ItemClickListener listener;
    /**
     * Receives the tapped item, discount or surcharge when no listener is set; created in
     * onAttachedToWindow.
     */
    private AddItemPresenter actionHandler;

    public LibraryDetailView2(final Context context) {
        // Delegates so that the padding set in the three-argument constructor is applied.
        this(context, null, 0);
    }

    /**
     * Handles a tap on one row, acting only on the first non-null of item, discount and surcharge,
     * in that order. In EDIT mode the tap goes to the listener, or else opens the matching edit
     * activity with the entry's clientId. In DISPLAY mode the tap goes to the listener or
     * actionHandler: first through requestCashAmount when a pay-in is possible, or through
     * showRemindEndSessionPopup when only a pay-out is. The switches handle only EDIT and DISPLAY,
     * so any other mode ignores the tap.
     */
    private void dispatchItemClick(final Discount discount, final Item item, final NamedDecimalValue surcharge) {
        if (item != null) {
            switch (editMode) {
                case EDIT:
                    if (listener != null) {
                        listener.onProductClick(item);
                    } else {
                        // Without a listener, EDIT opens the item editor for item.clientId.
                        EditItemActivity_
                                .createIntentBuilder(getContext())
                                .setItemId(item.clientId)
                                .start();
                    }
                    break;
                case DISPLAY:
                    // The debounce applies only when a drawer prompt can open. With lastClickTime
                    // at 4500, a tap at 5000 is dropped (500 < 1000) and leaves lastClickTime
                    // unchanged. A tap at 5600 then passes (1100) and becomes the new
                    // lastClickTime.
                    if (presenter.canPayIn() || presenter.canPayOut()) {
                        //prevent multiple quick clicks
                        if (System.currentTimeMillis() - lastClickTime < 1000) {
                            return;
                        }
                        lastClickTime = System.currentTimeMillis();
                    }
                    if (presenter.canPayIn()) {
                        // The tap continues only from the subscriber callbacks below, after the
                        // cash amount request reports back.
                        presenter.requestCashAmount(getContext(), new rx.Subscriber<CashDrawerSession>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (listener != null) {
                                    listener.onProductClick(item);
                                } else {
                                    actionHandler.setItem(item, null);
                                }
                            }

                            @Override
                            public void onNext(CashDrawerSession cashDrawerSession) {
                                if (listener != null) {
                                    listener.onProductClick(item);
                                } else {
                                    actionHandler.setItem(item, null);
                                }
                            }
                        });
                    } else if (presenter.canPayOut()) {
                        // Only onCancel is handled, so the item is passed on only when the
                        // reminder popup reports a cancel.
                        presenter.showRemindEndSessionPopup(getContext(), new DrawerCancelCallback() {
                            @Override
                            public void onCancel() {
                                if (listener != null) {
                                    listener.onProductClick(item);
                                } else {
                                    actionHandler.setItem(item, null);
                                }
                            }
                        });
                    } else {
                        // With no drawer action possible, the tap acts at once.
                        if (listener != null) {
                            listener.onProductClick(item);
                        } else {
                            actionHandler.setItem(item, null);
                        }
                    }
                    break;
            }
        } else if (discount != null) {
            // Discounts follow the same flow as items, applied with actionHandler.applyDiscount or
            // opened in EditDiscountActivity_.
            switch (editMode) {
                case EDIT:
                    if (listener != null) {
                        listener.onDiscountClick(discount);
                    } else {
                        EditDiscountActivity_.newIntentBuilder(getContext())
                                .setDiscountId(discount.clientId)
                                .start();
                    }
                    break;
                case DISPLAY:
                    if (presenter.canPayIn() || presenter.canPayOut()) {
                        //prevent multiple quick clicks
                        if (System.currentTimeMillis() - lastClickTime < 1000) {
                            return;
                        }
                        lastClickTime = System.currentTimeMillis();
                    }
                    if (presenter.canPayIn()) {
                        presenter.requestCashAmount(getContext(), new rx.Subscriber<CashDrawerSession>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (listener != null) {
                                    listener.onDiscountClick(discount);
                                } else {
                                    actionHandler.applyDiscount(discount);
                                }
                            }

                            @Override
                            public void onNext(CashDrawerSession cashDrawerSession) {
                                if (listener != null) {
                                    listener.onDiscountClick(discount);
                                } else {
                                    actionHandler.applyDiscount(discount);
                                }
                            }
                        });
                    } else if (presenter.canPayOut()) {
                        presenter.showRemindEndSessionPopup(getContext(), new DrawerCancelCallback() {
                            @Override
                            public void onCancel() {
                                if (listener != null) {
                                    listener.onDiscountClick(discount);
                                } else {
                                    actionHandler.applyDiscount(discount);
                                }
                            }
                        });
                    } else {
                        if (listener != null) {
                            listener.onDiscountClick(discount);
                        } else {
                            actionHandler.applyDiscount(discount);
                        }
                    }
                    break;
            }
        } else if (surcharge != null) {
            // Surcharges follow the same flow, applied with actionHandler.applyItemValue or opened
            // in EditSurchargeActivity_.
            switch (editMode) {
                case EDIT:
                    if (listener != null) {
                        listener.onSurchargeClick(surcharge);
                    } else {
                        EditSurchargeActivity_.builder(getContext())
                                .setSurchargeId(surcharge.clientId)
                                .start();
                    }
                    break;
                case DISPLAY:
                    if (presenter.canPayIn() || presenter.canPayOut()) {
                        //prevent multiple quick clicks
                        if (System.currentTimeMillis() - lastClickTime < 1000) {
                            return;
                        }
                        lastClickTime = System.currentTimeMillis();
                    }
                    if (presenter.canPayIn()) {
                        presenter.requestCashAmount(getContext(), new rx.Subscriber<CashDrawerSession>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (listener != null) {
                                    listener.onSurchargeClick(surcharge);
                                } else {
                                    actionHandler.applyItemValue(surcharge);
                                }
                            }

                            @Override
                            public void onNext(CashDrawerSession cashDrawerSession) {
                                if (listener != null) {
                                    listener.onSurchargeClick(surcharge);
                                } else {
                                    actionHandler.applyItemValue(surcharge);
                                }
                            }
                        });
                    } else if (presenter.canPayOut()) {
                        presenter.showRemindEndSessionPopup(getContext(), new DrawerCancelCallback() {
                            @Override
                            public void onCancel() {
                                if (listener != null) {
                                    listener.onSurchargeClick(surcharge);
                                } else {
                                    actionHandler.applyItemValue(surcharge);
                                }
                            }
                        });
                    } else {
                        if (listener != null) {
                            listener.onSurchargeClick(surcharge);
                        } else {
                            actionHandler.applyItemValue(surcharge);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * to ensure calling inflate only once
     */
    private void ensureEmptyView() {
        // ViewStub.inflate removes the stub from its parent, so a second call would fail. The null
        // check makes the inflation run once and then reuses the found children.
        if (emptyView == null) {
            View inflatedView = emptyStub.inflate();
            emptyView = inflatedView;
            emptyImage = inflatedView.findViewById(R.id.oc_image_empty);
            emptyTitle = inflatedView.findViewById(R.id.oc_text_empty_title);
            emptyDesc = inflatedView.findViewById(R.id.oc_text_empty_desc);
        }
    }

    /**
     * Triggered when searching items
     *
     * @param keyword
     */
    public void searchItems(final String keyword) {
        // Starts a fresh item query. The paging counters reset, and pageRequested is set so that
        // the first page's size becomes fetchedItemCount.
        loadMode = 1;
        searchKeyword = keyword;
        totalItemCount = 0;
        fetchedItemCount = 0;
        pageRequested = true;
        presenter.cancelRequests();
        // totalItemCount was just zeroed, so the first page is requested at offset 0.
        presenter.loadItems(keyword, totalItemCount, false);
    }

    /**
     * Show empty state
     *
     * @param show
     * @param mode 0 = discount, 1 = item, 3 = surcharge
     */
    public void showEmptyState(boolean show, int mode) {
        if (show) {
            // First use inflates the stub, so emptyStub must already be bound by onViewChanged.
            ensureEmptyView();
            // Modes other than 0, 1 and 3 keep the image and texts from the last call.
            switch (mode) {
                case 0:
                    emptyImage.setImageResource(R.drawable.img_no_discount);
                    emptyTitle.setText(R.string.oc_title_no_discounts);
                    emptyDesc.setText(R.string.oc_label_no_discounts_hint);
                    break;
                case 1:
                    emptyImage.setImageResource(R.drawable.img_no_item);
                    emptyTitle.setText(R.string.oc_title_no_items);
                    emptyDesc.setText(R.string.oc_label_empty_items_hint);
                    break;
                case 3:
                    emptyImage.setImageResource(R.drawable.img_no_surcharge);
                    emptyTitle.setText(R.string.oc_label_no_surcharges);
                    emptyDesc.setText(R.string.oc_label_no_surcharges_hint);
                    break;
            }

            recyclerView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        } else {
            // Hiding works even if the stub was never inflated, since emptyView stays null until
            // then.
            recyclerView.setVisibility(VISIBLE);
            if (emptyView != null) {
                emptyView.setVisibility(GONE);
            }
        }
    }

    /**
     * clears the list and cancels item loading
     */
    public void clearItems() {
        adapter.clearItems();
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        // itemMap must be cleared here, because showItems merges new pages into it rather
        // than replacing it.
        itemMap.clear();
        // With fetchedItemCount back at 0, the next page request starts from offset 0.
        fetchedItemCount = 0;
        presenter.cancelItemLoad();
    }

    /**
     * show products items
     *
     * @param items
     */
    @Override
    public synchronized void showItems(final List<Item> items) {
        // Merges the delivered items into itemMap instead of replacing it, then rebuilds the whole
        // adapter list from the map. The adapter is cleared first, so an empty map leaves the list
        // empty and shows the item empty state.
        adapter.clearItems();
        // Only the first call after a page request counts toward the offset. For example, a first
        // page of 20 items makes fetchedItemCount 20, and the next scroll load asks for records
        // from 20.
        if (pageRequested) {
            pageRequested = false;
            fetchedItemCount += items.size();
        }
        for (Item item : items) {
            // Disabled items and items without a standard price are dropped from the map, so an
            // update can remove an item shown earlier.
            if (!item.enabled
                    || !item.supportsStandardPrice()) {
                itemMap.remove(item.clientId);
                continue;
            }
            // An empty keyword keeps every remaining item. Otherwise only items whose categoryId
            // equals the keyword stay, and any others already in the map are removed.
            if (TextUtils.isEmpty(searchKeyword)) {
                itemMap.put(item.clientId, item);
            } else if (item.categoryId.equals(searchKeyword)) {
                itemMap.put(item.clientId, item);
            } else {
                itemMap.remove(item.clientId);
            }
        }

        //show items
        if (itemMap.size() > 0) {
            // HashMap values come in no fixed order, so the copy is sorted by name before it is
            // wrapped.
            List<Item> tmpListItems = new ArrayList<>(itemMap.size());
            tmpListItems.addAll(itemMap.values());
            //need sort
            Collections.sort(tmpListItems, NAME_COMPARATOR);

            //wrap items into LibraryEntry
            List<LibraryEntry> libraryEntries = new ArrayList<>();
            for (Item item : tmpListItems) {
                libraryEntries.add(new LibraryEntry(item, false));
            }

            adapter.setItems(libraryEntries);
        }

        //show empty state
        showEmptyState(adapter.getItemCount() == 0, 1);

        //can reload items more
        loading = false;
    }

    /**
     * show surcharges list
     *
     * @param promotions
     */
    @Override
    public void showPromotions(List<NamedDecimalValue> promotions) {
        // Disabled surcharges are skipped, and the rest replace the adapter contents. Mode 3 picks
        // the surcharge empty state, and the paging flags are left untouched.
        List<LibraryEntry> libraryEntries = new ArrayList<>();
        for (NamedDecimalValue promotion : promotions) {
            if (!promotion.enabled) {
                continue;
            }
            libraryEntries.add(new LibraryEntry(promotion, false));
        }

        adapter.clearItems();
        adapter.setItems(libraryEntries);

        //show empty state
        showEmptyState(adapter.getItemCount() == 0, 3);
    }

    /**
     * show given list
     *
     * @param list
     */
    public void showCachedItems(List<LibraryEntry> list) {
        // Mode 2 turns off scroll paging. Outstanding presenter requests are cancelled before the
        // given list replaces the adapter contents as is, without filtering or sorting.
        loadMode = 2;
        presenter.cancelRequests();

        adapter.clearItems();
        adapter.setItems(list);

        //show empty state
        showEmptyState(adapter.getItemCount() == 0, 1);
    }

    /**
     * Setup recyclerview
     */
    void setupRecyclerView() {
        // Runs from LibraryDetailInflatedView.onViewChanged, once recyclerView is bound and the
        // adapter exists.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Paging runs only for item lists (loadMode 1), after attach has created the
                // presenter, and while presenter.isHasItems() is true.
                if (loadMode != 1 || presenter == null || !presenter.isHasItems()) {
                    return;
                }

                // findLastVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing
                // is visible, which the check below rejects.
                totalItemCount = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Loads more when fewer than loadThreshold rows remain after the last visible one.
                // For example, with 40 rows and the last visible at index 35, 40 <= 35 + 5
                // triggers a load of the next page, at the number of records fetched so far.
                if (!loading
                        && lastVisiblePosition >= 0
                        && totalItemCount <= (lastVisiblePosition + loadThreshold)) {
                    try {
                        // Set before the request, so further scroll events don't send duplicates.
                        // It is cleared only in showItems, so a failed load leaves paging
                        // stuck until that is called.
                        loading = true;
                        pageRequested = true;
                        presenter.loadItems(searchKeyword, fetchedItemCount, false);
                    } catch (Exception error) {
                        Logger2.e(error);
                    }
                }
            }
        });
        // Prices show in EDIT mode only; setEditMode keeps this in step later.
        adapter.showPrices = editMode == EditMode.EDIT;
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OcRecyclerViewAdapterBase.OnItemClickListener<LibraryEntry>() {
            @Override
            public void onItemClick(LibraryEntry data, int position) {
                // data.getDiscount() is the discount, d() the item and c() the surcharge, in the order
                // dispatchItemClick expects.
                dispatchItemClick(data.getDiscount(), data.getItem(), data.getSurcharge());
            }
        });
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //Public API
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Load surcharges
     */
    public void loadSurcharges() {
        // Mode 3 stops scroll paging; showPromotions is the callback that lists surcharges.
        loadMode = 3;
        presenter.cancelRequests();
        presenter.loadPromotions();
    }

    /**
     * Load discounts
     */
    public void loadDiscounts() {
        // Discounts are requested through loadTaxes; showTaxes is the callback that lists them,
        // with the discount empty state.
        loadMode = 0;
        presenter.cancelRequests();
        presenter.loadTaxes();
    }

    /**
     * True to show price in list item
     *
     * @param show
     */
    public void setShowPrices(final boolean show) {
        // Sets the adapter's showStock flag and redraws only when there are rows; a null or empty
        // list skips the refresh.
        adapter.showStock = show;
        if (adapter.getItems() != null
                && !adapter.getItems().isEmpty()) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * True to show arrow in list item
     *
     * @param show
     */
    public void setShowArrows(final boolean show) {
        // Sets the adapter's showDivider flag, redrawing only when rows exist.
        adapter.showDivider = show;
        if (adapter.getItems() != null
                && !adapter.getItems().isEmpty()) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Set the action to perform when user click on item
     *
     * @param mode
     */
    public void setEditMode(EditMode mode) {
        this.editMode = mode;
        // The null check lets the mode be set before an adapter is assigned; setupRecyclerView
        // copies it to showPrices later.
        if (adapter != null) {
            adapter.showPrices = editMode == EditMode.EDIT;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showCartItemIds(Set<String> itemIds) {
        adapter.setDisabledItemIds(itemIds);
    }

    @Override
    public void showExtraFeeIds(Set<String> extraFeeIds) {
        // Extra-fee ids are passed to the adapter as disabled category ids.
        adapter.setDisabledCategoryIds(extraFeeIds);
    }


    public LibraryDetailView2(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Pads only the left and top edges, by the button padding dimension.
        final int dp16 = getResources().getDimensionPixelOffset(R.dimen.oc_button_padding);
        setPadding(dp16, dp16, 0, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without a host component the presenters are never created; onDetachedFromWindow
        // checks for that.
        if (OchaApp.getInstance().getHostComponent() == null) {
            return;
        }

        // Each presenter is created and injected once and reused when the view is attached again,
        // while loadCart runs on every attach.
        if (presenter == null) {
            presenter = new ItemListPresenter(this);
            OchaApp.getInstance().getHostComponent().injectItemListPresenter(presenter);
        }

        if (actionHandler == null) {
            actionHandler = new AddItemPresenter(this);
            OchaApp.getInstance().getHostComponent().injectAddItemPresenter(actionHandler);
        }

        presenter.loadCart();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The presenters are null here if the host component was null on attach.
        if (presenter != null) {
            // The presenters are kept after unsubscribing, so a later attach reuses them.
            presenter.unsubscribe2();
        }
        if (actionHandler != null) {
            actionHandler.unsubscribe2();
        }
    }

    @Override
    public void showTaxes(List<Discount> taxes) {
        // Disabled discounts are skipped, and the rest replace the adapter contents; mode 0
        // selects the discount empty state.
        List<LibraryEntry> libraryEntries = new ArrayList<>();
        for (Discount tax : taxes) {
            if (!tax.enabled) {
                continue;
            }
            libraryEntries.add(new LibraryEntry(tax, false));
        }

        adapter.clearItems();
        adapter.setItems(libraryEntries);

        //show empty state
        showEmptyState(adapter.getItemCount() == 0, 0);
    }


    //  Event listeners

    public interface ItemClickListener {
        /**
         * When a listener is present, dispatchItemClick calls these methods instead of opening an
         * edit screen or calling actionHandler. In DISPLAY mode the drawer prompts still come
         * first.
         */
        void onDiscountClick(Discount disc);

        void onProductClick(Item item);

        void onSurchargeClick(NamedDecimalValue value);
    }
}
