/*
 * Shows open bills as a grid of cards in a RecyclerView, in one of two modes chosen by the first
 * styled attribute. Bill mode has an add-bill tile and per-card actions; saved-cart mode has cards
 * that only open their cart. setupAdapter must run after recyclerView is set, because it sizes the
 * columns, builds the matching adapter and spacing decoration, and every setter that refreshes
 * rows goes through that adapter. In bill mode the view subscribes to cart events while attached
 * and redraws the one card whose client id matches. Clicks reach the caller's listener through a
 * wrapper that drops repeats inside 1.5 seconds.
 */
package com.ixtefen.android.ocha.presentation.view.table.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dimen.DensityUtils;
import app.dimen.DimenConstants;
import app.eventbinding.EventBus;
import app.log5.Logger3;
import app.mvp.ProgressSubscriber;
import app.model.holder.CartEvent2;

import com.ixtefen.android.ocha.commonui.helper.ActionThrottle;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.CartNotificationStore;
import com.ixtefen.android.ocha.presentation.view.bill.SelectBillItemView;
import com.ixtefen.android.ocha.presentation.view.bill.SelectBillItemView_;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;
import com.ochapos.th.R;


import schedulers.MainSchedulerProvider;
import java.util.ArrayList;
import java.util.List;

public class SavedBillView extends FrameLayout {

    /**
     * Starting column width, 302 dp converted to pixels, used until setupAdapter computes the real
     * width from the screen.
     */
    private static final int defaultItemWidth = DensityUtils.dpToPx(302);
    /**
     * A single throttle instance is consulted by every click handler in the bill adapter,
     * including add-bill, so its state is shared across all cards and buttons.
     */
    private final ActionThrottle clickThrottle;
    private final EventBus eventBus;
    /**
     * Refreshes a single bill card when a cart event names its client id; it is only subscribed in
     * bill mode, between attach and detach.
     */
    private final ProgressSubscriber<CartEvent2> cartEventSubscriber;
    private final String TAG = "[Cart]SavedBillView";
    /**
     * Must be assigned before setupAdapter runs, which dereferences it to set the layout manager,
     * margins, decoration and adapter.
     */
    RecyclerView recyclerView;
    /**
     * Null until setupAdapter runs; the refreshing setters, setOutdateHintVisible and
     * loadOpenBills all need it to exist.
     */
    private BaseBillAdapter billAdapter;
    private int itemWidth;
    private int spanCount;
    /**
     * When true, bill cards are locked and the add-bill tile is blocked; this is separate from the
     * adapter's outdateHintVisible, which inserts the hint row.
     */
    private boolean showOutdateHint;
    private boolean showDuration;
    private boolean checkOutEnabled;
    private boolean onlineQrOrderEnabled;
    private BillItemListener billItemListener;
    /**
     * Set from the styled attribute; true selects SavedCartAdapter and skips the cart-event
     * subscription entirely.
     */
    private boolean useSavedCartAdapter;

    /**
     * Keeps list order and duplicates, producing one id per cart.
     */
    private static List<String> extractClientIds(List<Cart> carts) {

        List<String> clientIds = new ArrayList<>();
        for (Cart cart : carts) {
            clientIds.add(cart.clientId);
        }
        return clientIds;
    }

