/*
 * Holds the tax_long and tax_short label strings from JSON and makes them parcelable by writing
 * both strings in order.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Labels (
    @SerializedName("tax_long"  ) val taxLong  : String? = null,
    @SerializedName("tax_short" ) val taxShort : String? = null
) : Parcelable { override fun describeContents(): Int { return 0 }
  override fun writeToParcel(out: Parcel, flags: Int) {
      out.writeString(taxLong)
      out.writeString(taxShort)
  }
  companion object CREATOR : Parcelable.Creator<Labels> {
    /**
     * Reads taxLong first, then taxShort, matching writeToParcel. Swapping either side would
     * exchange the two labels.
     */
    override fun createFromParcel(parcel: Parcel): Labels {
      return Labels(
          parcel.readString(),
          parcel.readString()
      )
    }
    override fun newArray(size: Int): Array<Labels?> {
        return arrayOfNulls(size)
    }
  }
}
