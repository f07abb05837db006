/*
 * A mutable holder that pairs optional delivery settings with an optional list of IxreVex items,
 * both null until set.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.cart.model

import address.selection.CompactSetting

class IxreVex2(
    var deliveryInfo: CompactSetting? = null,
    var items: List<IxreVex>? = null,
)
