/*
 * Screen for creating or editing a seating area, made of a name and a draggable layout of tables.
 * The working state is a LinkedHashMap of enabled tables keyed by client id. syncAreaTables copies
 * it into area.tables before every layout refresh and before saving. Deleted tables move to
 * removedTables, flagged disabled, and are added back only at save time. Single add, bulk add and
 * edit all launch a separate activity with request code 4099, and its result returns through
 * onTableAddResult. An existing area arrives from the presenter through showItems, and
 * showAreaUpdated hands the saved area id back to the caller.
 */
package com.ixtefen.android.ocha.presentation.view.table;

import app.cart.presenter.AreaPresenter;
import app.cart.presenter.AreaView;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import app.common.table.AreaData;
import app.common.table.TableShape;
import app.dimen.DimenConstants;
import app.mvp.BasePresenter;

import tableinfo.TableData;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.BasePresenterActivity;
import com.ixtefen.android.ocha.presentation.view.table.view.TableSeatView;
import com.ixtefen.android.ocha.presentation.view.table.view.TablesLayout;
import com.ixtefen.android.ocha.presentation.view.table.view.TablesScrollView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class EditAreaActivity extends BasePresenterActivity<AreaPresenter> implements AreaView {

    OcActionBar actionBar;
    OcTitleEditRowView titleEditRow;
    View emptyView;
    View loadingSpinner;
    TablesLayout tablesLayout;
    View editAreaContainer;
    TablesScrollView tablesScrollView;
    View bulkAddButton;
    View addTableButton;

    private Rect drawingRect = new Rect();
    private AreaData area;
    private String areaName = "";
    private PopupWindow popupWindow;
    private boolean changed;
    private boolean editing;
    /**
     * Enabled tables only; insertion order becomes the order of area.tables, and putting an
     * existing key again keeps its slot.
     */
    private LinkedHashMap<String, TableShape> tablesByClientId = new LinkedHashMap<>();
    /**
     * Tables deleted since the last load, already flagged disabled; saveArea sends them along, and
     * showItems clears them.
     */
    private List<TableShape> removedTables = new ArrayList<>();
    /**
     * Counts single adds in this session, used only to offset where each new table first appears.
     */
    private int tableCount = 0;

    String areaId;
    String defaultName;

    /**
     * A blank trimmed name never counts as a change. For a loaded area named "Patio" with changed
     * false, "Patio" gives false and "Terrace" gives true. Once changed is set, any non-blank name
     * gives true.
     */
    private boolean hasUnsavedChanges() {
        if (area != null) {
            return !TextUtils.isEmpty(areaName) && (!areaName.contentEquals(area.name) || changed);
        } else {
            return !TextUtils.isEmpty(areaName);
        }
    }

    /**
     * Builds, but does not show, the delete/edit/rotate menu for one table. Each entry closes the
     * window after acting.
     */
    private PopupWindow createTableMenu(final TableShape table, final View anchorView) {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.ocha_view_edit_table_popup, null);
        final OcTextView deleteView = (OcTextView) contentView.findViewById(R.id.oc_menu_delete);
        final OcTextView editView = (OcTextView) contentView.findViewById(R.id.oc_menu_edit);
        final OcTextView rotateView = (OcTextView) contentView.findViewById(R.id.oc_menu_rotate);

        final PopupWindow window = new PopupWindow(contentView, DimenConstants.dp10 * 16, DimenConstants.dp10 * 8);
        // Focusable with outside touch enabled, so a tap elsewhere closes the menu; the
        // transparent background lets the layout draw its own look.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        deleteView.setOnClickListener(new DeleteTableListener(this, table, window));
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTable(table, anchorView);
                window.dismiss();
            }
        });

        rotateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotation happens on the seat view itself. Turning on dragging and stopping the
                // scroll view from intercepting lets the gesture reach the table. A view that is
                // not a TableSeatView only closes the menu.
                if (anchorView instanceof TableSeatView) {
                    ((TableSeatView) anchorView).setShowOverlay(true);
                    tablesLayout.setDragging(true);
                    tablesScrollView.setIntercept(false);
                }
                window.dismiss();
            }
        });

        return window;
    }

    private void showEmptyState(boolean show) {
        if (show) {
            tablesScrollView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            tablesScrollView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes the area by flagging it disabled and sending it through the same update call used
     * for saving. It is reachable only from the left action, which init shows only when editing.
     */
    private void confirmDeleteArea() {
        DialogHelper2.showDialog(new MaterialDialog.Builder(this)
                .content(R.string.oc_label_delete_area_msg)
                .positiveText(R.string.oc_button_delete)
                .negativeText(R.string.oc_button_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        area.enabled = false;
                        presenter2.updateArea(area);
                    }
                })
                .build());
    }

    /**
     * Keeps at most one menu open by dismissing the previous one first. The view must be a
     * TableSeatView, because its dash-line length is used for centring.
     */
    private void showTableMenu(final TableShape table, final View view) {
        if (table == null) return;

        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        popupWindow = createTableMenu(table, view);
        // Centres the popup over the dash line: with a 400 px line and a 320 px popup, (400 − 320)
        // / 2 = 40 px from the view's left edge.
        int width = (int) (((TableSeatView) view).getDashLineLength() - popupWindow.getWidth()) / 2;
        // Lifts the popup above the view so only its lower part overlaps. With dp10 = 20 px and a
        // 160 px popup, 160 − 60 = 100, giving −100: the top sits 100 px above the view and 60 px
        // overlap it.
        int height = popupWindow.getHeight() - DimenConstants.dp10 * 3;
        height = -height;

        // drawingRect is shared with onTableAddResult, so it is cleared before it takes the view's
        // on-screen bounds.
        drawingRect.setEmpty();
        view.getGlobalVisibleRect(drawingRect);

        popupWindow.showAtLocation(editAreaContainer, Gravity.NO_GRAVITY, drawingRect.left + width, drawingRect.top + height);
    }

    /**
     * Builds the area from the current name and tables and hands it to the presenter. A new area
     * gets an AreaData only at this point if none exists.
     */
    private void saveArea() {
        if (area == null) {
            area = new AreaData(areaName);
        }

        area.name = areaName;

        syncAreaTables();

        // Must follow syncAreaTables, which clears the list first. For the same reason, saving
        // twice never duplicates the removed entries.
        if (removedTables != null && !removedTables.isEmpty()) {
            area.tables.addAll(removedTables);
        }

        presenter2.updateArea(area);
    }

    /**
     * Handles a single add or edit from the table activity. An unknown cid creates a shape placed
     * at the centre of rect in layout units; a known cid updates the existing shape in place.
     * Either way it then refreshes area.tables, the layout, the empty state and the save button.
     */
    private void addOrUpdateTable(Rect rect, TableData data) {
        TableShape shape = tablesByClientId.get(data.cid);
        boolean addNew = false;
        if (shape == null) { //add new
            addNew = true;
            shape = new TableShape();
            // Nudges successive new tables so they don't stack exactly: the 1st gets 0, the 2nd
            // 0.2, the 10th 1.8, and the 11th starts over at 0.
            float shiftRange = (tableCount % 10) * 0.2f;
            tableCount++;

            shape.centerX = rect.width() / 2 / tablesLayout.getUnitWidth() + shiftRange; //x
            shape.centerY = (rect.top + rect.bottom) / 2 / tablesLayout.getUnitHeight() + shiftRange; //y
        }

        shape.name = data.name;
        shape.shapeType = data.shape;
        shape.sizeType = data.size;
        shape.addTime = data.addTime;

        // For an existing entry this overwrites the value without changing its position in the
        // order.
        tablesByClientId.put(shape.clientId, shape);

        syncAreaTables();

        // New shapes are appended to the layout; edited ones replace the view at the index
        // editTable stored in data.index.
        if (addNew) {
            tablesLayout.addTable(shape);
        } else {
            tablesLayout.replaceTable(shape, data.index);
        }

        showEmptyState(false);

        actionBar.setActionRightEnabled(hasUnsavedChanges());
    }

    /**
     * Requires a non-null area. It rebuilds area.tables from the map, so disabled tables drop out
     * until saveArea appends removedTables.
     */
    private void syncAreaTables() {
        if (area.tables == null) {
            area.tables = new ArrayList<>();
        }
        area.tables.clear();
        area.tables.addAll(tablesByClientId.values());
    }

    /**
     * Returns the area id to the calling screen under "AREA_ID" and closes this one.
     */
    @Override
    public void showAreaUpdated(String id) {
        Intent result = new Intent();
        result.putExtra("AREA_ID", id);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void setInProgress(boolean show) {
        loadingSpinner.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showItems(final AreaData area) {
        // Deletions made before this load are discarded, since the loaded data replaces the
        // working state.
        removedTables.clear();
        if (area != null) {
            this.area = area;
            titleEditRow.setContent(area.name);

            if (this.area.tables != null) {
                tablesByClientId.clear();
                for (final TableShape shape : area.tables) {
                  // Disabled tables are kept out of the working map, and area.tables is then
                  // rebuilt from it.
                  if(!shape.enabled)
                    continue;
                    tablesByClientId.put(shape.clientId, shape);
                }
                syncAreaTables();
            }
        } else {
            // With no data, starts a fresh area under the current name and leaves the map as it
            // was.
            this.area = new AreaData(areaName);
        }

        // Checks area.tables after the rebuild, which holds only enabled entries.
        boolean isEmpty = area == null || area.tables == null || area.tables.size() == 0;
        // Here area is the parameter, so a null argument shows the empty state; otherwise its
        // tables list is the one just rebuilt.
        showEmptyState(isEmpty);
        if (!isEmpty) {
            tablesLayout.updateTables(area.tables);
        }
    }

    /**
     * Disables the button until onResume, so a double tap can't launch the table screen twice.
     * 4099 is the request code that EditAreaActivity_ routes to onTableAddResult.
     */
    void onAddTableClicked() {
        addTableButton.setEnabled(false);
        //compute default table name
        int tableCnt = area.tables != null ? area.tables.size() + 1 : 1;
        // The default name is the next number: with 4 tables the suggestion is "5".
        String tableName = String.format("%d", tableCnt);

        AddTableActivity_.createIntentBuilder(this).setDefaultName(tableName).createLauncher(4099);
    }

    void onBulkAddClicked() {
        bulkAddButton.setEnabled(false);
        AddTableActivity_.createIntentBuilder(this).setDefaultName("").setBulkAdd(true).createLauncher(4099);
    }

    /**
     * The table must be in the map. It is taken out, flagged disabled and kept in removedTables,
     * so the deletion reaches the server only on save. Save is enabled unconditionally, and the
     * empty state shows once the last table is gone.
     */
    void removeTable(TableShape table) {
        changed = true;
        TableShape removedTable = tablesByClientId.remove(table.clientId);
        removedTable.enabled = false;
        removedTables.add(removedTable);

        syncAreaTables();

        tablesLayout.updateTables(this.area.tables);

        if (this.area.tables.isEmpty()) {
            showEmptyState(true);
        }

        actionBar.setActionRightEnabled(true);
    }

    /**
     * Copies the shape into a TableData and opens the table screen in edit mode. The result comes
     * back through onTableAddResult, where the known cid selects the update path.
     */
    void editTable(TableShape table, View anchorView) {
        TableData data = new TableData();
        data.cid = table.clientId;
        data.name = table.name;
        data.size = table.sizeType;
        data.shape = table.shapeType;
        data.addTime = table.addTime;
        // The anchor view's tag must be an Integer; it returns as data.index for replaceTable.
        data.index = (Integer)anchorView.getTag();

        AddTableActivity_.createIntentBuilder(this).setEditTable(data).createLauncher(4099);
    }

    /**
     * A cancelled result or missing data does nothing. A cid not in the map with a non-zero
     * bulkCnt means bulk add; otherwise a single add or an edit goes to addOrUpdateTable.
     */
    void onTableAddResult(int resultCode, String id, TableData data) {
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        changed = true;

        final TableShape shape = tablesByClientId.get(data.cid);
        // Names run on from startingNo: startingNo 5 with bulkCnt 3 appends tables "5", "6", "7"
        // in that order.
        if (shape == null && data.bulkCnt != 0) { //add bulk
            int index = data.startingNo;
            for (int i = 0; i < data.bulkCnt; i++) {
                TableShape s = new TableShape();
                s.name = String.format("%d", index);
                s.shapeType = data.shape;
                s.sizeType = data.size;
                s.addTime = data.addTime;
                tablesByClientId.put(s.clientId, s);
                index++;
            }

            syncAreaTables();
            tablesLayout.updateTables(this.area.tables);
            showEmptyState(false);
            actionBar.setActionRightEnabled(hasUnsavedChanges());
        } else {
            if (shape == null) {
                drawingRect.setEmpty();
                //hack for empty view (when add the first table in the empty state)
                if (tablesScrollView.getVisibility() == View.GONE) {
                    tablesScrollView.setVisibility(View.VISIBLE);
                    // The drawing rect is read only after the newly shown scroll view has been
                    // laid out, so the add is posted. The return stops the same add from also
                    // running now.
                    tablesScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            tablesScrollView.getDrawingRect(drawingRect);
                            addOrUpdateTable(drawingRect, data);
                        }
                    });
                    return;
                }

                tablesScrollView.getDrawingRect(drawingRect);
            }

            // For an edit, drawingRect isn't refreshed, because addOrUpdateTable uses it only to
            // place new tables.
            addOrUpdateTable(drawingRect, data);
        }
    }

    /**
     * Runs once the views are bound. It wires the presenter, action bar, name field and table
     * layout, then loads the area or starts an empty one. Edit mode is chosen by a non-empty
     * areaId.
     */
    void init() {
        presenter2 = new AreaPresenter(this);
        getNavigationController().inject(presenter2);

        editing = !TextUtils.isEmpty(areaId);

        actionBar.setTitle(getString(editing ? R.string.oc_title_edit_area : R.string.oc_title_create_new_area));
        // Save stays off until the name or tables change.
        actionBar.setActionRightEnabled(false);
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                onBackPressed();
            }

            @Override
            public void onActionClick() {
                saveArea();
            }
        });
        if (editing) {
            actionBar.showActionLeft();
            actionBar.setActionLeftEnabled(true);
            actionBar.setLeftActionListener(new OcActionBar.OnLeftActionListener() {
                @Override
                public void onLeftActionClick() {
                    confirmDeleteArea();
                }
            });
        }

        // Names are capped at 15 characters and trimmed, so a name of only spaces counts as empty.
        titleEditRow.setMaxInputLength(15);
        titleEditRow.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                areaName = s.toString().trim();
                actionBar.setActionRightEnabled(hasUnsavedChanges());
            }
        });

        if (!editing) {
            areaName = defaultName;
            titleEditRow.setContent(areaName);
        }

        tablesLayout.setDraggable(true);
        tablesLayout.setLayoutListener(new TablesLayout.TableLayoutListener() {
            @Override
            public void onTableClicked(TableShape table, View view) {
                showTableMenu(table, view);
            }
            @Override
            public void onTableLongPressed(TableShape table, View view) {
            }
            @Override
            public void onRotateFinished() {
                actionBar.setActionRightEnabled(true);
                changed = true;
            }

            @Override
            public void onDragStateChanged(boolean enabled) {
                tablesScrollView.setIntercept(!enabled);
            }

            @Override
            public void onDragReleased() {
                actionBar.setActionRightEnabled(true);
                changed = true;
                tablesScrollView.setIntercept(true);
            }
        });

        // An existing area arrives later through showItems; a new one starts empty so that adding
        // and saving have an area to work on.
        if (!TextUtils.isEmpty(areaId)) {
            presenter2.loadArea(areaId);
        } else {
            this.area = new AreaData("");
        }
    }

    /**
     * With unsaved changes it asks first: save runs saveArea, discard closes without saving, and
     * cancel just dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        if (hasUnsavedChanges()) {
            DialogHelper2.showDialog(new MaterialDialog.Builder(this)
                    .content(R.string.oc_label_discard_unsave_changes_msg)
                    .positiveText(R.string.oc_button_save)
                    .negativeText(R.string.oc_button_cancel)
                    .neutralText(R.string.oc_button_discard)
                    .positiveColor(getResources().getColor(R.color.oc_green_button_normal))
                    .negativeColor(getResources().getColor(R.color.oc_green_button_normal))
                    .neutralColor(getResources().getColor(R.color.oc_btn_red_normal))
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            EditAreaActivity.this.finish();
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            saveArea();
                        }
                    })
                    .build());
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Re-enables the add buttons that were disabled when the table screen was launched; bulk add
     * only if it is visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        addTableButton.setEnabled(true);
        if(bulkAddButton.getVisibility() == View.VISIBLE) {
            bulkAddButton.setEnabled(true);
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter2;
    }
}
