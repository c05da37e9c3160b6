/*
 * Describes one product group as Gson reads it from JSON, and is Parcelable so it can be passed
 * between Android components.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Each field is a nullable String, even the count and flags, so keys absent from the JSON stay
 * null and callers must parse product_count themselves.
 */
@Parcelize
data class ProductGroupsDataItem(

    @SerializedName("deleted")
    var deleted: String? = null,

    @SerializedName("group_name")
    var groupName: String? = null,

    @SerializedName("updated_by")
    var updatedBy: String? = null,

    @SerializedName("id")
    var id: String? = null,

    @SerializedName("product_count")
    var product_count: String? = null,

    @SerializedName("purchase_code")
    var purchaseCode: String? = null
) : Parcelable
