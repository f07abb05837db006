package app.grid.source;

import app.grid.model.GridPageItem;

import java.util.List;

import rx.Observable;

/**
 * The menu grid pages: kept in the local store and synced with the server.
 */
public interface GridPageSource {
    /**
     * Fetches the pages from the server, stores them and emits the stored pages.
     */
    Observable<List<GridPageItem>> syncPages();

    /**
     * Uploads the pages changed on this device; emits true when none are left to upload.
     */
    Observable<Boolean> syncDirtyPages();

    /**
     * Emits the stored pages, then each page list stored later.
     */
    Observable<List<GridPageItem>> observePages();

    /**
     * Saves the given pages locally and uploads them.
     */
    Observable<List<GridPageItem>> uploadPages(List<GridPageItem> pages);
}
