/*
 * Holds availability flags and status text that Gson maps from JSON keys such as not_for_sale and
 * avail_status, and lets them be passed between Android components through a Parcel. writeToParcel
 * and createFromParcel must stay in step because fields are written and read in constructor order,
 * so adding or reordering a field means changing both.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Availability(

	@SerializedName("button")
	val button: String? = null,

	@SerializedName("not_for_sale")
	val notForSale: Boolean? = null,

	@SerializedName("display_sp")
	val displaySp: Boolean? = null,

	@SerializedName("show_express")
	val showExpress: Boolean? = null,

	@SerializedName("display_mrp")
	val displayMrp: Boolean? = null,

	@SerializedName("avail_status")
	val availStatus: String? = null
):Parcelable {

	// Each nullable Boolean is written as a presence flag followed by its value.
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(button)
		parcel.writeInt(if (notForSale == null) 0 else 1)
		if (notForSale != null) parcel.writeInt(if (notForSale) 1 else 0)
		parcel.writeInt(if (displaySp == null) 0 else 1)
		if (displaySp != null) parcel.writeInt(if (displaySp) 1 else 0)
		parcel.writeInt(if (showExpress == null) 0 else 1)
		if (showExpress != null) parcel.writeInt(if (showExpress) 1 else 0)
		parcel.writeInt(if (displayMrp == null) 0 else 1)
		if (displayMrp != null) parcel.writeInt(if (displayMrp) 1 else 0)
		parcel.writeString(availStatus)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Availability> {
		override fun createFromParcel(parcel: Parcel): Availability {
			// Reads fields in the same order writeToParcel wrote them. For each Boolean, the
			// presence int is read first: if it is 0 the result is null and no value int is read,
			// so a written pair 1 then 0 gives false.
			return Availability(
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt() != 0,
				if (parcel.readInt() == 0) null else parcel.readInt() != 0,
				if (parcel.readInt() == 0) null else parcel.readInt() != 0,
				if (parcel.readInt() == 0) null else parcel.readInt() != 0,
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<Availability?> {
			return arrayOfNulls(size)
		}
	}
}
