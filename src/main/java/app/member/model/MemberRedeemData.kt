/*
 * A plain Serializable holder with mutable properties. moneyRedeemable starts at BigDecimal.ZERO
 * rather than null, while the member and the rule stay null until set.
 */
package app.member.model

import java.io.Serializable
import java.math.BigDecimal

/**
 * What a member can pay with points on the current cart: the member, the shop's rule of points per
 * money, and the part of the cart that may be paid with points.
 */
class MemberRedeemData : Serializable {
    var memberAccountInfo: MemberAccountInfo? = null
    var redeemRule: MemberPointRuleRedeemForMoney? = null
    var moneyRedeemable: BigDecimal = BigDecimal.ZERO
}
