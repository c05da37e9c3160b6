/*
 * Models one outward item decoded by Gson, where each field is a nullable String defaulting to
 * null, and makes it Parcelable so it can be written into a Parcel.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class OutwardItemsItem(

	@field:SerializedName("default_qty")
	val defaultQty: String? = null,

	@field:SerializedName("unit")
	val unit: String? = null,

	@field:SerializedName("deleted")
	val deleted: String? = null,

	@field:SerializedName("group_id")
	val groupId: String? = null,

	@field:SerializedName("product_id")
	val productId: String? = null,

	@field:SerializedName("id")
	val id: String? = null,

	@field:SerializedName("purchase_code")
	val purchaseCode: String? = null,

	@field:SerializedName("type")
	val type: String? = null,

	@field:SerializedName("remark")
	val remark: String? = null,

	@field:SerializedName("title")
	val title: String? = null
) : Parcelable
