/*
 * Wraps one ChargeState in a ValueHolder and adds no members of its own.
 */
package app.taltavan

import app.model.holder.ValueHolder
import payment.ChargeState

class ZendeVoChargeInfoItem(zendeVoChargeInfoData: ChargeState) : ValueHolder<ChargeState>(zendeVoChargeInfoData)
