/*
 * Lets the user pick one image. It first shows a grid of albums, swaps in a grid of that album's
 * images when one is tapped, and returns the chosen image's path, name and content URI as its
 * result. PhotoGalleryPresenter loads the albums and hands them back through showAlbums. An
 * IMAGE_FORMAT extra of 1 or 2 sets itemLayoutParams, which both adapters check to choose the
 * dual-screen layouts and a fixed square cell size. The navigation button steps back from images
 * to albums, and from albums closes the screen.
 */
package com.ixtefen.android.ocha.presentation.view.item;

import app.common.Logger2;
import app.dimen.DimenConstants;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.Glide;

import app.mvp.BasePresenter;
import com.bumptech.glide.request.target.Target;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestListener;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.widget.OcSpacesItemDecoration;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryActivity extends BaseActivity implements PhotoGalleryView {

    /**
     * Both views are assigned from outside this class before init runs, and init dereferences
     * both.
     */
    OcActionBar actionBar;
    RecyclerView photoGrid;

    /**
     * Replaced wholesale by showAlbums; AlbumGridAdapter reads it on every bind and every item
     * count.
     */
    private List<Album> albums;
    private AlbumGridAdapter albumAdapter;
    private PhotoGalleryPresenter presenter;
    /**
     * Non-null only in the dual-screen format, and both adapters use it as the switch between
     * their two layout sets.
     */
    protected RecyclerView.LayoutParams itemLayoutParams;
    private int mFormat;
    private int mItemWidth;

    /**
     * Ends the screen with RESULT_OK and three extras, IMAGE_FILE_URI, IMAGE_FILE_PATH and
     * IMAGE_NAME, which the caller reads back by those keys.
     */
    private void returnImageResult(String path, String name, Uri fileUri) {
        Intent intent = new Intent();
        intent.putExtra("IMAGE_FILE_URI", fileUri);
        intent.putExtra("IMAGE_FILE_PATH", path);
        intent.putExtra("IMAGE_NAME", name);
        setResult(RESULT_OK, intent);
        finish();
    }

    void init() {
        presenter = new PhotoGalleryPresenter(this);
        this.albums = new ArrayList<>();
        int columnCount = getResources().getInteger(R.integer.photo_gallery_column_count);
        int itemSpacing = DimenConstants.dp16;
        // A missing extra gives 0, which takes the plain item branch below.
        mFormat = getIntent().getIntExtra("IMAGE_FORMAT", 0);
        if (mFormat == 1
                || mFormat == 2) {
            Logger2.INSTANCE.warn("PhotoGalleryActivity: format is dual screen");
            Logger2.debug("PhotoGalleryActivity", "PhotoGalleryActivity: format is dual screen");
            columnCount = getResources().getInteger(R.integer.photo_gallery_column_count_dual_screen);
            int iWidth = CommonHelper.getScreenWidth(this);
            // Cells share 80% of the screen width. On a 1080-pixel screen with 3 columns, 1080 *
            // 0.8 = 864 and 864 / 3 = 288, so each cell is 288 by 288. Integer division drops any
            // remainder.
            int iDWidth = (int) (iWidth * 0.8f);
            int itemDualWidth = iDWidth / columnCount;
            mItemWidth = itemDualWidth;

            itemLayoutParams = new RecyclerView.LayoutParams(itemDualWidth, itemDualWidth);
        } else {
            Logger2.debug("PhotoGalleryActivity", "PhotoGalleryActivity: format is item");
            // Spacing is added only in the item format. Dual-screen cells take their size from
            // itemLayoutParams instead.
            OcSpacesItemDecoration decoration = new OcSpacesItemDecoration(itemSpacing, columnCount);
            photoGrid.addItemDecoration(decoration);
        }

        photoGrid.setLayoutManager(new GridLayoutManager(this, columnCount));
        albumAdapter = new AlbumGridAdapter();
        photoGrid.setAdapter(albumAdapter);
        // The album adapter is attached before loading starts, so showAlbums can notify it
        // whenever the presenter answers.
        presenter.loadAlbums(this);

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                Logger2.debug("PhotoGalleryActivity", "PhotoGalleryActivity: onNavigationIconClick()");
                // Any adapter other than the album one means an album is open, so back returns to
                // the album grid instead of closing.
                if (!(photoGrid.getAdapter() instanceof AlbumGridAdapter)) {
                    Logger2.debug("PhotoGalleryActivity", "PhotoGalleryActivity: onNavigationIconClick() -> mAlbumGridAdapter");
                    photoGrid.setAdapter(albumAdapter);
                } else {
                    finish();
                }
            }

            @Override
            public void onActionClick() {
                Logger2.debug("PhotoGalleryActivity", "PhotoGalleryActivity: onActionButtonClick()");
            }
        });
    }

    @Override
    public void showAlbums(List<Album> albums) {
        Logger2.debug("PhotoGalleryActivity", "PhotoGalleryActivity: setPhotoPathList()");
        // The loop only logs; the list is stored below whether it is empty or not.
        if (albums != null && albums.size() > 0) {
            for (Album album : albums) {
                Logger2.debug("PhotoGalleryActivity", "PhotoGalleryActivity album: " + album);
            }

        }
        this.albums = albums;
        albumAdapter.notifyDataSetChanged();
    }

    private boolean isSupportedFormat(String path) {
        // Only a lowercase ".gif" ending is rejected; every other path counts as supported.
        return !path.endsWith(".gif");
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }



    /**
     * photoPathList starts empty, and getPhotoPathList returns the live list, so images are added
     * to an album through that getter.
     */
    public static class Album {
        private long albumId;
        private String albumName;
        private ArrayList<PhotoGalleryActivity.Image> photoPathList;

        public Album(long albumId, String albumName) {
            this.albumId = albumId;
            this.albumName = albumName;
            this.photoPathList = new ArrayList<>();
        }

        public String getAlbumName() {
            return albumName;
        }

        public ArrayList<PhotoGalleryActivity.Image> getPhotoPathList() {
            return photoPathList;
        }

        @Override
        public String toString() {
            return "Album{" +
                    "mName='" + albumName + '\'' +
                    ", mId=" + albumId +
                    ", mPhotoPathList=" + photoPathList +
                    '}';
        }
    }

    /**
     * contentUri is set only by the four-argument constructor. With the three-argument one it
     * stays null, and that null is what the photo grid passes to Glide.
     */
    public static class Image {

        private int imageId;
        private String imageName;
        private Uri contentUri;
        private String imagePath;

        public Image(int imageId, String imageName, String imagePath) {
            this.imageId = imageId;
            this.imageName = imageName;
            this.imagePath = imagePath;
        }

        public Image(int imageId, String imageName, String imagePath, Uri contentUri) {
            this.imageId = imageId;
            this.imageName = imageName;
            this.imagePath = imagePath;
            this.contentUri = contentUri;
        }

        public Uri getContentUri() {
            return contentUri;
        }

        public String getImageName() {
            return imageName;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImageName(String imageName) {
            this.imageName = imageName;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        @Override
        public String toString() {
            return "Image{" +
                    "mName='" + imageName + '\'' +
                    ", mId=" + imageId +
                    ", mPath='" + imagePath + '\'' +
                    ", mContentUri=" + contentUri +
                    '}';
        }
    }

    private static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        View checkMark;
        TextView imageNameView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            this.photoView = itemView.findViewById(R.id.oc_image_photo);
            this.checkMark = itemView.findViewById(R.id.oc_check_mark);
            this.imageNameView = itemView.findViewById(R.id.oc_image_name);
        }
    }

    private class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGalleryActivity.PhotoViewHolder> {
        private ArrayList<PhotoGalleryActivity.Image> images;

        /**
         * -1 means nothing has been selected yet; each tap overwrites it.
         */
        private int selectedPosition = -1;

        public PhotoGridAdapter(ArrayList<PhotoGalleryActivity.Image> images) {
            this.images = images;
        }

        @Override
        public void onBindViewHolder(final PhotoGalleryActivity.PhotoViewHolder holder, int position) {
            // The thumbnail loads from the content URI, not from the file path. The path is used
            // only for the gif check and for the result.
            String path = images.get(position).getImagePath();
            Uri uri = images.get(position).getContentUri();
            String name = images.get(position).getImageName();
            Logger2.debug("PhotoGalleryActivity", "PhotoGalleryActivity: onBindViewHolder() -> filePath: " + path + "name: " + name + "contentUri: " + uri);
            Glide.with(holder.itemView.getContext())
                    .load(uri)
                    .crossFade().listener(new RequestListener<Uri, GlideDrawable>() {

                // Both callbacks only log and return false, so Glide still handles the failed or
                // loaded image itself.
                @Override
                public boolean onException(Exception e, Uri uri, Target<GlideDrawable> target, boolean b) {
                    Logger2.debug("PhotoGalleryActivity", "PhotoGalleryActivity: onBindViewHolder() -> onException()" + e);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable animatableDrawable, Uri uri, Target<GlideDrawable> target,
                                               boolean b, boolean b1) {
                    Logger2.debug("PhotoGalleryActivity", "PhotoGalleryActivity: onBindViewHolder() -> onResourceReady()");
                    return false;
                }
            }).into(holder.photoView);
            holder.imageNameView.setText(name);
            // The click listener reads this tag to find the image. Holders are reused, so the tag
            // has to be set again on every bind.
            holder.itemView.setTag(position);
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            if (itemLayoutParams != null) {
                Logger2.INSTANCE.warn("PhotoGalleryActivity:  PhotoGridAdapter " +
                        "-> onCreateViewHolder() -> params is not null , format is dual screen");
                Logger2.debug("PhotoGalleryActivity", "PhotoGalleryActivity: onCreateViewHolder() -> params is not null, " +
                        "and format is dual screen");
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ds_item_choosephoto_photo, parent, false);
                itemView.setLayoutParams(itemLayoutParams);
            } else {
                Logger2.debug("PhotoGalleryActivity", "PhotoGalleryActivity: onCreateViewHolder() -> params is null, and format is item");
                Logger2.INSTANCE.warn("PhotoGalleryActivity:  PhotoGridAdapter " +
                        "-> onCreateViewHolder() -> params is null, format is item");
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ocha_item_photo, parent, false);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPosition = (int) view.getTag();
                    PhotoGalleryActivity.Image image = images.get(selectedPosition);
                    String imagePath = image.getImagePath();
                    Uri imageUri = image.getContentUri();
                    // A supported image ends the screen with a result. A gif shows an info dialog
                    // and leaves the screen open.
                    if (isSupportedFormat(imagePath)) {
                        Logger2.debug("PhotoGalleryActivity", "PhotoGalleryActivity: onClick() -> selected image: " + image);
                        returnImageResult(imagePath, image.getImageName(), imageUri);
                    } else {
                        Logger2.debug("PhotoGalleryActivity", "PhotoGalleryActivity: onClick() -> invalid image format");
                        DialogHelper2.showInfoDialog(view.getContext(), R.string.oc_error_invalid_image_format);
                    }
                }
            });
            return new PhotoViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }

    private class AlbumGridAdapter extends RecyclerView.Adapter<PhotoGalleryActivity.AlbumViewHolder> {
        private int selectedAlbumPosition = -1;

        @Override
        public PhotoGalleryActivity.AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            if (itemLayoutParams != null) {
                Logger2.INSTANCE.warn("PhotoGalleryActivity: AlbumViewHolder " +
                        "-> onCreateViewHolder() -> params is not null, and format is dual screen");
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ds_item_choosephoto_album, parent, false);
                itemView.setLayoutParams(itemLayoutParams);
            } else {
                Logger2.INSTANCE.warn("PhotoGalleryActivity: AlbumViewHolder " +
                        "-> onCreateViewHolder() -> params is null, and format is item");
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ocha_item_album, parent, false);

            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag set in onBindViewHolder gives the album index. A new
                    // PhotoGridAdapter over that album's list replaces the album adapter until the
                    // navigation button puts it back.
                    selectedAlbumPosition = (int) view.getTag();
                    PhotoGalleryActivity.this.photoGrid.setAdapter(new PhotoGalleryActivity.PhotoGridAdapter(albums.get(selectedAlbumPosition).getPhotoPathList()));
                }
            });
            return new PhotoGalleryActivity.AlbumViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(PhotoGalleryActivity.AlbumViewHolder holder, int position) {
            holder.albumNameView.setText(albums.get(position).getAlbumName());
            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }
    }

    private static class AlbumViewHolder extends RecyclerView.ViewHolder {

        TextView albumNameView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            this.albumNameView = itemView.findViewById(R.id.album_name);
        }
    }
}
