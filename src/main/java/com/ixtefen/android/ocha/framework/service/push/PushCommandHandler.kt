/*
 * Turns a raw push message into a short status string emitted on an RxJava Observable, carrying
 * out a logging command as a side effect. The message is parsed with Gson as a SyncPayload, and
 * its content is parsed again as a LogEntry. The entry's action chooses between uploading log
 * files, switching capture mode and switching debug output. Null or unrecognised input yields a
 * status string, while a Gson parse failure thrown inside concatMap reaches subscribers as an
 * error.
 */
package com.ixtefen.android.ocha.framework.service.push

import com.ixtefen.android.ocha.framework.monitor.FileLogger
import com.google.gson.Gson

import app.sync3.HostManager
import app.common.Logger2
import app.log2.LogEntry
import app.log2.SyncPayload
import rx.Observable
import translation.Translator
import java.util.ArrayList

class PushCommandHandler(private val gson: Gson) : Translator {

    override fun translate(content: String?): Observable<String> {
        return Observable.just(content).concatMap { event: String? ->
            if (event != null) {
                val payload = gson.fromJson(event, SyncPayload::class.java)
                if (payload != null) {
                    Logger2.log("=====Receive Push command for upload log file $payload ==== ")
                    val logEntry = gson.fromJson(payload.content, LogEntry::class.java)
                    if (logEntry != null) {
                        if (logEntry.action == "UPLOAD") {
                            val dbsString = logEntry.detail
                            // The UPLOAD detail is a comma-separated list, so "a,b" becomes [a,
                            // b]; a null detail passes null to the uploader.
                            val dbs = if (dbsString != null) ArrayList<String>(
                                dbsString.split(",")
                            ) else null
                            FileLogger.uploadLog(
                                logEntry.time,
                                false,
                                payload.token,
                                payload.shopId,
                                payload.deviceId,
                                dbs
                            )
                            // The token is kept out of the log line and replaced by asterisks.
                            Logger2.log("=====Begin Execute Push command for upload log file time: ${logEntry.time}  token: *** db: $dbs ==== ")
                            return@concatMap Observable.just("Upload")
                        } else if (logEntry.action == "SWITCH") { //switch off/on capture log mode
                            // Only the exact detail "off" turns capture off; any other value,
                            // including null, passes false.
                            val isOff = logEntry.detail == "off"
                            FileLogger.setMode(isOff)
                            Logger2.log("=====Begin Execute Switch command for upload log file time: ${logEntry.time}  token: *** isOff: $isOff ==== ")
                            return@concatMap Observable.just("Upload")
                        } else if (logEntry.action == "DEBUG") { //switch off/on debug mode

                            // Only the exact detail "debug" counts; Logger2 receives the inverted
                            // flag and HostManager the flag as is.
                            val isDebug = logEntry.detail == "debug"
                            Logger2.setEnabled(!isDebug)
                            Logger2.setEnabled(!isDebug)
                            HostManager.openDebugLogOutput(isDebug)
                            Logger2.log("=====End Execute Start DEBUG MODE command for all==== ")
                            return@concatMap Observable.just("Debug")

                        }
                        // Reached when the entry's action matches none of UPLOAD, SWITCH or DEBUG.
                        return@concatMap Observable.just("Unknown")
                    } else {
                        return@concatMap Observable.just("no action")
                    }
                }
                // Reached when Gson returns null for the outer payload.
                return@concatMap Observable.just("null")
            } else {
                return@concatMap Observable.just("invalid push command")
            }
        }
    }
}
