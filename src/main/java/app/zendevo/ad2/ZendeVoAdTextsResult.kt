package app.zendevo.ad2

import app.model.holder.ValueHolder
import com.ixtefen.android.ocha.domain.interactor.zendevo.standby.mode.ZendeVoAdType

/**
 * Holds the ad texts for a dual screen ad type.
 */
class ZendeVoAdTextsResult(
    ads: List<String>?,
    val adType: ZendeVoAdType
) : ValueHolder<List<String>?>(ads)
