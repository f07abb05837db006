/*
 * Shows a floor plan of tables as TableSeatView children, one per TableShape model, placed on a
 * grid whose unit size comes from the layout width, and colors each table from the carts keyed by
 * its clientId. The model list, the child order and each view's integer tag all share one index,
 * which the touch, drag and layout code rely on. A short tap reports a click; when not draggable a
 * two-second hold reports a long press; when draggable a 500 ms hold puts the table in move mode
 * and replays the stored down event into a ViewDragHelper, whose callbacks write the new grid
 * center back into the model. Touches near the selected table's rotate handle are intercepted and
 * turned into a rotation that snaps near quarter turns on release. setDraggable(true) has to come
 * before the view is attached, since the drag helper is only built in onAttachedToWindow.
 */
package com.ixtefen.android.ocha.presentation.view.table.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

import app.common.table.TableShape;
import app.dimen.DimenConstants;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.table.TableUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * the container for the tables, also support add table by touch
 * <p>
 * the tables are placed on a grid whose unit size is computed from the layout width,
 * the center of each table is kept in units of that grid
 */
public class TablesLayout extends FrameLayout {

    /**
     * Half-size of the hit box around the rotate handle used by isNearCenter; the Y value also
     * offsets the vertical centers computed in isOnTable and updateCenter.
     */
    private static final int dropToleranceX = 38 * DimenConstants.dp1;
    private static final int dropToleranceY = 30 * DimenConstants.dp1;
    /**
     * Fallback size taken from the screen in init, used by onMeasure when a measure spec gives a
     * size of zero.
     */
    private int maxWidth;
    private int maxHeight;
    /**
     * Pixels per grid unit, recomputed on every measure as width / 18.88.
     */
    private int unitSize;
    /**
     * Gap between default columns, in grid units, recomputed in onLayout from the measured width.
     */
    private float unitSpacing;
    /**
     * offset for edge, consider table-side
     */
    private float edgeOffset;
    /**
     * Multiply the unit size in every pixel/unit conversion; computeUnitSize resets both to 1, and
     * no other shown code changes them.
     */
    private float scaleX = 1;
    private float scaleY = 1;
    /**
     * Models in the same order as the child views; the view tag is the index into this list.
     */
    private List<TableShape> tables = new ArrayList<>();
    /**
     * Carts per table clientId; a non-empty list marks the table occupied in renderTables.
     */
    HashMap<String, List<Cart>> cartsByClient = new HashMap<>();
    /**
     * When this is 1, renderTables also disables the table staged by the current cart.
     */
    private byte pageMode = 0;

    /**
     * current selected table
     */
    private int selectedIndex = -1;
    /**
     * Updated by every table touch and click, and cleared (index -1) by a down on empty layout
     * space.
     */
    private TableSeatView selectedTable;
    /**
     * Null unless draggable was true when the view was attached.
     */
    private ViewDragHelper dragHelper;
    private TableLayoutListener layoutListener;
    private boolean draggable;
    /**
     * True while a table is in move mode; gates interception and forwarding events to the drag
     * helper.
     */
    private boolean dragging;
    /**
     * Set on a down near the rotate handle so onTouchEvent keeps rotating until up or cancel, even
     * after the finger leaves the handle.
     */
    private boolean rotating;
    /**
     * Previous pointer position; replaced on each move so every move adds only the angle since the
     * last one.
     */
    private float touchStartX;
    private float touchStartY;
    /**
     * Whether a rotating gesture actually moved, so a plain tap on the handle neither snaps nor
     * notifies.
     */
    private boolean rotated;
    /**
     * the rotate handle of the selected table, updated by updateCenter()
     */
    private float centerX;
    /**
     * Rotation of the selected table in degrees, seeded from its model on click and written back
     * as radians by normalizeRotation.
     */
    private float centerY;
    private float rotation;
    private StagingCart cartState;

