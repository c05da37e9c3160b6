/*
 * Holds an image's width, url and height, filled from JSON through Gson and sent between Android
 * components as a Parcelable. writeToParcel and CREATOR must keep the same field order, and each
 * nullable Double goes out as an int flag (0 for null, 1 for a value) followed by the Double only
 * when present.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LargeDefault(

		@SerializedName("width")
		val width: Double? = null,

		@SerializedName("url")
		val url: String? = null,

		@SerializedName("height")
		val height: Double? = null
) : Parcelable {
	override fun describeContents() = 0

	override fun writeToParcel(out: Parcel, flags: Int) {
		if (width == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeDouble(width)
		}
		out.writeString(url)
		if (height == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeDouble(height)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<LargeDefault> = object : Parcelable.Creator<LargeDefault> {
			// Reads the width flag and value, then url, then the height flag and value. Both
			// checks treat any nonzero flag as "a Double follows".
			override fun createFromParcel(parcel: Parcel) =
				LargeDefault(
					if (parcel.readInt() == 0) null else parcel.readDouble(),
					parcel.readString(),
					if (parcel.readInt() != 0) parcel.readDouble() else null
				)


			override fun newArray(size: Int): Array<LargeDefault?> {
				return arrayOfNulls(size)
			}
		}
	}
}
