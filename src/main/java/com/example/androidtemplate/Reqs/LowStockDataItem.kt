/*
 * Carries one low-stock product record from JSON, with every field kept as a nullable String under
 * its snake_case key, and moves it between Android components as a Parcelable. writeToParcel
 * writes all eighteen fields with writeString, which accepts null, so no presence flags are
 * needed. CREATOR reads them back positionally into the constructor.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Numeric-looking values such as price, stock, totalIn and totalOut stay as Strings here, so any
 * arithmetic on them needs parsing first.
 */
data class LowStockDataItem(


		@SerializedName("unique_id")
		var uniqueId: String? = null,

		@SerializedName("stock_level")
		var stockLevel: String? = null,

		@SerializedName("cat_title")
		var cat_title: String? = null,

		@SerializedName("remark")
		var remark: String? = null,

		@SerializedName("title")
		var title: String? = null,

		@SerializedName("total_out")
		var totalOut: String? = null,

		@SerializedName("unit")
		var unit: String? = null,

		@SerializedName("deleted")
		var deleted: String? = null,

		@SerializedName("in_multiple")
		var inMultiple: String? = null,

		@SerializedName("category_id")
		var categoryId: String? = null,

		@SerializedName("img_url")
		var imgUrl: String? = null,

		@SerializedName("price")
		var price: String? = null,

		@SerializedName("total_in")
		var totalIn: String? = null,

		@SerializedName("buy_price")
		var buyPrice: String? = null,

		@SerializedName("id")
		var id: String? = null,

		@SerializedName("purchase_code")
		var purchaseCode: String? = null,

		@SerializedName("second_unit_type")
		var secondUnitType: String? = null,

		@SerializedName("stock")
		var stock: String? = null
) : Parcelable {
	/**
	 * This order is the contract with createFromParcel. Adding, removing or reordering a field
	 * needs the same change there, or every later value lands in the wrong property.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
		writeString(uniqueId)
		writeString(stockLevel)
		writeString(cat_title)
		writeString(remark)
		writeString(title)
		writeString(totalOut)
		writeString(unit)
		writeString(deleted)
		writeString(inMultiple)
		writeString(categoryId)
		writeString(imgUrl)
		writeString(price)
		writeString(totalIn)
		writeString(buyPrice)
		writeString(id)
		writeString(purchaseCode)
		writeString(secondUnitType)
		writeString(stock)
	}

	override fun describeContents() = 0

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<LowStockDataItem> {
			// Arguments are positional, so the nth readString fills the nth constructor parameter,
			// from uniqueId first to stock last.
			override fun createFromParcel(parcel: Parcel) = LowStockDataItem(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())


			override fun newArray(size: Int): Array<LowStockDataItem?> = arrayOfNulls(size)
		}
	}
}
