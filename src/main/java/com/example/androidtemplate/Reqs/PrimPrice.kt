/*
 * Carries two price strings that Gson parses from "sp" and "sp_per_pack", and parcels them in that
 * order.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PrimPrice(
    @SerializedName("sp")
    val sp:String? = null,
    @SerializedName("sp_per_pack")
    val spPerPack:String? = null
):
	Parcelable{
	constructor(parcel:Parcel):this(
		parcel.readString(),
		parcel.readString()
	){
	}

	/**
	 * No presence flags are written because Parcel's writeString and readString encode null
	 * themselves. The write order must still match the constructor's read order.
	 */
	override fun writeToParcel(dest:Parcel,flags:Int){
		dest.writeString(sp)
		dest.writeString(spPerPack)
	}

	override fun describeContents():Int = 0

	companion object{
		@JvmField
		val CREATOR=object:Parcelable.Creator<PrimPrice>{
			override fun createFromParcel(parcel:Parcel):PrimPrice=PrimPrice(parcel)

			override fun newArray(size:Int):Array<PrimPrice?> = arrayOfNulls(size)
		}
	}
}
