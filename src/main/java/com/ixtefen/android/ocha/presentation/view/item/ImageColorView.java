/*
 * Chooses an item tile's look with two tabs, a photo pane and a colour grid. init must run after
 * the child views are assigned; it wires the tab and button clicks and fills a four-column grid
 * from the indexedValues array. usePhoto decides which tab is selected and which pane shows, and
 * selectedColorId marks the chosen swatch, drawn opaque while the others are half transparent.
 * User actions leave through ImageColorListener: a tab change as index 0 or 1, a swatch tap as its
 * colour id, and camera or gallery taps with no data.
 */
package com.ixtefen.android.ocha.presentation.view.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ochapos.th.R;

import java.io.File;

/**
 * Picks an item tile's look: a photo (taken or chosen from the gallery) on tab 0, or one of the
 * tile colours on tab 1.
 */
public class ImageColorView extends LinearLayout {

    View photoTab;
    ImageView photoPreview;
    View colorTab;
    View photoContainer;
    RecyclerView colorList;
    View cameraButton;
    View galleryButton;

    /**
     * Colour ids 0 and 1 stand for a tile without a chosen colour, which shows its photo; the
     * colour tab offers the ids from 2 on.
     */
    private static final int FIRST_COLOR_ID = 2;

    private ImageColorListener listener;
    /**
     * -1 matches no swatch, so until a colour is set every swatch draws at half alpha.
     */
    private int selectedColorId = -1;
    private boolean usePhoto = true;
    private ColorAdapter colorAdapter;

    public ImageColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * photoTab, colorTab, cameraButton, galleryButton, colorList and photoContainer must all be
     * assigned first, or wiring them throws.
     */
    void init() {
        photoTab.setOnClickListener(v -> selectTab(true));
        colorTab.setOnClickListener(v -> selectTab(false));
        cameraButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCameraClick();
            }
        });
        galleryButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onGalleryClick();
            }
        });
        colorAdapter = new ColorAdapter(getResources().getIntArray(R.array.indexedValues));
        colorList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        colorList.setAdapter(colorAdapter);
        showTab();
    }

    private void selectTab(boolean photo) {
        // Tapping the tab already shown does nothing and sends no event.
        if (usePhoto == photo) {
            return;
        }
        setUsePhoto(photo);
        if (listener != null) {
            // Index 0 is the photo tab and 1 the colour tab.
            listener.onUsePhotoChanged(photo ? 0 : 1);
        }
    }

    private void showTab() {
        photoTab.setSelected(usePhoto);
        colorTab.setSelected(!usePhoto);
        photoContainer.setVisibility(usePhoto ? VISIBLE : GONE);
        colorList.setVisibility(usePhoto ? GONE : VISIBLE);
    }

    public void setEventListener(ImageColorListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws the tabs and panes but, unlike a tab tap, tells the listener nothing.
     */
    public void setUsePhoto(boolean usePhoto) {
        this.usePhoto = usePhoto;
        showTab();
    }

    public boolean isUsingPhoto() {
        return usePhoto;
    }

    public int getSelectedColorId() {
        return selectedColorId;
    }

    public void setSelectedColorId(int colorId) {
        this.selectedColorId = colorId;
        // Before init there is no adapter; the id is kept and used when the swatches are first
        // bound.
        if (colorAdapter != null) {
            colorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty path clears the preview.
     */
    public void setImage(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            photoPreview.setImageDrawable(null);
        } else {
            Glide.with(getContext()).load(new File(imagePath)).into(photoPreview);
        }
    }

    private class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int[] colors;

        ColorAdapter(int[] colors) {
            this.colors = colors;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = new View(parent.getContext());
            // 56 density-independent pixels turned into pixels, e.g. 112 px at density 2.0.
            int size = (int) (56 * parent.getResources().getDisplayMetrics().density);
            view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            view.setOnClickListener(v -> {
                // The tag set in onBindViewHolder holds the swatch's colour id, not its adapter
                // position.
                selectedColorId = (int) v.getTag();
                // Redraws every swatch so the one chosen before drops back to half alpha.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onColorSelected(selectedColorId);
                }
            });
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Position 0 shows colour id 2, so colors is read from index 2 on and entries 0 and 1
            // never show.
            int colorId = position + FIRST_COLOR_ID;
            holder.itemView.setTag(colorId);
            holder.itemView.setBackgroundColor(colors[colorId]);
            holder.itemView.setAlpha(colorId == selectedColorId ? 1f : 0.5f);
        }

        @Override
        public int getItemCount() {
            // An array of 10 colours gives 8 swatches; fewer than 2 entries give none rather than
            // a negative count.
            return Math.max(0, colors.length - FIRST_COLOR_ID);
        }
    }

    public interface ImageColorListener {
        void onColorSelected(int colorId);

        void onUsePhotoChanged(int selectedTabIndex);

        void onCameraClick();

        void onGalleryClick();
    }
}
