/*
 * Carries a message and an optional status from a JSON response, mapped by Gson and passed as a
 * Parcelable. @Keep stops code shrinking from removing or renaming the class.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class StatusMessageResponse(

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("status")
	val status: Boolean? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeString(message)
		// The message is written first, so a false status writes the string, then 1, then 0. A
		// null status writes only a 0 after the string.
		if (status == null) writeInt(0) else {
			writeInt(1)
			writeInt(
				if (status) 1 else 0
			)
		}
	}

	companion object CREATOR : Parcelable.Creator<StatusMessageResponse> {
		override fun createFromParcel(parcel: Parcel): StatusMessageResponse {
			// Reads the string before the status flag to match the order used in writeToParcel.
			return StatusMessageResponse(
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt() != 0
			)
		}

		override fun newArray(size: Int): Array<StatusMessageResponse?> {
			return arrayOfNulls(size)
		}
	}
}
