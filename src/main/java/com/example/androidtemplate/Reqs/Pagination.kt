/*
 * Holds pagination data that Gson parses from snake_case JSON keys, and writes it to and reads it
 * from a Parcel. Each nullable Boolean, Double and Pages field is preceded by an int flag: 0 for
 * null, 1 for present. Present values follow the flag, and Pages delegates to its own
 * writeToParcel. totalItems goes through writeString without a flag. The constructor reads values
 * in exactly the order writeToParcel writes them.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Pagination(
    @SerializedName("should_be_displayed")
    val shouldBeDisplayed:Boolean? = null,
    @SerializedName("items_shown_to")
    val itemsShownTo:Double? = null,
    @SerializedName("pages")
    val pages:Pages? = null,
    @SerializedName("pages_count")
    val pagesCount:Double? = null,
    @SerializedName("total_items")
    val totalItems:String? = null,
    @SerializedName("current_page")
    val currentPage:Double? = null,
    @SerializedName("items_shown_from")
    val itemsShownFrom:Double? = null
):
	Parcelable{
	/**
	 * After its presence flag, the Boolean is stored as an int: 1 becomes true and 0 becomes
	 * false.
	 */
	constructor(parcel:Parcel):this(
		if(parcel.readInt() == 0) null else parcel.readInt() != 0,
		if(parcel.readInt() == 0) null else parcel.readDouble(),
		if(parcel.readInt() == 0) null else Pages.CREATOR.createFromParcel(parcel),
		if(parcel.readInt() == 0) null else parcel.readDouble(),
		parcel.readString(),
		if(parcel.readInt() == 0) null else parcel.readDouble(),
		if(parcel.readInt() == 0) null else parcel.readDouble()
	){
	}

	/**
	 * Example: currentPage = 2.0 writes int 1 and then double 2.0. A null currentPage writes only
	 * int 0, so the reader skips readDouble.
	 */
	override fun writeToParcel(dest:Parcel,flags:Int){
		if(shouldBeDisplayed == null) dest.writeInt(0)
		else{
			dest.writeInt(1)
			dest.writeInt(if(shouldBeDisplayed) 1 else 0)
		}
		if(itemsShownTo == null) dest.writeInt(0)
		else{
			dest.writeInt(1)
			dest.writeDouble(itemsShownTo)
		}
		if(pages == null) dest.writeInt(0)
		else{
			dest.writeInt(1)
			pages.writeToParcel(dest,flags)
		}
		if(pagesCount == null) dest.writeInt(0)
		else{
			dest.writeInt(1)
			dest.writeDouble(pagesCount)
		}
		// No flag is needed here because Parcel's string methods encode null themselves.
		dest.writeString(totalItems)
		if(currentPage == null) dest.writeInt(0)
		else{
			dest.writeInt(1)
			dest.writeDouble(currentPage)
		}
		if(itemsShownFrom == null) dest.writeInt(0)
		else{
			dest.writeInt(1)
			dest.writeDouble(itemsShownFrom)
		}
	}

	override fun describeContents():Int = 0

	companion object{
		@JvmField
		val CREATOR=object:Parcelable.Creator<Pagination>{
			override fun createFromParcel(parcel:Parcel):Pagination=Pagination(parcel)

			override fun newArray(size:Int):Array<Pagination?> = arrayOfNulls(size)
		}
	}
}
