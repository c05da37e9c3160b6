/*
 * Holds the brand filter block of a response: a list of ValuesItem entries, a name, a type and a
 * nullable multi-select flag. writeToParcel and Creator.createFromParcel share one field order and
 * use int markers for nulls, so the two methods must change together.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Brands(

    @SerializedName("values")
    val values: List<ValuesItem?>? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("multi_selected")
    val multiSelected: Boolean? = null
) : Parcelable {

    /**
     * The list layout is presence marker, count, then for each entry a 0 or a 1 plus that entry's
     * fields. For example, a two-item list with no nulls writes 1, 2, 1, first, 1, second.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (values == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(values.size)
            for (i in values) {
                if (i == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    i.writeToParcel(parcel, flags)
                }
            }
        }
        parcel.writeString(name)
        parcel.writeString(type)
        // The nullable Boolean takes up to two ints so all three states survive: null gives 0,
        // true gives 1 then 1, and false gives 1 then 0.
        if (multiSelected == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (multiSelected) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Brands> {
        override fun createFromParcel(parcel: Parcel): Brands {
            val values: ArrayList<ValuesItem?>?
            if (parcel.readInt() == 0) {
                values = null
            } else {
                val size = parcel.readInt()
                // The list is pre-sized from the count read just before it, and repeat consumes
                // exactly that many marker/item pairs.
                values = ArrayList(size)
                repeat(size) {
                    values.add(if (parcel.readInt() == 0) null else ValuesItem.CREATOR.createFromParcel(parcel))
                }
            }
            val name = parcel.readString()
            val type = parcel.readString()
            // The second int is read only when the first is nonzero, matching the write side; any
            // nonzero value reads as true.
            val multiSelected = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            return Brands(values, name, type, multiSelected)
        }

        override fun newArray(size: Int): Array<Brands?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Brands> = Creator()
    }
}
