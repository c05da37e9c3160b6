/*
 * Holds one JSON object, mapped by Gson, with two optional flags, a page number, a type and a URL,
 * and lets Android pass it between components as a Parcelable. writeToParcel writes the fields in
 * a fixed order, and createFromParcel reads them back in that same order, so both must change
 * together.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class JsonMember3 (
    @SerializedName("current"    ) val current    : Boolean? = null,
    @SerializedName("clickable"  ) val clickable  : Boolean? = null,
    @SerializedName("page"       ) val page       : Double?  = null,
    @SerializedName("type"       ) val type       : String?  = null,
    @SerializedName("url"        ) val url        : String?  = null
) : Parcelable { override fun describeContents(): Int { return 0 }
  override fun writeToParcel(out: Parcel, flags: Int) {
    // Each nullable Boolean takes two ints: a presence flag (0 means null), then 1 or 0 for the
    // value. So true writes 1,1 and null writes only 0.
    if (current == null) {
          out.writeInt(0)
    } else {
        out.writeInt(1)
        out.writeInt(if (current) 1 else 0)
    }
    if (clickable == null) {
          out.writeInt(0)
    } else {
        out.writeInt(1)
        out.writeInt(if (clickable) 1 else 0)
    }
    if (page == null) {
          out.writeInt(0)
    } else {
        out.writeInt(1)
        out.writeDouble(page)
    }
      out.writeString(type)
      out.writeString(url)
  }
  companion object CREATOR : Parcelable.Creator<JsonMember3> {
    override fun createFromParcel(parcel: Parcel): JsonMember3 {
      // Kotlin evaluates arguments left to right, so each flag is read just before its value,
      // matching the write order.
      return JsonMember3(
          if (parcel.readInt() == 0) {null} else {parcel.readInt()!=0},
          if (parcel.readInt() == 0) {null} else {parcel.readInt()!=0},
          if (parcel.readInt() == 0) {null} else {parcel.readDouble()},
          parcel.readString(),
          parcel.readString()
      )
    }
    override fun newArray(size: Int): Array<JsonMember3?> {
        return arrayOfNulls(size)
    }
  }
}
