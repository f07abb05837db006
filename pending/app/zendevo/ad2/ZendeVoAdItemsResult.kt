package app.zendevo.ad2

import app.ad.AdImageData
import app.model.holder.ValueHolder
import com.ixtefen.android.ocha.domain.interactor.zendevo.standby.mode.ZendeVoAdType

/**
 * Holds the ad images for a dual screen ad type.
 */
class ZendeVoAdItemsResult(
    ads: List<AdImageData>?,
    val adType: ZendeVoAdType
) : ValueHolder<List<AdImageData>?>(ads)
