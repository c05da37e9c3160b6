/*
 * Describes one line of an order as parsed by Gson, with quantities, stock and flags all held as
 * strings that callers must parse.
 */
package com.example.androidtemplate.Reqs

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson builds through the no-arg constructor: a missing key
 * gives an empty string, except is_ready, which stays "0".
 */
@Keep
data class OrderItemsItem(
	@field:SerializedName("unit")
	val unit: String = "",

	@field:SerializedName("quantity")
	val quantity: String = "",

	@field:SerializedName("deleted")
	val deleted: String = "",

	@field:SerializedName("last_updated_time")
	val lastUpdatedTime: String = "",

	@field:SerializedName("item_id")
	val itemId: String = "",

	@field:SerializedName("remark")
	val remark: String = "",

	@field:SerializedName("id")
	val id: String = "",

	@field:SerializedName("purchase_code")
	val purchaseCode: String = "",

	@field:SerializedName("last_updated_date")
	val lastUpdatedDate: String = "",

	@field:SerializedName("title")
	val title: String = "",

	@field:SerializedName("is_ready")
	val is_ready: String = "0",

	@field:SerializedName("stock")
	val stock: String = "",

	@field:SerializedName("order_id")
	val orderId: String = ""
)