    /**
     * click listener when we check table
     */
    private OnClickListener tableClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hide the overlay of the previously selected table before the selection moves to the
            // clicked one.
            if (selectedTable != null && selectedTable.isOverlayShown()) {
                selectedTable.setShowOverlay(false);
            }
            // The tag is the index given by renderTables, addTable or replaceTable.
            selectedIndex = (int) v.getTag();
            selectedTable = (TableSeatView) v;
            // A click on a table whose overlay is shown is swallowed and not reported.
            if (selectedTable.isOverlayShown()) {
                return;
            }
            TableShape tableShape = tables.get(selectedIndex);
            // Seed the rotation from the model so a later rotate gesture continues from the stored
            // angle.
            rotation = (float) Math.toDegrees(tableShape.radian);
            // Disabled tables never report a click.
            if (layoutListener != null && selectedTable.getState() != TableUtils.TableState.STATE_DISABLED) {
                layoutListener.onTableClicked(tableShape, v);
            }
        }
    };
    /**
     * move mode
     */
    final Handler handler = new Handler();
    /**
     * Posted 500 ms after a down when draggable; a move or up before then removes it, so only a
     * still hold starts a drag.
     */
    Runnable dragStartRunnable = new Runnable() {
        @Override
        public void run() {
            if (selectedTable == null) {
                return;
            }
            if (selectedTable.isOverlayShown()) {
                selectedTable.setShowOverlay(false);
            }
            //enter drag mode
            selectedTable.setMoveMode(true);
            dragging = true;
            if (layoutListener != null) {
                layoutListener.onDragStateChanged(true);
            }
            // Replays the copied down event so the drag helper captures the table at the original
            // touch point.
            dragHelper.processTouchEvent(lastTouchEvent);
        }
    };
    /**
     * Posted 2000 ms after a down when not draggable; the bounds check covers the table list being
     * replaced in the meantime.
     */
    Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (selectedTable == null || selectedIndex == -1 || selectedIndex >= tables.size()) {
                return;
            }
            TableShape tableShape = tables.get(selectedIndex);
            if (layoutListener != null) {
                layoutListener.onTableLongPressed(tableShape, selectedTable);
            }
        }
    };
    /**
     * Copy made with MotionEvent.obtain, since the framework recycles the event object after
     * dispatch.
     */
    private MotionEvent lastTouchEvent;
    /**
     * View created by addTable; it stays in move mode until a touch lands on another table or on
     * empty space.
     */
    private TableSeatView lastAddedTable;
    /**
     * table touch listener
     */
    private OnTouchListener touchListener = new OnTouchListener() {

        // Time of the last down, compared against the 500 ms hold threshold in up, move and the
        // return value.
        private long downTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;

            //attached overlay
            if (event.getAction() == MotionEvent.ACTION_DOWN && selectedTable != null && selectedTable.isOverlayShown()) {
                // Child-local coordinates become layout coordinates by adding the child's
                // position; a down on the rotate handle keeps the overlay and pending drag.
                if (!isNearCenter(v.getX() + event.getX(), v.getY() + event.getY())) {
                    selectedTable.setShowOverlay(false);
                    dragging = false;
                    if (layoutListener != null) {
                        layoutListener.onDragStateChanged(false);
                    }
                    handler.removeCallbacks(dragStartRunnable);
                }
            }

            // A down on any other table ends the move mode of the newly added one.
            if (event.getAction() == MotionEvent.ACTION_DOWN && lastAddedTable != null && lastAddedTable != v) {
                if (lastAddedTable.isMoving()) {
                    lastAddedTable.setMoveMode(false);
                    dragging = false;
                    if (layoutListener != null) {
                        layoutListener.onDragStateChanged(false);
                    }
                }
            }

            // Cancel drops pending runnables so neither fires after the gesture is taken away.
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(dragStartRunnable);
                handler.removeCallbacks(longPressRunnable);
            }
            //update the selected table
            selectedTable = (TableSeatView) v;
            selectedIndex = (int) v.getTag();

            // Child-local test; returning false lets the view's own touch handling run for touches
            // outside the clickable area.
            if (!isOnTable(event.getX(), event.getY())) {
                return false;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downTime = System.currentTimeMillis();
                lastTouchEvent = MotionEvent.obtain(event);
                if (draggable) {
                    handler.removeCallbacks(dragStartRunnable);
                    // Removing first keeps at most one pending drag start per table gesture.
                    handler.postDelayed(dragStartRunnable, 500);
                } else {
                    handler.removeCallbacks(longPressRunnable);
                    handler.postDelayed(longPressRunnable, 2000);
                }


            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                //remove the delay run
                handler.removeCallbacks(dragStartRunnable);
                handler.removeCallbacks(longPressRunnable);
                if (selectedTable != null) {
                    selectedTable.setMoveMode(false);
                }
                dragging = false;
                if (selectedTable != null && selectedTable.isOverlayShown()) {
                    selectedTable.setShowOverlay(false);
                }

                // A hold of 500 ms or more in drag mode ends without a click; e.g. down at 0 and
                // up at 600 ms skips the click report, up at 200 ms reports it.
                if (draggable && System.currentTimeMillis() - downTime >= 500) {
                    result = true;
                } else {
                    // Short tap: same steps as tableClickListener, reporting the click unless the
                    // overlay is shown or the table is disabled.
                    selectedIndex = (int) v.getTag();
                    selectedTable = (TableSeatView) v;
                    if (selectedTable.isOverlayShown()) {
                        return true;
                    }
                    TableShape tableShape = tables.get(selectedIndex);
                    rotation = (float) Math.toDegrees(tableShape.radian);
                    if (layoutListener != null && selectedTable.getState() != TableUtils.TableState.STATE_DISABLED) {
                        layoutListener.onTableClicked(tableShape, v);
                    }

                }


            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                //remove the delay run
                handler.removeCallbacks(dragStartRunnable);
                if (draggable && System.currentTimeMillis() - downTime >= 500) {
                    if (selectedTable != null && selectedTable.isOverlayShown()) {
                        selectedTable.setShowOverlay(false);
                    }

                    selectedTable = (TableSeatView) v;
                    selectedIndex = (int) v.getTag();
                    selectedTable.setMoveMode(true);
                    dragging = true;
                    if (layoutListener != null) {
                        layoutListener.onDragStateChanged(true);
                    }
                    // Replay the stored down so the drag helper sees a full gesture starting at
                    // the original point.
                    if (lastTouchEvent != null) {
                        dragHelper.processTouchEvent(lastTouchEvent);
                    }

                }
            }

            // Under 500 ms in drag mode returns false so the view's default handling can still
            // run; after that the table keeps the events.
            if (draggable && System.currentTimeMillis() - downTime < 500) {
                return false;
            } else {
                return true;
            }
        }
    };


    /**
     * Constructor used for XML inflation; init sets the fallback sizes and an initial unit size.
     */
    public TablesLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Rebuilds every child from the given shapes, tagging each with its index. Occupied tables
     * become DISABLED if they hold the active table order, else OCCUPIED with a bill count; other
     * tables become DISABLED when pageMode is 1 and they are the staged table of a non-new cart,
     * DISABLED when refreshCart is true, and EMPTY otherwise. The tables list is cleared before
     * shapes is copied in, so callers pass a separate list.
     */
    private void renderTables(List<TableShape> shapes, boolean refreshCart) {
        removeAllViews();
        tables.clear();
        tables.addAll(shapes);
        for (int i = 0; i < shapes.size(); i++) {
            TableShape tableShape = shapes.get(i);
            int shapeType = tableShape.shapeType;
            TableSeatView tableSeatView = TableUtils.createTableView(shapeType, tableShape.sizeType, getContext());
            tableSeatView.setTag(i);
            tableSeatView.setText(tableShape.name);
            tableSeatView.setRotateRadian(tableShape.radian);
            if (cartsByClient.containsKey(tableShape.clientId) && !cartsByClient.get(tableShape.clientId).isEmpty()) {
                if (cartState != null && cartState.getActiveTableOrder() != null
                        && tableShape.clientId.equals(cartState.getActiveTableOrder().tableClientId)) {
                    //current selected table
                    tableSeatView.setState(TableUtils.TableState.STATE_DISABLED);
                } else {
                    tableSeatView.setState(TableUtils.TableState.STATE_OCCUPIED);
                }
                List<Cart> carts = cartsByClient.get(tableShape.clientId);
                //is any carts issue bill?
                boolean issueBill = false;
                for (Cart cart : carts) {
                    if (cart.getFirstIssueBillTime() > 0) {
                        issueBill = true;
                        break;
                    }
                }
                tableSeatView.setBillCount(carts.size(), issueBill);
            } else {
                if (pageMode == 1 && cartState != null && !cartState.isNew()
                        && cartState.stagingTable != null
                        && tableShape.clientId.equals(cartState.stagingTable.tableClientId)) {
                    //the staged table of the current cart
                    tableSeatView.setState(TableUtils.TableState.STATE_DISABLED);
                } else if (refreshCart) {
                    tableSeatView.setState(TableUtils.TableState.STATE_DISABLED);
                } else {
                    tableSeatView.setState(TableUtils.TableState.STATE_EMPTY);
                }
            }
            // The click listener is attached only in drag mode; the touch listener always.
            if (draggable) {
                tableSeatView.setOnClickListener(tableClickListener);
            }
            tableSeatView.setOnTouchListener(touchListener);
            addView(tableSeatView);
        }
    }


    /**
     * Takes layout coordinates; false unless the selected table shows its overlay. The hit box is
     * 2 * dropToleranceX wide and 2 * dropToleranceY tall around the handle point from
     * updateCenter.
     */
    private boolean isNearCenter(float x, float y) {
        if (selectedTable == null || !selectedTable.isOverlayShown()) {
            return false;
        }
        updateCenter();
        if (x >= centerX - dropToleranceX && x <= centerX + dropToleranceX) {
            if (y >= centerY - dropToleranceY && y <= centerY + dropToleranceY) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes child-local coordinates. The table body's center is half the dash line length across
     * and half of dropToleranceY plus half the view height down; the hit area is the view's
     * clickable width and height around it.
     */
    private boolean isOnTable(float x, float y) {
        if (selectedTable == null) {
            return false;
        }
        float centerX = selectedTable.getDashLineLength() / 2;
        float centerY = dropToleranceY / 2 + selectedTable.getViewHeight() / 2f;

        if (x >= centerX - selectedTable.getClickableWidth() / 2f && x <= centerX + selectedTable.getClickableWidth() / 2f) {
            if (y >= centerY - selectedTable.getClickableHeight() / 2f && y <= centerY + selectedTable.getClickableHeight() / 2f) {
                return true;
            }
        }
        return false;
    }

    /**
     * normalize the rotation and also save the state to table
     *
     * @param normalize whether to "stick" the table rotation
     */
    private void normalizeRotation(boolean normalize) {
        // One turn is folded in a single step, e.g. 370 becomes 10 and -400 becomes -40.
        if (rotation < -360) {
            rotation = rotation + 360;
        } else if (rotation > 360) {
            rotation = rotation - 360;
        }
        // Snap to a multiple of 90 when within 1/9 of a quarter turn (10 degrees); the cast
        // truncates toward zero, so 98 becomes 90 (98 / 90 = 1.089), while 85 stays 85 (0.944 is
        // compared with 0).
        int value = (int) (rotation / 90f);
        if (Math.abs(rotation / 90f - value) < 1f / 9 && normalize) {
            rotation = (int) (rotation / 90f) * 90;
        }
        // Store radians in the model so the angle survives a re-render.
        if (selectedIndex != -1) {
            TableShape tableShape = tables.get(selectedIndex);
            tableShape.radian = (float) Math.toRadians(rotation);
        }
    }

    /**
     * update center, the center is 1/2PI of the center dashed line
     * refer to the center on top of the table (double for seats)
     */
    private void updateCenter() {
        // The pivot is the table body's center: half the dash line across, outerHeight minus half
        // the view height down. The unrotated handle sits at the dash line's end, half of
        // dropToleranceY below the top. The handle's angle from the pivot, atan(|ky/kx|), is taken
        // from the rotation, and the handle is placed at the same distance from the pivot in that
        // direction.
        TableSeatView tableView = (TableSeatView) getChildAt(selectedIndex);
        if (tableView == null) {
            return;
        }
        float tempCenterX = tableView.getX() + tableView.getDashLineLength() / 2;
        float tempCenterY = tableView.getY() + tableView.getOuterHeight() - tableView.getViewHeight() / 2;
        //center needs to be updated
        centerX = tableView.getX() + tableView.getDashLineLength();
        centerY = tableView.getY() + dropToleranceY / 2;
        float targetKx = centerX - tempCenterX;
        float targetKy = centerY - tempCenterY;
        float targetDistance = targetKx * targetKx + targetKy * targetKy;
        // Only when the horizontal offset is non-zero, which keeps targetKy / targetKx from
        // dividing by zero.
        if (centerX != tempCenterX) {
            double targetRadius = Math.atan(Math.abs(targetKy / targetKx));
            double realRadian = Math.toRadians(rotation) - targetRadius;
            centerX = tempCenterX + (float) (Math.sqrt(targetDistance) * Math.cos(realRadian));
            centerY = tempCenterY + (float) (Math.sqrt(targetDistance) * Math.sin(realRadian));
        }
    }

    /**
     * Sets unitSize to width / 18.88 and returns the layout height derived from the width alone;
     * e.g. width 1888 gives unitSize 100 and a height of (int)(2 * 9.76 * 100) = 1952. The height
     * argument does not take part.
     */
    private int computeUnitSize(int tableLayoutWidth, int tableLayoutHeight) {
        unitSize = (int) (tableLayoutWidth / 18.88f);
        scaleX = scaleY = 1;
        return (int) (2F * 9.76f * tableLayoutWidth / 18.88f);
    }

    /**
     * setClipChildren(false) lets children draw outside their own bounds. The fallback sizes are
     * the screen minus 100 dp of height and 80 dp of width.
     */
    private void init() {
        setClipChildren(false);
        maxHeight = CommonHelper.getScreenHeight(OchaApp.getInstance().getApplicationContext()) - 100 * DimenConstants.dp1;
        maxWidth = CommonHelper.getScreenWidth(OchaApp.getInstance().getApplicationContext()) - 80 * DimenConstants.dp1;
        computeUnitSize(maxWidth, maxHeight);
    }

    /**
     * Replaces carts and cart state, then re-renders with refreshCart, so every table without
     * carts is disabled.
     */
    public void renderTablesWithCarts(List<TableShape> shapes, HashMap<String, List<Cart>> carts, StagingCart cartState) {
        cartsByClient.clear();
        cartsByClient.putAll(carts);
        this.cartState = cartState;
        renderTables(shapes, true);
    }

    /**
     * Same as renderTablesWithCarts, except tables without carts show as empty.
     */
    public void updateTablesWithCarts(List<TableShape> shapes, HashMap<String, List<Cart>> carts, StagingCart cartState) {
        cartsByClient.clear();
        cartsByClient.putAll(carts);
        this.cartState = cartState;
        updateTables(shapes);
    }

    /**
     * A null or empty map leaves no carts, so every table re-renders as empty unless it is the
     * staged table; a copy of tables is passed because renderTables clears tables first.
     */
    public void refreshCarts(HashMap<String, List<Cart>> carts) {
        cartsByClient.clear();
        if (carts != null && !carts.isEmpty()) {
            cartsByClient.putAll(carts);
        }
        updateTables(new ArrayList<>(tables));
    }

    // refresh carts and disable the tables without carts
    public void refreshCartsDisabled(HashMap<String, List<Cart>> carts) {
        cartsByClient.clear();
        if (carts != null && !carts.isEmpty()) {
            cartsByClient.putAll(carts);
        }
        renderTables(new ArrayList<>(tables), true);
    }

    /**
     * Swaps only the view at index; the model list is not changed here. The new view is always
     * EMPTY and gets the click listener whatever draggable is.
     */
    public void replaceTable(TableShape tableShape, int index) {
        removeViewAt(index);
        TableSeatView tableSeatView = TableUtils.createTableView(tableShape.shapeType, tableShape.sizeType, getContext());
        tableSeatView.setTag(index);
        tableSeatView.setText(tableShape.name);
        tableSeatView.setRotateRadian(tableShape.radian);
        tableSeatView.setState(TableUtils.TableState.STATE_EMPTY);
        tableSeatView.setOnClickListener(tableClickListener);
        tableSeatView.setOnTouchListener(touchListener);
        addView(tableSeatView, index);
    }

    /**
     * Keeps the drag helper's settle animation running frame by frame while it reports more to do.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (draggable) {
            if (dragHelper.continueSettling(true)) {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (draggable) {
            // Built only when draggable at attach time; sensitivity 1 is the helper's default
            // touch slop.
            dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
                @Override
                public int clampViewPositionHorizontal(View child, int left, int dx) {
                    final TableSeatView tableSeatView = (TableSeatView) child;
                    //keep the dashed line inside the layout
                    if (left + tableSeatView.getDashLineLength() >= getMeasuredWidth()) {
                        left = (int) (getMeasuredWidth() - tableSeatView.getDashLineLength());
                    } else if (left <= 0) {
                        left = 0;
                    }
                    return left;
                }

                @Override
                public int clampViewPositionVertical(View child, int top, int dy) {
                    final TableSeatView tableSeatView = (TableSeatView) child;
                    if (child.getMeasuredHeight() + top > getMeasuredHeight()) {
                        top = getMeasuredHeight() - child.getMeasuredHeight();
                    } else if (top <= tableSeatView.getViewHeight() - tableSeatView.getMeasuredHeight()) {
                        top = (int) tableSeatView.getViewHeight() - tableSeatView.getMeasuredHeight();
                    }
                    return top;
                }


                // With a table selected only that child can be captured; with none selected any
                // child can.
                @Override
                public boolean tryCaptureView(View child, int pointerId) {
                    //drag the selected view
                    if (selectedIndex != -1 && child != getChildAt(selectedIndex)) {
                        return false;
                    }
                    return true;
                }

                @Override
                public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                    super.onViewPositionChanged(changedView, left, top, dx, dy);
                    int index = (int) changedView.getTag();
                    TableShape model = tables.get(index);
                    // Pixel center back to grid units; e.g. left 150, width 100, unitSize 100
                    // gives centerX 2.0.
                    model.centerX = (left + changedView.getMeasuredWidth() / 2) / (unitSize * scaleX);
                    model.centerY = (top + changedView.getMeasuredHeight() / 2) / (unitSize * scaleY);
                }

                @Override
                public void onViewReleased(View releasedChild, float xvel, float yvel) {
                    super.onViewReleased(releasedChild, xvel, yvel);
                    selectedTable.setMoveMode(false);
                    dragging = false;
                    invalidate();
                    if (layoutListener != null) {
                        layoutListener.onDragReleased();
                    }
                }

                @Override
                public int getViewHorizontalDragRange(View child) {
                    // Non-zero ranges are needed for the helper to capture a child at all.
                    return getMeasuredWidth() - child.getMeasuredWidth();
                }

                @Override
                public int getViewVerticalDragRange(View child) {
                    return getMeasuredHeight() - child.getMeasuredHeight();
                }
            });
            dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending runnables are removed so none runs after the view leaves the window.
        handler.removeCallbacks(dragStartRunnable);
        handler.removeCallbacks(longPressRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Only acts while draggable and dragging. A touch on the rotate handle is taken so
     * onTouchEvent can rotate; up or cancel ends the drag and aborts the helper; otherwise the
     * helper decides whether to intercept.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //在表格的中心点
        if (draggable && dragging) {
            if (isNearCenter(ev.getX(), ev.getY())) {
                return true;
            }
            //dragging but touch up
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                if (selectedTable != null) {
                    //cancel the drag
                    selectedTable.setMoveMode(false);
                    dragging = false;
                    dragHelper.abort();
                    handler.removeCallbacks(dragStartRunnable);
                    if (layoutListener != null) {
                        layoutListener.onDragStateChanged(false);
                    }
                }
            }
            return dragHelper.shouldInterceptTouchEvent(ev);
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Default placement uses 8 columns, each slot 2.1 units wide; leftover width per column
        // becomes extra spacing. E.g. width 1888 and unitSize 100: slots take 1680, unitSpacing =
        // 208 / 8 / 100 + 1 = 1.26, edgeOffset 0.63.
        int tempUnitHeight = unitSize;
        int tempUnitWidth = (int) (1f * unitSize);
        int tempMaxColumn = 8;
        float allWidth = tempUnitWidth * 2.1f * scaleX;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            TableSeatView tableSeatView = (TableSeatView) getChildAt(i);
            TableShape tableShape = tables.get(i);

            //the initial position
            unitSpacing = (getMeasuredWidth() - tempMaxColumn * allWidth) / tempMaxColumn / tempUnitWidth + 1f;
            edgeOffset = unitSpacing * 0.5f;

            //keep the position if there is a backup
            if (tableShape.centerX <= 0) {
                tableShape.centerX = edgeOffset + i % tempMaxColumn + 1f + i % tempMaxColumn * unitSpacing;
            }
            if (tableShape.centerY <= 0) {
                // Rows advance every 8 tables; index 3 gets centerY 1.5, index 9 gets 1 + 1.5 +
                // 1.3 = 3.8.
                tableShape.centerY = i / tempMaxColumn + 0.5f + 1f + i / tempMaxColumn * 1.3f;
            }

            // Grid units to pixels, centering the child on that point.
            int curLeft = (int) (tableShape.centerX * tempUnitWidth * scaleX - tableSeatView.getMeasuredWidth() / 2);
            int curTop = (int) (tableShape.centerY * tempUnitHeight * scaleY - tableSeatView.getMeasuredHeight() / 2);
            //keep the dashed line inside the layout, same as the drag clamping
            int curRight = (int) tableSeatView.getDashLineLength() + curLeft;
            int curBottom = tableSeatView.getMeasuredHeight() + curTop;

            // Only the right and bottom edges are pulled back here; the left and top are not
            // clamped.
            if (curRight > getMeasuredWidth()) {
                curLeft = getMeasuredWidth() - (int) tableSeatView.getDashLineLength();
            }
            if (curBottom > getMeasuredHeight()) {
                curTop = getMeasuredHeight() - tableSeatView.getMeasuredHeight();
            }

            tableSeatView.layout(curLeft, curTop, curLeft + tableSeatView.getMeasuredWidth(), curTop + tableSeatView.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A spec size of zero, as an unspecified spec can give, falls back to the screen-based
        // size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (height <= 0) {
            height = maxHeight;
        }
        if (width <= 0) {
            width = maxWidth;
        }
        // the total height is derived from the width
        int totalHeight = computeUnitSize(width, height);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            TableSeatView tableSeatView = (TableSeatView) getChildAt(i);
            tableSeatView.setUnitLength(unitSize);
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY));
    }


    /**
     * Touches on empty space or away from the rotate handle: a down clears the overlay, stops move
     * mode and drops the selection, events go to the drag helper while dragging, and false is
     * returned. Otherwise the gesture rotates the selected table.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (selectedTable == null || (!rotating && !isNearCenter(event.getX(), event.getY()))) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                TableSeatView tableView = (TableSeatView) getChildAt(selectedIndex);
                if (tableView != null && tableView.isOverlayShown()) {
                    tableView.setShowOverlay(false);
                    dragging = false;
                    if (layoutListener != null) {
                        layoutListener.onDragStateChanged(false);
                    }

                    if (dragHelper.getCapturedView() != null) {
                        dragHelper.cancel();
                    }
                }
                if (lastAddedTable != null) {
                    if (lastAddedTable.isMoving()) {
                        lastAddedTable.setMoveMode(false);
                        dragging = false;
                        if (layoutListener != null) {
                            layoutListener.onDragStateChanged(false);
                        }
                    }
                }
                // Clearing the selection lets tryCaptureView accept any child again.
                selectedIndex = -1;
            }

            if (draggable && dragging) {
                dragHelper.processTouchEvent(event);
            }
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                rotating = true;
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                rotated = true;
                float touchX = event.getX();
                float touchY = event.getY();
                // Rotation pivots on the center of the table's outer box.
                float centerX = selectedTable.getX() + selectedTable.getOuterWidth() / 2f;
                float centerY = selectedTable.getY() + selectedTable.getOuterHeight() / 2f;

                // Squared sides of the triangle pivot, previous point and current point; the law
                // of cosines gives the angle between them, clamped to [-1, 1] against rounding.
                // E.g. pivot (0,0), start (100,0), now (0,100): A = 10000, B = 10000, C = 20000,
                // cosine 0, 90 degrees.
                float sideA = (touchStartX - centerX) * (touchStartX - centerX) + (touchStartY - centerY) * (touchStartY - centerY);
                float sideB = (touchX - centerX) * (touchX - centerX) + (touchY - centerY) * (touchY - centerY);
                float sideC = (touchStartX - touchX) * (touchStartX - touchX) + (touchStartY - touchY) * (touchStartY - touchY);
                double computedValue = (sideA + sideB - sideC) / (2 * Math.sqrt(sideA) * Math.sqrt(sideB));
                if (computedValue > 1) {
                    computedValue = 1;
                } else if (computedValue < -1) {
                    computedValue = -1;
                }

                double radian = Math.acos(computedValue);
                // Sign of the cross product picks the direction; in the example it is 10000 > 0,
                // so +90, clockwise on screen where y grows downward.
                int direction = ((touchStartX - centerX) * (touchY - centerY)
                        - (touchX - centerX) * (touchStartY - centerY) > 0)
                        ? 1 : 0;
                double angle = Math.toDegrees(radian);
                float diff = (float) (direction == 0 ? -angle : angle);

                touchStartX = touchX;
                touchStartY = touchY;
                rotation += diff;
                selectedTable.setAngle(rotation);
                // Saves the angle to the model on every move without snapping.
                normalizeRotation(false);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snap and notify only if the gesture moved; rotating is always cleared.
                if (rotating) {
                    if (rotated) {
                        normalizeRotation(true);
                        selectedTable.setAngle(rotation);
                        rotated = false;
                        if (layoutListener != null) {
                            layoutListener.onRotateFinished();
                        }
                    }
                    rotating = false;
                }
                break;
        }

        // Consuming the event keeps the rest of the rotate gesture coming to this layout.
        return true;
    }

    /**
     * Appends the model and a view tagged with the new last index, marks it for moving and sets
     * dragging; its position comes from onLayout's default when the model's center is 0 or less.
     */
    public void addTable(TableShape table) {
        if (lastAddedTable != null) {
            if (lastAddedTable.isMoving()) {
                lastAddedTable.setMoveMode(false);
            }
        }
        if (selectedTable != null && selectedTable.isOverlayShown()) {
            selectedTable.setShowOverlay(false);
        }
        tables.add(table);
        TableSeatView tableView = TableUtils.createTableView(table.shapeType, table.sizeType, getContext());
        tableView.setTag(tables.size() - 1);
        tableView.setText(table.name);
        tableView.setRotateRadian(table.radian);
        tableView.setState(TableUtils.TableState.STATE_EMPTY);
        tableView.setOnClickListener(tableClickListener);
        tableView.setOnTouchListener(touchListener);
        tableView.setShowMove(true);
        dragging = true;
        if (layoutListener != null) {
            layoutListener.onDragStateChanged(true);
        }
        lastAddedTable = tableView;
        addView(tableView);
    }

    /**
     * Re-renders so the pageMode test in renderTables applies at once.
     */
    public void setPageMode(byte pageMode) {
        this.pageMode = pageMode;
        // 强制刷新一次
        updateTables(new ArrayList<>(tables));
    }

    /**
     * Without a cart state, no table is disabled for being the active or staged table.
     */
    public void clearCart() {
        cartState = null;
        updateTables(new ArrayList<>(tables));
    }

    /*
     *  ----------------------------------------------
     *  getter & setters
     *  ----------------------------------------------
     *
     *
     */
    public float getUnitHeight() {
        // Pixels per grid unit vertically; the scale is 1 in all shown code.
        return unitSize * scaleY;
    }

    public float getUnitWidth() {
        return unitSize * scaleX;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setLayoutListener(TableLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    /**
     * Sets the flag alone, without notifying the listener or touching the drag helper.
     */
    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    /**
     * The shapes are copied into tables after it is cleared, so pass a separate list rather than
     * tables itself.
     */
    public void updateTables(List<TableShape> shapes) {
        renderTables(shapes, false);
    }

    /*
     *  ----------------------------------------------
     *  Interfaces
     *  ----------------------------------------------
     *
     *
     */


    public interface TableLayoutListener {
        /**
         * Not called for disabled tables, nor while the table's overlay is shown.
         */
        void onTableClicked(TableShape table, View tableView);

        /**
         * Only fires when not draggable, after a two-second hold.
         */
        void onTableLongPressed(TableShape table, View view);

        /**
         * Called on up or cancel of a rotation that moved, after the angle has been snapped and
         * saved.
         */
        void onRotateFinished();

        void onDragStateChanged(boolean dragging);

        /**
         * Called when the drag helper releases the dragged table, after move mode has ended.
         */
        void onDragReleased();
    }
}
