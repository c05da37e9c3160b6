/*
 * Holds one product record that Gson fills from JSON keys and that Android can pass between
 * components as a Parcelable. The secondary constructor reads fields in exactly the order
 * writeToParcel writes them. Before each nullable number, boolean, nested object and the image
 * list comes an int flag, 0 for null and 1 for present. Strings go without a flag. Reordering
 * either side alone shifts every later read.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

/**
 * Every property defaults to null, so a JSON key that is absent or null leaves its field null
 * rather than failing.
 */
data class BigBasketProductItems(

	@field:SerializedName("cart_count")
	val cartCount: Double? = null,

	@field:SerializedName("is_best_value")
	val isBestValue: Boolean? = null,

	@field:SerializedName("images")
	val images: List<ImagesItem?>? = null,

	@field:SerializedName("absolute_url")
	val absoluteUrl: String? = null,

	@field:SerializedName("availability")
	val availability: Availability? = null,

	@field:SerializedName("usp")
	val usp: String? = null,

	@field:SerializedName("sort_index_pos")
	val sortIndexPos: Double? = null,

	@field:SerializedName("sku_max_quantity")
	val skuMaxQuantity: Double? = null,

	@field:SerializedName("w")
	val w: String? = null,

	@field:SerializedName("id")
	val id: String? = null,

	@field:SerializedName("pack_desc")
	val packDesc: String? = null,

	@field:SerializedName("is_tobacco")
	val isTobacco: Boolean? = null,

	@field:SerializedName("brand")
	val brand: Brand? = null,

	@field:SerializedName("pricing")
	val pricing: Pricing? = null,

	@field:SerializedName("desc")
	val desc: String? = null
) : Parcelable {
	// Nullable non-string values are preceded by a presence flag (0 = null, 1 = present)
	constructor(parcel: Parcel) : this(
		if (parcel.readInt() == 0) null else parcel.readDouble(),
		if (parcel.readInt() == 0) null else parcel.readInt() != 0,
		if (parcel.readInt() == 0) null else {
			// The size is read only after the list's presence flag, so a null list and an empty
			// list stay distinct: null writes just 0, and empty writes 1 then 0.
			val size = parcel.readInt()
			val list = ArrayList<ImagesItem?>(size)
			for (index in 0 until size) {
				// Each element has its own flag, so images [a, null] arrives as 1, 2, 1, a's
				// fields, 0 and rebuilds both entries in place.
				list.add(if (parcel.readInt() == 0) null else parcelableCreator<ImagesItem>().createFromParcel(parcel))
			}
			list
		},
		parcel.readString(),
		if (parcel.readInt() == 0) null else Availability.createFromParcel(parcel),
		parcel.readString(),
		if (parcel.readInt() == 0) null else parcel.readDouble(),
		if (parcel.readInt() == 0) null else parcel.readDouble(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		if (parcel.readInt() == 0) null else parcel.readInt() != 0,
		if (parcel.readInt() == 0) null else Brand.CREATOR.createFromParcel(parcel),
		if (parcel.readInt() == 0) null else Pricing.CREATOR.createFromParcel(parcel),
		parcel.readString()
	) {
	}

	/**
	 * A new field must be added at the same position here and in the constructor. Booleans are
	 * written as an int after the flag: false writes 1 then 0, and null writes only 0.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (cartCount == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeDouble(cartCount)
		}
		if (isBestValue == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(if (isBestValue) 1 else 0)
		}
		if (images == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(images.size)
			for (item in images) {
				if (item == null) {
					parcel.writeInt(0)
					continue
				}
				parcel.writeInt(1)
				item.writeToParcel(parcel, flags)
			}
		}
		// Parcel.writeString records null itself, which is why string fields skip the presence
		// flag.
		parcel.writeString(absoluteUrl)
		if (availability == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			availability.writeToParcel(parcel, flags)
		}
		parcel.writeString(usp)
		if (sortIndexPos == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeDouble(sortIndexPos)
		}
		if (skuMaxQuantity == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeDouble(skuMaxQuantity)
		}
		parcel.writeString(w)
		parcel.writeString(id)
		parcel.writeString(packDesc)
		if (isTobacco == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(if (isTobacco) 1 else 0)
		}
		if (brand == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			brand.writeToParcel(parcel, flags)
		}
		if (pricing == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			pricing.writeToParcel(parcel, flags)
		}
		parcel.writeString(desc)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Android looks up this object through the CREATOR name. newArray returns a null-filled array
	 * that the framework then populates.
	 */
	companion object CREATOR : Parcelable.Creator<BigBasketProductItems> {
		override fun createFromParcel(parcel: Parcel): BigBasketProductItems {
			return BigBasketProductItems(parcel)
		}

		override fun newArray(size: Int): Array<BigBasketProductItems?> {
			return arrayOfNulls(size)
		}
	}
}