    public SavedBillView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        itemWidth = defaultItemWidth;
        spanCount = 4;
        clickThrottle = new ActionThrottle();
        // The bus is taken from the application component, so the application instance must be
        // available before this view is inflated.
        eventBus = OchaApp.getInstance().getAppComponent().getEventBus();
        useSavedCartAdapter = false;
        cartEventSubscriber = new ProgressSubscriber<CartEvent2>() {
            @Override
            public void onNext(CartEvent2 cartEvent2) {
                // Events can arrive before setupAdapter or in saved-cart mode; both cases are
                // ignored.
                if (billAdapter == null) {
                    return;
                }
                if (useSavedCartAdapter) {
                    return;
                }

                String cartId = cartEvent2.getCartId();
                List<Cart> bills = billAdapter.bills;
                if (bills == null || bills.isEmpty()) {
                    return;
                }

                // Linear search for the first bill whose clientId equals the event's cart id; an
                // unknown id leaves the list untouched.
                int dataIndex = -1;
                for (int i = 0; i < bills.size(); i++) {
                    if (bills.get(i).clientId.equals(cartId)) {
                        dataIndex = i;
                        break;
                    }
                }
                if (dataIndex < 0) {
                    return;
                }

                // Adds the leading rows: the add-bill tile, plus the hint row when it is shown.
                // For example, index 3 with the hint visible becomes position 5.
                int adapterPosition = dataIndex + billAdapter.getHeaderCount();
                Logger3.info(TAG, " onNext cartId: " + cartId + " adapterPosition: " + adapterPosition);
                billAdapter.notifyItemChanged(adapterPosition);
            }
        };
        // Runs after the subscriber exists; the flag it sets is read later, at attach time and in
        // setupAdapter.
        loadStyledAttributes(attrs);
    }

    private void loadStyledAttributes(AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = getContext().obtainStyledAttributes(attrs, R.styleable.SavedBillView);
            // Index 0 is the first attribute of the SavedBillView styleable; a missing attribute
            // gives false, which means bill mode.
            useSavedCartAdapter = a.getBoolean(0, false);
        } catch (Exception e) {
            // Any failure while reading attributes falls back to bill mode instead of aborting
            // construction.
            useSavedCartAdapter = false;
            Logger3.error(TAG, " init exception: " + e.getMessage());
        } finally {
            if (a != null) {
                // The TypedArray is recycled whether or not reading succeeded.
                a.recycle();
            }
        }
    }

    void setupAdapter() {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Screen width in dp; for example, 1080 px at density 2.0 is 540 dp.
        final float dpWidth = metrics.widthPixels / metrics.density;
        // narrow screens get three columns instead of four
        if (dpWidth / 4.0F < 300.0F) {
            // The threshold is 1200 dp: a 1000 dp screen gives 250 per column, below 300, so three
            // columns are used. spanCount is only ever lowered here.
            spanCount = 3;
        }

        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(layoutManager);

        final int margin = DimenConstants.dp15;
        // The cast is to FrameLayout.LayoutParams, so the RecyclerView's params must be of that
        // type; only horizontal margins are set.
        ViewGroup.MarginLayoutParams layoutParams = (LayoutParams) recyclerView.getLayoutParams();
        layoutParams.setMargins(margin, 0, margin, 0);
        recyclerView.setLayoutParams(layoutParams);
        // Width left after a margin on each side and between columns, which makes spanCount + 1
        // gaps. For example, a 1200 px screen, a 30 px margin and 4 columns give (1200 - 150) / 4
        // = 262 px per card.
        final int availableWidth = CommonHelper.getScreenWidth(OchaApp.getInstance().getApplicationContext()) - margin * (spanCount + 1);
        itemWidth = availableWidth / spanCount;

        // Both adapters install their own span lookup on this same layout manager in their
        // constructors, so the adapter built here decides the hint-row width.
        if (useSavedCartAdapter) {
            Logger3.info(TAG, " use SavedCartAdapter");
            billAdapter = new SavedCartAdapter(layoutManager, spanCount);
            // The margin doubles as both the horizontal and the vertical spacing.
            SavedCartSpacingDecoration spacingDecoration = new SavedCartSpacingDecoration((SavedCartAdapter) billAdapter, margin, margin, spanCount);
            recyclerView.addItemDecoration(spacingDecoration);
        } else {
            Logger3.info(TAG, " use BillAdapter");
            billAdapter = new BillAdapter(layoutManager, spanCount);
            BillSpacingDecoration spacingDecoration = new BillSpacingDecoration((BillAdapter) billAdapter, margin, margin, spanCount);
            recyclerView.addItemDecoration(spacingDecoration);
        }
        recyclerView.setAdapter(billAdapter);
    }

    /**
     * Rebinds every row so bill cards pick up the locked state; the add-bill tile checks this flag
     * when clicked, not when bound.
     */
    public void setShowOutdateHint(boolean showOutdateHint) {
        this.showOutdateHint = showOutdateHint;
        billAdapter.notifyDataSetChanged();
    }

    public void loadOpenBills(@NonNull List<Cart> bills) {
        Logger3.info(TAG, " loadOpenBills bills.size: " + bills.size());

        for (Cart cart : bills) {
            Logger3.info(TAG, " loadOpenBills cart: " + cart.clientId + " enable " + cart.enabled);
        }
        // The adapter keeps this list reference, and an empty list also hides the hint row.
        billAdapter.setBills(bills);
        // Passes the client ids of exactly the bills just loaded to
        // CartNotificationStore.retainExistingCarts.
        CartNotificationStore.retainExistingCarts(extractClientIds(bills));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (useSavedCartAdapter) {
            return;
        }
        // Paired with the unsubscribe in onDetachedFromWindow; the same flag, fixed at
        // construction, guards both calls, so they always match.
        eventBus.subscribe(CartEvent2.class, MainSchedulerProvider.background(), MainSchedulerProvider.mainThread(), cartEventSubscriber);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (useSavedCartAdapter) {
            return;
        }
        eventBus.unsubscribe(CartEvent2.class, cartEventSubscriber);
    }

    /**
     * Affects the QR icon on saved-cart cards and the notification tip on bill cards, both applied
     * at the rebind forced here.
     */
    public void setOnlineQrOrderEnabled(boolean onlineQrOrderEnabled) {
        this.onlineQrOrderEnabled = onlineQrOrderEnabled;
        billAdapter.notifyDataSetChanged();
    }

    public void setShowDuration(boolean showDuration) {
        this.showDuration = showDuration;
        billAdapter.notifyDataSetChanged();
    }

    public void setCheckOutEnabled(boolean checkOutEnabled) {
        // No refresh is triggered; cards show or hide their action buttons only when they are next
        // bound.
        this.checkOutEnabled = checkOutEnabled;
    }

    public void setOutdateHintVisible(Boolean visible) {
        // Toggling the hint row shifts every bill's adapter position by one.
        billAdapter.setOutdateHintVisible(visible);
    }

    public void setOnBillItemClickListener(BillItemListener listener) {
        // The listener is always wrapped, so billItemListener is non-null after this call even for
        // a null argument; the wrapper then drops every callback.
        this.billItemListener = new DebouncedBillItemListener(listener);
    }

    public interface BillItemListener {
        void onBillClick(Cart cart);

        void onCheckOutClick(Cart cart);

        void onDeleteClick(Cart cart);

        void onQrCodeClick(Cart cart);

        void onAddBillClick();
    }

    /**
     * Holds the bill list, hint flag and header count for both adapters; each subclass decides the
     * view types and how positions map back to bills.
     */
    private abstract class BaseBillAdapter extends RecyclerView.Adapter {
        protected GridLayoutManager layoutManager;
        protected int spanCount;
        protected List<Cart> bills = new ArrayList<>();

        protected boolean outdateHintVisible;

        public BaseBillAdapter(GridLayoutManager layoutManager, int spanCount) {
            this.layoutManager = layoutManager;
            this.spanCount = spanCount;
        }

        public void setBills(List<Cart> bills) {
            this.bills = bills;
            // With no bills the hint is hidden too, so an empty list never leaves a lone hint row.
            if (bills == null || bills.isEmpty()) {
                outdateHintVisible = false;
            }
            notifyDataSetChanged();
        }

        public void setOutdateHintVisible(Boolean visible) {
            outdateHintVisible = visible;
            notifyDataSetChanged();
        }

        // number of adapter positions before the first bill
        public int getHeaderCount() {
            // Base count is the add-bill tile plus the hint row when visible; SavedCartAdapter
            // overrides it without the tile.
            return outdateHintVisible ? 2 : 1;
        }
    }

    /**
     * Saved-cart mode: an optional full-width hint at position 0, followed by one card per bill,
     * with no add-bill tile.
     */
    private class SavedCartAdapter extends BaseBillAdapter {

        public SavedCartAdapter(GridLayoutManager layoutManager, int spanCount) {
            super(layoutManager, spanCount);

            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The hint row spans the whole row; each cart card takes one column.
                    if (getItemViewType(position) == 0) {
                        return SavedCartAdapter.this.spanCount;
                    }
                    return 1;
                }
            });
        }

        private void onSavedCartClick(SelectBillItemView billCardView, View v) {
            if (billItemListener != null) {
                // Relies on the card's tag holding its Cart; this path goes through the debounced
                // listener only, not through the click throttle.
                billItemListener.onBillClick((Cart) billCardView.getTag());
            }
        }

        /**
         * Maps an adapter position to a bill index for column math. For example, with the hint
         * visible, position 5 gives index 4; the hint position is returned unchanged.
         */
        public int toDataPosition(int adapterPosition) {
            if (getItemViewType(adapterPosition) == 1) {
                return adapterPosition - getHeaderCount();
            }
            return adapterPosition;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int itemViewType = this.getItemViewType(position);
            if (itemViewType == 1) {
                SelectBillItemView view = (SelectBillItemView) holder.itemView;
                view.setShowDuration(showDuration);
                view.setShowQrIcon(onlineQrOrderEnabled);

                int topPaddingIndex = getHeaderCount();
                Logger3.info(TAG, " onBindViewHolder position: " + position + " topPaddingIndex: " + topPaddingIndex);
                // Uses the same offset as toDataPosition; for example, position 1 with the hint
                // visible reads bills[0].
                int realPosition = position - topPaddingIndex;
                view.bind(bills.get(realPosition), position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ocha_item_outdate_bill_hint, parent, false);
                return new RecyclerView.ViewHolder(view) { };
            } else if (viewType == 1) {
                final SelectBillItemView view = SelectBillItemView_.create(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
                view.setOnClickListener(v -> onSavedCartClick(view, v));
                return new OcViewWrapper<>(view);
            }
            // Not reached, since getItemViewType only yields 0 or 1.
            return null;

        }

        @Override
        public int getItemCount() {
            // Zero when there are no bills, so even a visible hint shows nothing; otherwise the
            // count is the bills plus the header rows.
            return bills != null && !bills.isEmpty() ? bills.size() + getHeaderCount() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0 && outdateHintVisible) {
                return 0;
            }
            return 1;
        }

        @Override
        public int getHeaderCount() {
            return outdateHintVisible ? 1 : 0;
        }
    }

    /**
     * Bill mode: an optional hint row (type 0), then an add-bill tile (type 1), then bill cards
     * (type 2).
     */
    private class BillAdapter extends BaseBillAdapter {

        public BillAdapter(GridLayoutManager layoutManager, int spanCount) {
            super(layoutManager, spanCount);

            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (getItemViewType(position) == 0) {
                        return BillAdapter.this.spanCount;
                    }
                    return 1;
                }
            });
        }

        @NonNull
        private BillItemView createBillView(@NonNull ViewGroup parent) {
            // Each button gets its own handler, and the card's tag is read at click time, so a
            // recycled view reports whatever cart its tag holds then.
            final BillItemView view = BillItemView_.create(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
            view.findViewById(R.id.oc_btn_delete)
                    .setOnClickListener(v -> onDeleteClick(view, v));
            view.findViewById(R.id.oc_text_view_bill)
                    .setOnClickListener(v -> onViewBillClick(view, v));
            view.findViewById(R.id.oc_text_check_out)
                    .setOnClickListener(v -> onCheckOutClick(view, v));
            view.findViewById(R.id.oc_tv_qrcode)
                    .setOnClickListener(v -> onQrCodeClick(view, v));
            return view;
        }

        private void onDeleteClick(BillItemView billCardView, View v) {
            // Each handler checks the shared throttle first; the debounced listener then applies
            // its own 1.5-second rule, except for delete.
            if (clickThrottle.isThrottled()) {
                return;
            }

            Logger3.info(TAG, "onClick delete bill");
            if (billItemListener != null) {
                billItemListener.onDeleteClick((Cart) billCardView.getTag());
            }
        }

        private void onViewBillClick(BillItemView billCardView, View v) {
            if (clickThrottle.isThrottled()) {
                return;
            }

            Logger3.info(TAG, "onClick view bill");
            if (billItemListener != null) {
                billItemListener.onBillClick((Cart) billCardView.getTag());
            }
        }

        private void onCheckOutClick(BillItemView billCardView, View v) {
            if (clickThrottle.isThrottled()) {
                return;
            }

            Logger3.info(TAG, "onClick check out bill");
            if (billItemListener != null) {
                billItemListener.onCheckOutClick((Cart) billCardView.getTag());
            }
        }

        private void onQrCodeClick(BillItemView billCardView, View v) {
            if (clickThrottle.isThrottled()) {
                return;
            }

            Logger3.info(TAG, "onClick show qr code");
            if (billItemListener != null) {
                billItemListener.onQrCodeClick((Cart) billCardView.getTag());
            }
        }

        private void onAddBillClick(View v) {
            if (clickThrottle.isThrottled()) {
                return;
            }

            Logger3.info(TAG, "onClick add new bill");
            // Adding a bill is refused while the outdate flag is set; this check comes after the
            // throttle has already been consulted.
            if (showOutdateHint) {
                return;
            }
            if (billItemListener != null) {
                billItemListener.onAddBillClick();
            }
        }

        public int toDataPosition(int adapterPosition) {
            // Only the hint row shifts positions; the add tile counts as data index 0, so bill
            // columns continue after it. For example, with the hint visible, position 1 maps to 0
            // and position 2 maps to 1.
            if (outdateHintVisible &&
                    (getItemViewType(adapterPosition) == 1 || getItemViewType(adapterPosition) == 2)) {
                return adapterPosition - 1;
            }
            return adapterPosition;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int itemViewType = this.getItemViewType(position);
            Logger3.debug(TAG, "onBindViewHolder, position=" + position + ", itemViewType=" + itemViewType);
            // The add tile is bound with no cart and position 0; bill cards receive all display
            // flags before their bind.
            if (itemViewType == 1) {
                ((BillItemView) holder.itemView).bind(null, 0);
            } else if (itemViewType == 2) {
                BillItemView view = (BillItemView) holder.itemView;
                view.setShowDuration(showDuration);
                view.setLocked(showOutdateHint);
                view.setShowActions(checkOutEnabled);
                view.setShowNotificationTip(onlineQrOrderEnabled);
                // The header count is 2 with the hint and 1 without; for example, position 2 with
                // the hint reads bills[0].
                view.bind(bills.get(position - getHeaderCount()), position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Logger3.debug(TAG, "onCreateViewHolder, " + viewType);
            if (viewType == 0) {
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ocha_item_outdate_bill_hint, parent, false);
                return new RecyclerView.ViewHolder(view) { };
            } else if (viewType == 1) {
                final View view = BillItemView_.create(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
                // The whole tile is the click target for adding a bill; none of its buttons are
                // wired.
                view.setOnClickListener(v -> onAddBillClick(v));
                return new RecyclerView.ViewHolder(view) { };

            } else if (viewType == 2) {
                //bill cart view
                final BillItemView view = createBillView(parent);
                return new OcViewWrapper<>(view);
            } else {
                // Fallback for any other type, which getItemViewType never returns.
                return new RecyclerView.ViewHolder(new View(getContext())) {
                };
            }
        }

        @Override
        public int getItemCount() {
            // Always includes the add tile, so it shows even with no bills; 3 bills with the hint
            // visible give 5 positions.
            return (bills != null ? bills.size() : 0) + getHeaderCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (outdateHintVisible) {
                if (position == 0) {
                    return 0;
                } else if (position == 1) {
                    return 1;
                } else {
                    return 2;
                }
            } else {
                if (position == 0) {
                    return 1;
                } else {
                    return 2;
                }
            }
        }

    }

    /**
     * Gives bill and add-tile cells a bottom gap and a left inset that grows with the column; the
     * hint row gets no offsets.
     */
    private static class BillSpacingDecoration extends RecyclerView.ItemDecoration {
        private BillAdapter adapter;
        private int horizontalSpacing;

        private int verticalSpacing;

        private int spanCount;

        private BillSpacingDecoration(BillAdapter adapter, int horizontalSpacing, int verticalSpacing, int spanCount) {
            this.adapter = adapter;
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Views without an adapter position, such as ones being removed, get no offset.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (adapter.getItemViewType(position) == 1 || adapter.getItemViewType(position) == 2) {
                int dataPosition = adapter.toDataPosition(position);
                // For example, with spanCount 4 and spacing 30, columns 0 to 3 get left insets of
                // 0, 7, 15 and 22 by integer division.
                int column = dataPosition % spanCount;
                if (column > 0) {
                    outRect.left = column * horizontalSpacing / spanCount;
                }
                outRect.bottom = verticalSpacing;
            }
        }
    }

    /**
     * Applies the same spacing rule to saved-cart cards, where type 1 is the only card type.
     */
    private static class SavedCartSpacingDecoration extends RecyclerView.ItemDecoration {
        private SavedCartAdapter adapter;
        private int horizontalSpacing;

        private int verticalSpacing;

        private int spanCount;

        private SavedCartSpacingDecoration(SavedCartAdapter adapter, int horizontalSpacing, int verticalSpacing, int spanCount) {
            this.adapter = adapter;
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (adapter.getItemViewType(position) == 1) {
                int dataPosition = adapter.toDataPosition(position);
                // The column comes from the bill index, so a visible hint row does not shift the
                // grid.
                int column = dataPosition % spanCount;
                if (column > 0) {
                    outRect.left = column * horizontalSpacing / spanCount;
                }
                outRect.bottom = verticalSpacing;
            }
        }
    }

    // ignores repeated clicks within 1.5 seconds; delete is passed through unthrottled
    private static class DebouncedBillItemListener implements BillItemListener {
        /**
         * One timestamp is shared by the bill, check-out, QR and add-bill callbacks, so a click on
         * any one of them suppresses the others for 1.5 seconds.
         */
        private long lastClickTime = 0;
        private final BillItemListener delegate;

        public DebouncedBillItemListener(BillItemListener delegate) {
            this.delegate = delegate;
        }

        /**
         * Updates lastClickTime even when refusing, so clicks spaced under 1.5 seconds keep
         * extending the block. Clicks at 1000, 2000 and 3000 ms let only the first through, and a
         * gap of exactly 1500 ms is refused.
         */
        private boolean canRespond() {
            if (delegate == null) {
                return false;
            }

            long time = System.currentTimeMillis();

            long duration = time - lastClickTime;

            Logger3.debug("[Cart]SavedBillView", "canResponse: duration=" + duration);

            boolean canResponse = duration > 1500 || lastClickTime == 0;
            lastClickTime = time;

            return canResponse;
        }

        @Override
        public void onBillClick(Cart cart) {
            if (canRespond()) {
                delegate.onBillClick(cart);
            }
        }

        @Override
        public void onCheckOutClick(Cart cart) {
            if (canRespond()) {
                delegate.onCheckOutClick(cart);
            }
        }

        @Override
        public void onDeleteClick(Cart cart) {
            // Delete never reads or updates lastClickTime, so it neither waits on nor delays other
            // clicks.
            if (delegate == null) {
                return;
            }

            delegate.onDeleteClick(cart);
        }

        @Override
        public void onQrCodeClick(Cart cart) {
            if (canRespond()) {
                delegate.onQrCodeClick(cart);
            }
        }

        @Override
        public void onAddBillClick() {
            if (canRespond()) {
                delegate.onAddBillClick();
            }
        }
    }
}
