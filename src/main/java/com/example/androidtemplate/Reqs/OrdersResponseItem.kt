/*
 * Describes one order row decoded by Gson from the orders_response array, with every field,
 * including counts and flags, kept as a String.
 */
package com.example.androidtemplate.Reqs

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson can use; a reply
 * missing order_no then leaves orderNo as an empty string rather than null.
 */
@Keep
data class OrdersResponseItem(

	@SerializedName("order_no")
	val orderNo: String = "",

	@SerializedName("deleted")
	val deleted: String = "",

	@SerializedName("last_updated_time")
	val lastUpdatedTime: String = "",

	@SerializedName("party_id")
	val partyId: String = "",

	@SerializedName("remark")
	val remark: String = "",

	@SerializedName("mobile")
	val mobile: String = "",

	@SerializedName("id")
	val id: String = "",

	@SerializedName("total_ready_items")
	val total_ready_items: String = "",

	@SerializedName("purchase_code")
	val purchaseCode: String = "",

	@SerializedName("last_updated_date")
	val lastUpdatedDate: String = "",

	@SerializedName("title")
	val title: String = "",

	@SerializedName("total_items")
	val totalItems: String = "",

	@SerializedName("status")
	val status: String = "",

	@SerializedName("warehouse_id")
	val warehouseId: String = ""
)
