/*
 * Holds up to five optional image-size variants, filled by Gson from the JSON keys in the
 * annotations, and lets them travel through an Android Parcel. The parcel constructor must read in
 * exactly the order writeToParcel writes: large, cart, small, home, medium, each preceded by an
 * int presence flag. Adding or reordering a field means changing both places at the same position.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class BySize(
	@SerializedName("large_default")
	val largeDefault: LargeDefault? = null,
	@SerializedName("cart_default")
	val cartDefault: CartDefault? = null,
	@SerializedName("small_default")
	val smallDefault: SmallDefault? = null,
	@SerializedName("home_default")
	val homeDefault: HomeDefault? = null,
	@SerializedName("medium_default")
	val mediumDefault: MediumDefault? = null
):Parcelable{
	// Each nested value is preceded by a presence flag: 0 for null, 1 for present.
	constructor(parcel: Parcel) : this(
		if (parcel.readInt() == 0) null else LargeDefault.CREATOR.createFromParcel(parcel),
		if (parcel.readInt() == 0) null else CartDefault.CREATOR.createFromParcel(parcel),
		if (parcel.readInt() == 0) null else SmallDefault.CREATOR.createFromParcel(parcel),
		if (parcel.readInt() == 0) null else parcelableCreator<HomeDefault>().createFromParcel(parcel),
		if (parcel.readInt() == 0) null else MediumDefault.CREATOR.createFromParcel(parcel)
	) {
	}

	/**
	 * Each present value writes its own fields through its own writeToParcel, so the layout here
	 * is only readable if each nested type's reader matches its writer. For example, with only
	 * cartDefault set, this writes 0, 1, the cart data, 0, 0, 0.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (largeDefault == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			largeDefault.writeToParcel(parcel, flags)
		}
		if (cartDefault == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			cartDefault.writeToParcel(parcel, flags)
		}
		if (smallDefault == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			smallDefault.writeToParcel(parcel, flags)
		}
		if (homeDefault == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			homeDefault.writeToParcel(parcel, flags)
		}
		if (mediumDefault == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			mediumDefault.writeToParcel(parcel, flags)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * The companion is named CREATOR because that is the static creator Parcelable reading looks
	 * for. newArray returns an array of the given size with every slot null.
	 */
	companion object CREATOR : Parcelable.Creator<BySize> {
		override fun createFromParcel(parcel: Parcel): BySize {
			return BySize(parcel)
		}

		override fun newArray(size: Int): Array<BySize?> {
			return arrayOfNulls(size)
		}
	}
}
