package app.zendevo.ad2

import app.ad.OchaAdImageData
import app.model.holder.ValueHolder
import com.ixtefen.android.ocha.domain.interactor.zendevo.standby.mode.ZendeVoAdType

/**
 * Holds the ad images for a dual screen ad type.
 */
class ZendeVoAdItemsResult(
    ads: List<OchaAdImageData>?,
    val adType: ZendeVoAdType
) : ValueHolder<List<OchaAdImageData>?>(ads)
