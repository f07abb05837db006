/*
 * Response that adds a list of kitchen print tasks, read from the printList key, to the shared
 * BaseResponse2 fields.
 */
package app.network.dto

import app.base.BaseResponse2
import com.ixtefen.android.ocha.domain.interactor.printer.model.KitchenPrintTaskRequest
import com.google.gson.annotations.SerializedName

data class GetHostKitchenFailedPrintResponse(
    @SerializedName("printList") val printList: List<KitchenPrintTaskRequest>
) : BaseResponse2()
