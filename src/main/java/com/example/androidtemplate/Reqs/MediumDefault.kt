/*
 * Mirrors Medium field for field, with the same JSON keys and the same Parcel layout, but it is a
 * separate type, so each has its own CREATOR. A Parcel written by one of them is not read back by
 * the other's factory.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MediumDefault(

	@field:SerializedName("width")
	val width: Double? = null,

	@field:SerializedName("url")
	val url: String? = null,

	@field:SerializedName("height")
	val height: Double? = null
): Parcelable {
	// Nullable values are stored as a presence flag followed by the value
	constructor(parcel: Parcel) : this(
		if (parcel.readInt() == 0) null else parcel.readDouble(),
		parcel.readString(),
		if (parcel.readInt() != 0) parcel.readDouble() else null) {
	}

	/**
	 * Each double costs one int flag, plus eight bytes when present, so a missing height writes
	 * only the flag 0 after the url.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (width == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeDouble(width)
		}
		parcel.writeString(url)
		if (height == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeDouble(height)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * This is the factory Android calls by the name CREATOR to rebuild MediumDefault instances.
	 */
	companion object CREATOR : Parcelable.Creator<MediumDefault> {
		override fun createFromParcel(parcel: Parcel): MediumDefault {
			return MediumDefault(parcel)
		}

		override fun newArray(size: Int): Array<MediumDefault?> {
			return arrayOfNulls(size)
		}
	}
}
