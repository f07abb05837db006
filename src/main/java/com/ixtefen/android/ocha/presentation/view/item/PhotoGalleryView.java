/*
 * The photo picker's view side: it receives the list of albums to show, on the main thread.
 */
package com.ixtefen.android.ocha.presentation.view.item;

import app.mvp.BaseView;

import java.util.List;

/**
 * The photo picker screen: shows the device's image albums.
 */
public interface PhotoGalleryView extends BaseView {
    void showAlbums(List<PhotoGalleryActivity.Album> albums);
}
