package app.zendevo.ad2

import app.model.holder.ValueHolder
import com.ixtefen.android.ocha.domain.interactor.zendevo.standby.mode.ZendeVoAdSettingType

/**
 * Holds whether the ad setting is enabled, together with its setting type.
 */
class ZendeVoAdSettingResult(
    enabled: Boolean,
    val zendeVoAdSetting: ZendeVoAdSettingType
) : ValueHolder<Boolean>(enabled)
