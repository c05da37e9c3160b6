/*
 * Holds one row of a supplier report, filled by Gson from JSON and made Parcelable so it can be
 * passed between Android components. Every value stays a nullable string, prices and quantities
 * included. The parcel constructor rebuilds an item by reading strings in exactly the order
 * writeToParcel writes them. CREATOR is what Android calls to rebuild items from a parcel.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SupplierWiseReportDataItem(

    @field:SerializedName("date")
    var date: String? = null,

    @field:SerializedName("login_id")
    var loginId: String? = null,

    @field:SerializedName("changed_price")
    var changedPrice: String? = null,

    @field:SerializedName("remark")
    var remark: String? = null,

    @field:SerializedName("type")
    var type: String? = null,

    @field:SerializedName("inv_number")
    var invNumber: String? = null,

    @field:SerializedName("product_title")
    var productTitle: String? = null,

    @field:SerializedName("extra_details_id")
    var extraDetailsId: String? = null,

    @field:SerializedName("unit")
    var unit: String? = null,

    @field:SerializedName("in_multiple")
    var inMultiple: String? = null,

    @field:SerializedName("deleted")
    var deleted: String? = null,

    @field:SerializedName("img_url")
    var imgUrl: String? = null,

    @field:SerializedName("qnt")
    var qnt: String? = null,

    @field:SerializedName("product_id")
    var productId: String? = null,

    @field:SerializedName("warehouse_title")
    var warehouseTitle: String? = null,

    @field:SerializedName("name")
    var name: String? = null,

    @field:SerializedName("id")
    var id: String? = null,

    @field:SerializedName("purchase_code")
    var purchaseCode: String? = null,

    @field:SerializedName("second_unit_type")
    var secondUnitType: String? = null,

    @field:SerializedName("supplier_name")
    var supplierName: String? = null,

    @field:SerializedName("supplier_id")
    var supplierId: String? = null,

    @field:SerializedName("email")
    var email: String? = null,

    @field:SerializedName("warehouse_id")
    var warehouseId: String? = null

    ) : Parcelable {

    // Values are matched by position, not by name: the first readString goes to date, the second
    // to loginId, and so on for all 23. Adding, removing or reordering a property here without the
    // same change in writeToParcel shifts every later value into the wrong field.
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
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    // Writes the 23 properties in constructor order, nulls included, so that the parcel
    // constructor reads each one back into its own field; flags is not used.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeString(loginId)
        parcel.writeString(changedPrice)
        parcel.writeString(remark)
        parcel.writeString(type)
        parcel.writeString(invNumber)
        parcel.writeString(productTitle)
        parcel.writeString(extraDetailsId)
        parcel.writeString(unit)
        parcel.writeString(inMultiple)
        parcel.writeString(deleted)
        parcel.writeString(imgUrl)
        parcel.writeString(qnt)
        parcel.writeString(productId)
        parcel.writeString(warehouseTitle)
        parcel.writeString(name)
        parcel.writeString(id)
        parcel.writeString(purchaseCode)
        parcel.writeString(secondUnitType)
        parcel.writeString(supplierName)
        parcel.writeString(supplierId)
        parcel.writeString(email)
        parcel.writeString(warehouseId)
    }

    // Returning 0 tells Android the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Android looks up a static field named CREATOR to unparcel this type; naming the companion
    // object CREATOR provides that field.
    companion object CREATOR : Parcelable.Creator<SupplierWiseReportDataItem> {
        override fun createFromParcel(parcel: Parcel): SupplierWiseReportDataItem {
            return SupplierWiseReportDataItem(parcel)
        }

        /**
         * Returns an array of nulls that the framework fills with items.
         */
        override fun newArray(size: Int): Array<SupplierWiseReportDataItem?> {
            return arrayOfNulls(size)
        }
    }
}
