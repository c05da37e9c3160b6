/*
 * Describes an image-like entry from JSON with width, URL and height, and makes it parcelable.
 * Each Double is written with a presence int ahead of it, while the URL is written between them as
 * a plain string. createFromParcel must follow that same flag, double, string, flag, double order.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Large (
    @SerializedName("width"  ) val width  : Double? = null,
    @SerializedName("url"    ) val url    : String? = null,
    @SerializedName("height" ) val height : Double? = null
) : Parcelable { override fun describeContents(): Int { return 0 }
  override fun writeToParcel(out: Parcel, flags: Int) {
    if (width == null) {
          out.writeInt(0)
    } else {
        out.writeInt(1)
        out.writeDouble(width)
    }
      // The URL sits between the two doubles, so the reader must take it second. A null URL is
      // handled by writeString itself.
      out.writeString(url)
    if (height == null) {
          out.writeInt(0)
    } else {
        out.writeInt(1)
        out.writeDouble(height)
    }
  }
  companion object CREATOR : Parcelable.Creator<Large> {
    override fun createFromParcel(parcel: Parcel): Large {
      // For a width of 100.0, null URL and null height, the stream is 1, 100.0, the null string,
      // 0, and this call reads it back in that order.
      return Large(
          if (parcel.readInt() == 0) {null} else {parcel.readDouble()},
          parcel.readString(),
          if (parcel.readInt() == 0) {null} else {parcel.readDouble()}
      )
    }
    override fun newArray(size: Int): Array<Large?> {
        return arrayOfNulls(size)
    }
  }
}
