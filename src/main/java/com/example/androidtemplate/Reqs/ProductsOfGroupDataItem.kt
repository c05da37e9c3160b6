/*
 * Holds one product record parsed from JSON and makes it Parcelable so it can pass between Android
 * components. Each SerializedName annotation maps a JSON key to a nullable String property, so
 * prices and stock counts stay text that callers must parse. writeToParcel and the secondary
 * constructor carry all 21 properties in declaration order, and CREATOR rebuilds instances and
 * arrays from a parcel.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable var defaulting to null, so a null written to the parcel comes back
 * as null.
 */
data class ProductsOfGroupDataItem(
    @SerializedName("default_qty")
    var defaultQty: String? = null,
    @SerializedName("unique_id")
    var uniqueId: String? = null,
    @SerializedName("stock_level")
    var stockLevel: String? = null,
    @SerializedName("remark")
    var remark: String? = null,
    @SerializedName("last_modified_by")
    var lastModifiedBy: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("unit")
    var unit: String? = null,
    @SerializedName("rack_id")
    var rackId: String? = null,
    @SerializedName("deleted")
    var deleted: String? = null,
    @SerializedName("in_multiple")
    var inMultiple: String? = null,
    @SerializedName("category_id")
    var categoryId: String? = null,
    @SerializedName("img_url")
    var imgUrl: String? = null,
    @SerializedName("group_id")
    var groupId: String? = null,
    @SerializedName("price")
    var price: String? = null,
    @SerializedName("curr_stock")
    var curr_stock: String? = null,
    @SerializedName("product_id")
    var productId: String? = null,
    @SerializedName("updated_by")
    var updatedBy: String? = null,
    @SerializedName("buy_price")
    var buyPrice: String? = null,
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("purchase_code")
    var purchaseCode: String? = null,
    @SerializedName("second_unit_type")
    var secondUnitType: String? = null
) : Parcelable {
    /**
     * Each readString fills the next parameter by position, so these reads must match the writes
     * in writeToParcel in count and order. If one property is added on only one side, every later
     * value lands in the wrong property.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * flags is not used because only strings are written, and a null property is written so that
     * it reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(defaultQty)
        parcel.writeString(uniqueId)
        parcel.writeString(stockLevel)
        parcel.writeString(remark)
        parcel.writeString(lastModifiedBy)
        parcel.writeString(title)
        parcel.writeString(unit)
        parcel.writeString(rackId)
        parcel.writeString(deleted)
        parcel.writeString(inMultiple)
        parcel.writeString(categoryId)
        parcel.writeString(imgUrl)
        parcel.writeString(groupId)
        parcel.writeString(price)
        parcel.writeString(curr_stock)
        parcel.writeString(productId)
        parcel.writeString(updatedBy)
        parcel.writeString(buyPrice)
        parcel.writeString(id)
        parcel.writeString(purchaseCode)
        parcel.writeString(secondUnitType)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Parcelable unmarshalling finds it as the static CREATOR
     * field. newArray returns an all-null array for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<ProductsOfGroupDataItem> {
        override fun createFromParcel(parcel: Parcel): ProductsOfGroupDataItem {
            return ProductsOfGroupDataItem(parcel)
        }

        override fun newArray(size: Int): Array<ProductsOfGroupDataItem?> {
            return arrayOfNulls(size)
        }
    }
}
