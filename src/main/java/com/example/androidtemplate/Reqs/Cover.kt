/*
 * Cover holds image data that Gson fills from JSON keys named in the SerializedName annotations,
 * and it can be passed through an Android Parcel. writeToParcel writes the fields in a fixed
 * order, and CREATOR.createFromParcel reads them back in that same order. The two methods must
 * stay in step field by field.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Cover (
	@SerializedName("small")
	val small : Small? = null,
	@SerializedName("cover")
	val cover : String? = null,
	@SerializedName("associatedVariants")
	val associatedVariants : List<String>? = null,
	@SerializedName("bySize")
	val bySize : BySize? = null,
	@SerializedName("large")
	val large : Large? = null,
	@SerializedName("legend")
	val legend : String? = null,
	@SerializedName("id_image")
	val idImage : String? = null,
	@SerializedName("medium")
	val medium : Medium? = null,
	@SerializedName("position")
	val position : String? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		// A 0 or 1 marker comes before each nullable nested object so the reader knows whether
		// that object's data follows; a null small writes only the 0.
		if(small == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			small.writeToParcel(out, flags)
		}
		// Strings and string lists encode null themselves, so they need no marker.
		out.writeString(cover)
		out.writeStringList(associatedVariants)
		if(bySize == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			bySize.writeToParcel(out, flags)
		}
		if(large == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			large.writeToParcel(out, flags)
		}
		out.writeString(legend)
		out.writeString(idImage)
		if(medium == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			medium.writeToParcel(out, flags)

		}
		out.writeString(position)
	}

	companion object CREATOR : Parcelable.Creator<Cover> {
		override fun createFromParcel(parcel: Parcel): Cover {
			// Kotlin evaluates these named arguments in the order written here, which must match
			// the write order; reordering either side misaligns every later read.
			return Cover(
				small = if(parcel.readInt() == 0) {
					null
				} else {
					Small.CREATOR.createFromParcel(parcel)
				},
				cover = parcel.readString(),
				associatedVariants = parcel.createStringArrayList(),
				bySize = if (parcel.readInt() == 0) {
					null
				} else {
					BySize.CREATOR.createFromParcel(parcel)
				},
				large = if(parcel.readInt() == 0) {
					null
				} else {
					Large.CREATOR.createFromParcel(parcel)
				},
				legend = parcel.readString(),
				idImage = parcel.readString(),
				medium = if(parcel.readInt() != 0) {
					Medium.CREATOR.createFromParcel(parcel)
				} else {
					null
				},
				position = parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<Cover?> {
			return arrayOfNulls(size)
		}
	}
}
