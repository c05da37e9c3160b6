package com.example.androidtemplate.Reqs

import com.google.gson.annotations.SerializedName

/**
 * Mapped from the lower-cased copy of the reply, so every key is lower case.
 */
data class ManufactringProductsAppResponse(

	@field:SerializedName("status")
	val status: Boolean? = null,

	@field:SerializedName("manufacturing_products_response")
	val manufacturingProductsResponse: List<ManufacturingProductsResponseItem>? = null
)
