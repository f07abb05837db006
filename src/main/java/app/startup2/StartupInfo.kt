/*
 * Gson-serializable description of one app launch, reported as an ApmInfo of kind "startup". It
 * holds how the launch began and ended, the intent and main page names, and per-phase costs for
 * create, start, resume and content plus a total. It also keeps a list of SplashPageInfo entries
 * and free-form extra text. Every field has a default, so an instance can be created empty and
 * filled in step by step.
 */
package app.startup2

import com.google.gson.annotations.SerializedName
import app.diagnostics.ApmInfo

/**
 * Cost fields start at -1 rather than 0, so a cost that was never set stays distinguishable from a
 * measured zero.
 */
data class StartupInfo(
        @SerializedName("launchCase")
        var launchCase: String? = null,

        @SerializedName("launchStartType")
        var launchStartType: String? = null,

        @SerializedName("launchEndType")
        var launchEndType: String? = null,

        @SerializedName("intentKey")
        var intentKey: String? = null,

        @SerializedName("intentPackageName")
        var intentPackageName: String? = null,

        @SerializedName("mainPageName")
        var mainPageName: String? = null,

        @SerializedName("createCost")
        var createCost: Long = -1,

        @SerializedName("startCost")
        var startCost: Long = -1,

        @SerializedName("resumeCost")
        var resumeCost: Long = -1,

        @SerializedName("contentCost")
        var contentCost: Long = -1,

        @SerializedName("totalCost")
        var totalCost: Long = -1,

        @SerializedName("splashPages")
        var splashPages: List<SplashPageInfo>? = null,

        @SerializedName("extraMsg")
        var extraMsg: String? = null

) : ApmInfo("startup")
