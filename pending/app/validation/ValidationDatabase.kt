/*
 * Keeps tracking events in a single SQLite database with two tables: Origin queues raw events with
 * their full JSON, and Validation holds one outcome row per checked event. Events enter through
 * insertOrigin and come back out of queryOriginModels as RawWarpModel batches, oldest first.
 * RawWarpModel is also the type that insertValidationResults accepts, paired by index with
 * results, and each batch is committed in one transaction. Reads of results take their filter and
 * sort order from the shared ValidationFilter object. A single instance exists for the process,
 * and it takes its Context from ShopeeTracker when it is first loaded.
 */
package app.validation

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.text.TextUtils
import app.tracking2.TrackEvent
import app.validator.ValidatorManager
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.utils.GsonUtils
import com.dalveren.shopeetracker.utils.Logger
import com.dalveren.validator.model.RawWarpModel
import com.dalveren.validator.model.ValidationResult
import com.dalveren.validator.model.ValidationResultFormat
import config.QueryLimitConfig
import validation.ValidationMessageFormatter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Uses the file "Validation.db" at schema version 2. Raising the version makes onUpgrade run on
 * existing installs, which discards their stored data.
 */
class ValidationDatabase :
        SQLiteOpenHelper(
                ShopeeTracker.getInstance().context,
                "Validation.db",
                null,
                2
        ) {

    companion object {
        /**
         * Built eagerly when the companion is first touched, so ShopeeTracker must already hold a
         * context at that moment.
         */
        private val instance = ValidationDatabase()

        fun getInstance(): ValidationDatabase {
            return instance
        }
    }

    /**
     * SQLite stores the BOOLEAN isValid as integer 0 or 1, and ContentValues booleans are bound
     * that way. This is why invalidCount filters on isValid = 0 and queryValidationResults
     * compares against 1.
     */
    private val createValidationSql =
        "create table Validation (" +
                " id integer primary key autoincrement," +
                "page_type text," +
                "operation text," +
                "page_section text," +
                "target_type text," +
                "tracker_id text," +
                "position_id text," +
                "isValid BOOLEAN," +
                "result text," +
                "time text)"

    /**
     * Carries the same descriptive columns as Validation, plus modelString, the serialized event.
     * It has no validity or result columns.
     */
    private val createOriginSql =
        "create table Origin (" +
                " id integer primary key autoincrement," +
                "page_type text," +
                "operation text," +
                "page_section text," +
                "target_type text," +
                "tracker_id text," +
                "position_id text," +
                "modelString text," +
                "time text)"

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(createValidationSql)
        db.execSQL(createOriginSql)
    }

    /**
     * Drops both tables and recreates them with no migration, so queued origins and stored results
     * are lost on any version change.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE if exists Origin")
        db.execSQL("DROP TABLE if exists Validation")

        onCreate(db)
    }

    fun insertOrigin(model: TrackEvent) {
        val values = ContentValues()
        values.put("page_type", model.getPageType())
        values.put("page_section", model.getPageSection())
        values.put("operation", model.getOperation())
        values.put("target_type", model.getTargetType())
        values.put("tracker_id", model.getTrackerId())
        values.put("position_id", model.getPositionId())
        values.put("modelString", GsonUtils.toJson(model, false))
        // The zero-padded local-time pattern sorts as text in chronological order. The ORDER BY
        // time in ValidationFilter depends on that ordering.
        values.put("time", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()))
        writableDatabase.insert("Origin", null, values)
    }

    /**
     * Records a failure outside the batch path. errorMessage becomes the result text, isValid is
     * stored as 0 so invalidCount includes the row, and ValidatorManager is then asked to refresh.
     */
    fun insertFailedValidation(
        model: TrackEvent,
        errorMessage: String
    ) {
        val values = ContentValues()
        values.put("page_type", model.getPageType())
        values.put("page_section", model.getPageSection())
        values.put("operation", model.getOperation())
        values.put("target_type", model.getTargetType())
        values.put("tracker_id", model.getTrackerId())
        values.put("position_id", model.getPositionId())
        values.put("isValid", false)
        values.put("time", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()))
        values.put("result", errorMessage)
        writableDatabase.insert("Validation", null, values)
        ValidatorManager.shared.refreshIfEnabled()
    }

    fun insertValidationResults(
        models: List<RawWarpModel>,
        results: List<ValidationResult>
    ) {
        // Models and results are matched by position. An empty batch, or lists of different
        // lengths, writes nothing and gives no signal.
        if (models.isEmpty() || models.size != results.size) {
            return
        }
        // The whole batch commits or rolls back together. SQLiteDatabase.insert returns -1 for a
        // failed row rather than throwing, so only thrown exceptions abort the batch, for example
        // from serialization or error formatting. In that case the exception is logged,
        // setTransactionSuccessful is skipped, and endTransaction rolls back every row of the
        // batch.
        writableDatabase.beginTransaction()
        try {
            for (i in models.indices) {
                val values = ContentValues()
                values.put("page_type", models[i].getPageType())
                values.put("page_section", models[i].getPageSection())
                values.put("operation", models[i].getOperation())
                values.put("target_type", models[i].getTargetType())
                values.put("tracker_id", models[i].getTrackerId())
                values.put("position_id", models[i].getPositionId())
                values.put("isValid", results[i].isValid())
                // The row time comes from the model's own create time, not from the moment of
                // insertion.
                values.put("time", models[i].getCreateTime())
                // A valid row stores the model's JSON as its result, and an invalid row stores the
                // formatted error text.
                values.put(
                    "result",
                    if (results[i].isValid() == true) GsonUtils.gson
                        .toJson(models[i]) else ValidationMessageFormatter
                        .formatError(models[i], results[i])
                )
                writableDatabase.insert("Validation", null, values)
            }
            writableDatabase.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger.error(e)
        } finally {
            writableDatabase.endTransaction()
        }
    }

    /**
     * Autoincrement ids keep rising after this delete, so later rows never reuse old ids. Unlike
     * clearValidations, no refresh is triggered.
     */
    fun clearAll() {
        writableDatabase.delete("Origin", null, null)
        writableDatabase.delete("Validation", null, null)
    }

    fun clearValidations() {
        writableDatabase.delete("Validation", null, null)
        //Refresh
        ValidatorManager.shared.refreshIfEnabled()
    }

    fun deleteOriginByIds(ids: List<String>) {
        var idsStr = ""
        for (i in ids) {
            if (idsStr.isEmpty()) {
                idsStr += i
            } else {
                idsStr += ", "
                idsStr += i
            }
        }
        // Joins the ids straight into the SQL. For example, ["3", "7"] gives "id IN (3, 7)".
        val finalIdsString = TextUtils.join(", ", ids)
        writableDatabase.delete("Origin", "id IN ($finalIdsString)", null)
    }

    /**
     * Loads every matching row into a cursor only to read its count, which is returned as text.
     */
    val validationCount: String
        get() {
            val c = readableDatabase.rawQuery("select * from Validation", null)
            val result = c.count.toString()
            c.close()
            return result
        }
    val invalidCount: String
        get() {
            val c = readableDatabase.rawQuery("select * from Validation where isValid = 0", null)
            val result = c.count.toString()
            c.close()
            return result
        }

    /**
     * The WHERE and ORDER BY come from the global ValidationFilter, so results reflect whichever
     * filter values were last set.
     */
    fun queryValidationResults(): List<ValidationResultFormat> {
        val orderClause = ValidationFilter.buildQueryClause()
        val c = readableDatabase.rawQuery(
            "select * from Validation $orderClause",
            null
        )
        val list = mutableListOf<ValidationResultFormat>()
        if (c.moveToFirst()) {
            do {
                // NULL text columns become empty strings. time is the exception and may stay null.
                val pageType =
                    c.getString(c.getColumnIndexOrThrow("page_type")) ?: ""
                val targetType =
                    c.getString(c.getColumnIndexOrThrow("target_type")) ?: ""
                val operation =
                    c.getString(c.getColumnIndexOrThrow("operation")) ?: ""
                val pageSection =
                    c.getString(c.getColumnIndexOrThrow("page_section")) ?: ""
                val trackerId =
                    c.getString(c.getColumnIndexOrThrow("tracker_id")) ?: ""
                val positionId =
                    c.getString(c.getColumnIndexOrThrow("position_id")) ?: ""
                val time =
                    c.getString(c.getColumnIndexOrThrow("time"))
                val isValid =
                    c.getInt(c.getColumnIndexOrThrow("isValid")) == 1
                val result = c.getString(c.getColumnIndexOrThrow("result")) ?: ""

                // The argument order differs from the order the columns were read, and positionId
                // goes last, so match the constructor when editing.
                val format =
                    ValidationResultFormat(
                        pageType,
                        targetType,
                        operation,
                        pageSection,
                        trackerId,
                        time,
                        isValid,
                        result,
                        positionId
                    )

                list.add(format)
            } while (c.moveToNext())
        }
        c.close()
        return list
    }

    @Suppress(names = ["UsePropertyAccessSyntax"])
    fun queryOriginModels(): List<RawWarpModel?> {
        // Reads oldest rows first by id, capped at QueryLimitConfig.getLimit() rows. A large
        // backlog is therefore returned in batches of that size.
        val c = readableDatabase.rawQuery(
            "select * from Origin order by id ASC LIMIT "
                    + QueryLimitConfig.getLimit() + " ", null
        )
        val list: MutableList<RawWarpModel?> = ArrayList()
        if (c.moveToFirst()) {
            do {
                val id = c.getString(c.getColumnIndexOrThrow("id"))
                val result = c.getString(c.getColumnIndexOrThrow("modelString"))
                val operation = c.getString(c.getColumnIndexOrThrow("operation"))
                val time = c.getString(c.getColumnIndexOrThrow("time"))
                val targetType = c.getString(c.getColumnIndexOrThrow("target_type"))
                val pageSection = c.getString(c.getColumnIndexOrThrow("page_section"))
                val pageType = c.getString(c.getColumnIndexOrThrow("page_type"))
                // tracker_id is a text column but is read as Long. A NULL stays null instead of
                // turning into 0.
                val trackerId = c.getColumnIndexOrThrow("tracker_id").let { index ->
                    if (c.isNull(index)) null else c.getLong(index)
                }
                val positionId = c.getString(c.getColumnIndexOrThrow("position_id"))
                // The row id is carried into the model, so a processed batch can later be removed
                // with deleteOriginByIds.
                val model = RawWarpModel(
                    id,
                    result,
                    time,
                    operation,
                    pageType,
                    targetType,
                    pageSection,
                    trackerId,
                    positionId
                )
                list.add(model)
            } while (c.moveToNext())
        }
        c.close()
        return list
    }


}
