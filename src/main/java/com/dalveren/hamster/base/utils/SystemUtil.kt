/*
 * Answers questions about the running app and device: whether the app holds a permission, a text
 * description of a context, the kernel version read from /proc/version, and whether an su binary
 * exists and can be launched. Each check returns a fallback value, false or an empty string,
 * instead of throwing when its lookup fails. It logs the failure wherever the code catches one.
 */
package com.dalveren.hamster.base.utils

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import com.dalveren.android.filecache.service.FileCacheService
import com.dalveren.hamster.base.log.HamsterLog
import app.core.AppGlobals
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import app.common.Logger2
object SystemUtil {

    @JvmStatic
    fun hasPermission(permission: String): Boolean {
        // An empty permission or package name is reported as not granted, without asking the
        // package manager.
        if (TextUtils.isEmpty(permission)) {
            return false
        }

        val context = AppGlobals.context

        val packageName = context.packageName
        if (TextUtils.isEmpty(packageName)) {
            return false
        }

        val packageManager = context.packageManager
        // Starting from denied means an exception from checkPermission is logged and then reported
        // as false.
        var result = PackageManager.PERMISSION_DENIED
        try {
            result = packageManager.checkPermission(permission, packageName)
        } catch (e: Exception) {
            HamsterLog.logException("SystemUtil", e);
        }

        return result == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun getContextInfo(context: Context): String {
        return ContextInfoUtil.getInfo(context)
    }

    private var kernelVersion = "";

    @JvmStatic
    fun readKernelVersion(): String {
        // Lines are joined without separators, since only the first "version " token is used.
        val content = StringBuilder()
        var version = ""
        //第一部分：打开文件，失败时记录日志
        val reader = try {
            BufferedReader(InputStreamReader(FileInputStream("/proc/version")), 8192)
        } catch (e: Throwable) {
            if (FileCacheService.isDebugMode) {
                Logger2.log("safelyCreate", e.message.toString())
            }
            null
        }
        if (reader != null) {
            try {
                //第二部分：尝试读取内容
                var line = reader.readLine()
                while (line != null) {
                    content.append(line)
                    line = reader.readLine()
                }
                //第三部分：解析内容
                if (content.isNotEmpty()) {
                    // Example: for "Linux version 5.10.43 (build@host) ...", the start falls just
                    // after "version " and the end at the following space, so the result is
                    // "5.10.43". A missing space makes substring throw; the catch below logs it
                    // and the result stays empty.
                    val versionBegin = content.indexOf("version ") + "version ".length
                    val versionEnd = content.substring(versionBegin).indexOf(" ") + versionBegin
                    version = content.substring(versionBegin, versionEnd)
                }
            } catch (e: Throwable) {
                Logger2.log("safelyUse", e.message.toString())
            } finally {
                // Close runs in finally, so the file is released even when reading or parsing
                // fails.
                try {
                    reader.close()
                } catch (e: Throwable) {
                    Logger2.log("safelyUse", e.message.toString())
                }
            }
        }

        return version
    }

    /**
     * Returns true if running on a device that is rooted.
     */
    @JvmStatic
    fun isRooted(): Boolean {
        // The su binary is looked for in /system/xbin first and then in /system/bin. Launching it
        // is tried only if one of them exists, and an IOException from exec counts as not rooted.
        var file = File("/system/xbin/su")
        if (!file.exists()) {
            file = File("/system/bin/su")
        }
        if (!file.exists()) {
            return false
        }
        try {
            Runtime.getRuntime().exec("su")
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
        return true
    }
}
