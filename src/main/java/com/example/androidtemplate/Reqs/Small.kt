/*
 * Holds an image's width, url and height from JSON and parcels them, storing each nullable Double
 * behind an int flag.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Small(

	@field:SerializedName("width")
	val width: Double? = null,

	@field:SerializedName("url")
	val url: String? = null,

	@field:SerializedName("height")
	val height: Double? = null
) : Parcelable {
	companion object CREATOR : Parcelable.Creator<Small> {
		override fun createFromParcel(parcel: Parcel): Small {
			// Each Double is read only when its flag is nonzero, so width null with height 80.0 is
			// read back from the sequence 0, url, 1, 80.0.
			return Small(
					parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
					parcel.readString(),
					parcel.readInt().takeIf { it != 0 }?.let {  parcel.readDouble() })
		}

		override fun newArray(size: Int): Array<Small?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		width.let { if (it == null) { parcel.writeInt(0) } else { parcel.writeInt(1); parcel.writeDouble(it) } }
		parcel.writeString(url)
		height.let { if (it == null) { parcel.writeInt(0) } else { parcel.writeInt(1); parcel.writeDouble(it) } }
	}
}
