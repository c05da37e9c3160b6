/*
 * Wraps one order response: message, success flag, order header and its items.
 */
package com.example.androidtemplate.Reqs

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Two fields lack defaults, so Gson ignores all defaults here and absent keys become null or
 * false.
 */
@Keep
data class OrderDetailsReq(
	@field:SerializedName("message")
	val message: String = "",

	@field:SerializedName("order_details")
	val orderDetails: OrderDetails,

	@field:SerializedName("status")
	val status: Boolean = false,

	@field:SerializedName("order_items")
	val orderItems: List<OrderItemsItem>?
)
