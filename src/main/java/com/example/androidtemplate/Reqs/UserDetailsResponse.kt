/*
 * Holds one user record decoded from JSON by Gson. Each JSON key is bound to a property through
 * @SerializedName, so the Kotlin names can differ from the names in the JSON. Every property is a
 * String, so numeric or flag-like values arrive as text and callers must parse them themselves.
 */
package com.example.androidtemplate.Reqs

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking from removing this class, which Gson reaches only by reflection. Every
 * constructor parameter has a default, so Kotlin emits a no-argument constructor, and Gson uses
 * it. A key missing from the JSON therefore keeps its default: an empty string for every field
 * except category_lock_id, which starts as "0".
 */
@Keep
data class UserDetailsResponse(
    @SerializedName("code") val code: String = "",
    @SerializedName("role") val role: String = "",
    @SerializedName("manufacturing_feature") val manufacturingFeature: String = "",
    @SerializedName("transactions_b") val transactionsB: String = "",
    @SerializedName("last_login_time") val lastLoginTime: String = "",
    @SerializedName("friday_access") val fridayAccess: String = "",
    @SerializedName("category_lock_id") val category_lock_id: String = "0",

    @SerializedName("sunday_access") val sundayAccess: String = "",
    @SerializedName("access_now") val accessNow: String = "",
    @SerializedName("monday_access") val mondayAccess: String = "",
    @SerializedName("thursday_access") val thursdayAccess: String = "",
    @SerializedName("buy_price_b") val buyPriceB: String = "",
    @SerializedName("stock_shifitng_b") val stockShifitngB: String = "",
    @SerializedName("tuesday_access") val tuesdayAccess: String = "",
    @SerializedName("access_end_time") val accessEndTime: String = "",
    @SerializedName("saturday_access") val saturdayAccess: String = "",
    @SerializedName("category_id") val categoryId: String = "",
    @SerializedName("id") val id: String = "",
    @SerializedName("logins_b") val loginsB: String = "",
    @SerializedName("email") val email: String = "",
    @SerializedName("inward_b") val inwardB: String = "",
    @SerializedName("cat_title") val catTitle: String = "",
    @SerializedName("access_start_time") val accessStartTime: String = "",
    @SerializedName("outward_b") val outwardB: String = "",
    @SerializedName("wednesday_access") val wednesdayAccess: String = "",
    @SerializedName("last_login_date") val lastLoginDate: String = "",
    @SerializedName("deleted") val deleted: String = "",
    @SerializedName("img_url") val imgUrl: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("products_b") val productsB: String = "",
    @SerializedName("purchase_code") val purchaseCode: String = "",
    @SerializedName("order_b") val orderB: String = "",
    @SerializedName("status") val status: String = ""
)
