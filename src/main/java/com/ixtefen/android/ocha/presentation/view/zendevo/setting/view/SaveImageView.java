/*
 * A four-column grid. setImageFormat sizes the cells from the screen width and the ad kind, then
 * creates the adapter and the drag helper. The other setters pass to that adapter. Any of them
 * called before setImageFormat does nothing, except the click listener, which is kept and handed
 * over once the adapter exists.
 */
package com.ixtefen.android.ocha.presentation.view.zendevo.setting.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the second screen's ad images: an add cell after the images, and in edit mode delete
 * icons and drag to reorder.
 */
public class SaveImageView extends RecyclerView {

    /**
     * Tapped on the add cell.
     */
    public interface ClickListener {
        void onAddClick();
    }

    /**
     * Sets both the cell width and the span of the grid.
     */
    private static final int COLUMNS = 4;

    private SettingSaveImageAdapter adapter;
    private ClickListener saveImageClickListener;

    public SaveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the grid for the ad kind: 1 the standby ad (landscape cells), 2 the bill page ad
     * (portrait cells). Call before the other setters.
     */
    public void setImageFormat(int imageFormat) {
        // The cell width is a quarter of the screen. Example: 1080 px gives 270. Format 2 gives
        // 270*16/9 = 480 high; any other value gives 270*9/16 = 151, rounded down.
        int width = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        int height = imageFormat == 2 ? width * 16 / 9 : width * 9 / 16;
        adapter = new SettingSaveImageAdapter(width, height);
        adapter.setItemCountRule(12, COLUMNS);
        // A listener set before the grid existed is passed on here.
        if (saveImageClickListener != null) {
            adapter.setAddClickListener(saveImageClickListener);
        }
        setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        setAdapter(adapter);
        // Drag to reorder goes through SettingDragHelper on this adapter.
        new ItemTouchHelper(new SettingDragHelper(adapter)).attachToRecyclerView(this);
    }

    public void setSaveImageClickListener(ClickListener listener) {
        saveImageClickListener = listener;
        if (adapter != null) {
            adapter.setAddClickListener(listener);
        }
    }

    /**
     * The list the grid shows, in its current order; it is the adapter's own list.
     */
    public List<String> getData() {
        // Before setImageFormat this is a fresh empty list, so changes to it are not kept.
        return adapter != null ? adapter.getImagePaths() : new ArrayList<String>();
    }

    public void setData(List<String> imagePaths) {
        if (adapter != null) {
            // Before setImageFormat there is no adapter and the paths are dropped.
            adapter.setData(imagePaths);
        }
    }

    public void setEditStatus(boolean editing) {
        if (adapter != null) {
            adapter.setEditMode(editing);
        }
    }
}
