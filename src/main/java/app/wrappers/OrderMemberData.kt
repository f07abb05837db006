/*
 * Wraps an app.member.model.OrderMemberData in a ValueHolder under the same simple name.
 */
package app.wrappers

import app.model.holder.ValueHolder

class OrderMemberData(orderMemberData: app.member.model.OrderMemberData) :
    ValueHolder<app.member.model.OrderMemberData>(orderMemberData)
