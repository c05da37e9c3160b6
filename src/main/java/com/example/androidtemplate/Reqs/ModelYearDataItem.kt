/*
 * Carries one model-year record that Gson fills from JSON keys such as "model_title" and "car_id",
 * and flattens it into an Android Parcel so it can move between components. writeToParcel writes
 * the five nullable strings in declaration order, and CREATOR rebuilds the object through the
 * Parcel constructor, which reads them back in that same order.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ModelYearDataItem(

    @field:SerializedName("deleted")
    var deleted: String? = null,

    @field:SerializedName("model_title")
    var modelTitle: String? = null,

    @field:SerializedName("purchase_code")
    var purchase_code: String? = null,

    @field:SerializedName("id")
    var id: String? = null,

    @field:SerializedName("car_id")
    var carId: String? = null
) : Parcelable {
    /**
     * Reads are positional, so their order must match writeToParcel exactly; swapping two reads
     * would silently swap those fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deleted)
        parcel.writeString(modelTitle)
        parcel.writeString(purchase_code)
        parcel.writeString(id)
        parcel.writeString(carId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModelYearDataItem> {
        override fun createFromParcel(parcel: Parcel): ModelYearDataItem {
            return ModelYearDataItem(parcel)
        }

        override fun newArray(size: Int): Array<ModelYearDataItem?> {
            return arrayOfNulls(size)
        }
    }
}
