/*
 * Carries one note header (title, date, time, id and purchase code) that Gson fills from
 * snake_case JSON keys, and lets Android pass it in a Parcel. NoteHeadersResponse keeps a list of
 * these, writing each one through writeToParcel and rebuilding it through CREATOR, so the field
 * order written below is also the order read back.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class NoteHeadersDataItem(

    @field:SerializedName("header_title")
    var headerTitle: String? = null,

    @field:SerializedName("id")
    var id: String? = null,

    @field:SerializedName("header_time")
    var headerTime: String? = null,

    @field:SerializedName("purchase_code")
    var purchaseCode: String? = null,

    @field:SerializedName("header_date")
    var headerDate: String? = null
) : Parcelable {
    /**
     * The order must mirror writeToParcel, from headerTitle first to headerDate last.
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
        parcel.writeString(headerTitle)
        parcel.writeString(id)
        parcel.writeString(headerTime)
        parcel.writeString(purchaseCode)
        parcel.writeString(headerDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NoteHeadersDataItem> {
        override fun createFromParcel(parcel: Parcel): NoteHeadersDataItem {
            return NoteHeadersDataItem(parcel)
        }

        override fun newArray(size: Int): Array<NoteHeadersDataItem?> {
            return arrayOfNulls(size)
        }
    }
}
