/*
 * Wraps an optional Discount that Gson parses from the "discount" key. It is parcelled as an int
 * presence flag, followed by the Discount's own parcel data when it is set.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Pricing(
    @SerializedName("discount")
    val discount:Discount? = null
):
	Parcelable{
	/**
	 * A flag of 0 gives a null discount without reading any further from the parcel.
	 */
	constructor(parcel:Parcel):this(
		if(parcel.readInt() == 0) null else Discount.CREATOR.createFromParcel(parcel)
	){
	}

	override fun writeToParcel(dest:Parcel,flags:Int){
		if(discount == null) dest.writeInt(0)
		else{
			dest.writeInt(1)
			discount.writeToParcel(dest,flags)
		}
	}

	override fun describeContents():Int = 0

	companion object{
		@JvmField
		val CREATOR=object:Parcelable.Creator<Pricing>{
			override fun createFromParcel(parcel:Parcel):Pricing=Pricing(parcel)

			override fun newArray(size:Int):Array<Pricing?> = arrayOfNulls(size)
		}
	}
}
