/*
 * Holds one inward item record as ten nullable strings that Gson fills from the JSON keys in the
 * annotations, and lets the record travel between Android components as a Parcelable.
 * writeToParcel writes every field as a string in one fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two lists must always change
 * together.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class InwardItemsItem(

	@field:SerializedName("default_qty")
	val defaultQty: String? = null,

	@field:SerializedName("unit")
	val unit: String? = null,

	@field:SerializedName("deleted")
	val deleted: String? = null,

	@field:SerializedName("group_id")
	val groupId: String? = null,

	@field:SerializedName("product_id")
	val productId: String? = null,

	@field:SerializedName("id")
	val id: String? = null,

	@field:SerializedName("purchase_code")
	val purchaseCode: String? = null,

	@field:SerializedName("type")
	val type: String? = null,

	@field:SerializedName("remark")
	val remark: String? = null,

	@field:SerializedName("title")
	val title: String? = null
) : Parcelable {
	/**
	 * Reads each field with readString in exactly the order writeToParcel writes it; a null
	 * written for an absent field reads back as null, so missing values survive the round trip.
	 */
	constructor(parcel: Parcel) : this(
            defaultQty=  parcel.readString(),
	unit= parcel.readString(),
	deleted= parcel.readString(),
	groupId= parcel.readString(),
	productId= parcel.readString(),
	id= parcel.readString(),
	purchaseCode=parcel.readString(),
	type= parcel.readString(),
	remark= parcel.readString(),
	title= parcel.readString()
	) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(defaultQty)
		parcel.writeString(unit)
		parcel.writeString(deleted)
		parcel.writeString(groupId)
		parcel.writeString(productId)
		parcel.writeString(id)
		parcel.writeString(purchaseCode)
		parcel.writeString(type)
		parcel.writeString(remark)
		parcel.writeString(title)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Named CREATOR so the Android framework can find it when rebuilding items from a Parcel;
	 * newArray gives an array of nulls of the requested size.
	 */
	companion object CREATOR : Parcelable.Creator<InwardItemsItem> {
		override fun createFromParcel(parcel: Parcel): InwardItemsItem {
			return InwardItemsItem(parcel)
		}

		override fun newArray(size: Int): Array<InwardItemsItem?> {
			return arrayOfNulls(size)
		}
	}
}
