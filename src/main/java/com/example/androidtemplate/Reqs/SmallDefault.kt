/*
 * Holds an optional width, height and URL parsed by Gson from the SerializedName keys, and lets
 * the record travel between Android components as a Parcelable. writeToParcel and createFromParcel
 * must use the same field order.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SmallDefault(

	@SerializedName("width")
	val width: Double? = null,

	@SerializedName("url")
	val url: String? = null,

	@SerializedName("height")
	val height: Double? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		// A flag of 0 marks a null width and no value follows. Otherwise 1 is written before the
		// double, so a width of 2.5 writes 1 and then 2.5.
		if (width == null) writeInt(0) else {
			writeInt(1)
			writeDouble(width)
		}
		writeString(url)
		if (height == null) writeInt(0) else {
			writeInt(1)
			writeDouble(height)
		}
	}

	companion object CREATOR : Parcelable.Creator<SmallDefault> {
		override fun createFromParcel(parcel: Parcel): SmallDefault {
			// Reads in write order: flag, width, url, flag, height. Changing one side alone shifts
			// every later read.
			return SmallDefault(
				if (parcel.readInt() == 0) null else parcel.readDouble(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readDouble()
			)
		}

		override fun newArray(size: Int): Array<SmallDefault?> {
			return arrayOfNulls(size)
		}
	}
}
