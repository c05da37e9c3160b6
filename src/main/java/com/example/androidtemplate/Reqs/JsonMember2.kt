/*
 * Holds one entry with a page number, two Boolean flags, a type and a url, filled by Gson from the
 * annotated keys and passed between components as a Parcelable. Nullable Booleans and the Double
 * are each written as an int marker, 0 meaning null and 1 meaning a value follows, and the strings
 * are written as they are. The Parcel constructor must consume the same items in the same order.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class JsonMember2(

	@field:SerializedName("current")
	val current: Boolean? = null,

	@field:SerializedName("clickable")
	val clickable: Boolean? = null,

	@field:SerializedName("page")
	val page: Double? = null,

	@field:SerializedName("type")
	val type: String? = null,

	@field:SerializedName("url")
	val url: String? = null
) : Parcelable {
	/**
	 * For each nullable field it reads the marker, then the value only if the marker is nonzero; a
	 * page of 2.0 occupies the int 1 followed by the double 2.0, and a null page occupies only the
	 * int 0.
	 */
	constructor(parcel: Parcel) : this(
            current=  if (parcel.readInt() == 0) null else parcel.readInt() != 0,
    clickable = if (parcel.readInt() == 0) null else parcel.readInt() != 0,

    page= if (parcel.readInt() == 0) null else parcel.readDouble(),
    type=       parcel.readString(),
    url= parcel.readString()
			) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (current == null){
            parcel.writeInt(0);
        }
        else{
            parcel.writeInt(1);
            // Stored as 1 for true and 0 for false, matching the readInt() != 0 test in the
            // constructor.
            parcel.writeInt(if (current) 1 else 0)
        }
        if (clickable == null){
            parcel.writeInt(0);
        }
        else{
            parcel.writeInt(1);
            parcel.writeInt(if (clickable) 1 else 0)
        }
        if (page == null){
            parcel.writeInt(0);
        }
        else{
            parcel.writeInt(1);
            parcel.writeDouble(page!!)
        }


        parcel.writeString(type)
        parcel.writeString(url)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Framework entry point for creating JsonMember2 instances and arrays from a Parcel.
	 */
	companion object CREATOR : Parcelable.Creator<JsonMember2> {
		override fun createFromParcel(parcel: Parcel): JsonMember2 {
			return JsonMember2(parcel)
		}

		override fun newArray(size: Int): Array<JsonMember2?> {
			return arrayOfNulls(size)
		}
	}
}
