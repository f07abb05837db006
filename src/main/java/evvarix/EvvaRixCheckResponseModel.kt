/*
 * Gson response that carries a nullable list of popup notifications.
 */
package evvarix

import app.base.BaseResponse2
import com.google.gson.annotations.SerializedName

data class EvvaRixCheckResponseModel(
    @SerializedName("popup_notifications")
    var evvaRixList: List<EvvaRixModel>? = null
) : BaseResponse2()
