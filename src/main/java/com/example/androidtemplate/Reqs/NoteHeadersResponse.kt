/*
 * Wraps a server reply of a status flag, a message and a list of note headers that Gson fills from
 * JSON, and makes the whole reply Parcelable. writeToParcel flattens the list into a size followed
 * by per-item flags and item data, then writes the message, then a flagged status. The Parcel
 * constructor undoes these steps in the same order. Each NoteHeadersDataItem writes and reads its
 * own fields, so this class only frames them.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

@Keep
data class NoteHeadersResponse(

    @field:SerializedName("note_headers_data")
    var noteHeadersData: List<NoteHeadersDataItem?>? = null,

    @field:SerializedName("message")
    var message: String? = null,

    @field:SerializedName("status")
    var status: Boolean? = null
) : Parcelable {
    // Nullable values are preceded by a presence flag (0 = null, 1 = present)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            // A list [a, null, b] is written as 1, 3, 1, a, 0, 1, b, so the loop reads exactly
            // three item flags.
            val size = parcel.readInt()
            ArrayList<NoteHeadersDataItem?>(size).apply {
                var index = 0
                while (index != size) {
                    add(if (parcel.readInt() == 0) null else NoteHeadersDataItem.CREATOR.createFromParcel(parcel))
                    index++
                }
            }
        },
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The property is copied to a local so Kotlin can smart-cast the mutable property to
        // non-null.
        val noteHeadersData = this.noteHeadersData
        if (noteHeadersData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(noteHeadersData.size)
            for (item in noteHeadersData) {
                if (item == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, flags)
                }
            }
        }
        parcel.writeString(message)
        val status = this.status
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (status) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NoteHeadersResponse> {
        override fun createFromParcel(parcel: Parcel): NoteHeadersResponse {
            return NoteHeadersResponse(parcel)
        }

        override fun newArray(size: Int): Array<NoteHeadersResponse?> {
            return arrayOfNulls(size)
        }
    }
}
