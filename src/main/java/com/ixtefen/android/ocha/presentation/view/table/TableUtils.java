/*
 * Static helpers that map a table's shape and size to a cell layout or a drawn table view, and
 * that give a size label and a state colour. TableAdapter.getItemViewType and createTableView both
 * index layoutGrid with shape minus one as the row and size minus one as the column. A single grid
 * value from 1 to 9 therefore names the same shape-and-size pair in getLayoutRes and in the
 * createTableView switch.
 */
package com.ixtefen.android.ocha.presentation.view.table;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.ixtefen.android.ocha.domain.interactor.enumdata.TableSizeType;
import com.ixtefen.android.ocha.presentation.view.table.view.DiagonalSeatTableView;
import com.ixtefen.android.ocha.presentation.view.table.view.FilledCornerTableView;
import com.ixtefen.android.ocha.presentation.view.table.view.FilledRectTableView;
import com.ixtefen.android.ocha.presentation.view.table.view.FilledSeatTableView;
import com.ixtefen.android.ocha.presentation.view.table.view.FilledTwoSeatTableView;
import com.ixtefen.android.ocha.presentation.view.table.view.RoundCornerTableView;
import com.ixtefen.android.ocha.presentation.view.table.view.RoundSquareTableView;
import com.ixtefen.android.ocha.presentation.view.table.view.SquareSeatTableView;
import com.ixtefen.android.ocha.presentation.view.table.view.TableSeatView;
import com.ixtefen.android.ocha.presentation.view.table.view.WideSeatTableView;
import com.ochapos.th.R;

public class TableUtils {
    /**
     * Rows follow shapeType and columns follow sizeType. The values are the view types, and they
     * must stay in step with the cases in getLayoutRes and createTableView.
     */
    public static int[][] layoutGrid = new int[][]{
            {1, 2, 3},
            {4, 5, 6},
            {7, 8, 9},
    };

    /**
     * Any size id that is neither small nor medium, unknown ids included, gets the large label.
     */
    public static int getSizeLabelRes(int sizeType) {
        if (sizeType == TableSizeType.TABLE_SMALL.id) {
            return R.string.oc_label_small;
        } else if (sizeType == TableSizeType.TABLE_MEDIUM.id) {
            return R.string.oc_label_medium;
        } else {
            return R.string.oc_label_large;
        }
    }

    /**
     * Occupied maps to red and disabled to grey. Empty, any other state and null all map to green,
     * because the == comparisons simply fail for them.
     */
    public static int getStateColor(TableState state, Context context) {
        if (state == TableState.STATE_OCCUPIED) {
            return ContextCompat.getColor(context, com.ochapos.th.R.color.oc_red);
        } else if (state == TableState.STATE_DISABLED) {
            return ContextCompat.getColor(context, R.color.oc_grey);
        }
        return ContextCompat.getColor(context, R.color.oc_green);
    }

    public static TableSeatView createTableView(int shapeType, int sizeType, Context context) {
        // Uses the same clamping as TableAdapter.getItemViewType: values below 1 fall into the
        // first row or column.
        int row = shapeType - 1;
        if (row < 0) {
            row = 0;
        }
        int col = sizeType - 1;
        if (col < 0) {
            col = 0;
        }
        int layoutType = TableUtils.layoutGrid[row][col];
        switch (layoutType) {
            case 1:
                return new RoundSquareTableView(context);
            case 2:
                return new FilledSeatTableView(context);
            case 3:
                return new SquareSeatTableView(context);
            case 4:
                return new FilledTwoSeatTableView(context);
            case 5:
                return new RoundCornerTableView(context);
            case 6:
                return new DiagonalSeatTableView(context);
            case 7:
                return new FilledRectTableView(context);
            case 8:
                return new FilledCornerTableView(context);
            case 9:
                return new WideSeatTableView(context);
        }
        // A grid value with no case falls back to the filled seat view, which is also the view for
        // case 2.
        return new FilledSeatTableView(context);
    }

    public static int getLayoutRes(int viewType) {
        // Example: view type 4 is the first column of the oval row, so it gives the small oval
        // layout. Type 0, returned for an absent item, falls to the default medium square layout.
        switch (viewType) {
            case 1:
                return R.layout.ocha_item_square_table_small;
            case 2:
                return R.layout.ocha_item_square_table;
            case 3:
                return R.layout.ocha_item_square_table_large;
            case 4:
                return R.layout.ocha_item_oval_table_small;
            case 5:
                return R.layout.ocha_item_oval_table;
            case 6:
                return R.layout.ocha_item_oval_table_large;
            case 7:
                return R.layout.ocha_item_rect_table_small;
            case 8:
                return R.layout.ocha_item_rect_table;
            case 9:
                return R.layout.ocha_item_rect_table_large;
            default:
                return R.layout.ocha_item_square_table;
        }
    }

    public enum TableState {
        STATE_EMPTY(0), STATE_OCCUPIED(1), STATE_DISABLED(2);

        public final int id;

        TableState(int id) {
            this.id = id;
        }
    }
}
