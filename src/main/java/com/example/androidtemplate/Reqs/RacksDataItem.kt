/*
 * Holds one rack record from JSON, with its deleted marker, name, id and purchase code all kept as
 * strings, and copies it into and out of a Parcel.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RacksDataItem(

	@field:SerializedName("deleted")
	var deleted: String? = null,

	@field:SerializedName("rack_name")
	var rackName: String? = null,

	@field:SerializedName("id")
	var id: String? = null,

	@field:SerializedName("purchase_code")
	var purchaseCode: String? = null
) : Parcelable {
	companion object CREATOR : Parcelable.Creator<RacksDataItem> {
		override fun createFromParcel(parcel: Parcel): RacksDataItem {
			// Reads the four strings in the order writeToParcel writes them. A null string comes
			// back as null, and reordering either side would shift values into the wrong
			// properties.
			return RacksDataItem(
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<RacksDataItem?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(deleted)
		parcel.writeString(rackName)
		parcel.writeString(id)
		parcel.writeString(purchaseCode)
	}
}
