/*
 * Loads the device's image albums for a PhotoGalleryView. loadAlbums runs readAlbums on an I/O
 * thread and hands the list to view.showAlbums on the main thread. readAlbums queries MediaStore
 * sorted by date added, descending, and groups the rows by bucket id. Albums come out in the order
 * of their newest image, and each album's images newest first. The subscription is kept so
 * unsubscribe2 can cancel a load still running when the view goes away.
 */
package com.ixtefen.android.ocha.presentation.view.item;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.common.Logger2;
import app.mvp.BasePresenter;
import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import schedulers.MainSchedulerProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from MediaStore, grouped into albums by their bucket, newest first.
 */
public class PhotoGalleryPresenter extends BasePresenter<PhotoGalleryView> {

    public PhotoGalleryPresenter(PhotoGalleryView view) {
        super(view);
    }

    private Subscription albumsSubscription;

    /**
     * The MediaStore walk runs on an I/O thread; the albums come back to the view on the main thread.
     */
    public void loadAlbums(Context context) {
        // readAlbums catches its own errors, so the stream always ends with a list, possibly
        // empty.
        albumsSubscription = Observable.fromCallable(() -> readAlbums(context))
                .subscribeOn(Schedulers.io())
                .observeOn(MainSchedulerProvider.mainThread())
                .subscribe(albums -> view.showAlbums(albums));
    }

    private List<PhotoGalleryActivity.Album> readAlbums(Context context) {
        Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The column order fixes the indexes read below: 0 id, 1 display name, 2 file path, 3
        // bucket id, 4 bucket name.
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };
        // LinkedHashMap keeps albums in the order they are first met, which with the descending
        // sort puts the album holding the newest image first.
        Map<Long, PhotoGalleryActivity.Album> albums = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(imagesUri, projection, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            // query may return null; the loop then never runs and an empty list comes back.
            while (cursor != null && cursor.moveToNext()) {
                int imageId = cursor.getInt(0);
                long bucketId = cursor.getLong(3);
                PhotoGalleryActivity.Album album = albums.get(bucketId);
                // The first row of a bucket creates its album, named from that row's bucket name.
                if (album == null) {
                    album = new PhotoGalleryActivity.Album(bucketId, cursor.getString(4));
                    albums.put(bucketId, album);
                }
                // The content URI is the images URI with the id appended, e.g. id 42 becomes
                // .../images/media/42.
                album.getPhotoPathList().add(new PhotoGalleryActivity.Image(imageId, cursor.getString(1),
                        cursor.getString(2), ContentUris.withAppendedId(imagesUri, imageId)));
            }
        } catch (Exception e) {
            // A failing query is logged, and the albums read so far are returned instead of an
            // error.
            Logger2.e(e);
        } finally {
            // The cursor is closed on both the normal and the failing path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>(albums.values());
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        if (albumsSubscription != null) {
            albumsSubscription.unsubscribe();
        }
    }
}
