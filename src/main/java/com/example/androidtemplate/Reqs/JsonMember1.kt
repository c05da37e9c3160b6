/*
 * Holds one entry with a page number, two Boolean flags, a type and a url, filled by Gson from the
 * annotated keys and passed around as a Parcelable. Each nullable Boolean or Double goes into the
 * Parcel as an int presence flag, 0 for null and 1 for present, followed by the value when
 * present, while the two strings are written directly. The Parcel constructor reads back the same
 * sequence.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class JsonMember1(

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
	 * Reads the presence flag first and the value only when the flag is not 0; for example true is
	 * stored as 1 then 1, false as 1 then 0, and null as a single 0. Any change in order here or
	 * in writeToParcel shifts every later read.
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
            // The Boolean goes in as 1 or 0, and the constructor turns any nonzero int back into
            // true.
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
	 * Lets the framework rebuild JsonMember1 objects from a Parcel.
	 */
	companion object CREATOR : Parcelable.Creator<JsonMember1> {
		override fun createFromParcel(parcel: Parcel): JsonMember1 {
			return JsonMember1(parcel)
		}

		override fun newArray(size: Int): Array<JsonMember1?> {
			return arrayOfNulls(size)
		}
	}
}
