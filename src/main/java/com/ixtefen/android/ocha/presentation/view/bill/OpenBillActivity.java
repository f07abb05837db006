/*
 * Shows the list of open bills next to a numbered grid of tables, and opens the next screen for
 * whichever bill or table the user taps. A presenter created in init loads settings and carts,
 * then calls back into showPrintState, showItems and showOverdueStatus. showItems rebuilds two
 * lookups, carts by client id and client id by table number, which the grid binding, both click
 * handlers and the delete check read. The page mode decides how the action bar behaves and where a
 * tap leads: bill editing in OPEN_BILL mode, or adding to or creating a table's bill in SAVE_BILL
 * mode. Results of those screens come back through the three on...Result methods, which close this
 * screen on success.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

import android.content.Intent;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.widget.OcSpacesItemDecoration;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.PermissionType;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.view.bill.data.BillsPageMode;
import com.ixtefen.android.ocha.presentation.view.bill.view.TableDetailView;
import com.ixtefen.android.ocha.presentation.view.bill.view.TableDetailView_;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import address.selection.OpenBillSetting;

import app.cart4.CartLoadView;
import app.cart4.OpenCartPresenter;
import app.dimen.DimenConstants;
import app.mvp.BasePresenter;

public class OpenBillActivity extends BaseActivity implements CartLoadView {

  /**
   * Set from the launch extras before init runs. A mode other than OPEN_BILL or SAVE_BILL leaves
   * the action bar listener unset and makes every tap do nothing.
   */
  BillsPageMode pageMode;
  /**
   * customerNo and note are only forwarded to the customer page, when a SAVE_BILL tap targets a
   * table that has no bill.
   */
  int customerNo;
  String note;
  OcActionBar actionBar;
  RecyclerView tableList;
  RecyclerView detailList;
  View durationTitle;
  OcTextView outdatedBillHint;

  private OpenCartPresenter presenter;
  private TableNameAdapter tableAdapter;
  private TableDetailAdapter detailAdapter;
  /**
   * Shared by the table grid and the bill list, so an accepted tap in either one blocks taps in
   * both for one second.
   */
  private long lastClickTime = 0;
  /**
   * Holds only enabled carts, keyed by clientId, and is rebuilt from scratch on every showItems
   * call.
   */
  private Map<String, Cart> cartsByClientId = new HashMap<>();
  /**
   * Maps a table number above zero to the clientId of the cart on that table; the grid reads it at
   * bind time to mark tables as taken.
   */
  private SparseArray<String> clientIdsByTable = new SparseArray<>();

  /**
   * Sizes the grid to setting.nTables, numbered 1 to nTables, and switches the duration header and
   * the row flag together. Setting the row flag does not notify the adapter, so it only affects
   * rows bound afterwards.
   */
  @Override
  public void showPrintState(OpenBillSetting setting) {
    tableAdapter.setTableCount(setting.nTables);
    if (setting.showDuration) {
      durationTitle.setVisibility(View.VISIBLE);
      detailAdapter.setShowDuration(true);
    } else {
      durationTitle.setVisibility(View.GONE);
      detailAdapter.setShowDuration(false);
    }
  }

  /**
   * Any OK result from the bill editors closes this list; other results leave it open.
   */
  void onEditTableResult(int resultCode) {
    if (resultCode == RESULT_OK) {
      finish();
    }
  }

  /**
   * On success, passes the chosen dine type, table and customer details back to this screen's
   * caller with an empty CART_ID. This path is only reached for a table that had no entry in
   * clientIdsByTable.
   */
  void onCustomerResult(int resultCode, DineType dineType, int tableNumber, String takeAwayName,
      int customerCount, String takeAwayNote) {
    if (resultCode == RESULT_OK) {
      Intent intent = new Intent();
      intent.putExtra("CART_ID", "");
      intent.putExtra("EXTRA_DINE_TYPE", dineType);
      intent.putExtra("EXTRA_TABLE_NUMBER", tableNumber);
      intent.putExtra("EXTRA_TAKEAWAY_NAME", takeAwayName);
      intent.putExtra("EXTRA_CUSTOMER_COUNT", customerCount);
      intent.putExtra("EXTRA_TAKEAWAY_NOTE", takeAwayNote);
      setResult(RESULT_OK, intent);
      finish();
    }
  }

  /**
   * On success, hands back the id of the cart the order was added to and closes.
   */
  void onAddOrderResult(int resultCode, String cartId) {
    if (resultCode == RESULT_OK) {
      Intent intent = new Intent();
      intent.putExtra("CART_ID", cartId);
      setResult(RESULT_OK, intent);
      finish();
    }
  }

  /**
   * Disabled carts are dropped, and a repeated clientId keeps the last cart seen. If two carts
   * share a table number, the grid points at whichever one the HashMap iterates last. The delete
   * action is re-checked only after the map is filled, so it is off for a null or empty list.
   */
  @Override
  public void showItems(List<Cart> carts) {
    clientIdsByTable.clear();
    cartsByClientId.clear();
    if (carts != null && !carts.isEmpty()) {
      for (Cart cartItem : carts) {
        if (cartItem.enabled) {
          cartsByClientId.put(cartItem.clientId, cartItem);
        }
      }
    }
    actionBar.setActionRightEnabled(canDeleteBills());
    for (Cart cart : cartsByClientId.values()) {
      if (cart.tableNumber > 0) {
        clientIdsByTable.put(cart.tableNumber, cart.clientId);
      }
    }

    // The bill list is sorted by Cart's own ordering. The grid only needs a refresh, because it
    // reads clientIdsByTable when it binds.
    ArrayList<Cart> cartList = new ArrayList<>(cartsByClientId.values());
    Collections.sort(cartList);
    detailAdapter.setItems(cartList);
    tableAdapter.notifyDataSetChanged();
  }

  /**
   * Runs once the views are found. Without a navigation controller it returns before creating the
   * presenter or the adapters, and both lists stay empty.
   */
  void init() {
    if (getNavigationController() == null) {
      return;
    }

    presenter = new OpenCartPresenter(this);
    getNavigationController().inject(presenter);

    // In SAVE_BILL mode the right action is hidden and ignored. In OPEN_BILL mode it leads to the
    // delete bills screen, and canDeleteBills decides whether it is enabled.
    if (pageMode == BillsPageMode.SAVE_BILL) {
      actionBar.setTitle(R.string.oc_title_save_bills);
      actionBar.hideActionRight();
      actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
        @Override
        public void onNavClick() {
          finish();
        }

        @Override
        public void onActionClick() {
          //DO NOTHING
        }
      });
    } else if (pageMode == BillsPageMode.OPEN_BILL) {
      actionBar.setTitle(R.string.oc_title_open_bills);
      actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
        @Override
        public void onNavClick() {
          finish();
        }

        @Override
        public void onActionClick() {
          DeleteBillActivity_.createIntentBuilder(OpenBillActivity.this).build();
        }
      });
    }

    // Five columns with matching spacing; for example, 12 tables fill two full rows and two cells
    // of a third.
    tableList.setLayoutManager(new GridLayoutManager(this, 5));
    tableList.setHasFixedSize(true);
    tableList.addItemDecoration(new OcSpacesItemDecoration(DimenConstants.dp16, 5));
    tableAdapter = new TableNameAdapter();
    tableList.setAdapter(tableAdapter);

    detailList.setLayoutManager(new LinearLayoutManager(this));
    DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.oc_line_divider));
    detailList.addItemDecoration(divider);
    detailAdapter = new TableDetailAdapter();
    detailAdapter.setOnItemClickListener(new OcRecyclerViewAdapterBase.OnItemClickListener<Cart>() {
      @Override
      public void onItemClick(Cart cartItem, int position) {
        // Taps less than 1000 ms after the last accepted tap are ignored. Only accepted taps move
        // lastClickTime.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
          return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        // Virtual tables are not opened from this list in either mode.
        if (cartItem.isVirtualTable()) {
          return;
        }

        // dine-in bills without a table number are not opened from this list
        if (cartItem.dineType == DineType.DINE_IN.id && cartItem.tableNumber == 0) {
          return;
        }
        // Take-away bills open the take-away editor; any other dine type opens the table editor,
        // which also needs the grid's table count. Both use request code 4129, which routes to
        // onEditTableResult.
        if (pageMode == BillsPageMode.OPEN_BILL) {
          if (tableAdapter != null) {
            if (cartItem.dineType == DineType.TAKE_AWAY.id) {
              EditTakeAwayBillActivity_.newBuilder(OpenBillActivity.this)
                  .setCartId(cartItem.clientId)
                  .createLauncher(4129);
            } else {
              EditTableActivity_.newBuilder(OpenBillActivity.this)
                  .setTableCount(tableAdapter.tableCount)
                  .setCartId(cartItem.clientId)
                  .createLauncher(4129);
            }
          }
        } else if (pageMode == BillsPageMode.SAVE_BILL) {
          // The lookup uses the tapped cart's table number. So add-order receives whichever cart
          // is currently mapped to that table, which may not be this cart's own clientId.
          if (clientIdsByTable.get(cartItem.tableNumber) != null) {
            // table exist, go to add order page
            AddOrderToCartActivity_.intent(OpenBillActivity.this)
                .cartId(clientIdsByTable.get(cartItem.tableNumber))
                .tableNumber(cartItem.tableNumber)
                .tableName(cartItem.name)
                .createLauncher(4130);
          } else {
            // table does not exist, go to select customer page to create table
            CartCustomerActivity_.createIntentBuilder(OpenBillActivity.this)
                .setDineType(DineType.DINE_IN)
                .setTableNumber(cartItem.tableNumber)
                .setSaveBillWithoutTable(true)
                .setNote(note)
                .setCustomerNo(customerNo)
                .createLauncher(1025);
          }
        }
      }
    });
    detailList.setAdapter(detailAdapter);

    // Presenter results come back through showPrintState, showItems and showOverdueStatus;
    // the adapters must already be set above or those calls would meet null adapters.
    presenter.loadSession();
    presenter.loadCartList();
  }

  /**
   * Re-checks the delete action once permissions are known, because canDeleteBills depends on them
   * as well as on the loaded carts.
   */
  @Override
  public void onPermissionsLoaded(List<String> permissions) {
    super.onPermissionsLoaded(permissions);
    actionBar.setActionRightEnabled(canDeleteBills());
  }

  /**
   * Requires at least one enabled cart and the ORDER_DELETE_BILL permission.
   */
  private boolean canDeleteBills() {
    if (cartsByClientId.isEmpty()) {
      return false;
    }
    return hasPermission(PermissionType.ORDER_DELETE_BILL);
  }

  @Override
  public void showOverdueStatus(Boolean isOverdue) {
    outdatedBillHint.setVisibility(isOverdue ? View.VISIBLE : View.GONE);
  }

  @Override
  protected BasePresenter getPresenter() {
    return presenter;
  }

  @Override
  public boolean shouldStartPresenter() {
    return true;
  }

  /**
   * Renders tables 1 to tableCount. Taken or free state comes from the activity's clientIdsByTable
   * at bind time rather than being copied into the adapter.
   */
  private class TableNameAdapter extends RecyclerView.Adapter<TableNameViewHolder> {

    private int tableCount = 0;

    public TableNameAdapter() {
    }

    public void setTableCount(int count) {
      tableCount = count;
      notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(TableNameViewHolder holder, int position) {
      // Position 0 is table 1. The number is stored as the view tag so that the click listener can
      // read which table was tapped.
      int table = position + 1;
      ((TextView) holder.itemView).setText(getString(R.string.oc_label_table_x, table));
      holder.itemView.setTag(table);
      // A table with a cart is selected and enabled in both modes. An empty table is disabled in
      // OPEN_BILL mode but tappable in SAVE_BILL mode, where tapping starts a new bill.
      if (clientIdsByTable.get(table) != null) {
        holder.itemView.setSelected(true);
        holder.itemView.setEnabled(true);
      } else {
        if (pageMode == BillsPageMode.OPEN_BILL) {
          holder.itemView.setEnabled(false);
          holder.itemView.setSelected(false);
        } else if (pageMode == BillsPageMode.SAVE_BILL) {
          holder.itemView.setEnabled(true);
          holder.itemView.setSelected(false);
        }
      }
    }

    @Override
    public TableNameViewHolder onCreateViewHolder(ViewGroup parent, int position) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.ocha_view_table_name, parent, false);
      // The listener is attached once per created view and reads the tag at click time, so it
      // stays correct after the holder is rebound to another table.
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
            return;
          }
          lastClickTime = SystemClock.elapsedRealtime();
          int table = (Integer) v.getTag();
          if (table == 0) {
            return;
          }
          // Opens the table editor for the cart on this table; in this mode only tables with a
          // cart are enabled.
          if (pageMode == BillsPageMode.OPEN_BILL) {
            if (tableAdapter != null && clientIdsByTable != null) {
              EditTableActivity_.newBuilder(OpenBillActivity.this)
                  .setTableCount(tableAdapter.tableCount)
                  .setCartId(clientIdsByTable.get(table))
                  .createLauncher(4129);
            }
          } else if (pageMode == BillsPageMode.SAVE_BILL) {
            if (clientIdsByTable.get(table) != null) {
              // table exist, go to add order page
              AddOrderToCartActivity_.intent(OpenBillActivity.this)
                  .cartId(clientIdsByTable.get(table))
                  .tableNumber(table)
                  .createLauncher(4130);
            } else {
              // table does not exist, go to select customer page to create table
              CartCustomerActivity_.createIntentBuilder(OpenBillActivity.this)
                  .setDineType(DineType.DINE_IN)
                  .setTableNumber(table)
                  .setSaveBillWithoutTable(true)
                  .setNote(note)
                  .setCustomerNo(customerNo)
                  .createLauncher(1025);
            }
          }
        }
      });
      return new TableNameViewHolder(view);
    }

    @Override
    public int getItemCount() {
      return tableCount;
    }

  }

  private static class TableNameViewHolder extends RecyclerView.ViewHolder {

    public TableNameViewHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * Bill rows. Each row view receives the page mode when created and has a fixed height of six
   * dp10 units. The showDuration flag is pushed into a row before the base adapter binds its cart,
   * so the row has the flag while binding.
   */
  private class TableDetailAdapter extends OcRecyclerViewAdapterBase<Cart, TableDetailView> {

    private boolean showDuration = false;

    @Override
    public void onBindViewHolder(OcViewWrapper<Cart, TableDetailView> holder, int position) {
      holder.getView().setShowDuration(showDuration);
      super.onBindViewHolder(holder, position);
    }

    @Override
    protected TableDetailView createItemView(ViewGroup parent, int viewType) {
      TableDetailView view = TableDetailView_.create(parent.getContext(), pageMode);
      view.setLayoutParams(
          new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              DimenConstants.dp10 * 6));
      return view;
    }

    public void setShowDuration(boolean showDuration) {
      this.showDuration = showDuration;
    }

  }

}
