/*
 * Holds one image variant's width, URL and height, filled by Gson from JSON and passed through
 * Android Parcels. The write order, width then url then height, must match the read order in the
 * parcel constructor.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CartDefault(
	@SerializedName("width")
	val width: Double? = null,
	@SerializedName("url")
	val url: String? = null,
	@SerializedName("height")
	val height: Double? = null
):Parcelable{
	// Nullable doubles are preceded by a presence flag: 0 for null, 1 for present.
	constructor(parcel: Parcel) : this(
		if (parcel.readInt() == 0) null else parcel.readDouble(),
		parcel.readString(),
		if (parcel.readInt() == 0) null else parcel.readDouble()
	) {
	}

	/**
	 * The url gets no flag because writeString records a null on its own. For example, a width of
	 * 125.0 with a null height writes 1, 125.0, the url, then 0.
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

	companion object CREATOR : Parcelable.Creator<CartDefault> {
		override fun createFromParcel(parcel: Parcel): CartDefault {
			return CartDefault(parcel)
		}

		override fun newArray(size: Int): Array<CartDefault?> {
			return arrayOfNulls(size)
		}
	}

}
