/*
 * Gson-mapped record of one page name and its creation time, under the keys "page" and
 * "createTime".
 */
package app.startup2

import com.google.gson.annotations.SerializedName

data class SplashPageInfo(@SerializedName("page")
                          private val page: String,

                          @SerializedName("createTime")
                          private val createTime: Long)
