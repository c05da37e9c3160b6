/*
 * Holds a Gson-mapped option value with a selection flag, four nullable strings and a nullable
 * Double level, and turns it into a Parcel and back. writeToParcel and the Creator must handle the
 * fields in the same order: selection marker and flag, name, id, slug, url, then level marker and
 * value. If the order drifts, later fields are read from the wrong bytes.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ValuesItem(

	@field:SerializedName("is_selected")
	val isSelected: Boolean? = null,

	@field:SerializedName("name")
	val name: String? = null,

	@field:SerializedName("id")
	val id: String? = null,

	@field:SerializedName("slug")
	val slug: String? = null,

	@field:SerializedName("url")
	val url: String? = null,

	@field:SerializedName("level")
	val level: Double? = null
): Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	// Nullable values are preceded by an int marker: 0 for null, 1 for present
	override fun writeToParcel(out: Parcel, flags: Int) {
		if (this.isSelected == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(if (this.isSelected) 1 else 0)
		}
		out.writeString(this.name)
		out.writeString(this.id)
		out.writeString(this.slug)
		out.writeString(this.url)
		if (this.level == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeDouble(this.level)
		}
	}

	class Creator : Parcelable.Creator<ValuesItem> {
		override fun createFromParcel(source: Parcel): ValuesItem = source.run {
			ValuesItem(
				run {
					val index = readInt()
					// A marker of 0 gives null; otherwise the next int is read, and nonzero means
					// true, so a true flag is written as 1, 1.
					if (index == 0) null else readInt() != 0
				},
				readString(),
				readString(),
				readString(),
				readString(),
				run {
					val index = readInt()
					// The Double is read only when the marker is 1, which matches the writer
					// skipping it for a null level.
					if (index == 0) null else readDouble()
				}
			)
		}

		override fun newArray(size: Int): Array<ValuesItem?> {
			return arrayOfNulls(size)
		}

	}

	companion object {

		@JvmField
		val CREATOR: Parcelable.Creator<ValuesItem> = Creator()
	}
}
