/*
 * Wraps a product-groups reply: a message, a status flag and the list of groups.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class ProductGroupsResponse(

	@field:SerializedName("message")
	var message: String? = null,

	@field:SerializedName("status")
	var status: Boolean? = null,

	@field:SerializedName("product_groups_data")
	var productGroupsData: List<ProductGroupsDataItem?>? = null
) : Parcelable
