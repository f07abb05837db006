/*
 * Builds the requests for reading and writing grid pages. Each call fills a request object with
 * cidType 1, passes it to GridService, and returns that Observable wrapped by
 * NetworkUtils2.withAuthRetry.
 */
package app.grid.repo;

import app.common.NetworkUtils2;
import app.grid.GridInfo;
import app.grid.GridPagesResponse;
import app.grid.PagedGridInfo;
import app.grid.PagedGridResponse;
import app.grid.model.GridPageItem;

import com.ixtefen.android.ocha.framework.service.grid.GridService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class GridPageApi {
    private GridService gridService;

    public GridPageApi(GridService gridService) {
        this.gridService = gridService;
    }

    public Observable<GridPagesResponse> fetchPages(long version) {
        GridInfo params = new GridInfo();
        params.gridVersion = version;
        params.cidType = 1;

        return NetworkUtils2.withAuthRetry(gridService.getGridPages(params));
    }

    public Observable<PagedGridResponse> updatePages(List<GridPageItem> pageList) {
        PagedGridInfo pagedUpdate = new PagedGridInfo();
        pagedUpdate.cidType = 1; // Use CID format 1.
        // The request always carries a non-null pages list, so a null pageList is sent as an empty
        // list.
        pagedUpdate.pages = new ArrayList<>();
        if (pageList != null) {
            pagedUpdate.pages.addAll(pageList);
        }
        Observable<PagedGridResponse> observable = gridService.updateGridPages(pagedUpdate);
        return NetworkUtils2.withAuthRetry(observable);
    }
}
