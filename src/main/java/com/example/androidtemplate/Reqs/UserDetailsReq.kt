/*
 * A Gson-mapped wrapper that pairs a required UserDetailsResponse with a message that defaults to
 * empty and a status that defaults to false.
 */
package com.example.androidtemplate.Reqs

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class UserDetailsReq(
    @field:SerializedName("user_details_response")
    val userDetailsResponse: UserDetailsResponse,

    @field:SerializedName("message")
    val message: String = "",

    @field:SerializedName("status")
    val status: Boolean = false
)
