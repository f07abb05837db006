/*
 * A Gson model that pairs a points count, held as a Long, with a money value kept as text.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import com.google.gson.annotations.SerializedName

class PointsBalance(
    @SerializedName("points")
    val points: Long,
    @SerializedName("money")
    val money: String
)
