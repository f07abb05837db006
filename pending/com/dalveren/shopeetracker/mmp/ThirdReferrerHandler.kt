/*
 * Reads install-attribution data that other apps expose through content providers, and wraps it as
 * single-entry maps of JSON strings for callers. queryVivoReferrer queries one provider filtered
 * by config_pt and always returns a model; its code field records whether the query gave no
 * cursor, no rows or an exception. queryMetaReferrer looks up the app's fb_app_id string resource,
 * picks the first of three provider authorities that resolves on the device, and reads one row; it
 * returns null on any miss or error. The two *Data functions serialize these results with
 * GsonUtils.
 */
package com.dalveren.shopeetracker.mmp

import android.annotation.SuppressLint
import android.net.Uri
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.utils.GsonUtils
import com.dalveren.shopeetracker.utils.Logger

object ThirdReferrerHandler {

    /**
     * 查询vivo渠道联合归因在本机注册的参数信息
     */
    @SuppressLint("Range")
    private fun queryVivoReferrer(): VivoReferrerModel {
        try {
            val packageName = "YOUR_VIVO_CONFIG_ID"
            val contentUri = Uri.parse("content://com.vivo.attribution.provider")
            val context  = ShopeeTracker.getInstance().context
            // 构造检索条件
            val selection = "config_pt = ?"
            val selectionArgs = arrayOf(packageName)
            // A null cursor means the provider could not be queried; this is reported as
            // VISIT_FAILED rather than thrown.
            val cursor = context.contentResolver.query(contentUri, null, selection, selectionArgs, null) ?: return VivoReferrerModel(code = VivoCustomCode.VISIT_FAILED)
            // use closes the cursor on every path, including the returns made from inside the
            // block.
            cursor.use {
                // Only the first row is read. Each column is copied only when it is not SQL NULL,
                // so absent values stay null in the model. click_time, down_time, finish_time and
                // code are read as Int; the other columns are read as String.
                if (it.count > 0 && it.moveToNext()) {
                    return VivoReferrerModel(
                        app_package = cursor.getColumnIndex("pkg").takeIf { !cursor.isNull(it) }
                            ?.run { cursor.getString(this) },
                        source_type = cursor.getColumnIndex("source_type")
                            .takeIf { !cursor.isNull(it) }?.run { cursor.getString(this) },
                        preload_id = cursor.getColumnIndex("preload_id")
                            .takeIf { !cursor.isNull(it) }?.run { cursor.getString(this) },
                        install_referrer = cursor.getColumnIndex("install_referrer")
                            .takeIf { !cursor.isNull(it) }?.run { cursor.getString(this) },
                        click_time = cursor.getColumnIndex("click_time")
                            .takeIf { !cursor.isNull(it) }?.run { cursor.getInt(this) },
                        down_time = cursor.getColumnIndex("down_time")
                            .takeIf { !cursor.isNull(it) }?.run { cursor.getInt(this) },
                        finish_time = cursor.getColumnIndex("finish_time")
                            .takeIf { !cursor.isNull(it) }?.run { cursor.getInt(this) },
                        install_version = cursor.getColumnIndex("install_version")
                            .takeIf { !cursor.isNull(it) }?.run { cursor.getString(this) },
                        code = cursor.getColumnIndex("code")
                            .takeIf { !cursor.isNull(it) }?.run { cursor.getInt(this) },
                    )
                } else {
                    // Reached when the query succeeds but returns no rows.
                    return VivoReferrerModel(code = VivoCustomCode.EMPTY_CURSOR)
                }
            }
        } catch (e: java.lang.Exception) {
            // Any exception while querying or reading is logged and reported as READ_FAILED, so
            // callers still get a model.
            Logger.error(e)
            return VivoReferrerModel(code = VivoCustomCode.READ_FAILED)
        }
    }

    /**
     * 查询meta的归因信息
     */
    @SuppressLint("DiscouragedApi")
    fun queryMetaReferrer(): MetaReferrerModel? {
        try {
            val context = ShopeeTracker.getInstance().context
            val packageManager = context.packageManager
            // getIdentifier returns 0 when the package has no such string resource, so an app
            // without fb_app_id never queries any provider.
            val id = context.resources.getIdentifier(/* name = */
                "fb_app_id",
                /* defType = */
                "string",
                /* defPackage = */
                context.packageName
            )
            if (id == 0) {
                return null
            }
            val appID = context.getString(id)
            if (appID.isEmpty()) {
                return null
            }
            val uri: Uri
            uri =
                if (packageManager.resolveContentProvider(
                        "com.facebook.katana.provider.InstallReferrerProvider", 0
                    ) != null
                ) {
                    Uri.Builder().scheme("content")
                        .authority("com.facebook.katana.provider.InstallReferrerProvider")
                        .appendPath(appID).build()
                } else if (packageManager.resolveContentProvider(
                        "com.instagram.contentprovider.InstallReferrerProvider", 0
                    ) != null
                ) {
                    Uri.Builder().scheme("content")
                        .authority("com.instagram.contentprovider.InstallReferrerProvider")
                        .appendPath(appID).build()
                } else if (packageManager.resolveContentProvider(
                        "com.facebook.lite.provider.InstallReferrerProvider", 0
                    ) != null
                ) {
                    Uri.Builder().scheme("content")
                        .authority("com.facebook.lite.provider.InstallReferrerProvider")
                        .appendPath(appID).build()
                } else {
                    return null
                }
            // The projection names the three columns read below. getColumnIndexOrThrow throws if
            // one is missing, and the catch turns that into null.
            val cursor = context.contentResolver.query(
                uri,
                arrayOf("install_referrer", "is_ct", "actual_timestamp"),
                null,
                null,
                null
            ) ?: return null
            cursor.use {
                // Only the first row is used; an empty cursor yields null.
                return if (it.moveToFirst()) {
                    val referrer =
                        it.getString(it.getColumnIndexOrThrow("install_referrer"))
                    val ts = it.getLong(it.getColumnIndexOrThrow("actual_timestamp"))
                    val isCt =
                        it.getInt(it.getColumnIndexOrThrow("is_ct"))
                    MetaReferrerModel(isCt, ts, referrer)
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            // Errors here are dropped without logging, so a null result does not say which step
            // failed.
            return null
        }
    }

    /**
     * Returns an empty map when there is no data, so callers can merge the result without
     * checking. Otherwise the single key holds the model as JSON, with keys taken from
     * MetaReferrerModel's SerializedName values.
     */
    fun queryMetaReferrerData(): Map<String, String> {
        val referrerInfo = queryMetaReferrer()
        if (referrerInfo == null) {
            return mapOf()
        } else {
            return mapOf("meta_install_referrer" to GsonUtils.toJson(referrerInfo, false))
        }
    }

    fun queryVivoReferrerData(): Map<String, Any> {
        // Always has one entry, even on failure, because the Vivo query reports its failures in
        // the model's code field.
        return mapOf("vivo_install_referrer" to GsonUtils.toJson(queryVivoReferrer(), false))
    }

    /**
     * These values fill VivoReferrerModel.code for the three local failure cases; on success, code
     * instead holds the provider's own "code" column.
     */
    object VivoCustomCode {
        const val VISIT_FAILED = 300001
        const val EMPTY_CURSOR = 300002
        const val READ_FAILED = 300003
    }
}
