/*
 * Keeps print job records in step between the local database and a remote print-log service. An
 * upload that fails or is not successful stores the records as dirty rows. hasPendingChanges later
 * reads the dirty rows, sends them in batches of at most 30 and deletes each batch the server
 * accepts. Fetching turns any error into a null result and records the page's data version.
 */
package app.printlog

import app.base.BaseResponse2
import app.db.Catalog
import app.database.EntityMapper
import app.database.ObjectStore
import app.eventbinding.EventBus
import app.host.storeTimestamp
import app.printing.model.PrintJobModel
import app.sync.remote.RemoteSyncApi
import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException
import com.ixtefen.android.ocha.domain.exception.NetworkException
import com.ixtefen.android.ocha.framework.db.model.DBPrintLogDao
import printlog.PrintLogGetResponse
import rx.Observable

class PrintLogRepository(private val dbManager: ObjectStore,
                         private val eventBus: EventBus,
                         private val printLogRequest: PrintLogInteractor) : RemoteSyncApi {

    /**
     * A null list emits true with no request. On success nothing is stored; otherwise the records
     * are saved as dirty. The stream emits true either way.
     */
    override fun uploadRecords(list: List<PrintJobModel>?): Observable<Boolean> {
        if (list == null) return Observable.just(true)
        return printLogRequest.addPrintLogs(list).flatMap {
            saveAfterCheck(list, it)
        }.onErrorResumeNext {
            saveLogsFallback(list, it)
        }
    }

    /**
     * Null or empty ids emit null without a request.
     */
    override fun fetchRecords(list: MutableList<String>?, i: Long, count: Int): Observable<List<PrintJobModel>?> {
        if (list.isNullOrEmpty()) return Observable.just(null)
        return printLogRequest.getPrintLogs(list, i, count).onErrorReturn {
            nullOnError(it)
        }.flatMap {
            handlePrintLogPage(it)
        }
    }

    /**
     * Uploads all dirty rows rather than only checking for them, and emits the upload result.
     */
    override fun hasPendingChanges(): Observable<Boolean> {
        return loadUnuploadedLogs()
    }

    private fun nullOnError(ex: Throwable?): PrintLogGetResponse? {
        return null
    }

    private fun handlePrintLogPage(resp: PrintLogGetResponse?): Observable<List<PrintJobModel>?> {
        // The version is stored only for a successful, non-empty page; otherwise null is emitted
        // and the stored version stays as it was.
        if (resp?.isSuccess ?: false && resp?.printLogs?.isNotEmpty() == true) {
            dbManager.storeTimestamp("DATA_VERSION_PRINT_LOG", resp.dataVersion)
            return Observable.just(resp.printLogs)
        }
        return Observable.just(null)
    }

    private fun saveLogsFallback(list: List<PrintJobModel>?, ex: Throwable?): Observable<Boolean> {
        return saveToDb(list, true)
    }

    private fun saveAfterCheck(list: List<PrintJobModel>?, it: BaseResponse2?): Observable<Boolean> {
        return if (it?.isSuccess == true) {
            Observable.just(true)
        } else {
            saveToDb(list, true)
        }
    }

    /**
     * A null list writes nothing, and true is emitted in every case.
     */
    fun saveToDb(list: List<PrintJobModel>?, dirty: Boolean): Observable<Boolean> {
        list?.let {
            dbManager.updateAll(EntityMapper.mapList(list, dirty, EntityMapper.printJobToEntity))
        }
        return Observable.just(true)
    }

    private fun loadUnuploadedLogs(): Observable<Boolean> {
        return dbManager.queryFor(Catalog::class.java)
            .where(DBPrintLogDao.Properties.Dirty.eq(true))
            .rx()
            .list()
            .flatMap {
                uploadBatches(it)
            }
    }

    private fun uploadBatches(list: List<Catalog>): Observable<Boolean> {
        val printRecordList = EntityMapper.mapList(list, false, EntityMapper.printJobFromEntity)
        if (printRecordList.isNotEmpty()) {
            if (printRecordList.size > 30) {
                // This is a ceiling division: 65 records give 65 / 30 = 2, plus one for the
                // remainder 5, so 3 batches covering 0–30, 30–60 and 60–65.
                var batch = printRecordList.size / 30
                if (printRecordList.size % 30 != 0) batch++
                var marker: Observable<Boolean> = Observable.just(true)
                for (i in 0 until batch) {
                    val begin = i * 30
                    var end = begin + 30
                    if (end > printRecordList.size) {
                        end = printRecordList.size
                    }
                    val subPrintRecordList = printRecordList.subList(begin, end)
                    // concatMap starts each batch only after the previous one has emitted,
                    // whatever its value. The outer stream therefore emits what the last batch
                    // emits.
                    marker = marker.concatMap {
                        uploadPrintLogs(subPrintRecordList)
                    }
                }
                return marker
            } else {
                return uploadPrintLogs(printRecordList)
            }
        } else {
            return Observable.just(true)
        }
    }

    private fun uploadPrintLogs(subPrintRecordList: List<PrintJobModel>): Observable<Boolean> {
        return printLogRequest.addPrintLogs(subPrintRecordList).onErrorReturn {
            rethrowNonNetworkError(it)
        }.flatMap {
            deleteUploadedLogs(subPrintRecordList, it)
        }
    }

    private fun deleteUploadedLogs(
        subPrintRecordList: List<PrintJobModel>,
        it: BaseResponse2? // null when the upload failed with error code -1
    ): Observable<Boolean> {
        // Rows are deleted by client id, so only this batch's records leave the dirty set. A batch
        // that is not accepted keeps its rows for the next pass and emits false.
        return if (it?.isSuccess ?: false) {
            val clientIdList = ArrayList<String>(subPrintRecordList.size)
            subPrintRecordList.forEach {
                clientIdList.add(it.clientId)
            }
            dbManager.queryFor(Catalog::class.java)
                .where(DBPrintLogDao.Properties.ClientId.`in`(clientIdList))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()

            Observable.just(true)
        } else {
            Observable.just(false)
        }
    }

    /**
     * A null throwable or a NetworkException with code -1 becomes a null response, which
     * deleteUploadedLogs counts as failure. Any other NetworkException is rethrown and ends the
     * upload stream.
     */
    private fun rethrowNonNetworkError(it: Throwable?): BaseResponse2? {
        return if (it == null) {
            null
        } else if (it is NetworkException) {
            if (it.getErrorCode() == -1) {
                // error code -1 gives a null response
                null
            } else {
                throw it
            }
        } else {
            // re-throws the error
            throw it as BaseRuntimeException
        }
    }
}
