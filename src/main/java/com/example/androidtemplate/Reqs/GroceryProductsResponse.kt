/*
 * Holds one parsed grocery-products JSON response. Gson fills each property from the key named in
 * its SerializedName annotation, and nested lists and objects parse into SortOrdersItem,
 * Pagination, GroceryProductsItem and Result. Parcelize generates the Parcelable code, so the
 * whole response can be passed between Android components.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Keep stops code shrinking from stripping or renaming this class, which Gson reads by reflection.
 * Every property is nullable with a null default, so a key missing from the JSON leaves that
 * property null.
 */
@Keep
@Parcelize
data class GroceryProductsResponse(

    @field:SerializedName("sort_orders")
    val sortOrders: List<SortOrdersItem?>? = null,

    @field:SerializedName("pagination")
    val pagination: Pagination? = null,

    @field:SerializedName("rendered_facets")
    val renderedFacets: String? = null,

    @field:SerializedName("rendered_products")
    val renderedProducts: String? = null,

    @field:SerializedName("label")
    val label: String? = null,

    @field:SerializedName("rendered_active_filters")
    val renderedActiveFilters: String? = null,

    @field:SerializedName("js_enabled")
    val jsEnabled: Boolean? = null,

    @field:SerializedName("products")
    val products: List<GroceryProductsItem?>? = null,

    @field:SerializedName("result")
    val result: Result? = null,

    @field:SerializedName("sort_selected")
    val sortSelected: String? = null,

    @field:SerializedName("current_url")
    val currentUrl: String? = null,

    @field:SerializedName("rendered_products_bottom")
    val renderedProductsBottom: String? = null,

    @field:SerializedName("rendered_products_top")
    val renderedProductsTop: String? = null
) : Parcelable
