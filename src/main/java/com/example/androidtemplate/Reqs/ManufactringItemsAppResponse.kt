package com.example.androidtemplate.Reqs

import com.google.gson.annotations.SerializedName

/**
 * Mapped from the lower-cased copy of the reply, so every key is lower case.
 */
data class ManufactringItemsAppResponse(

	@field:SerializedName("status")
	val status: Boolean? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("manufacturing_items_response")
	val manufacturingItemsResponse: ManufacturingItemsResponse? = null
)

data class ManufacturingItemsResponse(

	@field:SerializedName("inward_items")
	val inwardItems: List<InwardItemsItem?>? = null,

	@field:SerializedName("outward_items")
	val outwardItems: List<OutwardItemsItem?>? = null
)
