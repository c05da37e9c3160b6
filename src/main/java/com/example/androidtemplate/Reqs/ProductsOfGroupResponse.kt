/*
 * Holds a Gson-mapped response with a nullable list of product-group items, a message and a
 * status, and copies it into and out of an Android Parcel. writeToParcel and createFromParcel must
 * handle the same fields in the same order (list, message, status), and each nullable value is
 * preceded by an int presence flag.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ProductsOfGroupResponse(

	@field:SerializedName("products_of_group_data")
	var productsOfGroupData: List<ProductsOfGroupDataItem?>? = null,

	@field:SerializedName("message")
	var message: String? = null,

	@field:SerializedName("status")
	var status: Boolean? = null
) : Parcelable {
	companion object CREATOR : Parcelable.Creator<ProductsOfGroupResponse> {
		override fun createFromParcel(parcel: Parcel): ProductsOfGroupResponse {
			// A leading 0 means the list was null. Otherwise a count follows, then each element
			// with its own 0/1 flag before its fields. For example, [item, null] is written as 1,
			// 2, 1, item fields, 0.
			val productsOfGroupData = if (parcel.readInt() == 0) {
				null
			} else {
				val size = parcel.readInt()
				val list = ArrayList<ProductsOfGroupDataItem?>(size)
				var index = 0
				while (index != size) {
					list.add(if (parcel.readInt() == 0) null else ProductsOfGroupDataItem.CREATOR.createFromParcel(parcel))
					index++
				}
				list
			}
			val message = parcel.readString()
			// Status takes two ints, a presence flag and then 1 for true or 0 for false, while a
			// lone 0 restores null.
			val status = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
			return ProductsOfGroupResponse(
					productsOfGroupData,
					message,
					status
			)
		}

		override fun newArray(size: Int): Array<ProductsOfGroupResponse?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		productsOfGroupData.let {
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
