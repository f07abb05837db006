/*
 * An Rx contract for paged announcements: both page methods take the last item and a page size and
 * emit the items with a more-pages flag. It also offers a save, a pending-changes check, an
 * isEnabled flag and a mark-all-read call.
 */
package catalog;

import app.announcement.Announcement;
import app.util.Pair2;

import java.util.List;

import rx.Observable;

/**
 * The shop's announcements as pages: each page comes with whether more may follow. Pages are
 * fetched from the server or read from the local store, and saved items are kept locally.
 */
public interface ProductCatalog {
    Observable<Pair2<List<Announcement>, Boolean>> fetchItemsPage(Announcement last, int pageSize);

    Observable<Boolean> hasPendingChanges();

    boolean isEnabled();

    Observable<Pair2<List<Announcement>, Boolean>> refreshItemsPage(Announcement last, int pageSize);

    Observable<List<Announcement>> saveItems(List<Announcement> list);

    Observable<Boolean> markAllNotificationsRead();
}
