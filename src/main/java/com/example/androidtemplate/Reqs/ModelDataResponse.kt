/*
 * Wraps a status flag, a message and a list of ModelYearDataItem entries that Gson decodes, and
 * flattens them into a Parcel. @Keep stops code shrinking from stripping or renaming the class,
 * which Gson's reflection depends on. The list and each of its items carry their own presence
 * flag, and items delegate to ModelYearDataItem's own parcel methods.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ModelDataResponse(

	@field:SerializedName("model_year_data")
	val modelYearData: List<ModelYearDataItem?>? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("status")
	val status: Boolean? = null
): Parcelable {
	// Nullable values are stored as a presence flag followed by the value
	constructor(parcel: Parcel) : this(
		if (parcel.readInt() == 0) null else {
			// The size written by writeToParcel also presizes the ArrayList, and items are then
			// read in the same order.
			val size = parcel.readInt()
			ArrayList<ModelYearDataItem?>(size).apply {
				for (index in 0 until size) {
					// A 0 flag restores a null entry, so [a, null] comes back as a two-item list
					// with null in the second slot.
					add(if (parcel.readInt() == 0) null else ModelYearDataItem.CREATOR.createFromParcel(parcel))
				}
			}
		},
		parcel.readString(),
		if (parcel.readInt() != 0) parcel.readInt() != 0 else null) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (modelYearData == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(modelYearData.size)
			for (item in modelYearData) {
				if (item == null) {
					parcel.writeInt(0)
					continue
				}
				parcel.writeInt(1)
				// Passes the same flags on to the nested item write.
				item.writeToParcel(parcel, flags)
			}
		}
		parcel.writeString(message)
		if (status == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			// The Boolean takes two ints, 1 then 1 for true or 0 for false, and a null status is a
			// single 0.
			parcel.writeInt(if (status) 1 else 0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ModelDataResponse> {
		override fun createFromParcel(parcel: Parcel): ModelDataResponse {
			return ModelDataResponse(parcel)
		}

		override fun newArray(size: Int): Array<ModelDataResponse?> {
			return arrayOfNulls(size)
		}
	}
}
