/*
 * Shows a table of item edits taken from cart records, with a filter on editing time. onViewsReady
 * sets the column headers, hooks load-more paging and builds the presenter and the filter popup.
 * Picking a filter, or a change of the base report filter, clears the table and reloads with the
 * current time window and editing-time type. buildItems turns each response into rows: every
 * editing record is matched to its cart item and staff user, priced, and marked by whether it came
 * after the bill was issued, then rows are sorted newest first.
 */
package report.deleteditems;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import app.zalneria.dto.ZalneRiaResponse;
import app.zalneria.dto.StaffUser;
import app.report.AppLog;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAddOn;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectActionType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.EditingTimeType;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.report.BaseReportView;
import com.ixtefen.android.ocha.presentation.view.report.view.ReportDeletedItemAdapter;
import com.ixtefen.android.ocha.presentation.view.report.view.ReportTableView;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import app.common.Logger2;
public class DeletedItemsReportLayout extends BaseReportView implements DeletedItemsReportView {
    DeletedItemsReportPresenter presenter;
    private ReportDeletedItemAdapter adapter = null;
    private PopupWindow filterPopup;
    private List<String> headers;
    /**
     * Set by the presenter after each response; onLoadMore asks for another page only while it is
     * true.
     */
    private boolean hasMoreData;
    /**
     * Current editing-time filter; it starts at all items and is resent with every reload.
     */
    private int editingTimeType = EditingTimeType.EDITING_TIME_TYPE_ALL.id;

    /**
     * Lookup tables filled by buildItems and not cleared in this class, so entries from earlier
     * responses stay available when later pages are built.
     */
    LongSparseArray<StaffUser> staffUsersById = new LongSparseArray<>();
    HashMap<String,CartItem> cartItemsById = new HashMap<>();

    OcTextView filterButton;

    public DeletedItemsReportLayout(Context context) {
        this(context, null);
    }

    public DeletedItemsReportLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeletedItemsReportLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private BigDecimal calculateItemPrice(CartItem cartItem){
        // Example: a price of 50 with a weight factor of 2 gives 100, then each modifier option's
        // total price is added on top.
        BigDecimal itemPrice = cartItem.cartItemPrice.price.multiply(cartItem.getWeightFactor());
        //If has modifiers, add the modifier price.
        List<ModifierOption> modifierOptionList = cartItem.modifierOptionList;
        if (modifierOptionList != null && modifierOptionList.size() > 0) {
            for (ModifierOption modifierOption : modifierOptionList) {
                itemPrice = itemPrice.add(modifierOption.getTotalPrice());
            }
        }
        return itemPrice;
    }

    private void setupFilterPopup(){
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.oc_view_filter_deleted_item_report_selection, null);
        LinearLayout container = contentView.findViewById(R.id.container);

