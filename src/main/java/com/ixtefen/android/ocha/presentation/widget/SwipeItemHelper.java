/*
 * Turns a left swipe on a RecyclerView item into an open action state instead of removing the row.
 * During the swipe, a red background with a centered label is drawn behind the item, and onSwiped
 * records that row as activePosition. While a position is active, the item touch listener keeps
 * item views from getting touches. Taps inside the active item's vertical band go to a
 * GestureDetector, which tries each action region. A touch outside the band, or a right swipe on
 * the open item, closes the state. Positions queued in pendingRefresh are redrawn through
 * notifyItemChanged by flushPendingRefresh.
 */
package com.ixtefen.android.ocha.presentation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.dimen.DimenConstants;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public abstract class SwipeItemHelper extends ItemTouchHelper.SimpleCallback {

    public interface OnActionTapListener {

        void onTap(int position);
    }

    /**
     * A tappable action area in the open row: a tap inside bounds calls the listener with the
     * row's position.
     */
    public static class SwipeActionRegion {

        private int position;
        private RectF bounds;
        private OnActionTapListener listener;

        /**
         * Returns false when no bounds are set, so the region is simply skipped.
         */
        public boolean tryTap(float x, float y) {
            boolean val = bounds != null && bounds.contains(x, y);
            if (val) {
                listener.onTap(position);
            }
            return val;
        }
    }

    private static final int swipeWidth = 10 * DimenConstants.dp10;
    /**
     * Adapter position of the item whose action state is open, or -1 when none is open. It
     * controls interception, the allowed swipe direction and tap handling.
     */
    private int activePosition = -1;
    private Context context;
    /**
     * Fraction of the item's width a drag must pass to count as a swipe, returned by
     * getSwipeThreshold.
     */
    private float swipeRatio = 0.6f;
    private RecyclerView recyclerView;
    private Drawable background;
    /**
     * Regions tried on a confirmed single tap. When a row opens, this becomes that row's entry in
     * actionsByPosition, or is emptied if the row has none.
     */
    private List<SwipeActionRegion> actions;
    private Rect tempRect = new Rect();
    private Paint textPaint = new Paint();
    private String label;
    private Map<Integer, List<SwipeActionRegion>> actionsByPosition;
    /**
     * Positions waiting to be redrawn. Its add rejects duplicates, so each row is refreshed at
     * most once per flush.
     */
    private Queue<Integer> pendingRefresh;
    private RecyclerView.OnItemTouchListener interceptListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Claiming the touch stream while a row is open keeps the item views from receiving
            // touches.
            return activePosition >= 0;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    };
    private GestureDetector.SimpleOnGestureListener tapListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Tries each region in order and stops at the first hit; the tap is consumed either
            // way.
            for (SwipeActionRegion action : actions) {
                if (action.tryTap(e.getX(), e.getY())) {
                    return true;
                }
            }
            return true;
        }
    };
    private GestureDetector gestureDetector;
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns false in every case, so the RecyclerView still handles the event itself.
            if (activePosition < 0) {
                return false;
            }
            Rect rect = tempRect;
            Point touchPoint = new Point((int) event.getRawX(), (int) event.getRawY());
            int position = activePosition;
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            // The open row is not laid out, so the state is dropped without queuing a refresh.
            if (viewHolder == null) {
                activePosition = -1;
                return false;
            }
            View itemView = viewHolder.itemView;
            rect.setEmpty();
            itemView.getGlobalVisibleRect   (rect);
            int[] location = new int[2];
            itemView.getLocationOnScreen(location);
            // screenX takes the item's top edge in screen y coordinates (location[1]), and screenY
            // adds the visible height to get its bottom; only this vertical band is tested.
            int screenX = location[1];
            int screenY = screenX + (rect.bottom - rect.top);

            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) {
                // Example: an item top of 300 with visible height 120 gives the band 300 to 420. A
                // raw y of 350 goes to the gesture detector, while a y of 450 closes the state and
                // refreshes that row.
                if (screenX < (int) touchPoint.y && screenY > (int) touchPoint.y) {
                    gestureDetector.onTouchEvent(event);
                } else {
                    pendingRefresh.add(activePosition);
                    activePosition = -1;
                    flushPendingRefresh();
                }
            }
            return false;
        }
    };

    /**
     * Drains the queue and skips -1, which onSwiped queues when no row was open before.
     */
    private synchronized void flushPendingRefresh() {
        while (!pendingRefresh.isEmpty()) {
            int position = pendingRefresh.poll();
            if (position > -1) {
                recyclerView.getAdapter().notifyItemChanged(position);
            }
        }
    }

    public SwipeItemHelper(int dragDirs, int swipeDirs, Context context, RecyclerView recyclerView,
            String label) {
        super(dragDirs, swipeDirs);
        this.context = context;
        this.recyclerView = recyclerView;
        this.actions = new ArrayList<>();
        this.gestureDetector = new GestureDetector(context, tapListener);
        // setOnTouchListener replaces any touch listener already set on this RecyclerView.
        this.recyclerView.setOnTouchListener(touchListener);
        this.recyclerView.addOnItemTouchListener(interceptListener);
        this.actionsByPosition = new HashMap<>();
        this.pendingRefresh = new LinkedList<Integer>() {
            @Override
            public boolean add(Integer e) {
                if (contains(e)) {
                    return false;
                }
                return super.add(e);
            }
        };
        this.background = new ColorDrawable();
        this.label = label;
        attachItemTouchHelper();
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView,
            RecyclerView.ViewHolder viewHolder) {
        // The open item can only be swiped right, to close it, and every other item only left, to
        // open it.
        if (viewHolder.getAdapterPosition() == activePosition) {
            return ItemTouchHelper.RIGHT;
        }
        return ItemTouchHelper.LEFT;
    }

    public void attachItemTouchHelper() {
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(this);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
            RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
            boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Example: for a row dragged by dX = -300, the red fill spans from right - 300 to
            // right. The label is centered horizontally on the full measured row width and
            // vertically on the row's middle, using its measured text bounds.
            if (dX < 0) {
                View itemView = viewHolder.itemView;
                int height = itemView.getBottom() - itemView.getTop();
                ColorDrawable colorDrawable = (ColorDrawable) background;
                colorDrawable.setColor(ContextCompat.getColor(context, R.color.oc_red));
                int left = itemView.getRight() + (int) dX;
                int right = itemView.getRight();
                background.setBounds(left, itemView.getTop(), right,
                        itemView.getBottom());
                background.draw(c);
                int xMarker = itemView.getLeft();
                int yMarker = itemView.getTop() + height / 2;
                textPaint.setColor(Color.WHITE);
                textPaint.setTextSize(2 * DimenConstants.dp10);
                textPaint.setTextAlign(Paint.Align.LEFT);
                Rect bound = new Rect();
                float measuredWidth = itemView.getMeasuredWidth();
                textPaint.getTextBounds(label, 0, label.length(), bound);
                float xOffset = (measuredWidth / 2) - (bound.width() / 2.0f);
                float yOffset = (bound.height() / 2.0f);
                c.drawText(label,  xMarker + xOffset, yMarker + yOffset, textPaint);
            } else if (dX > 0) {
                // A right swipe on the open item closes it and returns before the default drawing,
                // so the row is not translated.
                if (viewHolder.getAdapterPosition() == activePosition) {
                    pendingRefresh.add(activePosition);
                    activePosition = -1;
                    flushPendingRefresh();
                    return;
                }
            }
        }
        int position = viewHolder.getAdapterPosition();
        // A holder with no adapter position clears the active state to that negative value and is
        // not drawn.
        if (position < 0) {
            activePosition = position;
            return;
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Only left swipes open an action state.
        if (direction != ItemTouchHelper.LEFT) {
            return;
        }
        int position = viewHolder.getAdapterPosition();
        // Queues the previously open row, which may be -1, so it redraws closed.
        if (activePosition != position) {
            pendingRefresh.add(activePosition);
        }
        activePosition = position;
        if (actionsByPosition.containsKey(activePosition)) {
            actions = actionsByPosition.get(activePosition);
        } else {
            actions.clear();
        }
        // All registered regions are dropped after each swipe, so regions for other positions have
        // to be registered again.
        actionsByPosition.clear();
        flushPendingRefresh();
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        // Together with the 5-times velocity cap below, this makes a swipe depend mainly on
        // passing the 0.6 distance threshold rather than on fling speed.
        return 50.0f * defaultValue;
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        return swipeRatio;
    }

    @Override
    public float getSwipeVelocityThreshold(float defaultValue) {
        return defaultValue * 5.0f;
    }

    /**
     * Clears the open state without queuing a refresh, so this call does not redraw the row.
     */
    public void resetActivePosition() {
        activePosition = -1;
    }

}
