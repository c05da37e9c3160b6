/*
 * Holds a named, typed filter group, an optional multi-selection flag and a list of ValuesItem
 * entries mapped by Gson from JSON, and makes the group Parcelable. Nested items are written with
 * their own writeToParcel and rebuilt with ValuesItem.CREATOR, so reading here relies on
 * ValuesItem reading back exactly what it writes.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BBCategories(

	@SerializedName("values")
	val values: List<ValuesItem?>? = null,

	@SerializedName("name")
	val name: String? = null,

	@SerializedName("type")
	val type: String? = null,

	@SerializedName("multi_selected")
	val multiSelected: Boolean? = null
):Parcelable {

	// Nullable values are written as a presence flag followed by their contents.
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(if (values == null) 0 else 1)
		if (values != null) {
			// The size is written before the items so the reader knows how many to read, and each
			// item gets its own null flag. For example, a list of a and null writes 1, 2, 1, a's
			// fields, 0.
			parcel.writeInt(values.size)
			for (item in values) {
				parcel.writeInt(if (item == null) 0 else 1)
				item?.writeToParcel(parcel, flags)
			}
		}
		parcel.writeString(name)
		parcel.writeString(type)
		parcel.writeInt(if (multiSelected == null) 0 else 1)
		if (multiSelected != null) parcel.writeInt(if (multiSelected) 1 else 0)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<BBCategories> {
		override fun createFromParcel(parcel: Parcel): BBCategories {
			val values = if (parcel.readInt() == 0) null else {
				val size = parcel.readInt()
				val list = ArrayList<ValuesItem?>(size)
				var i = 0
				while (i != size) {
					list.add(if (parcel.readInt() == 0) null else ValuesItem.CREATOR.createFromParcel(parcel))
					i++
				}
				list
			}
			return BBCategories(
				values,
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt() != 0
			)
		}

		override fun newArray(size: Int): Array<BBCategories?> {
			return arrayOfNulls(size)
		}
	}
}
