package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

/**
 * The "camp_detail" object of a Discount; none of its fields is read.
 */
class CampDetail() : Parcelable {
	constructor(parcel: Parcel) : this()

	override fun writeToParcel(dest: Parcel, flags: Int) {
	}

	override fun describeContents(): Int = 0

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<CampDetail> {
			override fun createFromParcel(parcel: Parcel): CampDetail = CampDetail(parcel)

			override fun newArray(size: Int): Array<CampDetail?> = arrayOfNulls(size)
		}
	}
}
