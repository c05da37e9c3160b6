/*
 * Holds one order's header as read by Gson from JSON, with every value, ids and dates included,
 * kept as a string for callers to convert.
 */
package com.example.androidtemplate.Reqs

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin generates a no-arg constructor for Gson and a missing
 * key leaves an empty string.
 */
@Keep
data class OrderDetails(
	@field:SerializedName("order_no")
	val orderNo: String = "",

	@field:SerializedName("mobile")
	val mobile: String = "",

	@field:SerializedName("description")
	val description: String = "",

	@field:SerializedName("remark")
	val remark: String = "",

	@field:SerializedName("title")
	val title: String = "",

	@field:SerializedName("deleted")
	val deleted: String = "",

	@field:SerializedName("last_updated_time")
	val lastUpdatedTime: String = "",

	@field:SerializedName("party_id")
	val partyId: String = "",

	@field:SerializedName("id")
	val id: String = "",

	@field:SerializedName("purchase_code")
	val purchaseCode: String = "",

	@field:SerializedName("last_updated_date")
	val lastUpdatedDate: String = "",

	@field:SerializedName("status")
	val status: String = "",

	@field:SerializedName("warehouse_id")
	val warehouseId: String = ""
)
