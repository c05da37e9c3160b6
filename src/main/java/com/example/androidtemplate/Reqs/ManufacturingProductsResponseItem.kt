/*
 * Holds one manufacturing record that Gson decodes from JSON keys such as manufactring_title, and
 * lets Android pass it between components through a Parcel. Every field is a nullable string, so
 * writeToParcel and the Parcel constructor write and read ten strings in one fixed order, and
 * CREATOR rebuilds instances from that stream.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ManufacturingProductsResponseItem(

	@field:SerializedName("manufactring_title")
	val manufactringTitle: String? = null,

	@field:SerializedName("created_on_date")
	val createdOnDate: String? = null,

	@field:SerializedName("deleted")
	val deleted: String? = null,

	@field:SerializedName("added_by")
	val addedBy: String? = null,

	@field:SerializedName("created_on_time")
	val createdOnTime: String? = null,

	@field:SerializedName("id")
	val id: String? = null,

	@field:SerializedName("purchase_code")
	val purchaseCode: String? = null,

	@field:SerializedName("total_outward")
	val total_outward: String? = null,

	@field:SerializedName("total_inward")
	val total_inward: String? = null,

	@field:SerializedName("manufactring_description")
	val manufactringDescription: String? = null
): Parcelable {
	/**
	 * Reads the strings in exactly the order writeToParcel writes them; because every field is a
	 * String, swapping two entries would raise no error but would silently put values into the
	 * wrong properties.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString()
		) {
	}

	/**
	 * A new field needs a write here and a read at the same position in the Parcel constructor;
	 * writeString accepts null, and readString returns it as null.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(manufactringTitle)
		parcel.writeString(createdOnDate)
		parcel.writeString(deleted)
		parcel.writeString(addedBy)
		parcel.writeString(createdOnTime)
		parcel.writeString(id)
		parcel.writeString(purchaseCode)
		parcel.writeString(total_outward)
		parcel.writeString(total_inward)
		parcel.writeString(manufactringDescription)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Android finds the unparcelling factory through a static field named CREATOR, which a named
	 * companion object provides.
	 */
	companion object CREATOR : Parcelable.Creator<ManufacturingProductsResponseItem> {
		override fun createFromParcel(parcel: Parcel): ManufacturingProductsResponseItem {
			return ManufacturingProductsResponseItem(parcel)
		}

		override fun newArray(size: Int): Array<ManufacturingProductsResponseItem?> {
			return arrayOfNulls(size)
		}
	}
}
