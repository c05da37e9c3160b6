/*
 * Describes one sort option, parsed by Gson from the SerializedName keys and carried as a
 * Parcelable. The option has a field, label, entity, direction, URL data and a flag for whether it
 * is the current choice. The nullable Boolean is written as a presence flag plus a 0/1 value. Six
 * strings follow in declaration order, and the reader must take them in the same order.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SortOrdersItem(

	@SerializedName("current")
	val current: Boolean? = null,

	@SerializedName("field")
	val field: String? = null,

	@SerializedName("label")
	val label: String? = null,

	@SerializedName("entity")
	val entity: String? = null,

	@SerializedName("urlParameter")
	val urlParameter: String? = null,

	@SerializedName("url")
	val url: String? = null,

	@SerializedName("direction")
	val direction: String? = null
): Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		// Three states are kept apart: null writes 0, true writes 1 then 1, and false writes 1
		// then 0.
		if (current == null) writeInt(0) else {
			writeInt(1)
			writeInt(
				if (current) 1 else 0
			)
		}
		writeString(field)
		writeString(label)
		writeString(entity)
		writeString(urlParameter)
		writeString(url)
		writeString(direction)
	}

	companion object CREATOR : Parcelable.Creator<SortOrdersItem> {
		override fun createFromParcel(parcel: Parcel): SortOrdersItem {
			// The first int decides null, and then any nonzero second int gives true. The six
			// readString calls map by position onto the constructor parameters.
			return SortOrdersItem(
				if (parcel.readInt() == 0) null else parcel.readInt() != 0,
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<SortOrdersItem?> {
			return arrayOfNulls(size)
		}
	}
}
