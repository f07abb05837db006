/*
 * Builds request bodies for the table service and returns its observables. loadTables wraps the
 * local version in a TableVersionResponse for getTables, and uploadTables wraps area payloads in a
 * TablePacksResponse for updateTables. It keeps no state beyond the injected service, which
 * TableManager reaches through it.
 */
package app.table;

import app.common.NetworkUtils2;
import app.common.table.AreaPayload;

import app.table2.TablePackListResponse;
import app.table2.TablePacksResponse;
import app.table2.TableSyncResponse;
import app.table2.TableVersionResponse;

import com.ixtefen.android.ocha.framework.service.table.TableService;

import rx.Observable;

import java.util.List;

/**
 * Thin network layer for areas and tables; every call is passed through NetworkUtils2.withAuthRetry.
 */
public class TableRepository {

    private TableService tableService;

    public TableRepository(TableService tableService) {
        this.tableService = tableService;
    }

    //按本地版本号向服务器请求区域及桌台数据
    public Observable<TableSyncResponse> loadTables(long version) {
        TableVersionResponse request = new TableVersionResponse();
        request.tableVersion = version;
        return NetworkUtils2.withAuthRetry(tableService.getTables(request));
    }

    /**
     * Payloads are sent in the order given, each carrying an area with its tables.
     */
    public Observable<TablePackListResponse> uploadTables(List<AreaPayload> areaPayloads) {
        TablePacksResponse request = new TablePacksResponse();
        request.tablePacks = areaPayloads;
        return NetworkUtils2.withAuthRetry(tableService.updateTables(request));
    }

}
