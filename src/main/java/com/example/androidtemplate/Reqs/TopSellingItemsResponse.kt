/*
 * Holds a Gson-mapped response made of a nullable list of ToSellingDataItem, a message and a
 * status flag, and turns it into an Android Parcel and back. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order: list marker, count, each
 * item's marker and fields, message, then status marker and value. Int markers let null values
 * survive the round trip.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class TopSellingItemsResponse(
    @field:SerializedName("to_selling_data")
    val toSellingData: List<ToSellingDataItem?>? = null,
    @field:SerializedName("message")
    val message: String? = null,
    @field:SerializedName("status")
    val status: Boolean? = null
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are preceded by an int marker: 0 for null, 1 for present
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (toSellingData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The count follows the marker so the reader knows how many item slots come next; for
            // example, a list [a, null] writes 1, 2, 1, then a's fields, then 0.
            out.writeInt(toSellingData.size)
            for (type in toSellingData) {
                if (type == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    // The item writes its own fields inline, so its Creator must read them back at
                    // this same position.
                    type.writeToParcel(out, flags)
                }
            }
        }
        out.writeString(this.message)
        if (this.status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (this.status) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<TopSellingItemsResponse> {
        override fun createFromParcel(source: Parcel): TopSellingItemsResponse {
            var size: Int = source.readInt()
            // A first int of 0 gives a null list, not an empty one, so null and empty lists stay
            // distinct after unparcelling.
            val `data` = if (size == 0) null else ArrayList<ToSellingDataItem?>().also {
                size = source.readInt()
                repeat(size) { _ ->
                    val index = source.readInt()
                    it.add(if (index == 0) null else ToSellingDataItem.CREATOR.createFromParcel(source))
                }
            }
            val message = source.readString()
            val featured = source.run {
                val index = readInt()
                // The first int is the null marker; when it is present, any nonzero second int
                // becomes true.
                if (index == 0) null else readInt() != 0
            }
            return TopSellingItemsResponse(data, message, featured)
        }

        override fun newArray(size: Int): Array<TopSellingItemsResponse?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TopSellingItemsResponse> = Creator()
    }

}
