/*
 * Decides whether a network request URL may be reported as a metric, where a true result from
 * isFiltered means the caller drops the request. Subclasses supply isReportableUrl and may
 * override isEnabled. isFiltered chains these checks with a substring check for media extensions
 * and with isUrlBlacklisted. isUrlBlacklisted first requires "ocha" in the URL, then rejects the
 * fixed exclusion entry and the regex patterns.
 */
package app.monitor.network

import app.log5.Logger3

abstract class DalneViaReportFilter {
    abstract fun isReportableUrl(url: String): Boolean

    open fun isEnabled(): Boolean {
        return true
    }

    /**
     * This is a substring test, not a suffix test: "a/x.png?w=1" and "a/b.pdf/c" both return true,
     * unlike the end-anchored regexes below.
     */
    private fun isImgErrorFilter(url :String?): Boolean {
        return url != null && (url.contains(".img")
                || url.contains(".jpg") || url.contains(".png") || url.contains(".jpeg") || url.contains(".gif") || url.contains(
            ".webp"
        )
                || url.contains(".mp4") || url.contains(".mp3") || url.contains(".wav") || url.contains(".flac") || url.contains(
            ".aac"
        )
                || url.contains(".pdf"))
    }

    /**
     * The checks stop at the first true clause, in the order written. isNullOrEmpty smart-casts
     * url to String, so the later calls receive a non-null value.
     */
    open fun isFiltered(url: String?): Boolean {
        return url.isNullOrEmpty()
                || !isEnabled()
                || !isReportableUrl(url)
                || isUrlBlacklisted(url)
                || isImgErrorFilter(url)
    }

    private val urlList = mutableListOf<String>()

    /**
     * 精确匹配黑名单：包含其中任一项的URL，会被过滤
     */
    private val exactBlacklist = setOf<String>(
        "/api/misc/app_metric/report",  // 发送上报的接口不需要上报（避免循环）
    )

    /**
     * 正则表达式黑名单：需要正则匹配的URL模式，会被过滤
     */
    private val patternBlacklist = setOf<String>(
        ".*\\.(jpg|jpeg|png|gif|webp|bmp|svg|ico)$",  // 图片
        ".*\\.(mp4|avi|mov|wmv|flv|webm|mkv)$",  // 视频
        ".*\\.(mp3|wav|flac|aac|ogg|wma)$",  // 音频
        ".*\\.(pdf|doc|docx|xls|xlsx|ppt|pptx)$",  // 文档
        ".*\\.(css|js|xml|json|txt|html|htm)$",  // 静态资源
        ".*\\.(ttf|otf|woff|woff2|eot)$",  // 字体文件
        ".*/system/.*",  // system 模块接口
        ".*/device/.*",  // device 模块接口
        ".*/push/.*",    // push 模块接口
    )

    /**
     * 检查URL是否在黑名单中
     *
     * 包含逻辑（必须满足）：
     * - URL必须包含"ocha"才会被上报

     * 排除逻辑（满足任一即过滤）：
     * 1. 精确匹配：URL包含exactBlacklist中的任意项
     * 2. 正则匹配：URL匹配patternBlacklist中的正则表达式
     *
     * @param url 待检查的完整URL
     * @return true表示在黑名单中（需要过滤），false表示不在黑名单中（可以上报）
     */
    open fun isUrlBlacklisted(url: String): Boolean {

        // The check ignores case, so "OCHA" or "Ocha" in the URL also lets it through to the
        // blacklist checks.
        if (!url.contains("ocha", ignoreCase = true)) {
            Logger3.d("DalneViaReportFilter", "urlBlackFilter: $url does not contain 'ocha', filtered")
            return true
        }

        // 精确匹配排除（快速检查）
        if (exactBlacklist.any { blacklistedUrl -> url.contains(blacklistedUrl) }) {
            Logger3.d("DalneViaReportFilter", "urlBlackFilter: $url matched exact blacklist")
            return true
        }

        // 正则表达式匹配排除
        if (patternBlacklist.any { pattern ->
                try {
                    // matches must cover the whole URL, so an extension pattern hits only when the
                    // extension ends the string, while "/system/" and the other module patterns
                    // may appear anywhere. "x.jpg?a=1" misses here but is still caught by
                    // isImgErrorFilter. A new Regex is compiled for each pattern on each call.
                    Regex(pattern).matches(url)
                } catch (e: Exception) {
                    Logger3.e("DalneViaReportFilter", "Invalid regex pattern: $pattern", e)
                    false
                }
            }) {
            Logger3.d("DalneViaReportFilter", "urlBlackFilter: $url matched pattern blacklist")
            return true

        }

        return false
    }

}
