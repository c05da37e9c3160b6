/*
 * Holds a parsed orders reply for Gson: a nullable list of order rows plus a message and a status
 * flag.
 */
package com.example.androidtemplate.Reqs

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Orders(

	@field:SerializedName("orders_response")
	val ordersResponse: List<OrdersResponseItem>?,

	@field:SerializedName("message")
	val message: String = "",

	@SerializedName("status")
	val status: Boolean = false
)
