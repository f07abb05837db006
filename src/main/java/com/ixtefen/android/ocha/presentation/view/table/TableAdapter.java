/*
 * Shows a list of tables in a RecyclerView, one cell per TableShape, picking the cell layout from
 * the shape and size and colouring it by whether a cart is open for that table. getItemViewType
 * turns shapeType and sizeType into a grid value, which onCreateViewHolder passes to
 * TableUtils.getLayoutRes. onBindViewHolder fills in the name, wires the click handlers and sets
 * the container state. items and cartsByClientId are package fields filled from outside, mode and
 * cartState decide whether an occupied table is drawn disabled, and setMode rebinds every cell.
 */
package com.ixtefen.android.ocha.presentation.view.table;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.common.table.TableShape;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.presentation.view.table.view.TableContainerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TableAdapter extends RecyclerView.Adapter<TableViewHolder> {
    /**
     * Positions index straight into this list, and getItem returns null for any position outside
     * its bounds instead of throwing.
     */
    List<TableShape> items = new ArrayList<TableShape>();
    // key = client id
    HashMap<String, Cart> cartsByClientId = new HashMap<String, Cart>();
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    /**
     * Only the values 1 and 2 let cartState turn an occupied table disabled; any other value shows
     * it as occupied.
     */
    private byte mode = 0;
    private StagingCart cartState;

    public TableAdapter() {
    }

    private TableShape getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(TableViewHolder holder, int position) {
        // A position with no item leaves the holder exactly as the previous bind left it.
        final TableShape item = getItem(position);
        if (item == null) {
            return;
        }
        holder.nameView.setText(item.name);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item, v);
                }
            }
        });
        // A press held for at least 3000 ms counts as a long click. A new listener is created on
        // each bind, so downTime belongs to this one cell.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {

            private long downTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    long duration = System.currentTimeMillis() - downTime;
                    if (duration >= 3000) { // 3 seconds
                        if (itemLongClickListener != null) {
                            itemLongClickListener.onItemLongClick(item, v);
                        }
                        // Consuming the up event keeps the click listener from also firing, so a
                        // long press produces only the long-click callback.
                        return true; // long click handled
                    }
                }
                // Returning false on the down event lets the view keep tracking the gesture, so a
                // short tap still reaches the click listener.
                return false; // let click event handled by click listener
            }
        });

        // A table counts as occupied when the map holds a cart under its clientId; a missing key
        // returns null and gives the empty state.
        boolean hasOccupiedTable = cartsByClientId.get(item.clientId) != null;
        if (hasOccupiedTable) {
            if (mode == 1 || mode == 2) { // check if table is staging
                // Example: with mode 1 and a cartState whose hasStagingTable() is true, every
                // occupied table is shown disabled. A null cartState falls back to occupied.
                if (cartState != null && (cartState.hasStagingTable() || cartState.isVirtualTable())) {
                    holder.containerView.setTableState(TableContainerView.TableState.STATE_DISABLED);
                } else {
                    holder.containerView.setTableState(TableContainerView.TableState.STATE_OCCUPIED);
                }
            } else {
                holder.containerView.setTableState(TableContainerView.TableState.STATE_OCCUPIED);
            }
        } else {
            holder.containerView.setTableState(TableContainerView.TableState.STATE_EMPTY);
        }
    }

    @Override
    public TableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int resId = TableUtils.getLayoutRes(viewType);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
        return new TableViewHolder(itemView);
    }

    public void setMode(byte mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    // [row][col]
    // - 1: Small, 2: Medium, 3: Large
    // | Square   | 1,1 | 1,2 | 1,3 |
    // | Oval     | 2,1 | 2,2 | 2,3 |
    // | Rect     | 3,1 | 3,2 | 3,3 |

    @Override
    public int getItemViewType(int position) {
        // Example: shapeType 2 and sizeType 3 give row 1 and col 2, so layoutGrid[1][2] = 6, which
        // getLayoutRes maps to the large oval layout. Values below 1 are clamped to the first row
        // or column; the grid is 3 by 3, so both values must stay at most 3.
        TableShape item = getItem(position);
        if (item == null) {
            // View type 0 has no case in getLayoutRes, so that method's default layout is used.
            return 0;
        }
        int row = item.shapeType - 1;
        if (row < 0) {
            row = 0;
        }
        int col = item.sizeType - 1;
        if (col < 0) {
            col = 0;
        }
        return TableUtils.layoutGrid[row][col];
    }

    public void setOnItemClickListener(final OnItemClickListener mOnItemClickListener) {
        this.itemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(final OnItemLongClickListener onItemLongClickListener) {
        this.itemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(TableShape item, View itemView);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(TableShape item, View itemView);
    }
}
