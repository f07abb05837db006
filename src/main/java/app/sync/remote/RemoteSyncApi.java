/*
 * Declares the remote sync operations: checking for pending changes, uploading print job records,
 * and fetching records by device, version and source.
 */
package app.sync.remote;

import app.printing.model.PrintJobModel;

import java.util.List;

import rx.Observable;

public interface RemoteSyncApi {

    Observable<Boolean> hasPendingChanges();

    Observable<Boolean> uploadRecords(List<PrintJobModel> records);

    Observable<java.util.List<PrintJobModel>> fetchRecords(List<String> deviceIds, long version, int source);
}
