/*
 * Lets the user add one table, add a run of numbered tables, or edit an existing table by choosing
 * a size, a shape and a name or starting number, with a live preview. The view fields and the
 * editTable, defaultName and bulkAdd inputs are filled in before init() runs. init() then picks
 * the bulk or single-table form, installs text watchers and seeds size, shape and tableName. Every
 * change to size, shape or text updates these shared fields, re-evaluates hasChanges() to enable
 * the save action, and refreshes the preview. saveTable() validates bulk input, writes the choices
 * into a TableData and returns it with RESULT_OK, and onBackPressed() offers to save or discard
 * unsaved changes.
 */
package com.ixtefen.android.ocha.presentation.view.table;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.report.StringUtils;
import app.report.TimeUtils;
import app.dimen.DimenConstants;

import tableinfo.TableData;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.TableShapeType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.TableSizeType;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.view.table.view.TableSeatView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

public class
AddTableActivity extends EditTextHelperActivity {

    OcTextView smallSizeLabel;
    OcTextView mediumSizeLabel;
    OcTextView largeSizeLabel;
    OcTextView sizeLabel;
    ImageView squareShapeIcon;
    ImageView circleShapeIcon;
    ImageView rectangleShapeIcon;
    FrameLayout tableContainer;
    OcTitleEditRowView nameRow;
    LinearLayout bulkAddContainer;
    OcTitleEditRowView startingNoRow;
    OcTitleEditRowView tableCountRow;

    /**
     * The preview view currently inside tableContainer. It is replaced on every refreshPreview, so
     * it is null only before the first refresh.
     */
    private TableSeatView tablePreview;
    /**
     * The selected shape and size, held as TableShapeType and TableSizeType ids; init() sets both
     * before the first preview is built.
     */
    private int shape;
    private int size;
    /**
     * The text shown on the preview: the typed name in single mode, and the typed starting number
     * in bulk mode (until one is typed, it holds the seeded name).
     */
    private String tableName;

    String tableId;
    TableData editTable;
    String defaultName;
    boolean bulkAdd;
    OcActionBar actionBar;

    /**
     * Decides whether the save action is enabled and whether going back asks to save. In bulk mode
     * both tableName and the count text must be non-empty. When editing, the name must be
     * non-empty and the shape, size or name must differ from the stored table. For a new table,
     * any non-empty name counts. For example, editing table A1 and only switching it to large
     * returns true, but clearing the name returns false whatever else has changed.
     */
    private boolean hasChanges() {
        if (bulkAdd) {
            return !StringUtils.isEmpty(tableName) && !StringUtils.isEmpty(tableCountRow.getContent());

        } else if (editTable != null) {
            if (!StringUtils.isEmpty(tableName)) {
                TableData table = editTable;
                return table.shape != shape ||
                        table.size != size ||
                        !(table.name.contentEquals(tableName));
            }

            return false;
        }

        return !StringUtils.isEmpty(tableName);
    }

    private void saveTable() {
        // A new table gets its add time here, while an edited table keeps the add time it came
        // with.
        if (editTable == null) {
            editTable = new TableData();
            editTable.addTime = TimeUtils.now();
        }

        if (bulkAdd) {
            String startNo = startingNoRow.getContent();
            // Empty fields count as 0, so they fail the range checks below instead of being passed
            // to parseInt.
            int startingNo = StringUtils.isEmpty(startNo) ? 0 : Integer.parseInt(startNo);
            String count = tableCountRow.getContent();
            int tableCount = StringUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
            // Starting numbers must lie in 1..900 and counts in 1..64. For example, start 0 with
            // count 10 fails only the start check and shows the start-number error, while start 0
            // with count 0 shows the combined error.
            boolean isInvalidStartNo = startingNo <= 0 || startingNo > 900;
            boolean isInvalidCount = tableCount <= 0 || tableCount > 64;

            if (isInvalidStartNo || isInvalidCount) {
                int messageResourceId;
                if (isInvalidStartNo && isInvalidCount) {
                    messageResourceId = R.string.oc_error_invalid_table_number_starting_number;
                } else if (isInvalidStartNo) {
                    messageResourceId = R.string.oc_error_invalid_start_number;
                } else {
                    messageResourceId = R.string.oc_error_invalid_table_number;
                }
                DialogHelper2.showDialog(new MaterialDialog.Builder(this)
                        .content(messageResourceId)
                        .positiveText(R.string.oc_button_ok).build());
                // The screen stays open with nothing written, so the user can correct the input.
                return;
            }

            // Bulk mode stores the start and the count in place of a name.
            editTable.startingNo = startingNo;
            editTable.bulkCnt = tableCount;
            editTable.size = size;
            editTable.shape = shape;
            CommonHelper.hideSoftKeyboard(startingNoRow);
        } else {
            editTable.name = tableName;
            editTable.size = size;
            editTable.shape = shape;
            CommonHelper.hideSoftKeyboard(nameRow);
        }
        // The table goes back to the caller under the EDIT_TABLE_INFO extra, and then the screen
        // closes.
        Intent data = new Intent();
        data.putExtra("EDIT_TABLE_INFO", editTable);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Marks the size and shape controls that match the current ids. It is used when loading an
     * existing table, which may have any of the three sizes and shapes.
     */
    private void updateSelections() {
        smallSizeLabel.setSelected(size == TableSizeType.TABLE_SMALL.id);
        mediumSizeLabel.setSelected(size == TableSizeType.TABLE_MEDIUM.id);
        largeSizeLabel.setSelected(size == TableSizeType.TABLE_LARGE.id);

        squareShapeIcon.setSelected(shape == TableShapeType.TABLE_SHAPE_SQUARE.id);
        circleShapeIcon.setSelected(shape == TableShapeType.TABLE_SHAPE_CIRCLE.id);
        rectangleShapeIcon.setSelected(shape == TableShapeType.TABLE_SHAPE_RECTANGLE.id);
    }

    private void refreshPreview() {
        // Re-evaluated here because every caller has just changed the size, the shape or the name.
        actionBar.setActionRightEnabled(hasChanges());

        // createTableView takes the shape and size when it builds the view, so a change means
        // removing the old preview and adding a new one for the current pair.
        if (tablePreview != null) {
            tableContainer.removeView(tablePreview);
            tablePreview = null;
        }

        tablePreview = TableUtils.createTableView(shape, size, this);
        tablePreview.setOnlyDrawTable(true);
        // Sizes the preview on a 40dp unit.
        tablePreview.setUnitLength(DimenConstants.dp1 * 40);
        tableContainer.addView(tablePreview);

        tablePreview.setText(tableName);
    }

    /**
     * Each size selector updates the summary label and the three size toggles, stores the size id,
     * and then refreshes the preview and the save state.
     */
    void selectLargeSize() {
        sizeLabel.setText(R.string.oc_label_large);
        smallSizeLabel.setSelected(false);
        mediumSizeLabel.setSelected(false);
        largeSizeLabel.setSelected(true);
        this.size = TableSizeType.TABLE_LARGE.id;

        refreshPreview();
    }

    void selectMediumSize() {
        sizeLabel.setText(R.string.oc_label_medium);
        smallSizeLabel.setSelected(false);
        mediumSizeLabel.setSelected(true);
        largeSizeLabel.setSelected(false);
        this.size = TableSizeType.TABLE_MEDIUM.id;

        refreshPreview();
    }

    /**
     * The shape selectors do the same for the three shape icons and leave the size label alone.
     */
    void selectRectangleShape() {
        squareShapeIcon.setSelected(false);
        circleShapeIcon.setSelected(false);
        rectangleShapeIcon.setSelected(true);
        this.shape = TableShapeType.TABLE_SHAPE_RECTANGLE.id;

        refreshPreview();
    }

    void selectCircleShape() {
        squareShapeIcon.setSelected(false);
        circleShapeIcon.setSelected(true);
        rectangleShapeIcon.setSelected(false);
        this.shape = TableShapeType.TABLE_SHAPE_CIRCLE.id;

        refreshPreview();
    }

    void selectSmallSize() {
        sizeLabel.setText(R.string.oc_label_small);
        smallSizeLabel.setSelected(true);
        mediumSizeLabel.setSelected(false);
        largeSizeLabel.setSelected(false);
        this.size = TableSizeType.TABLE_SMALL.id;

        refreshPreview();
    }

    void selectSquareShape() {
        squareShapeIcon.setSelected(true);
        circleShapeIcon.setSelected(false);
        rectangleShapeIcon.setSelected(false);
        this.shape = TableShapeType.TABLE_SHAPE_SQUARE.id;

        refreshPreview();
    }

    /**
     * Must run after the views are bound and the inputs are loaded, because it reads editTable and
     * bulkAdd and touches every view field.
     */
    void init() {

        if (editTable != null) {
            // An edited table shows its own name in the title, while new tables get the bulk or
            // single add title.
            actionBar.setTitle(getString(R.string.oc_label_table_name_x, editTable.name));
        } else {
            actionBar.setTitle(bulkAdd ? R.string.oc_label_bulk_add_table : R.string.oc_title_add_new_table);
        }
        // The right action saves. The navigation button goes through onBackPressed so that unsaved
        // changes still prompt.
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onActionClick() {
                saveTable();
            }

            @Override
            public void onNavClick() {
                onBackPressed();
            }
        });
        // Bulk mode hides the name row and shows the starting-number and count fields instead.
        if (bulkAdd) {
            bulkAddContainer.setVisibility(View.VISIBLE);
            nameRow.setVisibility(View.GONE);

            // The starting number is limited to three digits and the count to two.
            startingNoRow.setInputFilter(new InputFilter.LengthFilter(3));
            startingNoRow.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            startingNoRow.addTextWatcher(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The starting number becomes both the preview text and the value that
                    // hasChanges() checks.
                    tableName = s.toString().trim();

                    if (tablePreview != null) {
                        if (!StringUtils.isEmpty(s.toString().trim())) {
                            // Parsing the number again drops leading zeros, so typing 007 shows 7
                            // on the preview. The reformatted text is applied only while a preview
                            // exists.
                            tableName = String.format("%d", Integer.parseInt(s.toString().trim()));
                        }
                        tablePreview.setText(tableName);
                    }
                    AddTableActivity.this.actionBar.setActionRightEnabled(hasChanges());
                }
            });
            startingNoRow.requestFocus();

            tableCountRow.setInputFilter(new InputFilter.LengthFilter(2));
            tableCountRow.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            tableCountRow.addTextWatcher(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The count only affects whether save is enabled.
                    AddTableActivity.this.actionBar.setActionRightEnabled(hasChanges());
                }
            });
        } else {

            bulkAddContainer.setVisibility(View.GONE);
            nameRow.setVisibility(View.VISIBLE);
            // Single-table names are limited to three characters.
            nameRow.setInputFilter(new InputFilter.LengthFilter(3));
            nameRow.addTextWatcher(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    tableName = s.toString().trim();
                    if (tablePreview != null) {
                        tablePreview.setText(tableName);
                    }
                    AddTableActivity.this.actionBar.setActionRightEnabled(hasChanges());
                }
            });
        }

        // New tables default to medium and square with the caller's default name. Existing tables
        // load their stored size, shape and name and mark the matching controls.
        if (editTable == null) {
            sizeLabel.setText(R.string.oc_label_medium);
            mediumSizeLabel.setSelected(true);
            squareShapeIcon.setSelected(true);
            size = TableSizeType.TABLE_MEDIUM.id;
            shape = TableShapeType.TABLE_SHAPE_SQUARE.id;

            tableName = defaultName;
            // The name row is filled even in bulk mode, where it is hidden.
            nameRow.setContent(tableName);
        } else {
            sizeLabel.setText(TableUtils.getSizeLabelRes(editTable.size));
            size = editTable.size;
            shape = editTable.shape;
            tableName = editTable.name;
            nameRow.setContent(tableName);

            updateSelections();
        }

        // Builds the first preview and sets the initial save state.
        refreshPreview();
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden through the starting-number row in both modes.
        CommonHelper.hideSoftKeyboard(startingNoRow);
        if (hasChanges()) {
            // With unsaved changes, Save runs saveTable, which may stop on a validation dialog.
            // Discard finishes without setting a result, and Cancel has no callback, so the screen
            // stays.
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
                            finish();
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            saveTable();
                        }
                    })
                    .build()
            );
        } else {
            // There is nothing to lose, so normal back handling applies.
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
