/*
 * Holds one member point change record that Gson maps to and from snake_case JSON keys, and it
 * extends SyncEntity. Each field is a nullable var. The fields cover the shop, chain, device and
 * member, the change amount with its before and after values, and linked order, payment and object
 * CIDs. They also hold an expiry time, a BigDecimal bill amount, a client time and a receipt
 * number. Since every field is mutable, callers can start from an empty record and fill it field
 * by field.
 */
package app.member.model

import app.base.SyncEntity
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class MemberPointHistory(
	@SerializedName("shop_id")
	var shopId: Long? = null,

	@SerializedName("member_id")
	var memberId: Long? = null,

	@SerializedName("change_type")
	var changeType: Int? = null,

	@SerializedName("change")
	var change: Long? = null,

	@SerializedName("order_cid")
	var orderCid: String? = null,

	@SerializedName("order_payment_cid")
	var orderPaymentCid: String? = null,

	@SerializedName("object_type")
	var objectType: Int? = null,

	@SerializedName("object_cid")
	var objectCid: String? = null,

	@SerializedName("chain_id")
	var chainId: Long? = null,

	@SerializedName("device_id")
	var deviceId: Long? = null,

	@SerializedName("before_change")
	var beforeChange: Long? = null,

	@SerializedName("after_change")
	var afterChange: Long? = null,

	@SerializedName("uid")
	var uid: Long? = null,

	@SerializedName("at_shop_id")
	var atShopId: Long? = null,

	@SerializedName("shop_name")
	var shopName: String? = null,

	@SerializedName("note")
	var note: String? = null,

	@SerializedName("expiry_time")
	var expiryTime: Long? = null,

	@SerializedName("bill_amount")
	var billAmount: BigDecimal? = null,

	@SerializedName("client_time")
	var clientTime: Long? = null,

	@SerializedName("receipt_number")
	var receiptNumber: String? = null,
) : SyncEntity() {
	/**
	 * This explicit no-argument constructor sets every field to null, so Gson and other reflective
	 * creators can build an empty instance.
	 */
	constructor() : this(
		shopId = null,
		memberId = null,
		changeType = null,
		change = null,
		orderCid = null,
		orderPaymentCid = null,
		objectType = null,
		objectCid = null,
		chainId = null,
		deviceId = null,
		beforeChange = null,
		afterChange = null,
		uid = null,
		atShopId = null,
		shopName = null,
		note = null,
		expiryTime = null,
		billAmount = null,
		clientTime = null,
		receiptNumber = null,
	)
}