        // Shared by all three options: each option's tag holds its editing-time type id, and the
        // popup closes even when the clicked view has no tag.
        View.OnClickListener selectionCLickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getTag()!=null){
                    applyFilter((int)view.getTag());
                }
                filterPopup.dismiss();
            }
        };
        // all item
        OcTextView allItemLabel = (OcTextView) LayoutInflater.from(getContext()).inflate(R.layout.view_filter_select_item, container, false);
        allItemLabel.setText(OchaApp.getInstance().getContext().getString(R.string.oc_label_all_items));
        allItemLabel.setTag(EditingTimeType.EDITING_TIME_TYPE_ALL.id);
        allItemLabel.setOnClickListener(selectionCLickListener);
        container.addView(allItemLabel);

        // Before issuing bill
        OcTextView beforeIssuingBillLabel = (OcTextView) LayoutInflater.from(getContext()).inflate(R.layout.view_filter_select_item, container, false);
        beforeIssuingBillLabel.setText(OchaApp.getInstance().getContext().getString(R.string.oc_label_before_issuing_bill));
        beforeIssuingBillLabel.setTag(EditingTimeType.EDITING_TIME_TYPE_BEFORE_ISSUE_BILL_TIME.id);
        beforeIssuingBillLabel.setOnClickListener(selectionCLickListener);
        container.addView(beforeIssuingBillLabel);

        // Issued bill
        OcTextView issuedBillLabel = (OcTextView) LayoutInflater.from(getContext()).inflate(R.layout.view_filter_select_item, container, false);
        issuedBillLabel.setText(OchaApp.getInstance().getContext().getString(R.string.oc_label_issued_bill));
        issuedBillLabel.setTag(EditingTimeType.EDITING_TIME_TYPE_AFTER_ISSUE_BILL_TIME.id);
        issuedBillLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.bills_ic_issued,0);
        issuedBillLabel.setOnClickListener(selectionCLickListener);
        container.addView(issuedBillLabel);

        // Focusable with outside touch allowed and a background set, a tap outside closes the
        // popup, and the dismiss listener then turns the arrow back down.
        filterPopup = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        filterPopup.setFocusable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DialogHelper2.setImmersiveMode(filterPopup.getContentView());
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filterButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, R.drawable.cart_ic_dropdown_down_small,0);
            }
        });

        // The arrow points up while the popup is open and is reset in the dismiss listener.
        filterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopup.showAsDropDown(filterButton);
                filterButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, R.drawable.cart_ic_dropdown_up_small,0);
            }
        });
    }

    private void applyFilter(int editingTimeType){
        if(adapter!=null){
            // Old rows are dropped before the reload so rows from the previous filter are not
            // shown alongside the new ones.
            adapter.clear();
        }
        this.editingTimeType = editingTimeType;
        if(editingTimeType == EditingTimeType.EDITING_TIME_TYPE_ALL.id){
            filterButton.setText(OchaApp.getInstance().getContext().getString(R.string.oc_label_all_items));
        }else if(editingTimeType ==EditingTimeType.EDITING_TIME_TYPE_BEFORE_ISSUE_BILL_TIME.id){
            filterButton.setText(OchaApp.getInstance().getContext().getString(R.string.oc_label_before_issuing_bill));
        }else if(editingTimeType == EditingTimeType.EDITING_TIME_TYPE_AFTER_ISSUE_BILL_TIME.id){
            filterButton.setText(OchaApp.getInstance().getContext().getString(R.string.oc_label_issued_bill));
        }

        // A reload needs both the presenter from onViewsReady and a current base filter; without
        // either, only the button label changes.
        if(presenter!=null && currentFilter!=null) {
            presenter.loadReport(currentFilter.getStartTime(), currentFilter.getEndTime(), currentFilter.getStartWnd(), currentFilter.getEndWnd(), this.editingTimeType);
        }
    }

    /**
     * One table row per editing record; time and reason come from the record, and buildItems fills
     * in the other fields.
     */
    public class DeletedItemRow {
        public long clientTime;
        public String itemName;
        public String unitName = "";
        public float quantity;
        public BigDecimal amount;
        public String staffName;
        public String reason;
        public boolean editable = true;

        public DeletedItemRow(CartAddOn cartAddOn) {
            super();
            this.clientTime = cartAddOn.clientTime;
            this.reason = cartAddOn.reason;
        }

    }

    /**
     * Relative widths of the five columns, in the same order as the headers built in onViewsReady:
     * item, deleted time, deleted by, reason, amount.
     */
    private static final List<Float> COLUMN_WEIGHTS = Arrays.asList(6f, 5f, 5f, 5f, 4f);

    public List<DeletedItemRow> buildItems(ZalneRiaResponse response) {
        List<DeletedItemRow> deletedItemRows = new ArrayList<>();

        // Staff are indexed by user id first so each record's uid can be resolved to a name.
        if (response != null && response.users != null) {
            for (StaffUser staffUser : response.users) {
                staffUsersById.put(staffUser.userId, staffUser);
            }
        }

        // All items from every cart pack are indexed before any record is read, so a record can
        // find its item by object id even when the item sits in another pack.
        if (response != null && response.cartPacks != null) {
            for (CartDetail cartDetail : response.cartPacks) {
                if (cartDetail.cart != null && cartDetail.items != null) {
                    for (CartItem cartItem : cartDetail.items) {
                        cartItemsById.put(cartItem.clientId, cartItem);
                    }
                }
            }

            for (CartDetail cartDetail : response.cartPacks) {
                if (cartDetail.cart != null && cartDetail.items != null) {
                    for (CartAddOn cartAddOn : cartDetail.editings) {
                        DeletedItemRow deletedItemRow = new DeletedItemRow(cartAddOn);

                        CartItem cartItem = cartItemsById.get(cartAddOn.objectId);
                        StaffUser staffUser = staffUsersById.get(cartAddOn.uid);

                        deletedItemRow.itemName = cartItem.itemName;
                        try {
                            // If the quantity cannot be converted, the exception is logged and the
                            // value stays 0, so the fallback below applies.
                            deletedItemRow.quantity = cartAddOn.quantity.floatValue();
                        } catch (Exception e) {
                            Logger2.error(e);
                        }

                        // A zero quantity is replaced by the whole item's weight for weighted
                        // items, or by its count otherwise.
                        if (deletedItemRow.quantity == 0) {
                            deletedItemRow.quantity = cartItem.isWeighted() ? cartItem.weight.floatValue() : cartItem.quantity;
                        }
                        // Weighted items show a unit. A weight reduction is priced as unit price
                        // times the reduced amount, for example 80 times 0.5 gives 40; any other
                        // action prices the whole item with its modifiers.
                        if(cartItem.isWeighted()) {
                            deletedItemRow.unitName = cartItem.unitName;
                            if(cartAddOn.objectAction==CartObjectActionType.CART_OBJECT_ACTION_REDUCE_WEIGHT.id){
                                deletedItemRow.amount =  cartItem.cartItemPrice.price.multiply(BigDecimal.valueOf(deletedItemRow.quantity));
                            }else {
                                deletedItemRow.amount = calculateItemPrice(cartItem);
                            }
                        }else{
                            // Counted items are priced as item price with modifiers times
                            // quantity, for example 35 after modifiers times 2 gives 70.
                            deletedItemRow.amount = calculateItemPrice(cartItem).multiply(BigDecimal.valueOf(deletedItemRow.quantity));
                        }

                        // A uid with no matching staff user shows an empty name.
                        deletedItemRow.staffName = staffUser != null ? staffUser.fullName : "";

                        // An edit at or after the cart's first bill issue is marked not editable; a
                        // time of 0 means no bill was issued.
                        if(cartDetail.cart.getFirstIssueBillTime()!=0 && cartAddOn.clientTime>=cartDetail.cart.getFirstIssueBillTime()){
                            deletedItemRow.editable = false;
                        }else{
                            deletedItemRow.editable = true;
                        }

                        deletedItemRows.add(deletedItemRow);
                    }
                }
            }
            // Sorts by client time, newest first.
            Collections.sort(deletedItemRows, new Comparator<DeletedItemRow>() {
                @Override
                public int compare(DeletedItemRow row1, DeletedItemRow row2) {
                    return (int) (row2.clientTime - row1.clientTime);
                }
            });
        }
        return deletedItemRows;
    }

    @Override
    public void showReport(ZalneRiaResponse reportResponse) {
        if(listener!=null) {
            listener.onTitleChanged();
        }

        List<DeletedItemRow> deletedItemRows = null;
        try {
            // If building fails, the error is logged and setItems receives null.
            deletedItemRows = buildItems(reportResponse);
        } catch (Exception e) {
            AppLog.error(e);
        }

        // The adapter and table columns are created on the first report only; later reports only
        // call setItems.
        if (adapter == null) {
            adapter = new ReportDeletedItemAdapter();

            adapter.setColumnWeights(COLUMN_WEIGHTS.size(), COLUMN_WEIGHTS);
            reportTableView.setColumns(COLUMN_WEIGHTS.size(), COLUMN_WEIGHTS, headers);

            reportTableView.setAdapter(adapter);
            tabLayout.setVisibility(VISIBLE);
        }

        adapter.setItems(deletedItemRows);

        // With the all-items filter an empty table turns the loading state on; any other case
        // turns it off.
        if(editingTimeType==EditingTimeType.EDITING_TIME_TYPE_ALL.id && adapter.isEmpty()){
            setLoading(true);
        }else{
            setLoading(false);
        }
    }

    @Override
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    @Override
    public void onDestroy() {
        if(presenter!=null){
            presenter.unsubscribe2();
        }
    }

    @Override
    public void onViewsReady() {
        // Five headers, in the same order as the five column weights.
        headers = Arrays.asList(
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_item),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_deleted_time),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_deleted_by),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_reason),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_amount));

        reportTableView.onLoadMoreListener = new ReportTableView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Skips paging when the presenter reports no further page or while the loading
                // spinner is visible.
                if(hasMoreData && loadingSpinner.getVisibility()!=VISIBLE) {
                    presenter.loadNextPage();
                }
            }
        };
        // The presenter is built only here, so applyFilter and onDestroy check it for null in case
        // they run before this.
        presenter = new DeletedItemsReportPresenter(this);
        OchaApp.getInstance().getHostComponent().injectDeletedItemsReportPresenter(presenter);

        filterButton.setVisibility(View.VISIBLE);

        // Uses filterButton, so the button must already be bound when this runs.
        setupFilterPopup();
    }

    @Override
    public void onFilterChanged() {
        // Reloads with the stored editing-time type whenever the base report filter changes.
        applyFilter(editingTimeType);
    }
}
