/*
 * Holds a Gson-mapped rack listing with a nullable list of RacksDataItem, a message and a status,
 * and copies it through a Parcel. Each item is written by its own writeToParcel and read back by
 * its CREATOR, so the two classes must agree on the item field order.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RacksDataResponse(

	@field:SerializedName("racks_data")
	val racksData: List<RacksDataItem?>? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("status")
	val status: Boolean? = null
) : Parcelable {
	companion object CREATOR : Parcelable.Creator<RacksDataResponse> {
		override fun createFromParcel(parcel: Parcel): RacksDataResponse {
			// A flag of 0 gives a null list. Otherwise the size is read and exactly that many
			// entries follow, each marked 1 before its four strings or 0 for a null slot. A size
			// of 0 yields an empty list, not null.
			val racksData = if (parcel.readInt() == 0) {
				null
			} else {
				val size = parcel.readInt()
				val list = ArrayList<RacksDataItem?>(size)
				var index = 0
				while (index != size) {
					list.add(if (parcel.readInt() == 0) null else RacksDataItem.CREATOR.createFromParcel(parcel))
					index++
				}
				list
			}
			val message = parcel.readString()
			// Reads the flag first, and only when it is nonzero reads the boolean int.
			val status = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
			return RacksDataResponse(
					racksData,
					message,
					status
			)
		}

		override fun newArray(size: Int): Array<RacksDataResponse?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		racksData.let {
			if (it == null) {
				parcel.writeInt(0)
			} else {
				parcel.writeInt(1)
				parcel.writeInt(it.size)
				it.forEach {sit->
					if (sit == null) {
						parcel.writeInt(0)
					} else {
						parcel.writeInt(1)
						sit.writeToParcel(parcel, flags)
					}
				}
			}
		}
		parcel.writeString(message)
		status.let {
			if (it == null) {
				parcel.writeInt(0)
			} else {
				parcel.writeInt(1)
				parcel.writeInt(if (it) 1 else 0)
			}
		}
	}
}
