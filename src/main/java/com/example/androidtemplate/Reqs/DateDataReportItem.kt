/*
 * Holds one report row that Gson decodes from JSON, matching each backing field to the snake_case
 * key in its annotation. The row can also travel between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must agree on a fixed order of 22 strings, because a
 * parcel carries values by position, not by name.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Only deleted is
 * non-null, and it starts as "0" rather than null.
 */
data class DateDataReportItem(
    @field:SerializedName("date")
    var date: String? = null,

    @field:SerializedName("login_id")
    var loginId: String? = null,

    @field:SerializedName("remark")
    var remark: String? = null,

    @field:SerializedName("type")
    var type: String? = null,

    @field:SerializedName("unit")
    var unit: String? = null,

    @field:SerializedName("second_unit_type")
    var second_unit_type: String? = null,

    @field:SerializedName("inv_number")
    var invNumber: String? = null,

    @field:SerializedName("product_title")
    var productTitle: String? = null,

    @field:SerializedName("qnt")
    var qnt: String? = null,

    @field:SerializedName("product_id")
    var productId: String? = null,

    @field:SerializedName("deleted")
    var deleted: String = "0",

    @field:SerializedName("in_multiple")
    var in_multiple: String? = null,

    @field:SerializedName("warehouse_title")
    var warehouseTitle: String? = null,

    @field:SerializedName("name")
    var name: String? = null,

    @field:SerializedName("id")
    var id: String? = null,

    @field:SerializedName("purchase_code")
    var purchaseCode: String? = null,

    @field:SerializedName("supplier_name")
    var supplierName: String? = null,

    @field:SerializedName("supplier_id")
    var supplierId: String? = null,

    @field:SerializedName("email")
    var email: String? = null,

    @field:SerializedName("price")
    var price: String? = null,
    @field:SerializedName("buy_price")
    var buy_price: String? = null,

    @field:SerializedName("warehouse_id")
    var warehouseId: String? = null
) : Parcelable {
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android framework looks
         * for the factory when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DateDataReportItem> = object : Parcelable.Creator<DateDataReportItem> {
            override fun createFromParcel(parcel: Parcel): DateDataReportItem {
                // Reads the 22 strings by position into the constructor, in the order
                // writeToParcel wrote them, so the eleventh read lands in deleted. The non-null
                // assertion on that read relies on deleted having been written as a non-null
                // string. Adding or reordering a field means changing both lists together.
                return DateDataReportItem(
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString()!!, parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(),parcel.readString()
                )
            }

            // Returns an array of the requested size with every slot null, for the framework to
            // fill.
            override fun newArray(size: Int): Array<DateDataReportItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Zero means the parcel holds no file descriptors.
    override fun describeContents(): Int = 0

    // Writes every field as a string, nulls included, from date through warehouseId, in the order
    // createFromParcel expects.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(date); out.writeString(loginId); out.writeString(remark); out.writeString(type)
        out.writeString(unit); out.writeString(second_unit_type); out.writeString(invNumber); out.writeString(productTitle)
        out.writeString(qnt); out.writeString(productId); out.writeString(deleted); out.writeString(in_multiple)
        out.writeString(warehouseTitle); out.writeString(name); out.writeString(id); out.writeString(purchaseCode)
        out.writeString(supplierName); out.writeString(supplierId); out.writeString(email); out.writeString(price)
        out.writeString(buy_price);out.writeString(warehouseId)
    }
}
