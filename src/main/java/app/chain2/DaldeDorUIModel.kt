/*
 * Carries the chain shop list and the subscription result to the UI together, and either may be
 * null.
 */
package app.chain2

import app.chain.ChainSubscriptionResult
import com.ixtefen.android.ocha.domain.interactor.daldedor.model.ChainShop

data class DaldeDorUIModel(
    val chainShopList: List<ChainShop>?,
    val subscriptionModel: ChainSubscriptionResult?,
)
