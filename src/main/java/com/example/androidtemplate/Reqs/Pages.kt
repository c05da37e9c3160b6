/*
 * Holds up to five page entries that Gson parses from a JSON object keyed "1" through "5", and
 * lets them be passed as a Parcelable. Each entry is written as an int presence flag, followed by
 * that entry's own parcel data when it is non-null. The parcel constructor reads the same flags in
 * the same order, so the two methods must change together.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Pages(
    @SerializedName("1")
    val jsonMember1:JsonMember1? = null,
    @SerializedName("2")
    val jsonMember2:JsonMember2? = null,
    @SerializedName("3")
    val jsonMember3:JsonMember3? = null,
    @SerializedName("4")
    val jsonMember4:JsonMember4? = null,
    @SerializedName("5")
    val jsonMember5:JsonMember5? = null
):
	Parcelable{
	/**
	 * A flag of 0 gives a missing entry. Any other int means the nested object's data follows and
	 * is handed to that type's CREATOR.
	 */
	constructor(parcel:Parcel):this(
		if(parcel.readInt() == 0) null else JsonMember1.CREATOR.createFromParcel(parcel),
		if(parcel.readInt() == 0) null else JsonMember2.CREATOR.createFromParcel(parcel),
		if(parcel.readInt() == 0) null else JsonMember3.CREATOR.createFromParcel(parcel),
		if(parcel.readInt() == 0) null else JsonMember4.CREATOR.createFromParcel(parcel),
		if(parcel.readInt() == 0) null else JsonMember5.CREATOR.createFromParcel(parcel)
	){
	}

	/**
	 * The parcel has no keys, so the field order here must match the constructor exactly. Swapping
	 * two entries would feed one type's bytes to another type's CREATOR.
	 */
	override fun writeToParcel(dest:Parcel,flags:Int){
		if(jsonMember1 == null) dest.writeInt(0)
		else{
			dest.writeInt(1)
			jsonMember1.writeToParcel(dest,flags)
		}
		if(jsonMember2 == null) dest.writeInt(0)
		else{
			dest.writeInt(1)
			jsonMember2.writeToParcel(dest,flags)
		}
		if(jsonMember3 == null) dest.writeInt(0)
		else{
			dest.writeInt(1)
			jsonMember3.writeToParcel(dest,flags)
		}
		if(jsonMember4 == null) dest.writeInt(0)
		else{
			dest.writeInt(1)
			jsonMember4.writeToParcel(dest,flags)
		}
		if(jsonMember5 == null) dest.writeInt(0)
		else{
			dest.writeInt(1)
			jsonMember5.writeToParcel(dest,flags)
		}
	}

	override fun describeContents():Int = 0

	companion object{
		@JvmField
		val CREATOR=object:Parcelable.Creator<Pages>{
			override fun createFromParcel(parcel:Parcel):Pages=Pages(parcel)

			override fun newArray(size:Int):Array<Pages?> = arrayOfNulls(size)
		}
	}
}
